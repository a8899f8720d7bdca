/*
 * Exposes the radio button, title, content and menu action views of the item_mac_filter_select
 * layout, plus a MacFilterSelectItem view model slot. It offers factories that inflate that layout
 * or bind an existing view. Subclasses decide what setViewModel does with the item, and
 * getViewModel returns whatever mViewModel currently holds, which may be null.
 */
package com.zalvono.dsrouter.wifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvono.dsrouter.wifi.R;
import com.zalvono.dsrouter.wifi.ui.MacFilterSelectAdapter.MacFilterSelectItem;

public abstract class ItemMacFilterSelectBinding extends ViewDataBinding {
  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView menuAction;

  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final TextView title;

  @Bindable
  protected MacFilterSelectItem mViewModel;

  /**
   * Views are passed in alphabetical field order, and a subclass must match each one to its
   * parameter.
   */
  protected ItemMacFilterSelectBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView content, ImageView menuAction, RadioButton radioButton, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.menuAction = menuAction;
    this.radioButton = radioButton;
    this.title = title;
  }

  /**
   * Accepts null; what happens to the views is left to the subclass.
   */
  public abstract void setViewModel(@Nullable MacFilterSelectItem viewModel);

  @Nullable
  public MacFilterSelectItem getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ItemMacFilterSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMacFilterSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The view is attached to root only when attachToRoot is true.
    return ViewDataBinding.<ItemMacFilterSelectBinding>inflateInternal(inflater, R.layout.item_mac_filter_select, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMacFilterSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMacFilterSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and leaves the view unattached.
    return ViewDataBinding.<ItemMacFilterSelectBinding>inflateInternal(inflater, R.layout.item_mac_filter_select, null, false, component);
  }

  public static ItemMacFilterSelectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMacFilterSelectBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from item_mac_filter_select.
    return (ItemMacFilterSelectBinding)bind(component, view, R.layout.item_mac_filter_select);
  }
}
