/*
 * Binds a LinearLayout-rooted layout holding a page indicator, a pager, an image and three text
 * views. The inflate overloads create the layout and delegate to bind. bind resolves the six
 * children in a fixed order, fails fast on the first absent one and wraps the root with them.
 * References are final after construction, so a binding always describes the view tree it was
 * built from.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.widget.SwapControlViewPager;
import com.viewpagerindicator.CirclePageIndicator;

public final class FirstTimeInstallNotFoundBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CirclePageIndicator indicator;

  @NonNull
  public final SwapControlViewPager pager;

  @NonNull
  public final ImageView router;

  @NonNull
  public final TextView scanWifiQrCode;

  @NonNull
  public final TextView searchButton;

  @NonNull
  public final TextView title;

  private FirstTimeInstallNotFoundBinding(@NonNull LinearLayout rootView,
                                          @NonNull CirclePageIndicator indicator,
                                          @NonNull SwapControlViewPager pager,
                                          @NonNull ImageView router,
                                          @NonNull TextView scanWifiQrCode,
                                          @NonNull TextView searchButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.pager = pager;
    this.router = router;
    this.scanWifiQrCode = scanWifiQrCode;
    this.searchButton = searchButton;
    this.title = title;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FirstTimeInstallNotFoundBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a root with no container layout params; the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FirstTimeInstallNotFoundBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent,
                                                        boolean attachToParent) {
    // Passing false keeps the inflater from attaching while still letting parent shape the root's
    // layout params. The attach happens once, in the addView below, and throws
    // NullPointerException if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.first_time_install_not_found, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FirstTimeInstallNotFoundBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // id is set before each lookup rather than after, so at a break it names the view that was
    // absent and not the last one found.
    missingId: {
      id = R.id.indicator;
      CirclePageIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.pager;
      SwapControlViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.router;
      ImageView router = ViewBindings.findChildViewById(rootView, id);
      if (router == null) {
        break missingId;
      }

      id = R.id.scan_wifi_qr_code;
      TextView scanWifiQrCode = ViewBindings.findChildViewById(rootView, id);
      if (scanWifiQrCode == null) {
        break missingId;
      }

      id = R.id.search_button;
      TextView searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This is reached only when all six lookups succeeded. The unchecked LinearLayout cast
      // throws ClassCastException if bind is given a root of another type.
      return new FirstTimeInstallNotFoundBinding((LinearLayout) rootView, indicator, pager, router,
          scanWifiQrCode, searchButton, title);
    }
    // getResourceName maps the numeric ID back to its name so the message is readable. For
    // example, it gives package:id/pager when indicator exists but pager does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
