/*
 * Binding for item_wifi_eap_setting. It exposes the layout's band, content and title labels, the
 * IP, port and password inputs, and the password, port and SSID TextInputLayouts as final fields,
 * plus a bindable WiFiEapServerItem view model. setViewModel is abstract, and getViewModel returns
 * the field as it stands. The inflate methods inflate this layout through inflateInternal, and
 * bind wraps a view already inflated from it. The shorter overloads only add the default binding
 * component.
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
import com.zalvono.dsrouter.wifi.ui.WiFiSettingAdapter.WiFiEapServerItem;

public abstract class ItemWifiEapSettingBinding extends ViewDataBinding {
  @NonNull
  public final TextView band;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextInputEditText ip;

  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final TextInputEditText port;

  @NonNull
  public final TextInputLayout portLayout;

  @NonNull
  public final TextInputLayout ssidLayout;

  @NonNull
  public final TextView title;

  @Bindable
  protected WiFiEapServerItem mViewModel;

  /**
   * All nine views are stored exactly as given, and _localFieldCount is passed on unchanged to
   * ViewDataBinding. The argument order must match the fields, because several share a type and a
   * swap would still compile.
   */
  protected ItemWifiEapSettingBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView band, TextView content, TextInputEditText ip, TextInputEditText password, TextInputLayout passwordLayout, TextInputEditText port, TextInputLayout portLayout, TextInputLayout ssidLayout, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.band = band;
    this.content = content;
    this.ip = ip;
    this.password = password;
    this.passwordLayout = passwordLayout;
    this.port = port;
    this.portLayout = portLayout;
    this.ssidLayout = ssidLayout;
    this.title = title;
  }

  /**
   * Abstract, so the concrete binding decides how a new model is stored and reaches the views.
   */
  public abstract void setViewModel(@Nullable WiFiEapServerItem viewModel);

  @Nullable
  public WiFiEapServerItem getViewModel() {
    // Stays null until something assigns the field, because Java starts object fields at null.
    return mViewModel;
  }

  @NonNull
  public static ItemWifiEapSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Fills in the default binding component and otherwise behaves like the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemWifiEapSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemWifiEapSettingBinding>inflateInternal(inflater, R.layout.item_wifi_eap_setting, root, attachToRoot, component);
  }

  @NonNull
  public static ItemWifiEapSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemWifiEapSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // The view is not attached to anything and has no parent layout params. The caller must add
    // it.
    return ViewDataBinding.<ItemWifiEapSettingBinding>inflateInternal(inflater, R.layout.item_wifi_eap_setting, null, false, component);
  }

  public static ItemWifiEapSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemWifiEapSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from item_wifi_eap_setting. A view from another
    // layout yields another binding type, or none.
    return (ItemWifiEapSettingBinding)bind(component, view, R.layout.item_wifi_eap_setting);
  }
}
