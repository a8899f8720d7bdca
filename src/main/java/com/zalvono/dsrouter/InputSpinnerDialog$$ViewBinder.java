/*
 * Binds the spinner dialog's edit field and drop-down icon from a view into the dialog's
 * package-visible fields, and clears them again on unbind.
 */
package com.zalvono.dsrouter;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.widget.EditableSpinnerTextView;

public class InputSpinnerDialog$$ViewBinder<T extends InputSpinnerDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, citing the quoted field description, if the id is missing from the
    // view.
    view = finder.findRequiredView(source, R.id.input_text, "field 'mEditTextView'");
    target.mEditTextView = (EditableSpinnerTextView) finder.castView(view, R.id.input_text, "field 'mEditTextView'");
    view = finder.findRequiredView(source, R.id.spinner, "field 'mSpinnerIconView'");
    target.mSpinnerIconView = view;
  }

  @Override public void unbind(T target) {
    target.mEditTextView = null;
    target.mSpinnerIconView = null;
  }
}
