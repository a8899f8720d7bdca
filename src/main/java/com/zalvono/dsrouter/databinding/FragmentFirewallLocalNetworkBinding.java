/*
 * Abstract data binding for fragment_firewall_local_network that exposes the RecyclerView and the
 * SwipeRefreshLayout and one bindable variable, a FirewallLocalNetworkViewModel. The subclass
 * supplies setViewModel, and getViewModel reads the protected field that setter writes. Inflate
 * overloads that take no component pass DataBindingUtil.getDefaultComponent(), and all of them end
 * in inflateInternal with the layout id. bind wraps a view already inflated from that layout.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.security.FirewallLocalNetworkViewModel;

public abstract class FragmentFirewallLocalNetworkBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /**
   * Null until setViewModel is first called.
   */
  @Bindable
  protected FirewallLocalNetworkViewModel mViewModel;

  protected FragmentFirewallLocalNetworkBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView, SwipeRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  /**
   * Accepts null; what setting the model triggers is up to the implementing class.
   */
  public abstract void setViewModel(@Nullable FirewallLocalNetworkViewModel viewModel);

  @Nullable
  public FirewallLocalNetworkViewModel getViewModel() {
    // Returns what the last setter call stored, or null before any call.
    return mViewModel;
  }

  @NonNull
  public static FragmentFirewallLocalNetworkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot decides whether the inflated tree is added to root, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFirewallLocalNetworkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The layout id tells inflateInternal which layout to inflate and which binding to build for
    // it.
    return ViewDataBinding.<FragmentFirewallLocalNetworkBinding>inflateInternal(inflater, R.layout.fragment_firewall_local_network, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFirewallLocalNetworkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFirewallLocalNetworkBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflated with no parent and not attached, so the root's layout params are not resolved
    // against a parent.
    return ViewDataBinding.<FragmentFirewallLocalNetworkBinding>inflateInternal(inflater, R.layout.fragment_firewall_local_network, null, false, component);
  }

  public static FragmentFirewallLocalNetworkBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFirewallLocalNetworkBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks the binding class; the cast holds only for a view of this layout.
    return (FragmentFirewallLocalNetworkBinding)bind(component, view, R.layout.fragment_firewall_local_network);
  }
}
