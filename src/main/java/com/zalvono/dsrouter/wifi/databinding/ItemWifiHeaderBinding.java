/*
 * Abstract binding for the item_wifi_header layout, exposing its single title TextView. The
 * inflate and bind overloads without a component fill in DataBindingUtil's default component. They
 * then delegate to the deprecated overloads, which call inflateInternal or bind with the
 * item_wifi_header layout id.
 */
package com.zalvono.dsrouter.wifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvono.dsrouter.wifi.R;

public abstract class ItemWifiHeaderBinding extends ViewDataBinding {
  @NonNull
  public final TextView title;

  protected ItemWifiHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView title) {
    // _localFieldCount is the number of observed fields the concrete binding tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
  }

  @NonNull
  public static ItemWifiHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemWifiHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemWifiHeaderBinding>inflateInternal(inflater, R.layout.item_wifi_header, root, attachToRoot, component);
  }

  @NonNull
  public static ItemWifiHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemWifiHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root to a
    // parent itself.
    return ViewDataBinding.<ItemWifiHeaderBinding>inflateInternal(inflater, R.layout.item_wifi_header, null, false, component);
  }

  public static ItemWifiHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemWifiHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_wifi_header.
    return (ItemWifiHeaderBinding)bind(component, view, R.layout.item_wifi_header);
  }
}
