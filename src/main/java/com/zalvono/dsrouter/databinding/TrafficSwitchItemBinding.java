/*
 * Declares the data-binding holder for the traffic_switch_item layout, exposing a limit text, a
 * switch and a title plus a bindable SwitchItem view model. The static inflate and bind methods
 * hand the layout resource to ViewDataBinding, which returns the concrete binding. The methods
 * without a component argument pass DataBindingUtil.getDefaultComponent(), and those taking one
 * are marked deprecated. setViewModel is implemented by the subclass.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.device.DeviceEditAdapter;

public abstract class TrafficSwitchItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView limit;

  @NonNull
  public final SwitchCompat switchBtn;

  @NonNull
  public final TextView title;

  /**
   * Set by the subclass's setViewModel and returned by getViewModel; null until one is set.
   */
  @Bindable
  protected DeviceEditAdapter.SwitchItem mViewModel;

  protected TrafficSwitchItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView limit, SwitchCompat switchBtn, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.limit = limit;
    this.switchBtn = switchBtn;
    this.title = title;
  }

  /**
   * The implementation stores the item, flags it dirty and requests a rebind, and only the limit
   * text is refreshed from it.
   */
  public abstract void setViewModel(@Nullable DeviceEditAdapter.SwitchItem viewModel);

  @Nullable
  public DeviceEditAdapter.SwitchItem getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static TrafficSwitchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TrafficSwitchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TrafficSwitchItemBinding>inflateInternal(inflater, R.layout.traffic_switch_item, root, attachToRoot, component);
  }

  @NonNull
  public static TrafficSwitchItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TrafficSwitchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a root, no parent layout parameters are applied and the view is left unattached.
    return ViewDataBinding.<TrafficSwitchItemBinding>inflateInternal(inflater, R.layout.traffic_switch_item, null, false, component);
  }

  public static TrafficSwitchItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TrafficSwitchItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The static ViewDataBinding.bind resolves the binding registered for this layout ID; the cast
    // narrows its result to this type.
    return (TrafficSwitchItemBinding)bind(component, view, R.layout.traffic_switch_item);
  }
}
