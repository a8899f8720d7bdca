/*
 * Abstract data binding for first_time_install_qc_welcome_oauth that exposes the next and skip
 * TextViews and one bindable variable, an OAuthViewModel. The subclass supplies setOauthViewModel,
 * and getOauthViewModel reads the protected field that setter writes. Inflate overloads that take
 * no component pass DataBindingUtil.getDefaultComponent(), and all of them end in inflateInternal
 * with the layout id. bind wraps a view already inflated from that layout.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.synologyaccount.ui.OAuthViewModel;

public abstract class FirstTimeInstallQcWelcomeOauthBinding extends ViewDataBinding {
  @NonNull
  public final TextView nextButton;

  @NonNull
  public final TextView skipButton;

  /**
   * Null until setOauthViewModel is first called.
   */
  @Bindable
  protected OAuthViewModel mOauthViewModel;

  protected FirstTimeInstallQcWelcomeOauthBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView nextButton, TextView skipButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nextButton = nextButton;
    this.skipButton = skipButton;
  }

  /**
   * Accepts null; what setting the model triggers is up to the implementing class.
   */
  public abstract void setOauthViewModel(@Nullable OAuthViewModel oauthViewModel);

  @Nullable
  public OAuthViewModel getOauthViewModel() {
    // Returns what the last setter call stored, or null before any call.
    return mOauthViewModel;
  }

  @NonNull
  public static FirstTimeInstallQcWelcomeOauthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FirstTimeInstallQcWelcomeOauthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated tree is added to root, which may be null.
    return ViewDataBinding.<FirstTimeInstallQcWelcomeOauthBinding>inflateInternal(inflater, R.layout.first_time_install_qc_welcome_oauth, root, attachToRoot, component);
  }

  @NonNull
  public static FirstTimeInstallQcWelcomeOauthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FirstTimeInstallQcWelcomeOauthBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflated with no parent and not attached.
    return ViewDataBinding.<FirstTimeInstallQcWelcomeOauthBinding>inflateInternal(inflater, R.layout.first_time_install_qc_welcome_oauth, null, false, component);
  }

  public static FirstTimeInstallQcWelcomeOauthBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FirstTimeInstallQcWelcomeOauthBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks the binding class; the cast holds only for a view of this layout.
    return (FirstTimeInstallQcWelcomeOauthBinding)bind(component, view, R.layout.first_time_install_qc_welcome_oauth);
  }
}
