/*
 * Binding for the item_wifi_divider layout, whose only bound view is a title TextView. The static
 * inflate methods inflate that layout through ViewDataBinding.inflateInternal, and bind wraps a
 * view already inflated from it. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() on to the ones that take one, so each path ends in one of
 * these two library calls.
 */
package com.zalvono.dsrouter.wifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvono.dsrouter.wifi.R;

public abstract class ItemWifiDividerBinding extends ViewDataBinding {
  /**
   * Set once by the constructor from the view the concrete binding maps out of the layout, and not
   * null after that.
   */
  @NonNull
  public final TextView title;

  protected ItemWifiDividerBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
  }

  @NonNull
  public static ItemWifiDividerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot false the parent is used only for layout params, and the caller adds the
    // view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemWifiDividerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemWifiDividerBinding>inflateInternal(inflater, R.layout.item_wifi_divider, root, attachToRoot, component);
  }

  @NonNull
  public static ItemWifiDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemWifiDividerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the view comes back detached with no parent
    // layout params.
    return ViewDataBinding.<ItemWifiDividerBinding>inflateInternal(inflater, R.layout.item_wifi_divider, null, false, component);
  }

  public static ItemWifiDividerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemWifiDividerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from item_wifi_divider.
    return (ItemWifiDividerBinding)bind(component, view, R.layout.item_wifi_divider);
  }
}
