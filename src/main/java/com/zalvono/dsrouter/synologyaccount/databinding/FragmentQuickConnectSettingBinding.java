/*
 * Declares the typed contract for the quick-connect settings layout: thirteen view fields, two
 * bindable view-model slots, and static factories that inflate or bind the
 * fragment_quick_connect_setting layout. Every inflate overload ends in inflateInternal and every
 * bind overload ends in the base bind call, both with that same layout id. The view-model setters
 * are abstract and left to the implementing subclass, which decides how a new value leads to
 * rebinding; the getters only return the stored field.
 */
package com.zalvono.dsrouter.synologyaccount.databinding;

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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalvono.dsrouter.synologyaccount.R;
import com.zalvono.dsrouter.synologyaccount.ui.OAuthViewModel;
import com.zalvono.dsrouter.synologyaccount.ui.QuickConnectSettingViewModel;

public abstract class FragmentQuickConnectSettingBinding extends ViewDataBinding {
  @NonNull
  public final TextView address;

  @NonNull
  public final TextView addressHeader;

  @NonNull
  public final TextView btnShare;

  @NonNull
  public final TextView content;

  @NonNull
  public final LinearLayout disabledViewGroup;

  @NonNull
  public final LinearLayout enabledViewGroup;

  @NonNull
  public final TextView eulaLink;

  @NonNull
  public final LinearLayout quickconnectId;

  @NonNull
  public final SwitchCompat quickconnectSwitchBtn;

  @NonNull
  public final TextView quickconnectTitle;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView usingTip;

  @Bindable
  protected OAuthViewModel mOauthViewModel;

  @Bindable
  protected QuickConnectSettingViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass tracks; the view
   * arguments arrive already resolved and are stored as they are.
   */
  protected FragmentQuickConnectSettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView address, TextView addressHeader, TextView btnShare,
      TextView content, LinearLayout disabledViewGroup, LinearLayout enabledViewGroup,
      TextView eulaLink, LinearLayout quickconnectId, SwitchCompat quickconnectSwitchBtn,
      TextView quickconnectTitle, SwipeRefreshLayout refreshLayout, TextView title,
      TextView usingTip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.address = address;
    this.addressHeader = addressHeader;
    this.btnShare = btnShare;
    this.content = content;
    this.disabledViewGroup = disabledViewGroup;
    this.enabledViewGroup = enabledViewGroup;
    this.eulaLink = eulaLink;
    this.quickconnectId = quickconnectId;
    this.quickconnectSwitchBtn = quickconnectSwitchBtn;
    this.quickconnectTitle = quickconnectTitle;
    this.refreshLayout = refreshLayout;
    this.title = title;
    this.usingTip = usingTip;
  }

  public abstract void setOauthViewModel(@Nullable OAuthViewModel oauthViewModel);

  /**
   * Returns the stored reference without running pending bindings, so it is null until a setter
   * has run.
   */
  @Nullable
  public OAuthViewModel getOauthViewModel() {
    return mOauthViewModel;
  }

  public abstract void setViewModel(@Nullable QuickConnectSettingViewModel viewModel);

  @Nullable
  public QuickConnectSettingViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentQuickConnectSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component from DataBindingUtil; the overloads that take a component let a
    // caller pass a specific one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentQuickConnectSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentQuickConnectSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The result is typed as this abstract class; the object returned is the subclass that
    // inflateInternal produces for fragment_quick_connect_setting.
    return ViewDataBinding.<FragmentQuickConnectSettingBinding>inflateInternal(inflater, R.layout.fragment_quick_connect_setting, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentQuickConnectSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentQuickConnectSettingBinding>inflateInternal(inflater, R.layout.fragment_quick_connect_setting, null, false, component);
  }

  public static FragmentQuickConnectSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentQuickConnectSettingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds a view tree already inflated from fragment_quick_connect_setting, reusing it rather
    // than inflating a new one.
    return (FragmentQuickConnectSettingBinding)bind(component, view, R.layout.fragment_quick_connect_setting);
  }
}
