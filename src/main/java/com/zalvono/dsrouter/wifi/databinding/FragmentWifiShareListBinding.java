/*
 * Declares the typed fields and the view model slot for the fragment_wifi_share_list layout, a
 * RecyclerView inside a SwipeRefreshLayout bound to a WiFiListViewModel. Subclasses must implement
 * setViewModel to store the model and schedule a rebind, while getViewModel only reads it back.
 * The static inflate and bind overloads all end in ViewDataBinding's inflate or bind with this
 * layout id, and those without a component use DataBindingUtil's default.
 */
package com.zalvono.dsrouter.wifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalvono.dsrouter.wifi.R;
import com.zalvono.dsrouter.wifi.ui.WiFiListViewModel;

public abstract class FragmentWifiShareListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @Bindable
  protected WiFiListViewModel mViewModel;

  protected FragmentWifiShareListBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView, SwipeRefreshLayout refreshLayout) {
    // _localFieldCount tells the base class how many observable fields the subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  /**
   * Implementations are expected to store the model and request a rebind, as the concrete subclass
   * does.
   */
  public abstract void setViewModel(@Nullable WiFiListViewModel viewModel);

  @Nullable
  public WiFiListViewModel getViewModel() {
    // Returns whatever was last set, without any rebinding; null before the first set.
    return mViewModel;
  }

  @NonNull
  public static FragmentWifiShareListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWifiShareListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Passing true for attachToRoot requires a non-null root.
    return ViewDataBinding.<FragmentWifiShareListBinding>inflateInternal(inflater, R.layout.fragment_wifi_share_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWifiShareListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWifiShareListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Returns a view with no parent and no parent layout params.
    return ViewDataBinding.<FragmentWifiShareListBinding>inflateInternal(inflater, R.layout.fragment_wifi_share_list, null, false, component);
  }

  public static FragmentWifiShareListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWifiShareListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from fragment_wifi_share_list.
    return (FragmentWifiShareListBinding)bind(component, view, R.layout.fragment_wifi_share_list);
  }
}
