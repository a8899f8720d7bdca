/*
 * Binds the login_pass_ask layout: a LinearLayout root with account, address and password
 * EditTexts plus the TextInputLayout around the password field. Callers inflate it, optionally
 * into a parent, or pass an existing view to bind. bind resolves all four children in a fixed
 * order and stores them in final fields; if any is missing it throws, naming the first one not
 * found.
 */
package com.zalvono.dsrouter.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.zalvono.dsrouter.core.R;

public final class LoginPassAskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText accountText;

  @NonNull
  public final EditText addressText;

  @NonNull
  public final TextInputLayout passwordInputLayout;

  @NonNull
  public final EditText passwordText;

  private LoginPassAskBinding(@NonNull LinearLayout rootView, @NonNull EditText accountText,
      @NonNull EditText addressText, @NonNull TextInputLayout passwordInputLayout,
      @NonNull EditText passwordText) {
    this.rootView = rootView;
    this.accountText = accountText;
    this.addressText = addressText;
    this.passwordInputLayout = passwordInputLayout;
    this.passwordText = passwordText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginPassAskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginPassAskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; addView attaches afterwards and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.login_pass_ask, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginPassAskBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is account_text, address_text, password_input_layout, password_text, and id is
    // overwritten before each one. For example, if only password_text is absent, the first three
    // succeed, id ends as R.id.password_text, and the break sends that id to the error path.
    missingId: {
      id = R.id.account_text;
      EditText accountText = ViewBindings.findChildViewById(rootView, id);
      if (accountText == null) {
        break missingId;
      }

      id = R.id.address_text;
      EditText addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.password_input_layout;
      TextInputLayout passwordInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordInputLayout == null) {
        break missingId;
      }

      id = R.id.password_text;
      EditText passwordText = ViewBindings.findChildViewById(rootView, id);
      if (passwordText == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the root cast can still throw
      // ClassCastException here.
      return new LoginPassAskBinding((LinearLayout) rootView, accountText, addressText,
          passwordInputLayout, passwordText);
    }
    // Converts the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
