/*
 * Binds six views from the install Wi-Fi layout into the matching WiFiFragment fields by resource
 * id, and clears them again. bind looks up each view in source, fails with the quoted field name
 * if it is missing, and casts it to the field's type. unbind nulls the same six fields, so the
 * fragment keeps no view references once its view is gone.
 */
package com.zalvono.dsrouter.install;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.zalvono.dsrouter.R;

public class WiFiFragment$$ViewBinder<T extends WiFiFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One scratch variable is reused for every lookup; each value is stored in its field
        // before the next lookup replaces it.
        View view;
        view = finder.findRequiredView(source, R.id.country, "field 'mCountrySpinner'");
        target.mCountrySpinner = finder.castView(view, R.id.country, "field 'mCountrySpinner'");
        view = finder.findRequiredView(source, R.id.ssid, "field 'mSSIDText'");
        target.mSSIDText = finder.castView(view, R.id.ssid, "field 'mSSIDText'");
        view = finder.findRequiredView(source, R.id.password, "field 'mPasswordText'");
        target.mPasswordText = finder.castView(view, R.id.password, "field 'mPasswordText'");
        view = finder.findRequiredView(source, R.id.password_input, "field 'mPasswordInput'");
        target.mPasswordInput = finder.castView(view, R.id.password_input, "field 'mPasswordInput'");
        view = finder.findRequiredView(source, R.id.confirm_password, "field 'mConfirmPasswordText'");
        target.mConfirmPasswordText = finder.castView(view, R.id.confirm_password, "field 'mConfirmPasswordText'");
        view = finder.findRequiredView(source, R.id.confirm_password_input, "field 'mConfirmPasswordInput'");
        target.mConfirmPasswordInput = finder.castView(view, R.id.confirm_password_input, "field 'mConfirmPasswordInput'");
    }

    @Override
    public void unbind(T target) {
        // Only these six fields are cleared, so the fragment must not use them after unbind until
        // bind runs again.
        target.mCountrySpinner = null;
        target.mSSIDText = null;
        target.mPasswordText = null;
        target.mPasswordInput = null;
        target.mConfirmPasswordText = null;
        target.mConfirmPasswordInput = null;
    }
}
