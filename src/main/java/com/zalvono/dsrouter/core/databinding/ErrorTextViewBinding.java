/*
 * Data-binding class for the error_text_view layout, exposing its single TextView as errorView.
 * Every inflate overload ends in ViewDataBinding.inflateInternal with that layout id, and both
 * bind overloads end in ViewDataBinding.bind. The overloads without a component argument pass
 * DataBindingUtil's default component. ErrorTextViewBindingImpl is the subclass that fills
 * errorView.
 */
package com.zalvono.dsrouter.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvono.dsrouter.core.R;

public abstract class ErrorTextViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView errorView;

  /**
   * The Impl passes zero for _localFieldCount, because this layout observes no fields.
   */
  protected ErrorTextViewBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView errorView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.errorView = errorView;
  }

  @NonNull
  public static ErrorTextViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ErrorTextViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // root supplies layout parameters, and when attachToRoot is true the new view is also added to
    // it.
    return ViewDataBinding.<ErrorTextViewBinding>inflateInternal(inflater, R.layout.error_text_view, root, attachToRoot, component);
  }

  @NonNull
  public static ErrorTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ErrorTextViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent, the view gets no parent-based layout parameters and is left unattached.
    return ViewDataBinding.<ErrorTextViewBinding>inflateInternal(inflater, R.layout.error_text_view, null, false, component);
  }

  public static ErrorTextViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ErrorTextViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast, so the view's binding must belong to error_text_view.
    return (ErrorTextViewBinding)bind(component, view, R.layout.error_text_view);
  }
}
