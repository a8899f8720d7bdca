/*
 * Holds the views and view model for the fragment_mac_filter_select layout: the list and its
 * pull-to-refresh container are exposed as fields, and a MacFilterSelectViewModel is kept for the
 * concrete subclass to bind. The inflate methods create the layout through inflateInternal with
 * that layout id, and the bind methods wrap a view already inflated from it. The overloads without
 * a component argument use DataBindingUtil's default component. The subclass implements
 * setViewModel to push state into the views; getViewModel returns the last value set.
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
import com.zalvono.dsrouter.wifi.ui.MacFilterSelectViewModel;

public abstract class FragmentMacFilterSelectBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @Bindable
  protected MacFilterSelectViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable slots the subclass registers.
   */
  protected FragmentMacFilterSelectBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView, SwipeRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  public abstract void setViewModel(@Nullable MacFilterSelectViewModel viewModel);

  @Nullable
  public MacFilterSelectViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * When attachToRoot is false, root only provides layout parameters for the new view.
   */
  @NonNull
  public static FragmentMacFilterSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMacFilterSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMacFilterSelectBinding>inflateInternal(inflater, R.layout.fragment_mac_filter_select, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMacFilterSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null parent and false, so the inflated view is left detached with no parent layout
   * parameters.
   */
  @Deprecated
  @NonNull
  public static FragmentMacFilterSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMacFilterSelectBinding>inflateInternal(inflater, R.layout.fragment_mac_filter_select, null, false, component);
  }

  /**
   * Expects the root of a fragment_mac_filter_select layout.
   */
  public static FragmentMacFilterSelectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMacFilterSelectBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentMacFilterSelectBinding)bind(component, view, R.layout.fragment_mac_filter_select);
  }
}
