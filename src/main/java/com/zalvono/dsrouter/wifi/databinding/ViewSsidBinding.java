/*
 * Exposes the row views of the view_ssid layout as fields and holds the radio item that drives
 * them. The static inflate and bind methods pass R.layout.view_ssid to
 * ViewDataBinding.inflateInternal or bind, so callers get an instance of the concrete subclass for
 * that layout. The shorter overloads supply DataBindingUtil's default component. Setting the radio
 * item through the abstract setter is what later fills these views' text, color and visibility.
 */
package com.zalvono.dsrouter.wifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvono.dsrouter.wifi.R;
import com.zalvono.dsrouter.wifi.ui.WiFiListAdapter;

public abstract class ViewSsidBinding extends ViewDataBinding {
  @NonNull
  public final TextView channel;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView ssid;

  @NonNull
  public final TextView status;

  /**
   * Returned by getRadioItem and written by the subclass setter, so it stays null until
   * setRadioItem is called.
   */
  @Bindable
  protected WiFiListAdapter.WiFiNetworkItem.RadioItem mRadioItem;

  protected ViewSsidBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView channel, View divider, ImageView icon, TextView ssid, TextView status) {
    super(_bindingComponent, _root, _localFieldCount);
    this.channel = channel;
    this.divider = divider;
    this.icon = icon;
    this.ssid = ssid;
    this.status = status;
  }

  public abstract void setRadioItem(@Nullable WiFiListAdapter.WiFiNetworkItem.RadioItem radioItem);

  @Nullable
  public WiFiListAdapter.WiFiNetworkItem.RadioItem getRadioItem() {
    return mRadioItem;
  }

  @NonNull
  public static ViewSsidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, a non-null root only supplies layout parameters and the caller
    // must add the returned view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewSsidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewSsidBinding>inflateInternal(inflater, R.layout.view_ssid, root, attachToRoot, component);
  }

  @NonNull
  public static ViewSsidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewSsidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attach false returns a detached view, so the root's layout parameters are
    // not resolved against any parent.
    return ViewDataBinding.<ViewSsidBinding>inflateInternal(inflater, R.layout.view_ssid, null, false, component);
  }

  public static ViewSsidBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewSsidBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from the view_ssid layout, or the cast to this type will not succeed.
    return (ViewSsidBinding)bind(component, view, R.layout.view_ssid);
  }
}
