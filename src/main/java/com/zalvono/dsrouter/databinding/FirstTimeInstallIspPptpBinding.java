/*
 * Binds the eight views of the first_time_install_isp_pptp layout, found under a LinearLayout
 * root, to final fields, so callers can reach them without their own lookups. inflate builds the
 * layout unattached, adds it to parent only when asked, then passes it to bind. bind resolves each
 * id in turn and returns a populated instance, or throws naming the first id it could not find.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.zalvono.dsrouter.R;

public final class FirstTimeInstallIspPptpBinding implements ViewBinding {
  /**
   * The layout root that bind searched; getRoot returns it as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText address;

  @NonNull
  public final SwitchCompat enableIspPptp;

  @NonNull
  public final LinearLayout mppeView;

  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final AppCompatSpinner pptpAuth;

  @NonNull
  public final AppCompatSpinner pptpEncrypt;

  @NonNull
  public final LinearLayout pptpView;

  @NonNull
  public final TextInputEditText username;

  /**
   * Private and called only from bind after every view was found, so no field is ever null.
   * Several parameters share a type, such as the TextInputEditText ones, so their order must match
   * the call in bind.
   */
  private FirstTimeInstallIspPptpBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText address, @NonNull SwitchCompat enableIspPptp,
      @NonNull LinearLayout mppeView, @NonNull TextInputEditText password,
      @NonNull AppCompatSpinner pptpAuth, @NonNull AppCompatSpinner pptpEncrypt,
      @NonNull LinearLayout pptpView, @NonNull TextInputEditText username) {
    this.rootView = rootView;
    this.address = address;
    this.enableIspPptp = enableIspPptp;
    this.mppeView = mppeView;
    this.password = password;
    this.pptpAuth = pptpAuth;
    this.pptpEncrypt = pptpEncrypt;
    this.pptpView = pptpView;
    this.username = username;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FirstTimeInstallIspPptpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FirstTimeInstallIspPptpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout's own root, which bind casts to LinearLayout. With
    // attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.first_time_install_isp_pptp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FirstTimeInstallIspPptpBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is updated before each lookup, so a break leaves it holding the view that was missing,
    // and control falls to the throw after the block.
    missingId: {
      // For example, if address is present but password is absent, the block breaks at
      // R.id.password, and the exception names that id.
      id = R.id.address;
      TextInputEditText address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.enable_isp_pptp;
      SwitchCompat enableIspPptp = ViewBindings.findChildViewById(rootView, id);
      if (enableIspPptp == null) {
        break missingId;
      }

      id = R.id.mppe_view;
      LinearLayout mppeView = ViewBindings.findChildViewById(rootView, id);
      if (mppeView == null) {
        break missingId;
      }

      id = R.id.password;
      TextInputEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.pptp_auth;
      AppCompatSpinner pptpAuth = ViewBindings.findChildViewById(rootView, id);
      if (pptpAuth == null) {
        break missingId;
      }

      id = R.id.pptp_encrypt;
      AppCompatSpinner pptpEncrypt = ViewBindings.findChildViewById(rootView, id);
      if (pptpEncrypt == null) {
        break missingId;
      }

      id = R.id.pptp_view;
      LinearLayout pptpView = ViewBindings.findChildViewById(rootView, id);
      if (pptpView == null) {
        break missingId;
      }

      id = R.id.username;
      TextInputEditText username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout, even after every lookup
      // succeeded.
      return new FirstTimeInstallIspPptpBinding((LinearLayout) rootView, address, enableIspPptp,
          mppeView, password, pptpAuth, pptpEncrypt, pptpView, username);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
