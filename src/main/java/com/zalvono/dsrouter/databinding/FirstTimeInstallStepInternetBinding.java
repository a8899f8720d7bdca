/*
 * Gives typed access to the sixteen views of the internet step layout, from the account field to
 * the connType and dsliteType spinners. Either inflate overload builds
 * R.layout.first_time_install_step_internet and passes its root to bind, which resolves each child
 * by id and feeds the results to the private constructor. Because bind throws on the first id it
 * cannot find, a caller either receives an object whose fields are all set or gets a
 * NullPointerException naming the missing view. The root itself must be a LinearLayout.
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
import com.zalvono.dsrouter.core.widget.CustomTextInputLayout;

public final class FirstTimeInstallStepInternetBinding implements ViewBinding {
  /**
   * Root of the layout, exposed only through getRoot; it is the same view bind received, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText account;

  @NonNull
  public final AppCompatSpinner connType;

  @NonNull
  public final TextInputEditText dnsServer;

  @NonNull
  public final CustomTextInputLayout dsliteAftrAddr;

  @NonNull
  public final TextInputEditText dsliteAftrAddrText;

  @NonNull
  public final LinearLayout dsliteLayout;

  @NonNull
  public final AppCompatSpinner dsliteType;

  @NonNull
  public final TextInputEditText gateway;

  @NonNull
  public final TextInputEditText ipAddr;

  @NonNull
  public final TextView ispSetting;

  @NonNull
  public final TextInputEditText netmask;

  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final LinearLayout pppoeLayout;

  @NonNull
  public final LinearLayout staticLayout;

  @NonNull
  public final ImageView stepIcon;

  @NonNull
  public final TextView title;

  /**
   * Private so that bind is the only caller, which means every argument here has already passed a
   * null check and the final fields never hold null.
   */
  private FirstTimeInstallStepInternetBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText account, @NonNull AppCompatSpinner connType,
      @NonNull TextInputEditText dnsServer, @NonNull CustomTextInputLayout dsliteAftrAddr,
      @NonNull TextInputEditText dsliteAftrAddrText, @NonNull LinearLayout dsliteLayout,
      @NonNull AppCompatSpinner dsliteType, @NonNull TextInputEditText gateway,
      @NonNull TextInputEditText ipAddr, @NonNull TextView ispSetting,
      @NonNull TextInputEditText netmask, @NonNull TextInputEditText password,
      @NonNull LinearLayout pppoeLayout, @NonNull LinearLayout staticLayout,
      @NonNull ImageView stepIcon, @NonNull TextView title) {
    this.rootView = rootView;
    this.account = account;
    this.connType = connType;
    this.dnsServer = dnsServer;
    this.dsliteAftrAddr = dsliteAftrAddr;
    this.dsliteAftrAddrText = dsliteAftrAddrText;
    this.dsliteLayout = dsliteLayout;
    this.dsliteType = dsliteType;
    this.gateway = gateway;
    this.ipAddr = ipAddr;
    this.ispSetting = ispSetting;
    this.netmask = netmask;
    this.password = password;
    this.pppoeLayout = pppoeLayout;
    this.staticLayout = staticLayout;
    this.stepIcon = stepIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment; with a null parent the inflater
   * creates no layout parameters for the root.
   */
  @NonNull
  public static FirstTimeInstallStepInternetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FirstTimeInstallStepInternetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the root gets layout parameters from parent
    // when one is given but is added by the explicit addView below; passing attachToParent as true
    // therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.first_time_install_step_internet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in declaration order inside the labelled block, and id is reassigned before each
   * one, so a break leaves id holding the first id that was not found and skips every later
   * lookup.
   */
  @NonNull
  public static FirstTimeInstallStepInternetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Example: with conn_type absent from the layout, account resolves, id becomes
      // R.id.conn_type, findChildViewById returns null and control leaves the block with that
      // value.
      id = R.id.account;
      TextInputEditText account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      id = R.id.conn_type;
      AppCompatSpinner connType = ViewBindings.findChildViewById(rootView, id);
      if (connType == null) {
        break missingId;
      }

      id = R.id.dns_server;
      TextInputEditText dnsServer = ViewBindings.findChildViewById(rootView, id);
      if (dnsServer == null) {
        break missingId;
      }

      id = R.id.dslite_aftr_addr;
      CustomTextInputLayout dsliteAftrAddr = ViewBindings.findChildViewById(rootView, id);
      if (dsliteAftrAddr == null) {
        break missingId;
      }

      id = R.id.dslite_aftr_addr_text;
      TextInputEditText dsliteAftrAddrText = ViewBindings.findChildViewById(rootView, id);
      if (dsliteAftrAddrText == null) {
        break missingId;
      }

      id = R.id.dslite_layout;
      LinearLayout dsliteLayout = ViewBindings.findChildViewById(rootView, id);
      if (dsliteLayout == null) {
        break missingId;
      }

      id = R.id.dslite_type;
      AppCompatSpinner dsliteType = ViewBindings.findChildViewById(rootView, id);
      if (dsliteType == null) {
        break missingId;
      }

      id = R.id.gateway;
      TextInputEditText gateway = ViewBindings.findChildViewById(rootView, id);
      if (gateway == null) {
        break missingId;
      }

      id = R.id.ip_addr;
      TextInputEditText ipAddr = ViewBindings.findChildViewById(rootView, id);
      if (ipAddr == null) {
        break missingId;
      }

      id = R.id.isp_setting;
      TextView ispSetting = ViewBindings.findChildViewById(rootView, id);
      if (ispSetting == null) {
        break missingId;
      }

      id = R.id.netmask;
      TextInputEditText netmask = ViewBindings.findChildViewById(rootView, id);
      if (netmask == null) {
        break missingId;
      }

      id = R.id.password;
      TextInputEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.pppoe_layout;
      LinearLayout pppoeLayout = ViewBindings.findChildViewById(rootView, id);
      if (pppoeLayout == null) {
        break missingId;
      }

      id = R.id.static_layout;
      LinearLayout staticLayout = ViewBindings.findChildViewById(rootView, id);
      if (staticLayout == null) {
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

      // Only reached after all sixteen lookups returned views; the cast fails with
      // ClassCastException if bind was handed a root that is not a LinearLayout.
      return new FirstTimeInstallStepInternetBinding((LinearLayout) rootView, account, connType,
          dnsServer, dsliteAftrAddr, dsliteAftrAddrText, dsliteLayout, dsliteType, gateway, ipAddr,
          ispSetting, netmask, password, pppoeLayout, staticLayout, stepIcon, title);
    }
    // getResourceName renders the id as package:type/entry, so the example above yields the
    // message Missing required view with ID: com.zalvono.dsrouter:id/conn_type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
