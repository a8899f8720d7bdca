/*
 * Exposes the wrapper, switch and title views of the view_switch layout and holds two bound
 * values: a title string and a nullable Boolean checked state. The inflate and bind factories go
 * through ViewDataBinding with R.layout.view_switch. The shorter overloads supply
 * DataBindingUtil's default component. Callers set the two values through the abstract setters,
 * and the subclass writes them to the title text and the switch state on the next rebind.
 */
package com.zalvono.dsrouter.wifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvono.dsrouter.wifi.R;

public abstract class ViewSwitchBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout itemWrapper;

  @NonNull
  public final SwitchCompat switchBtn;

  @NonNull
  public final TextView title;

  @Bindable
  protected String mTitleString;

  /**
   * Boxed so that it can be null. The subclass turns null into unchecked through safeUnbox.
   */
  @Bindable
  protected Boolean mIsChecked;

  protected ViewSwitchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout itemWrapper, SwitchCompat switchBtn, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemWrapper = itemWrapper;
    this.switchBtn = switchBtn;
    this.title = title;
  }

  public abstract void setTitleString(@Nullable String titleString);

  @Nullable
  public String getTitleString() {
    return mTitleString;
  }

  public abstract void setIsChecked(@Nullable Boolean isChecked);

  @Nullable
  public Boolean getIsChecked() {
    return mIsChecked;
  }

  @NonNull
  public static ViewSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, the root only supplies layout parameters and the caller adds the
    // returned view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewSwitchBinding>inflateInternal(inflater, R.layout.view_switch, root, attachToRoot, component);
  }

  @NonNull
  public static ViewSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent returns a detached view, with no parent to resolve its layout parameters.
    return ViewDataBinding.<ViewSwitchBinding>inflateInternal(inflater, R.layout.view_switch, null, false, component);
  }

  public static ViewSwitchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewSwitchBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from the view_switch layout, or the cast to this type will not succeed.
    return (ViewSwitchBinding)bind(component, view, R.layout.view_switch);
  }
}
