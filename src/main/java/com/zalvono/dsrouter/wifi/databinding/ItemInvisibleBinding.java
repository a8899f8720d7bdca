/*
 * Exposes the title text view of the item_invisible layout. It provides factories that either
 * inflate that layout or attach to a view already inflated from it, returning this binding type.
 * Overloads without a component argument pass DataBindingUtil's default component.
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

public abstract class ItemInvisibleBinding extends ViewDataBinding {
  @NonNull
  public final TextView title;

  /**
   * Subclasses pass in the title view they located, and the local field count goes straight to
   * ViewDataBinding.
   */
  protected ItemInvisibleBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
  }

  @NonNull
  public static ItemInvisibleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemInvisibleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // root, when given, supplies the layout parameters, and the view is added to root only if
    // attachToRoot is true.
    return ViewDataBinding.<ItemInvisibleBinding>inflateInternal(inflater, R.layout.item_invisible, root, attachToRoot, component);
  }

  @NonNull
  public static ItemInvisibleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemInvisibleBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching the view.
    return ViewDataBinding.<ItemInvisibleBinding>inflateInternal(inflater, R.layout.item_invisible, null, false, component);
  }

  public static ItemInvisibleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemInvisibleBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from item_invisible for the cast to this type to hold.
    return (ItemInvisibleBinding)bind(component, view, R.layout.item_invisible);
  }
}
