/*
 * Holds the views and view model for the fragment_mac_filter_main layout: the list and the
 * pull-to-refresh container are exposed as fields, and a MacFilterMainViewModel is kept for the
 * concrete subclass to bind into them. The static inflate methods create the views through
 * inflateInternal with that layout id, and the bind methods attach to a view already inflated from
 * it. The overloads without a component argument pass DataBindingUtil's default component. State
 * reaches the views only through setViewModel, which the subclass implements, and getViewModel
 * returns the last value set.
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
import com.zalvono.dsrouter.wifi.ui.MacFilterMainViewModel;

public abstract class FragmentMacFilterMainBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @Bindable
  protected MacFilterMainViewModel mViewModel;

  /**
   * _localFieldCount is how many observable slots the subclass tracks; both views arrive already
   * found in the inflated layout.
   */
  protected FragmentMacFilterMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, SwipeRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  public abstract void setViewModel(@Nullable MacFilterMainViewModel viewModel);

  @Nullable
  public MacFilterMainViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the new view is not added to
   * it.
   */
  @NonNull
  public static FragmentMacFilterMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMacFilterMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMacFilterMainBinding>inflateInternal(inflater, R.layout.fragment_mac_filter_main, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMacFilterMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMacFilterMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMacFilterMainBinding>inflateInternal(inflater, R.layout.fragment_mac_filter_main, null, false, component);
  }

  /**
   * The view must be the root of a fragment_mac_filter_main layout, since the lookup is done with
   * that layout id.
   */
  public static FragmentMacFilterMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMacFilterMainBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentMacFilterMainBinding)bind(component, view, R.layout.fragment_mac_filter_main);
  }
}
