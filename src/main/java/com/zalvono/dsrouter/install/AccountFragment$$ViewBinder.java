/*
 * Fills the account fragment's five view fields from the inflated layout and clears them again.
 * bind finds each required view by its resource id and casts it to the field's type, passing a
 * field description for the finder's error message. unbind sets every field back to null, so the
 * fragment must not read them after unbinding until bind runs again.
 */
package com.zalvono.dsrouter.install;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.zalvono.dsrouter.R;

public class AccountFragment$$ViewBinder<T extends AccountFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mAccountText = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.account, "field 'mAccountText'"), R.id.account, "field 'mAccountText'");
        target.mPasswordText = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.password, "field 'mPasswordText'"), R.id.password, "field 'mPasswordText'");
        target.mPasswordInput = (TextInputLayout) finder.castView((View) finder.findRequiredView(source, R.id.password_input, "field 'mPasswordInput'"), R.id.password_input, "field 'mPasswordInput'");
        target.mConfirmPasswordText = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.confirm_password, "field 'mConfirmPasswordText'"), R.id.confirm_password, "field 'mConfirmPasswordText'");
        target.mConfirmPasswordInput = (TextInputLayout) finder.castView((View) finder.findRequiredView(source, R.id.confirm_password_input, "field 'mConfirmPasswordInput'"), R.id.confirm_password_input, "field 'mConfirmPasswordInput'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the fragment's references to the views.
        target.mAccountText = null;
        target.mPasswordText = null;
        target.mPasswordInput = null;
        target.mConfirmPasswordText = null;
        target.mConfirmPasswordInput = null;
    }
}
