/*
 * Binds the fragment's domain text field to the view with id domain_text in the inflated layout
 * when bound, and clears that field on unbind so the fragment stops holding the view.
 */
package com.zalvono.dsrouter.parental;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;

public class WhiteDomainAddFragment$$ViewBinder<T extends WhiteDomainAddFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.domain_text, "field 'mDomainEditText'");
    target.mDomainEditText = finder.castView(view, R.id.domain_text, "field 'mDomainEditText'");
  }

  @Override public void unbind(T target) {
    target.mDomainEditText = null;
  }
}
