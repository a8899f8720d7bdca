/*
 * Gives typed access to a LinearLayout-rooted form with an info icon and text, an OK text view, a
 * TextInputEditText, a CustomTextInputLayout and a NestedScrollView. Callers either inflate or
 * bind an existing root. bind resolves the six children one at a time, aborts with the first
 * missing ID, and otherwise builds the unchanging binding around the root.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.widget.CustomTextInputLayout;

public final class FirstTimeInstallPinCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView infoIcon;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final TextView okButton;

  @NonNull
  public final TextInputEditText pinCode;

  @NonNull
  public final CustomTextInputLayout pinCodeInput;

  @NonNull
  public final NestedScrollView wrapper;

  /**
   * Private, so instances come only from bind after all six views have been confirmed present.
   */
  private FirstTimeInstallPinCodeBinding(@NonNull LinearLayout rootView,
                                         @NonNull ImageView infoIcon, @NonNull TextView infoText,
                                         @NonNull TextView okButton,
                                         @NonNull TextInputEditText pinCode,
                                         @NonNull CustomTextInputLayout pinCodeInput,
                                         @NonNull NestedScrollView wrapper) {
    this.rootView = rootView;
    this.infoIcon = infoIcon;
    this.infoText = infoText;
    this.okButton = okButton;
    this.pinCode = pinCode;
    this.pinCodeInput = pinCodeInput;
    this.wrapper = wrapper;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FirstTimeInstallPinCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is returned unattached and without
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FirstTimeInstallPinCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and attaching afterwards means parent shapes the layout params
    // even when the caller does not attach. With attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.first_time_install_pin_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FirstTimeInstallPinCodeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.info_icon;
      ImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoIcon == null) {
        break missingId;
      }

      id = R.id.info_text;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.ok_button;
      TextView okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      // pinCode and pinCodeInput are found by separate ID lookups; bind does not assume either
      // contains the other.
      id = R.id.pin_code;
      TextInputEditText pinCode = ViewBindings.findChildViewById(rootView, id);
      if (pinCode == null) {
        break missingId;
      }

      id = R.id.pin_code_input;
      CustomTextInputLayout pinCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (pinCodeInput == null) {
        break missingId;
      }

      // wrapper is a child looked up by ID, not the root. The root is the LinearLayout returned by
      // getRoot().
      id = R.id.wrapper;
      NestedScrollView wrapper = ViewBindings.findChildViewById(rootView, id);
      if (wrapper == null) {
        break missingId;
      }

      return new FirstTimeInstallPinCodeBinding((LinearLayout) rootView, infoIcon, infoText,
          okButton, pinCode, pinCodeInput, wrapper);
    }
    // id holds the last ID assigned before the break. For example, when only wrapper is absent,
    // the message names id/wrapper.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
