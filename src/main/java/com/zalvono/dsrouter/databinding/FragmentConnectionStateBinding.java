/*
 * Holds direct references to the eight views of the connection-state layout, so callers skip
 * repeated id lookups. Both inflate methods build the view tree and pass its root to bind. bind
 * can also be called on a hierarchy inflated elsewhere. It resolves every required child by id and
 * only builds the instance through the private constructor once all of them are found. After
 * construction the root and each child are reachable through final fields or getRoot.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsrouter.R;

public final class FragmentConnectionStateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView dnsText;

  @NonNull
  public final TextView errorView;

  @NonNull
  public final TextView gatewayText;

  @NonNull
  public final FrameLayout loadingView;

  @NonNull
  public final ScrollView mainView;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView wanIpText;

  private FragmentConnectionStateBinding(@NonNull FrameLayout rootView, @NonNull TextView dnsText,
      @NonNull TextView errorView, @NonNull TextView gatewayText,
      @NonNull FrameLayout loadingView, @NonNull ScrollView mainView,
      @NonNull TextView statusText, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView wanIpText) {
    this.rootView = rootView;
    this.dnsText = dnsText;
    this.errorView = errorView;
    this.gatewayText = gatewayText;
    this.loadingView = loadingView;
    this.mainView = mainView;
    this.statusText = statusText;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.wanIpText = wanIpText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConnectionStateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, so the root's layout_*
    // attributes take effect only once a caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConnectionStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root's layout params are generated from it. Attaching is done
    // separately because, with attachToRoot false, the inflater returns the layout root itself
    // rather than the parent, and bind needs that root.
    View root = inflater.inflate(R.layout.fragment_connection_state, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConnectionStateBinding bind(@NonNull View rootView) {
    // id is written before each lookup, so after a break out of the labeled block it still holds
    // the id whose view was not found.
    int id;
    missingId: {
      id = R.id.dns_text;
      // findChildViewById searches the descendants of rootView for the id and yields null when
      // none matches, which is what each check below tests.
      TextView dnsText = ViewBindings.findChildViewById(rootView, id);
      if (dnsText == null) {
        break missingId;
      }

      id = R.id.error_view;
      TextView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.gateway_text;
      TextView gatewayText = ViewBindings.findChildViewById(rootView, id);
      if (gatewayText == null) {
        break missingId;
      }

      id = R.id.loading_view;
      FrameLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.main_view;
      ScrollView mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.wan_ip_text;
      TextView wanIpText = ViewBindings.findChildViewById(rootView, id);
      if (wanIpText == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded.
      return new FragmentConnectionStateBinding((FrameLayout) rootView, dnsText, errorView,
          gatewayText, loadingView, mainView, statusText, swipeRefreshLayout, wanIpText);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    // Lookups run in the order above, so if both error_view and wan_ip_text are absent, the
    // exception names error_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
