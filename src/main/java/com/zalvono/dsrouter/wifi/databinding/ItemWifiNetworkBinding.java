/*
 * Abstract binding for the item_wifi_network row. It exposes a title, a name, a menu ImageView, a
 * divider, a CardView named itemWrapper and three nested ViewSsidBinding includes, plus the
 * WiFiNetworkItem the row shows. Subclasses implement setViewModel, while getViewModel only
 * returns the stored field, which is null until an item is set. As in the header binding, the
 * inflate and bind overloads without a component add DataBindingUtil's default component. They
 * delegate to the deprecated overloads, which go through inflateInternal or bind with the
 * item_wifi_network layout id.
 */
package com.zalvono.dsrouter.wifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvono.dsrouter.wifi.R;
import com.zalvono.dsrouter.wifi.ui.WiFiListAdapter;

public abstract class ItemWifiNetworkBinding extends ViewDataBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final CardView itemWrapper;

  @NonNull
  public final ImageView menuAction;

  @NonNull
  public final TextView name;

  /**
   * Each ssid field is the binding of an included layout, so the views inside it are reached
   * through that binding, not directly from this class.
   */
  @NonNull
  public final ViewSsidBinding ssid1;

  @NonNull
  public final ViewSsidBinding ssid2;

  @NonNull
  public final ViewSsidBinding ssid3;

  @NonNull
  public final TextView title;

  @Bindable
  protected WiFiListAdapter.WiFiNetworkItem mViewModel;

  protected ItemWifiNetworkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, CardView itemWrapper, ImageView menuAction, TextView name, ViewSsidBinding ssid1,
      ViewSsidBinding ssid2, ViewSsidBinding ssid3, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.itemWrapper = itemWrapper;
    this.menuAction = menuAction;
    this.name = name;
    this.ssid1 = ssid1;
    this.ssid2 = ssid2;
    this.ssid3 = ssid3;
    this.title = title;
  }

  public abstract void setViewModel(@Nullable WiFiListAdapter.WiFiNetworkItem viewModel);

  @Nullable
  public WiFiListAdapter.WiFiNetworkItem getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ItemWifiNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemWifiNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemWifiNetworkBinding>inflateInternal(inflater, R.layout.item_wifi_network, root, attachToRoot, component);
  }

  @NonNull
  public static ItemWifiNetworkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemWifiNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, leaving placement to the caller.
    return ViewDataBinding.<ItemWifiNetworkBinding>inflateInternal(inflater, R.layout.item_wifi_network, null, false, component);
  }

  public static ItemWifiNetworkBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemWifiNetworkBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_wifi_network.
    return (ItemWifiNetworkBinding)bind(component, view, R.layout.item_wifi_network);
  }
}
