/*
 * Wires GuestSecurityOptionFragment to its layout through ButterKnife. bind fills the fragment's
 * three view fields and routes clicks on two views to onSecurityLevelClick. unbind clears those
 * fields again.
 */
package com.zalvono.dsrouter.overview;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvono.dsrouter.R;

public class GuestSecurityOptionFragment$$ViewBinder<T extends com.zalvono.dsrouter.overview.GuestSecurityOptionFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source hierarchy, and the quoted text
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.security_level_content, "field 'mSecurityLevelText'");
    target.mSecurityLevelText = finder.castView(view, R.id.security_level_content, "field 'mSecurityLevelText'");
    view = finder.findRequiredView(source, R.id.password_view, "field 'mPasswordView'");
    target.mPasswordView = view;
    view = finder.findRequiredView(source, R.id.password_edit_text, "field 'mPasswordEditText'");
    target.mPasswordEditText = finder.castView(view, R.id.password_edit_text, "field 'mPasswordEditText'");
    view = finder.findRequiredView(source, R.id.security_level_view, "method 'onSecurityLevelClick'");
    // The row and the button share one handler. DebouncingOnClickListener ignores a repeat click
    // that arrives before the listener is re-enabled, so a fast double tap opens a single dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSecurityLevelClick();
      }
    });
    view = finder.findRequiredView(source, R.id.security_level_button, "method 'onSecurityLevelClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSecurityLevelClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here; the click listeners set in bind stay attached to the
    // views.
    target.mSecurityLevelText = null;
    target.mPasswordView = null;
    target.mPasswordEditText = null;
  }
}
