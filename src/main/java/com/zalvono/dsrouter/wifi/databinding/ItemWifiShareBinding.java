/*
 * Binding for item_wifi_share. It exposes a LinearLayout wrapper, a name TextView and a title
 * TextView as final fields, plus a bindable WiFiNetworkItem view model that getViewModel reads
 * back. setViewModel is abstract and left to the concrete binding. The inflate methods inflate
 * item_wifi_share through inflateInternal, and bind wraps a view already inflated from it. The
 * overloads without a component add DataBindingUtil.getDefaultComponent().
 */
package com.zalvono.dsrouter.wifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvono.dsrouter.wifi.R;
import com.zalvono.dsrouter.wifi.ui.WiFiListAdapter.WiFiNetworkItem;

public abstract class ItemWifiShareBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout itemWrapper;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView title;

  @Bindable
  protected WiFiNetworkItem mViewModel;

  /**
   * The three views are stored as passed, and _localFieldCount goes to ViewDataBinding unchanged.
   */
  protected ItemWifiShareBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout itemWrapper, TextView name, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemWrapper = itemWrapper;
    this.name = name;
    this.title = title;
  }

  public abstract void setViewModel(@Nullable WiFiNetworkItem viewModel);

  @Nullable
  public WiFiNetworkItem getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ItemWifiShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot true the inflated view is also added to root. With false, root only
    // supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemWifiShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemWifiShareBinding>inflateInternal(inflater, R.layout.item_wifi_share, root, attachToRoot, component);
  }

  @NonNull
  public static ItemWifiShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemWifiShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent and attachToRoot false leave the view unattached for the caller to place.
    return ViewDataBinding.<ItemWifiShareBinding>inflateInternal(inflater, R.layout.item_wifi_share, null, false, component);
  }

  public static ItemWifiShareBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemWifiShareBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from item_wifi_share.
    return (ItemWifiShareBinding)bind(component, view, R.layout.item_wifi_share);
  }
}
