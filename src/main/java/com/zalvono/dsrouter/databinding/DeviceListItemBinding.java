/*
 * Declares the typed holder for the device list item layout, a data-binding class whose public
 * final fields expose the icon, pause icon, title, Wi-Fi SSID and band, signal level, upload and
 * download icons with their texts, and a Barrier. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.device_list_item, and both bind overloads end in
 * ViewDataBinding.bind with the same layout id, so the concrete instance comes from the
 * data-binding library. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvono.dsrouter.R;

/**
 * A view that is inflated to display an item of the device list.
 */
public abstract class DeviceListItemBinding extends ViewDataBinding {
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ImageView download;

  @NonNull
  public final TextView downloadText;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView pauseIcon;

  @NonNull
  public final ImageView signalLevel;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView upload;

  @NonNull
  public final TextView uploadText;

  @NonNull
  public final TextView wifiBand;

  @NonNull
  public final TextView wifiSsid;

  /**
   * Subclasses pass the resolved child views here; the binding component, root and local field
   * count go on to ViewDataBinding.
   */
  protected DeviceListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrier, ImageView download, TextView downloadText, ImageView icon,
      ImageView pauseIcon, ImageView signalLevel, TextView title, ImageView upload,
      TextView uploadText, TextView wifiBand, TextView wifiSsid) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.download = download;
    this.downloadText = downloadText;
    this.icon = icon;
    this.pauseIcon = pauseIcon;
    this.signalLevel = signalLevel;
    this.title = title;
    this.upload = upload;
    this.uploadText = uploadText;
    this.wifiBand = wifiBand;
    this.wifiSsid = wifiSsid;
  }

  @NonNull
  public static DeviceListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static DeviceListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // component is typed Object and handed to inflateInternal as-is; the layout id fixes which
    // layout this holder is built for.
    return ViewDataBinding.<DeviceListItemBinding>inflateInternal(inflater, R.layout.device_list_item, parent, attachToParent, component);
  }

  @NonNull
  public static DeviceListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static DeviceListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false keep the inflated item detached, matching the one-argument inflate.
    return ViewDataBinding.<DeviceListItemBinding>inflateInternal(inflater, R.layout.device_list_item, null, false, component);
  }

  public static DeviceListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static DeviceListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind resolves the binding for this layout id, and its result is cast to this
    // type.
    return (DeviceListItemBinding)bind(component, view, R.layout.device_list_item);
  }
}
