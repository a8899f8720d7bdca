/*
 * Gives typed access to the thirteen views of the welcome screen: three circle images and a
 * circleWrapper NestedScrollView, the router image, a routerInfo LinearLayout, ip, model, sn and
 * version text views, a progress bar, a start button and a title. The inflate overloads build
 * R.layout.first_time_install_welcome and pass the root to bind; bind resolves every id in a fixed
 * order, stops at the first one it cannot find and otherwise builds the object through the private
 * constructor, so all fields are non-null.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsrouter.R;

public final class FirstTimeInstallWelcomeBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind stores the view it was handed here after casting it to LinearLayout,
   * so a root of any other type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView circleA;

  @NonNull
  public final ImageView circleB;

  @NonNull
  public final ImageView circleC;

  /**
   * Typed as NestedScrollView rather than a plain view, so callers get its scrolling methods
   * without a cast.
   */
  @NonNull
  public final NestedScrollView circleWrapper;

  @NonNull
  public final TextView infoIp;

  @NonNull
  public final TextView infoModel;

  @NonNull
  public final TextView infoSn;

  @NonNull
  public final TextView infoVersion;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView router;

  /**
   * Bound as a LinearLayout alongside the four info text views, which bind finds by their own ids
   * from the root, not through this view.
   */
  @NonNull
  public final LinearLayout routerInfo;

  @NonNull
  public final TextView startButton;

  @NonNull
  public final TextView title;

  /**
   * Private; bind is its only caller.
   */
  private FirstTimeInstallWelcomeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView circleA, @NonNull ImageView circleB, @NonNull ImageView circleC,
      @NonNull NestedScrollView circleWrapper, @NonNull TextView infoIp,
      @NonNull TextView infoModel, @NonNull TextView infoSn, @NonNull TextView infoVersion,
      @NonNull ProgressBar progressBar, @NonNull ImageView router,
      @NonNull LinearLayout routerInfo, @NonNull TextView startButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.circleA = circleA;
    this.circleB = circleB;
    this.circleC = circleC;
    this.circleWrapper = circleWrapper;
    this.infoIp = infoIp;
    this.infoModel = infoModel;
    this.infoSn = infoSn;
    this.infoVersion = infoVersion;
    this.progressBar = progressBar;
    this.router = router;
    this.routerInfo = routerInfo;
    this.startButton = startButton;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FirstTimeInstallWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FirstTimeInstallWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false at inflate time; the addView below performs the attachment, so
    // attachToParent true needs a non-null parent, and the one-argument overload avoids that by
    // passing null and false.
    View root = inflater.inflate(R.layout.first_time_install_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FirstTimeInstallWelcomeBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so breaking out of missingId leaves id naming the view that
    // failed and skips the rest.
    int id;
    missingId: {
      id = R.id.circle_a;
      ImageView circleA = ViewBindings.findChildViewById(rootView, id);
      if (circleA == null) {
        break missingId;
      }

      id = R.id.circle_b;
      ImageView circleB = ViewBindings.findChildViewById(rootView, id);
      if (circleB == null) {
        break missingId;
      }

      id = R.id.circle_c;
      ImageView circleC = ViewBindings.findChildViewById(rootView, id);
      if (circleC == null) {
        break missingId;
      }

      id = R.id.circle_wrapper;
      NestedScrollView circleWrapper = ViewBindings.findChildViewById(rootView, id);
      if (circleWrapper == null) {
        break missingId;
      }

      id = R.id.info_ip;
      TextView infoIp = ViewBindings.findChildViewById(rootView, id);
      if (infoIp == null) {
        break missingId;
      }

      id = R.id.info_model;
      TextView infoModel = ViewBindings.findChildViewById(rootView, id);
      if (infoModel == null) {
        break missingId;
      }

      id = R.id.info_sn;
      TextView infoSn = ViewBindings.findChildViewById(rootView, id);
      if (infoSn == null) {
        break missingId;
      }

      id = R.id.info_version;
      TextView infoVersion = ViewBindings.findChildViewById(rootView, id);
      if (infoVersion == null) {
        break missingId;
      }

      // Example: if progress_bar is missing, the eight lookups before it succeed, id becomes
      // R.id.progress_bar, and router, router_info, start_button and title are never looked up.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.router;
      ImageView router = ViewBindings.findChildViewById(rootView, id);
      if (router == null) {
        break missingId;
      }

      id = R.id.router_info;
      LinearLayout routerInfo = ViewBindings.findChildViewById(rootView, id);
      if (routerInfo == null) {
        break missingId;
      }

      id = R.id.start_button;
      TextView startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FirstTimeInstallWelcomeBinding((LinearLayout) rootView, circleA, circleB, circleC,
          circleWrapper, infoIp, infoModel, infoSn, infoVersion, progressBar, router, routerInfo,
          startButton, title);
    }
    // The resource name, such as com.zalvono.dsrouter:id/progress_bar, is appended to a fixed
    // prefix to form the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
