/*
 * Binding for view_error_text, whose one view, errorText, is exposed as a final field next to a
 * bindable errorMessage string. setErrorMessage is abstract, and getErrorMessage returns the field
 * as it stands. The inflate methods inflate view_error_text through inflateInternal, and bind
 * wraps a view already inflated from it. The overloads without a component add
 * DataBindingUtil.getDefaultComponent().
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

public abstract class ViewErrorTextBinding extends ViewDataBinding {
  @NonNull
  public final TextView errorText;

  @Bindable
  protected String mErrorMessage;

  /**
   * errorText is stored as passed, and _localFieldCount goes to ViewDataBinding unchanged.
   */
  protected ViewErrorTextBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView errorText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.errorText = errorText;
  }

  /**
   * Abstract, so the concrete binding decides how a new message reaches errorText.
   */
  public abstract void setErrorMessage(@Nullable String errorMessage);

  @Nullable
  public String getErrorMessage() {
    return mErrorMessage;
  }

  @NonNull
  public static ViewErrorTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewErrorTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewErrorTextBinding>inflateInternal(inflater, R.layout.view_error_text, root, attachToRoot, component);
  }

  @NonNull
  public static ViewErrorTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewErrorTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the caller must attach the returned view.
    return ViewDataBinding.<ViewErrorTextBinding>inflateInternal(inflater, R.layout.view_error_text, null, false, component);
  }

  public static ViewErrorTextBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewErrorTextBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from view_error_text.
    return (ViewErrorTextBinding)bind(component, view, R.layout.view_error_text);
  }
}
