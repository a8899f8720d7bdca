/*
 * Typed binding for the activity_mac_filter_custom_setting layout. It exposes the RecyclerView and
 * the included toolbar's own binding as fields, and keeps the MacFilterCustomSettingViewModel the
 * layout receives. Callers get an instance from the static inflate or bind methods. The forms
 * without a component pass DataBindingUtil.getDefaultComponent() on to the deprecated forms that
 * take one. The concrete subclass supplies setViewModel and finds the views.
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

import com.zalvono.dsrouter.core.databinding.ToolbarBinding;
import com.zalvono.dsrouter.wifi.R;
import com.zalvono.dsrouter.wifi.ui.MacFilterCustomSettingViewModel;

public abstract class ActivityMacFilterCustomSettingBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ToolbarBinding toolbarWrapper;

  /**
   * Written only by the subclass's setViewModel; getViewModel returns null until one is set.
   */
  @Bindable
  protected MacFilterCustomSettingViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable slots to track; the views arrive
   * already found by the subclass.
   */
  protected ActivityMacFilterCustomSettingBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView, ToolbarBinding toolbarWrapper) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.toolbarWrapper = toolbarWrapper;
  }

  public abstract void setViewModel(@Nullable MacFilterCustomSettingViewModel viewModel);

  @Nullable
  public MacFilterCustomSettingViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityMacFilterCustomSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMacFilterCustomSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated layout is added to root; with a null root it comes back
    // unattached.
    return ViewDataBinding.<ActivityMacFilterCustomSettingBinding>inflateInternal(inflater, R.layout.activity_mac_filter_custom_setting, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMacFilterCustomSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMacFilterCustomSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null root with false returns the layout without a parent, so it gets no layout params from
    // one.
    return ViewDataBinding.<ActivityMacFilterCustomSettingBinding>inflateInternal(inflater, R.layout.activity_mac_filter_custom_setting, null, false, component);
  }

  public static ActivityMacFilterCustomSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMacFilterCustomSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // For a view already inflated from this layout; the cast relies on that layout id resolving to
    // this binding class.
    return (ActivityMacFilterCustomSettingBinding)bind(component, view, R.layout.activity_mac_filter_custom_setting);
  }
}
