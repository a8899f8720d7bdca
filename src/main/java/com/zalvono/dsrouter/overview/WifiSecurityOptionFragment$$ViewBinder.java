/*
 * Wires a WifiSecurityOptionFragment to its inflated layout. Ten views are stored in its fields,
 * two of them as plain View with no cast, and a tap on the security level row is routed to
 * onSecurityLevelClick. unbind nulls the same ten fields.
 */
package com.zalvono.dsrouter.overview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvono.dsrouter.R;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("unchecked")
public class WifiSecurityOptionFragment$$ViewBinder<T extends WifiSecurityOptionFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is missing from the layout, so every id here must be present
   * in the inflated view. castView converts each view to the type of the field it is stored in.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.security_title, "field 'mSecurityLevelTitle'");
    target.mSecurityLevelTitle = finder.castView(view, R.id.security_title, "field 'mSecurityLevelTitle'");
    view = finder.findRequiredView(source, R.id.security_content, "field 'mSecurityLevelText'");
    target.mSecurityLevelText = finder.castView(view, R.id.security_content, "field 'mSecurityLevelText'");
    view = finder.findRequiredView(source, R.id.authentication_section_view, "field 'mAuthenticationSectionView'");
    // Stored without castView because the field is a plain View; setViewDisplay shows or hides it
    // as a whole section.
    target.mAuthenticationSectionView = view;
    view = finder.findRequiredView(source, R.id.password_view, "field 'mPasswordView'");
    // Also a plain View, shown or hidden as one unit depending on the security level.
    target.mPasswordView = view;
    view = finder.findRequiredView(source, R.id.password_edit_text, "field 'mPasswordEditText'");
    target.mPasswordEditText = finder.castView(view, R.id.password_edit_text, "field 'mPasswordEditText'");
    view = finder.findRequiredView(source, R.id.password_rotate_view, "field 'mPasswordRotateView'");
    target.mPasswordRotateView = finder.castView(view, R.id.password_rotate_view, "field 'mPasswordRotateView'");
    view = finder.findRequiredView(source, R.id.password_rotate_content, "field 'mPasswordRotateText'");
    target.mPasswordRotateText = finder.castView(view, R.id.password_rotate_content, "field 'mPasswordRotateText'");
    view = finder.findRequiredView(source, R.id.ip_edit_text, "field 'mIPEditText'");
    target.mIPEditText = finder.castView(view, R.id.ip_edit_text, "field 'mIPEditText'");
    view = finder.findRequiredView(source, R.id.port_edit_text, "field 'mPortEditText'");
    target.mPortEditText = finder.castView(view, R.id.port_edit_text, "field 'mPortEditText'");
    view = finder.findRequiredView(source, R.id.public_key_edit_text, "field 'mPublicKeyEditText'");
    target.mPublicKeyEditText = finder.castView(view, R.id.public_key_edit_text, "field 'mPublicKeyEditText'");
    view = finder.findRequiredView(source, R.id.security_level_view, "method 'onSecurityLevelClick'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick burst of taps opens one dialog rather than several.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSecurityLevelClick();
      }
    });
  }

  /**
   * Only the ten view fields are cleared here.
   */
  @Override public void unbind(T target) {
    target.mSecurityLevelTitle = null;
    target.mSecurityLevelText = null;
    target.mAuthenticationSectionView = null;
    target.mPasswordView = null;
    target.mPasswordEditText = null;
    target.mPasswordRotateView = null;
    target.mPasswordRotateText = null;
    target.mIPEditText = null;
    target.mPortEditText = null;
    target.mPublicKeyEditText = null;
  }
}
