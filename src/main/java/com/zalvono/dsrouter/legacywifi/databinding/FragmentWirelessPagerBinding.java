/*
 * Binds the wireless pager fragment layout, whose LinearLayout root holds a loading view and an
 * included tab pager. The inflate overloads feed into bind, which first requires loading_view. It
 * then finds main_view and wraps it in a FragmentTabPagerBinding instead of exposing the raw view.
 * A missing id stops bind with a NullPointerException naming that id.
 */
package com.zalvono.dsrouter.legacywifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsrouter.core.databinding.FragmentTabPagerBinding;
import com.zalvono.dsrouter.legacywifi.R;

public final class FragmentWirelessPagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout loadingView;

  /**
   * Holds the nested binding for the included layout, so its children are reached through this
   * object rather than by separate lookups here.
   */
  @NonNull
  public final FragmentTabPagerBinding mainView;

  private FragmentWirelessPagerBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout loadingView, @NonNull FragmentTabPagerBinding mainView) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.mainView = mainView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWirelessPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWirelessPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; parent only shapes layout parameters, and attachToParent true requires a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_wireless_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWirelessPagerBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    missingId: {
      id = R.id.loading_view;
      FrameLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // Found as a plain View because its class is not fixed here. Its children are resolved by
      // the nested binding's own bind call.
      id = R.id.main_view;
      View mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }
      FragmentTabPagerBinding mainViewBinding = FragmentTabPagerBinding.bind(mainView);

      // The cast requires a LinearLayout root.
      return new FragmentWirelessPagerBinding((LinearLayout) rootView, loadingView, mainViewBinding
      );
    }
    // id is whichever of the two lookups failed, converted to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
