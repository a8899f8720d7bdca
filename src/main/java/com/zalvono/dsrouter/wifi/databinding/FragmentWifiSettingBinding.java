/*
 * Declares the typed fields for the fragment_wifi_setting layout, a RecyclerView and a
 * SwipeRefreshLayout, and the static ways to obtain one by inflating that layout or binding an
 * existing view. Overloads that take no component pass DataBindingUtil's default component, and
 * all of them end in ViewDataBinding's inflate or bind with this layout id.
 */
package com.zalvono.dsrouter.wifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalvono.dsrouter.wifi.R;

public abstract class FragmentWifiSettingBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  protected FragmentWifiSettingBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView, SwipeRefreshLayout refreshLayout) {
    // The subclass passes 0 here, so this binding observes no fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @NonNull
  public static FragmentWifiSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default component so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWifiSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; root may be null only when
    // attachToRoot is false.
    return ViewDataBinding.<FragmentWifiSettingBinding>inflateInternal(inflater, R.layout.fragment_wifi_setting, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWifiSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWifiSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the view comes back detached and without parent layout params.
    return ViewDataBinding.<FragmentWifiSettingBinding>inflateInternal(inflater, R.layout.fragment_wifi_setting, null, false, component);
  }

  public static FragmentWifiSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWifiSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_wifi_setting; a view from another
    // layout would give another binding type.
    return (FragmentWifiSettingBinding)bind(component, view, R.layout.fragment_wifi_setting);
  }
}
