/*
 * Declares the typed views of the item_custom_mac_filter layout, three TextViews named action,
 * content and title, and a MacFilterItem slot that subclasses fill through setViewModel. The
 * static inflate and bind overloads all end in ViewDataBinding's inflate or bind with this layout
 * id, and those without a component use DataBindingUtil's default.
 */
package com.zalvono.dsrouter.wifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvono.dsrouter.wifi.R;
import com.zalvono.dsrouter.wifi.ui.MacFilterAdapter.MacFilterItem;

public abstract class ItemCustomMacFilterBinding extends ViewDataBinding {
  @NonNull
  public final TextView action;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView title;

  @Bindable
  protected MacFilterItem mViewModel;

  protected ItemCustomMacFilterBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView action, TextView content, TextView title) {
    // The subclass passes the number of observable fields it tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.action = action;
    this.content = content;
    this.title = title;
  }

  /**
   * Implementations store the item and are responsible for scheduling a rebind.
   */
  public abstract void setViewModel(@Nullable MacFilterItem viewModel);

  @Nullable
  public MacFilterItem getViewModel() {
    // Reads the stored item back with no side effects.
    return mViewModel;
  }

  @NonNull
  public static ItemCustomMacFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default component so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCustomMacFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // A true attachToRoot needs a non-null root to attach to.
    return ViewDataBinding.<ItemCustomMacFilterBinding>inflateInternal(inflater, R.layout.item_custom_mac_filter, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCustomMacFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCustomMacFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // The result has no parent, so it gets no parent layout params.
    return ViewDataBinding.<ItemCustomMacFilterBinding>inflateInternal(inflater, R.layout.item_custom_mac_filter, null, false, component);
  }

  public static ItemCustomMacFilterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCustomMacFilterBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from item_custom_mac_filter.
    return (ItemCustomMacFilterBinding)bind(component, view, R.layout.item_custom_mac_filter);
  }
}
