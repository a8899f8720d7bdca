/*
 * Maps a RelativeLayout-rooted form to typed fields: two TextInputEditText fields, a
 * PasswordInputLayout and five text views. inflate creates the view tree and delegates to bind.
 * bind runs eight lookups in a fixed order, stops at the first that returns null, and otherwise
 * calls the private constructor with the root and all eight views. A binding never changes after
 * construction, so it is tied to exactly one inflated tree.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.widget.PasswordInputLayout;

public final class FirstTimeInstallQcLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextInputEditText account;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView nextButton;

  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final PasswordInputLayout passwordInput;

  @NonNull
  public final TextView skipButton;

  @NonNull
  public final TextView tipLink;

  @NonNull
  public final TextView title;

  /**
   * Stores the references as given; bind has already checked every argument for null.
   */
  private FirstTimeInstallQcLoginBinding(@NonNull RelativeLayout rootView,
                                         @NonNull TextInputEditText account, @NonNull TextView desc,
                                         @NonNull TextView nextButton,
                                         @NonNull TextInputEditText password,
                                         @NonNull PasswordInputLayout passwordInput,
                                         @NonNull TextView skipButton, @NonNull TextView tipLink,
                                         @NonNull TextView title) {
    this.rootView = rootView;
    this.account = account;
    this.desc = desc;
    this.nextButton = nextButton;
    this.password = password;
    this.passwordInput = passwordInput;
    this.skipButton = skipButton;
    this.tipLink = tipLink;
    this.title = title;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FirstTimeInstallQcLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root has no container layout params until the caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FirstTimeInstallQcLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by the addView below rather than by the inflater, which always
    // receives false. A null parent with attachToParent true throws NullPointerException there.
    View root = inflater.inflate(R.layout.first_time_install_qc_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FirstTimeInstallQcLoginBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Lookup order decides which ID is reported. For example, with both password and title
    // missing, the message names password because it is checked fourth and title last.
    missingId: {
      id = R.id.account;
      TextInputEditText account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.next_button;
      TextView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.password;
      TextInputEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      // passwordInput is resolved independently of password; bind does not check how the two are
      // nested.
      id = R.id.password_input;
      PasswordInputLayout passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.skip_button;
      TextView skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.tip_link;
      TextView tipLink = ViewBindings.findChildViewById(rootView, id);
      if (tipLink == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout without a check, and only after all eight lookups pass.
      // A wrong root type therefore surfaces as ClassCastException rather than as the missing-view
      // error.
      return new FirstTimeInstallQcLoginBinding((RelativeLayout) rootView, account, desc,
          nextButton, password, passwordInput, skipButton, tipLink, title);
    }
    // getResourceName converts the stored numeric ID to its resource name so the exception message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
