/*
 * Data-binding base class for the fragment_synology_account layout. It holds final references to
 * ten views from that layout and two bindable view-model fields whose setters a subclass must
 * provide. The static inflate overloads build the layout through ViewDataBinding.inflateInternal.
 * The bind overloads attach to a view that is already inflated. Overloads without a component
 * argument pass DataBindingUtil.getDefaultComponent(). The getters only return what a setter last
 * stored, so they are null until one runs.
 */
package com.zalvono.dsrouter.synologyaccount.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalvono.dsrouter.synologyaccount.R;
import com.zalvono.dsrouter.synologyaccount.ui.OAuthViewModel;
import com.zalvono.dsrouter.synologyaccount.ui.SynologyAccountViewModel;

public abstract class FragmentSynologyAccountBinding extends ViewDataBinding {
  @NonNull
  public final TextView accountIcon;

  @NonNull
  public final FrameLayout avatarSection;

  @NonNull
  public final TextView createAccount;

  @NonNull
  public final ImageView defaultAvatar;

  @NonNull
  public final TextView desc;

  @NonNull
  public final Barrier descBarrier;

  @NonNull
  public final TextView email;

  @NonNull
  public final TextView loginButton;

  @NonNull
  public final TextView name;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /**
   * Written by setOauthViewModel. FragmentSynologyAccountBindingImpl stores it without marking
   * anything dirty, so changing it alone causes no rebind.
   */
  @Bindable
  protected OAuthViewModel mOauthViewModel;

  /**
   * Written by setViewModel. FragmentSynologyAccountBindingImpl also marks its dirty bit and
   * requests a rebind, so views follow a new value.
   */
  @Bindable
  protected SynologyAccountViewModel mViewModel;

  /**
   * _localFieldCount is how many observable fields the subclass tracks;
   * FragmentSynologyAccountBindingImpl passes 4, matching its local field ids 0 to 3. The view
   * arguments are stored as given, in this order.
   */
  protected FragmentSynologyAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView accountIcon, FrameLayout avatarSection, TextView createAccount,
      ImageView defaultAvatar, TextView desc, Barrier descBarrier, TextView email,
      TextView loginButton, TextView name, SwipeRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountIcon = accountIcon;
    this.avatarSection = avatarSection;
    this.createAccount = createAccount;
    this.defaultAvatar = defaultAvatar;
    this.desc = desc;
    this.descBarrier = descBarrier;
    this.email = email;
    this.loginButton = loginButton;
    this.name = name;
    this.refreshLayout = refreshLayout;
  }

  public abstract void setOauthViewModel(@Nullable OAuthViewModel oauthViewModel);

  @Nullable
  public OAuthViewModel getOauthViewModel() {
    return mOauthViewModel;
  }

  public abstract void setViewModel(@Nullable SynologyAccountViewModel viewModel);

  @Nullable
  public SynologyAccountViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentSynologyAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the component overload with the default component, so both paths build the same
    // layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSynologyAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot is passed straight through; with true the inflated root is added to root as
    // well as bound.
    return ViewDataBinding.<FragmentSynologyAccountBinding>inflateInternal(inflater, R.layout.fragment_synology_account, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSynologyAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSynologyAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the caller must add the returned root to
    // a container itself.
    return ViewDataBinding.<FragmentSynologyAccountBinding>inflateInternal(inflater, R.layout.fragment_synology_account, null, false, component);
  }

  public static FragmentSynologyAccountBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSynologyAccountBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes view is the root of fragment_synology_account; ViewDataBinding.bind picks
    // the binding class from the layout id given.
    return (FragmentSynologyAccountBinding)bind(component, view, R.layout.fragment_synology_account);
  }
}
