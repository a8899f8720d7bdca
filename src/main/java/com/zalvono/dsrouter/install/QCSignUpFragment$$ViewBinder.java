/*
 * Connects the sign-up fragment's confirm-password, full-name and subscribe views and its Next and
 * Skip buttons to the fragment through ButterKnife. It extends the login binder, so one bind call
 * fills both the inherited login fields and the four sign-up fields, and unbind clears both sets.
 */
package com.zalvono.dsrouter.install;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.material.textfield.TextInputLayout;
import com.zalvono.dsrouter.R;

public class QCSignUpFragment$$ViewBinder<T extends QCSignUpFragment> extends QCLoginFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first, so the login fields that the sign-up validation also reads are
    // set before the sign-up views are looked up.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted description if the inflated layout lacks the id, so
    // each of these ids must exist in the sign-up layout.
    view = finder.findRequiredView(source, R.id.confirm_password, "field 'mConfirmPasswordText'");
    target.mConfirmPasswordText = finder.castView(view, R.id.confirm_password, "field 'mConfirmPasswordText'");
    view = finder.findRequiredView(source, R.id.confirm_password_input, "field 'mConfirmPasswordInput'");
    target.mConfirmPasswordInput = finder.castView(view, R.id.confirm_password_input, "field 'mConfirmPasswordInput'");
    view = finder.findRequiredView(source, R.id.full_name, "field 'mFullNameText'");
    target.mFullNameText = finder.castView(view, R.id.full_name, "field 'mFullNameText'");
    view = finder.findRequiredView(source, R.id.subscribe, "field 'mSubscribeSwitch'");
    target.mSubscribeSwitch = finder.castView(view, R.id.subscribe, "field 'mSubscribeSwitch'");
    view = finder.findRequiredView(source, R.id.next_button, "method 'onNextClick'");
    // The debouncing listener drops clicks that repeat in quick succession, so a double tap on
    // Next cannot open the EULA dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onNextClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.skip_button, "method 'onSkipClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onSkipClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the field references are cleared; the click listeners stay on the button views, which
    // are dropped together with the view hierarchy.
    target.mConfirmPasswordText = null;
    target.mConfirmPasswordInput = null;
    target.mFullNameText = null;
    target.mSubscribeSwitch = null;
  }
}
