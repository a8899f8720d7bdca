/*
 * Holds the views and view model for the fragment_wifi_list layout: the list and the
 * pull-to-refresh container that wraps it are public fields, and a WiFiListViewModel is kept for a
 * concrete subclass to bind. The inflate methods build that layout through inflateInternal, and
 * the bind methods attach to a view already inflated from it. The overloads without a component
 * argument use DataBindingUtil's default component. State goes in through the abstract
 * setViewModel, and getViewModel reads back the last value.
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

public abstract class FragmentWifiListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @Bindable
  protected WiFiListViewModel mViewModel;

  /**
   * _localFieldCount gives the number of observable slots the subclass registers.
   */
  protected FragmentWifiListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, SwipeRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  public abstract void setViewModel(@Nullable WiFiListViewModel viewModel);

  @Nullable
  public WiFiListViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters.
   */
  @NonNull
  public static FragmentWifiListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentWifiListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentWifiListBinding>inflateInternal(inflater, R.layout.fragment_wifi_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWifiListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * No parent is given, so the result is detached and lacks container layout parameters.
   */
  @Deprecated
  @NonNull
  public static FragmentWifiListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentWifiListBinding>inflateInternal(inflater, R.layout.fragment_wifi_list, null, false, component);
  }

  /**
   * The view must be the root of a fragment_wifi_list layout.
   */
  public static FragmentWifiListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWifiListBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentWifiListBinding)bind(component, view, R.layout.fragment_wifi_list);
  }
}
