/*
 * Typed binding for the activity_mac_filter_device_list layout. It exposes the empty-state
 * TextView, the loading ProgressBar, the RecyclerView and the included toolbar's binding, and
 * keeps the MacFilterDeviceListViewModel the layout reads. Callers get an instance through the
 * static inflate or bind methods. The forms without a component pass
 * DataBindingUtil.getDefaultComponent() on to the deprecated overloads, which either inflate the
 * layout through inflateInternal or bind a view that already exists. The concrete subclass
 * supplies setViewModel and reacts to the model's observable values.
 */
package com.zalvono.dsrouter.wifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvono.dsrouter.core.databinding.ToolbarBinding;
import com.zalvono.dsrouter.wifi.R;
import com.zalvono.dsrouter.wifi.ui.MacFilterDeviceListViewModel;

public abstract class ActivityMacFilterDeviceListBinding extends ViewDataBinding {
  @NonNull
  public final TextView emptyButton;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ToolbarBinding toolbarWrapper;

  /**
   * Written by the subclass's setViewModel; getViewModel returns null until a model is set.
   */
  @Bindable
  protected MacFilterDeviceListViewModel mViewModel;

  /**
   * _localFieldCount is how many observables the subclass watches; the four views arrive already
   * found by the subclass.
   */
  protected ActivityMacFilterDeviceListBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView emptyButton, ProgressBar loadingView, RecyclerView recyclerView, ToolbarBinding toolbarWrapper) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyButton = emptyButton;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.toolbarWrapper = toolbarWrapper;
  }

  public abstract void setViewModel(@Nullable MacFilterDeviceListViewModel viewModel);

  @Nullable
  public MacFilterDeviceListViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityMacFilterDeviceListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMacFilterDeviceListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the layout is added to root; a null root returns it unattached.
    return ViewDataBinding.<ActivityMacFilterDeviceListBinding>inflateInternal(inflater, R.layout.activity_mac_filter_device_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMacFilterDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMacFilterDeviceListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null root with false returns the layout without a parent, so it gets no layout params from
    // one.
    return ViewDataBinding.<ActivityMacFilterDeviceListBinding>inflateInternal(inflater, R.layout.activity_mac_filter_device_list, null, false, component);
  }

  public static ActivityMacFilterDeviceListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMacFilterDeviceListBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view inflated from this layout; the cast relies on that layout id resolving to
    // this binding class.
    return (ActivityMacFilterDeviceListBinding)bind(component, view, R.layout.activity_mac_filter_device_list);
  }
}
