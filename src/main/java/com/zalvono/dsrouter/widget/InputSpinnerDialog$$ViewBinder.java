/*
 * Fills InputSpinnerDialog's fields from an inflated view. bind looks up the text field, casting
 * it to the field's type, and the spinner icon; unbind clears both references. Both lookups are
 * required, so a layout missing either view fails at bind time.
 */
package com.zalvono.dsrouter.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;

// Generated code from Butter Knife. Do not modify!
public class InputSpinnerDialog$$ViewBinder<T extends com.zalvono.dsrouter.widget.InputSpinnerDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
      target.mEditTextView = finder.castView((View) finder.findRequiredView(source, 2131296661, "field 'mEditTextView'"), 2131296661, "field 'mEditTextView'");
      target.mSpinnerIconView = (View) finder.findRequiredView(source, R.id.spinner, "field 'mSpinnerIconView'");
  }

  @Override public void unbind(T target) {
    target.mEditTextView = null;
    target.mSpinnerIconView = null;
  }
}
