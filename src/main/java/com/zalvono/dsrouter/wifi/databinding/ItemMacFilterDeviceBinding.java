/*
 * Exposes the four views of the item_mac_filter_device layout: two text views, title and content,
 * and two image views, info and menuAction. It supplies factories that inflate that layout or bind
 * an existing view to produce this type. No bindable variable or setter is declared here, so the
 * views are reached only through these final fields. Overloads without a component use
 * DataBindingUtil's default component.
 */
package com.zalvono.dsrouter.wifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvono.dsrouter.wifi.R;

public abstract class ItemMacFilterDeviceBinding extends ViewDataBinding {
  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView info;

  @NonNull
  public final ImageView menuAction;

  @NonNull
  public final TextView title;

  /**
   * Parameters arrive in alphabetical field order, not layout order, so subclasses must pass each
   * view to its matching parameter.
   */
  protected ItemMacFilterDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView content, ImageView info, ImageView menuAction, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.info = info;
    this.menuAction = menuAction;
    this.title = title;
  }

  @NonNull
  public static ItemMacFilterDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMacFilterDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The view is added to root only when attachToRoot is true, and root may be null.
    return ViewDataBinding.<ItemMacFilterDeviceBinding>inflateInternal(inflater, R.layout.item_mac_filter_device, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMacFilterDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMacFilterDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and leaves the view unattached.
    return ViewDataBinding.<ItemMacFilterDeviceBinding>inflateInternal(inflater, R.layout.item_mac_filter_device, null, false, component);
  }

  public static ItemMacFilterDeviceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMacFilterDeviceBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from item_mac_filter_device.
    return (ItemMacFilterDeviceBinding)bind(component, view, R.layout.item_mac_filter_device);
  }
}
