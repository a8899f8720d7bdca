/*
 * Generated ButterKnife binder that connects the domain text field in BlackDomainAddFragment's
 * inflated layout to its mDomainEditText field, and clears that field again on unbind.
 */
package com.zalvono.dsrouter.parental;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;

@SuppressWarnings("unchecked")
public class BlackDomainAddFragment$$ViewBinder<T extends BlackDomainAddFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view is required, so binding fails at once if the inflated layout does not contain this
    // id.
    view = finder.findRequiredView(source, R.id.domain_text, "field 'mDomainEditText'");
    target.mDomainEditText = finder.castView(view, R.id.domain_text, "field 'mDomainEditText'");
  }

  @Override public void unbind(T target) {
    target.mDomainEditText = null;
  }
}
