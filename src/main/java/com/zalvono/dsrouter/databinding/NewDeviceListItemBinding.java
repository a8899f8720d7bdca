/*
 * Declares the data-binding holder for the new_device_list_item layout: card, icon, title,
 * description, divider and accept/block texts, plus a bindable DeviceItem. Concrete subclasses
 * supply setItem. getItem reads back the value kept in mItem. Inflate and bind overloads without a
 * component fill in DataBindingUtil's default component. They then go through ViewDataBinding's
 * internal inflate or bind for this layout id, which returns the concrete binding.
 */
package com.zalvono.dsrouter.databinding;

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

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.device.NewDeviceListAdapter.DeviceItem;

public abstract class NewDeviceListItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView accept;

  @NonNull
  public final TextView block;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView desc;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  /**
   * Marked Bindable so that layout expressions reading item are refreshed on change. It stays null
   * until an item is set, and getItem returns that null too.
   */
  @Bindable
  protected DeviceItem mItem;

  /**
   * The view references are passed in already resolved and are stored once; the base constructor
   * receives the component, root and local observable field count.
   */
  protected NewDeviceListItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView accept, TextView block, CardView cardView, TextView desc, View divider, ImageView icon, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accept = accept;
    this.block = block;
    this.cardView = cardView;
    this.desc = desc;
    this.divider = divider;
    this.icon = icon;
    this.title = title;
  }

  /**
   * Each concrete subclass defines how the item is stored and how a rebind is requested.
   */
  public abstract void setItem(@Nullable DeviceItem item);

  @Nullable
  public DeviceItem getItem() {
    return mItem;
  }

  @NonNull
  public static NewDeviceListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The non-deprecated overload only picks the default component. root serves for layout params
    // and attachToRoot decides whether the inflated view is added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NewDeviceListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflation and binding are delegated to ViewDataBinding with this layout id. The generic type
    // fixes the return to this binding class.
    return ViewDataBinding.<NewDeviceListItemBinding>inflateInternal(inflater, R.layout.new_device_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static NewDeviceListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NewDeviceListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Without a root there are no parent layout params, and the view is never attached.
    return ViewDataBinding.<NewDeviceListItemBinding>inflateInternal(inflater, R.layout.new_device_list_item, null, false, component);
  }

  public static NewDeviceListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NewDeviceListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a general ViewDataBinding for the layout id. The cast narrows it, so a
    // view from another layout would fail here.
    return (NewDeviceListItemBinding)bind(component, view, R.layout.new_device_list_item);
  }
}
