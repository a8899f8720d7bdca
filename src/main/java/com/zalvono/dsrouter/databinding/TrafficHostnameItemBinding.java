/*
 * Declares the data-binding holder for the traffic_hostname_item layout: five view references plus
 * a bindable HostnameItem view model. Its static inflate and bind methods delegate to
 * ViewDataBinding, which creates the concrete binding object for this layout. setViewModel is left
 * to that subclass, which stores the item and refreshes the views from it. The overloads without a
 * component argument pass DataBindingUtil.getDefaultComponent(), and those taking one are marked
 * deprecated.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.device.DeviceEditAdapter;

public abstract class TrafficHostnameItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ConstraintLayout itemWrapper;

  @NonNull
  public final View splitLine;

  @NonNull
  public final TextView title;

  /**
   * Written by the subclass's setViewModel; getViewModel returns null until a view model has been
   * set.
   */
  @Bindable
  protected DeviceEditAdapter.HostnameItem mViewModel;

  protected TrafficHostnameItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView content, ImageView icon, ConstraintLayout itemWrapper, View splitLine,
      TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.icon = icon;
    this.itemWrapper = itemWrapper;
    this.splitLine = splitLine;
    this.title = title;
  }

  /**
   * The implementation stores the item, marks it dirty and requests a rebind so the views pick up
   * the new item.
   */
  public abstract void setViewModel(@Nullable DeviceEditAdapter.HostnameItem viewModel);

  @Nullable
  public DeviceEditAdapter.HostnameItem getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static TrafficHostnameItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TrafficHostnameItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout parameters and, when attachToRoot is true, becomes the parent the
    // inflated view is attached to.
    return ViewDataBinding.<TrafficHostnameItemBinding>inflateInternal(inflater, R.layout.traffic_hostname_item, root, attachToRoot, component);
  }

  @NonNull
  public static TrafficHostnameItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TrafficHostnameItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TrafficHostnameItemBinding>inflateInternal(inflater, R.layout.traffic_hostname_item, null, false, component);
  }

  public static TrafficHostnameItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TrafficHostnameItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The static ViewDataBinding.bind resolves the binding registered for this layout ID; the cast
    // narrows its result to this type.
    return (TrafficHostnameItemBinding)bind(component, view, R.layout.traffic_hostname_item);
  }
}
