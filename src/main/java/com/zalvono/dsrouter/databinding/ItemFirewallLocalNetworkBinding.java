/*
 * Declares the data-binding type for a firewall local network list item. It holds typed references
 * to the item wrapper, the title and a check image, plus a bindable viewModel slot of type
 * FirewallLocalNetworkAdapter.EntityItem. The class is abstract and leaves setViewModel to a
 * subclass. Each inflate or bind overload without a component argument forwards to its deprecated
 * twin with DataBindingUtil.getDefaultComponent(). That twin then asks ViewDataBinding to create
 * the binding registered for item_firewall_local_network.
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

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.security.FirewallLocalNetworkAdapter;

public abstract class ItemFirewallLocalNetworkBinding extends ViewDataBinding {
  @NonNull
  public final ImageView check;

  @NonNull
  public final ConstraintLayout itemWrapper;

  @NonNull
  public final TextView title;

  /**
   * Stores the bound item; getViewModel returns whatever the subclass's setViewModel last stored,
   * or null before any call.
   */
  @Bindable
  protected FirewallLocalNetworkAdapter.EntityItem mViewModel;

  /**
   * _localFieldCount is passed through unchanged, telling the base class how many observable
   * fields this binding tracks.
   */
  protected ItemFirewallLocalNetworkBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView check, ConstraintLayout itemWrapper, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.check = check;
    this.itemWrapper = itemWrapper;
    this.title = title;
  }

  public abstract void setViewModel(@Nullable FirewallLocalNetworkAdapter.EntityItem viewModel);

  @Nullable
  public FirewallLocalNetworkAdapter.EntityItem getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ItemFirewallLocalNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFirewallLocalNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding; attachToRoot true requires a
    // non-null root.
    return ViewDataBinding.<ItemFirewallLocalNetworkBinding>inflateInternal(inflater, R.layout.item_firewall_local_network, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFirewallLocalNetworkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFirewallLocalNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument overload with no parent and no attaching, so the returned root has
    // no parent LayoutParams.
    return ViewDataBinding.<ItemFirewallLocalNetworkBinding>inflateInternal(inflater, R.layout.item_firewall_local_network, null, false, component);
  }

  @NonNull
  public static ItemFirewallLocalNetworkBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFirewallLocalNetworkBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when view is the root of an item_firewall_local_network layout, because
    // the base bind selects the binding class by that layout ID.
    return (ItemFirewallLocalNetworkBinding)bind(component, view, R.layout.item_firewall_local_network);
  }
}
