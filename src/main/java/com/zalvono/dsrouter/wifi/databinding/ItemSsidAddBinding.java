/*
 * Exposes the SSID and password edit fields, their TextInputLayout wrappers and a title from the
 * item_ssid_add layout, plus a WiFiAddViewModel slot. It offers factories that inflate that layout
 * or bind an existing view. Subclasses implement setViewModel, and getViewModel hands back the
 * stored model or null.
 */
package com.zalvono.dsrouter.wifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalvono.dsrouter.wifi.R;
import com.zalvono.dsrouter.wifi.ui.WiFiAddViewModel;

public abstract class ItemSsidAddBinding extends ViewDataBinding {
  /**
   * password and ssid are the edit fields, while passwordLayout and ssidLayout are the wrappers
   * that each enclose one of them.
   */
  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final TextInputEditText ssid;

  @NonNull
  public final TextInputLayout ssidLayout;

  @NonNull
  public final TextView title;

  @Bindable
  protected WiFiAddViewModel mViewModel;

  /**
   * Views are passed in alphabetical field order, and the subclass maps each one from its own
   * slot.
   */
  protected ItemSsidAddBinding(Object _bindingComponent, View _root, int _localFieldCount, TextInputEditText password, TextInputLayout passwordLayout, TextInputEditText ssid, TextInputLayout ssidLayout, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.password = password;
    this.passwordLayout = passwordLayout;
    this.ssid = ssid;
    this.ssidLayout = ssidLayout;
    this.title = title;
  }

  /**
   * Accepts null; the effect on the fields is up to the subclass.
   */
  public abstract void setViewModel(@Nullable WiFiAddViewModel viewModel);

  @Nullable
  public WiFiAddViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ItemSsidAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSsidAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The view is attached to root only when attachToRoot is true.
    return ViewDataBinding.<ItemSsidAddBinding>inflateInternal(inflater, R.layout.item_ssid_add, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSsidAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSsidAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and leaves the view unattached.
    return ViewDataBinding.<ItemSsidAddBinding>inflateInternal(inflater, R.layout.item_ssid_add, null, false, component);
  }

  public static ItemSsidAddBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSsidAddBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from item_ssid_add.
    return (ItemSsidAddBinding)bind(component, view, R.layout.item_ssid_add);
  }
}
