/*
 * Gives typed access to the eight views of the wifi step: the ssid, password and confirmPassword
 * edit texts, the PasswordInputLayout views passwordInput and confirmPasswordInput, a country
 * spinner, the step icon and the title. Both inflate overloads build
 * R.layout.first_time_install_step_wifi and return bind's result, and bind resolves all eight ids
 * beneath a LinearLayout root before calling the private constructor. A missing id ends binding
 * with a NullPointerException, so callers never see a partly filled object.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.widget.PasswordInputLayout;

public final class FirstTimeInstallStepWifiBinding implements ViewBinding {
  /**
   * Kept private; getRoot is the only way out, returning the view bind was given after its cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The edit text and the input layout are bound under separate ids, confirm_password and
   * confirm_password_input, and bind requires each of them.
   */
  @NonNull
  public final TextInputEditText confirmPassword;

  @NonNull
  public final PasswordInputLayout confirmPasswordInput;

  @NonNull
  public final AppCompatSpinner country;

  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final PasswordInputLayout passwordInput;

  @NonNull
  public final TextInputEditText ssid;

  @NonNull
  public final ImageView stepIcon;

  @NonNull
  public final TextView title;

  /**
   * Reachable only from bind, so each argument is non-null by the time it is stored.
   */
  private FirstTimeInstallStepWifiBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText confirmPassword,
      @NonNull PasswordInputLayout confirmPasswordInput, @NonNull AppCompatSpinner country,
      @NonNull TextInputEditText password, @NonNull PasswordInputLayout passwordInput,
      @NonNull TextInputEditText ssid, @NonNull ImageView stepIcon, @NonNull TextView title) {
    this.rootView = rootView;
    this.confirmPassword = confirmPassword;
    this.confirmPasswordInput = confirmPasswordInput;
    this.country = country;
    this.password = password;
    this.passwordInput = passwordInput;
    this.ssid = ssid;
    this.stepIcon = stepIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FirstTimeInstallStepWifiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FirstTimeInstallStepWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached by the inflater itself; an attach request is honoured by the addView below,
    // which requires parent to be non-null.
    View root = inflater.inflate(R.layout.first_time_install_step_wifi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FirstTimeInstallStepWifiBinding bind(@NonNull View rootView) {
    // The labelled block lets any failed lookup break to the error path with id still set to the
    // id just tried; views found before it are dropped.
    int id;
    missingId: {
      id = R.id.confirm_password;
      TextInputEditText confirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (confirmPassword == null) {
        break missingId;
      }

      id = R.id.confirm_password_input;
      PasswordInputLayout confirmPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordInput == null) {
        break missingId;
      }

      id = R.id.country;
      AppCompatSpinner country = ViewBindings.findChildViewById(rootView, id);
      if (country == null) {
        break missingId;
      }

      id = R.id.password;
      TextInputEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.password_input;
      PasswordInputLayout passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      // Example: if only ssid is missing, the first five lookups succeed, id becomes R.id.ssid,
      // and the exception message ends with the entry name ssid.
      id = R.id.ssid;
      TextInputEditText ssid = ViewBindings.findChildViewById(rootView, id);
      if (ssid == null) {
        break missingId;
      }

      id = R.id.step_icon;
      ImageView stepIcon = ViewBindings.findChildViewById(rootView, id);
      if (stepIcon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FirstTimeInstallStepWifiBinding((LinearLayout) rootView, confirmPassword,
          confirmPasswordInput, country, password, passwordInput, ssid, stepIcon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
