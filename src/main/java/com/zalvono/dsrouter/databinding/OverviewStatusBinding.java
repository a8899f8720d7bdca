/*
 * Declares the view fields and the view-model slot for the overview status layout, and leaves the
 * binding logic to a subclass that implements setViewModel. Every static inflate and bind method
 * resolves to the same layout resource. The overloads that take no component pass
 * DataBindingUtil's default component. A caller gets an instance either by inflating the layout or
 * by binding a view that is already inflated, and then supplies a view model.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvono.dsrouter.OverviewViewModel;
import com.zalvono.dsrouter.R;

public abstract class OverviewStatusBinding extends ViewDataBinding {

  @NonNull
  public final ImageView icon1;

  @NonNull
  public final ImageView icon2;

  @NonNull
  public final TextView ifname1;

  @NonNull
  public final TextView ifname2;

  @NonNull
  public final ConstraintLayout lbStatus;

  @NonNull
  public final ImageView routerIcon;

  @NonNull
  public final ConstraintLayout status;

  @NonNull
  public final TextView status1;

  @NonNull
  public final TextView status2;

  @NonNull
  public final TextView statusDesc;

  @NonNull
  public final TextView statusTitle;

  /**
   * Holds the view model last passed to setViewModel; getViewModel returns it unchanged, and it is
   * null until one is set.
   */
  @Bindable
  protected OverviewViewModel mViewModel;

  /**
   * The subclass hands in each view reference after locating the layout's views. _localFieldCount
   * goes to ViewDataBinding, which sizes its observation slots from it.
   */
  protected OverviewStatusBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon1, ImageView icon2, TextView ifname1, TextView ifname2,
      ConstraintLayout lbStatus, ImageView routerIcon, ConstraintLayout status, TextView status1,
      TextView status2, TextView statusDesc, TextView statusTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.ifname1 = ifname1;
    this.ifname2 = ifname2;
    this.lbStatus = lbStatus;
    this.routerIcon = routerIcon;
    this.status = status;
    this.status1 = status1;
    this.status2 = status2;
    this.statusDesc = statusDesc;
    this.statusTitle = statusTitle;
  }

  public abstract void setViewModel(@Nullable OverviewViewModel viewModel);

  @Nullable
  public OverviewViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static OverviewStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OverviewStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot follows LayoutInflater rules: when true, the inflated view is added to root;
    // when false, root only supplies layout parameters.
    return ViewDataBinding.<OverviewStatusBinding>inflateInternal(inflater, R.layout.overview_status, root, attachToRoot, component);
  }

  @NonNull
  public static OverviewStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OverviewStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root view is not attached and gets no layout parameters from a
    // container.
    return ViewDataBinding.<OverviewStatusBinding>inflateInternal(inflater, R.layout.overview_status, null, false, component);
  }

  @NonNull
  public static OverviewStatusBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OverviewStatusBinding bind(@NonNull View view, @Nullable Object component) {
    return (OverviewStatusBinding)bind(component, view, R.layout.overview_status);
  }
}
