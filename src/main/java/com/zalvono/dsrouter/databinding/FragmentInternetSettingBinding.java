/*
 * Gives typed access to the controls of the internet-setting layout, so callers use fields instead
 * of looking each view up by id. Either inflate overload builds the tree from
 * R.layout.fragment_internet_setting and hands its root to bind. bind can also be called on a tree
 * inflated elsewhere; it looks up all fourteen children in a fixed order and throws on the first
 * one absent. Every field is final and set once, so a binding stays tied to the one tree it was
 * built from.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.widget.CustomTextInputLayout;

public final class FragmentInternetSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText account;

  @NonNull
  public final AppCompatSpinner connType;

  @NonNull
  public final TextInputEditText dnsServer;

  /**
   * dsliteAftrAddr is the CustomTextInputLayout, while dsliteAftrAddrText is a separate
   * TextInputEditText found by its own id; bind checks the two independently.
   */
  @NonNull
  public final CustomTextInputLayout dsliteAftrAddr;

  @NonNull
  public final TextInputEditText dsliteAftrAddrText;

  @NonNull
  public final AppCompatSpinner dsliteB4ipv4;

  @NonNull
  public final LinearLayout dsliteLayout;

  @NonNull
  public final AppCompatSpinner dsliteType;

  @NonNull
  public final TextInputEditText gateway;

  @NonNull
  public final TextInputEditText ipAddr;

  @NonNull
  public final TextInputEditText netmask;

  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final LinearLayout pppoeLayout;

  @NonNull
  public final LinearLayout staticLayout;

  /**
   * Private, so instances come only from bind, which passes every reference already checked for
   * null.
   */
  private FragmentInternetSettingBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText account, @NonNull AppCompatSpinner connType,
      @NonNull TextInputEditText dnsServer, @NonNull CustomTextInputLayout dsliteAftrAddr,
      @NonNull TextInputEditText dsliteAftrAddrText, @NonNull AppCompatSpinner dsliteB4ipv4,
      @NonNull LinearLayout dsliteLayout, @NonNull AppCompatSpinner dsliteType,
      @NonNull TextInputEditText gateway, @NonNull TextInputEditText ipAddr,
      @NonNull TextInputEditText netmask, @NonNull TextInputEditText password,
      @NonNull LinearLayout pppoeLayout, @NonNull LinearLayout staticLayout) {
    this.rootView = rootView;
    this.account = account;
    this.connType = connType;
    this.dnsServer = dnsServer;
    this.dsliteAftrAddr = dsliteAftrAddr;
    this.dsliteAftrAddrText = dsliteAftrAddrText;
    this.dsliteB4ipv4 = dsliteB4ipv4;
    this.dsliteLayout = dsliteLayout;
    this.dsliteType = dsliteType;
    this.gateway = gateway;
    this.ipAddr = ipAddr;
    this.netmask = netmask;
    this.password = password;
    this.pppoeLayout = pppoeLayout;
    this.staticLayout = staticLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInternetSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and the root's layout parameters are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInternetSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters from the
    // parent without adding the view, and returns the layout root rather than the parent, which
    // bind needs.
    View root = inflater.inflate(R.layout.fragment_internet_setting, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInternetSettingBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id still held in id.
    int id;
    missingId: {
      // Lookups stop at the first missing id: if conn_type is absent, the later ids are never
      // searched and the message names conn_type even if others are missing too.
      id = R.id.account;
      // A child that has this id but is not a TextInputEditText throws ClassCastException at this
      // assignment instead of producing the missing-view error.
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

      id = R.id.dslite_b4ipv4;
      AppCompatSpinner dsliteB4ipv4 = ViewBindings.findChildViewById(rootView, id);
      if (dsliteB4ipv4 == null) {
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

      // Reached only when all fourteen lookups succeeded; the LinearLayout cast comes last, so a
      // wrong root type surfaces only after every child was found.
      return new FragmentInternetSettingBinding((LinearLayout) rootView, account, connType,
          dnsServer, dsliteAftrAddr, dsliteAftrAddrText, dsliteB4ipv4, dsliteLayout, dsliteType,
          gateway, ipAddr, netmask, password, pppoeLayout, staticLayout);
    }
    // getResourceName renders the failed id as a package:id/name string, so a missing account view
    // yields a message ending in id/account.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
