/*
 * Declares the view references and the view-model variable for the device list layout, on top of
 * the data binding base class that tracks observers and rebinding. The inflate and bind factories
 * all end in ViewDataBinding calls keyed by the layout id, which return the concrete subclass that
 * implements setViewModel. The overloads without a component pass DataBindingUtil's default one.
 * Callers set the view model through setViewModel and read it back with getViewModel.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.databinding.ErrorTextViewBinding;
import com.zalvono.dsrouter.device.DeviceListViewModel;

abstract public class FragmentDeviceListBinding extends ViewDataBinding {
  @NonNull
  public final TextView emptyView;

  /**
   * errorView and newDevice are bindings of included layouts rather than plain views, so their
   * child views are reached through these nested objects.
   */
  @NonNull
  public final ErrorTextViewBinding errorView;

  @NonNull
  public final NewDeviceTipItemBinding newDevice;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  // variables
  @Bindable
  protected DeviceListViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable-field slots to reserve. The view
   * arguments arrive already resolved and are stored in parameter order.
   */
  protected FragmentDeviceListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView emptyView, ErrorTextViewBinding errorView, NewDeviceTipItemBinding newDevice,
      RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyView = emptyView;
    this.errorView = errorView;
    this.newDevice = newDevice;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  public abstract void setViewModel(@Nullable DeviceListViewModel viewModel);

  @Nullable
  public DeviceListViewModel getViewModel() {
    // Returns whatever setViewModel last stored; the field has no initializer, so this is null
    // until a view model is set.
    return mViewModel;
  }

  @NonNull
  public static FragmentDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; inflateInternal handles attachToRoot, so nothing is
    // attached here.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentDeviceListBinding>inflateInternal(inflater, R.layout.fragment_device_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentDeviceListBinding>inflateInternal(inflater, R.layout.fragment_device_list, null, false, component);
  }

  public static FragmentDeviceListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDeviceListBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the base class which binding to produce for the view, and the result is
    // then cast to this type.
    return (FragmentDeviceListBinding)bind(component, view, R.layout.fragment_device_list);
  }
}
