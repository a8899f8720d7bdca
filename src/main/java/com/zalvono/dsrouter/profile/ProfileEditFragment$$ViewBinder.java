/*
 * Wires the views of a ProfileEditFragment layout into that fragment's fields and connects two of
 * them to its handlers. It uses ButterKnife's Finder to look up each required view by id and cast
 * it to the field's type. bind must run after the layout is inflated and before the fragment reads
 * any of these fields. unbind nulls the same seven fields so the fragment stops holding the views.
 */
package com.zalvono.dsrouter.profile;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.material.textfield.TextInputLayout;
import com.zalvono.dsrouter.R;

public class ProfileEditFragment$$ViewBinder<T extends com.zalvono.dsrouter.profile.ProfileEditFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not in the inflated layout, and the string argument
    // names the field, and the handler where there is one, for that failure message.
    view = finder.findRequiredView(source, R.id.address_edittext, "field 'mAddressEditText'");
    target.mAddressEditText = finder.castView(view, R.id.address_edittext, "field 'mAddressEditText'");
    view = finder.findRequiredView(source, R.id.account_edittext, "field 'mAccountEditText'");
    target.mAccountEditText = finder.castView(view, R.id.account_edittext, "field 'mAccountEditText'");
    view = finder.findRequiredView(source, R.id.password_edittext, "field 'mPasswordEditText'");
    target.mPasswordEditText = finder.castView(view, R.id.password_edittext, "field 'mPasswordEditText'");
    view = finder.findRequiredView(source, R.id.password_input_layout, "field 'mPasswordInputLayout'");
    target.mPasswordInputLayout = finder.castView(view, R.id.password_input_layout, "field 'mPasswordInputLayout'");
    // The remember-me checkbox fills a field and also drives onRememberMeChange, so the listener
    // is attached to the same view that was just looked up.
    view = finder.findRequiredView(source, R.id.remember_me_checkbox, "field 'mStayLoginCheckBox' and method 'onRememberMeChange'");
    target.mStayLoginCheckBox = finder.castView(view, R.id.remember_me_checkbox, "field 'mStayLoginCheckBox'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(android.widget.CompoundButton button, boolean isChecked) {
          target.onRememberMeChange(isChecked);
        }
      });
    view = finder.findRequiredView(source, R.id.https_checkbox, "field 'mHttpsCheckBox'");
    target.mHttpsCheckBox = finder.castView(view, R.id.https_checkbox, "field 'mHttpsCheckBox'");
    view = finder.findRequiredView(source, R.id.login_button, "field 'mLoginButton' and method 'onLoginButtonClick'");
    target.mLoginButton = finder.castView(view, R.id.login_button, "field 'mLoginButton'");
    // DebouncingOnClickListener ignores a click that follows another too quickly, so a fast double
    // tap does not start two login or save runs.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View clickedView
        ) {
          target.onLoginButtonClick();
        }
      });
  }

  /**
   * Only the fields are cleared; the listeners attached in bind remain on the views themselves.
   */
  @Override public void unbind(T target) {
    target.mAddressEditText = null;
    target.mAccountEditText = null;
    target.mPasswordEditText = null;
    target.mPasswordInputLayout = null;
    target.mStayLoginCheckBox = null;
    target.mHttpsCheckBox = null;
    target.mLoginButton = null;
  }
}
