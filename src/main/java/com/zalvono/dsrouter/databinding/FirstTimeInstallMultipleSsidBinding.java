/*
 * Binds the six views of the first_time_install_multiple_ssid layout, under a LinearLayout root,
 * to final fields. inflate builds the layout unattached, adds it to parent when asked, and passes
 * the root to bind. bind finds each view by id in a fixed order and builds the object only when
 * every lookup succeeds. Otherwise it throws with the resource name of the first missing id.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsrouter.R;

public final class FirstTimeInstallMultipleSsidBinding implements ViewBinding {
  /**
   * The root that bind searched and cast to LinearLayout; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView nextButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView scanWifiQrCode;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView title;

  private FirstTimeInstallMultipleSsidBinding(@NonNull LinearLayout rootView, @NonNull TextView desc,
      @NonNull TextView nextButton, @NonNull RecyclerView recyclerView,
      @NonNull TextView scanWifiQrCode, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.desc = desc;
    this.nextButton = nextButton;
    this.recyclerView = recyclerView;
    this.scanWifiQrCode = scanWifiQrCode;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FirstTimeInstallMultipleSsidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FirstTimeInstallMultipleSsidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's root rather than parent. When
    // attachToParent is true, parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.first_time_install_multiple_ssid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FirstTimeInstallMultipleSsidBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // On each failed lookup, the break skips the return and leaves id at the view that was not
    // found.
    missingId: {
      // For example, with desc present but recycler_view missing, the block stops at
      // R.id.recycler_view, and the remaining ids are never looked up.
      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.next_button;
      TextView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scan_wifi_qr_code;
      TextView scanWifiQrCode = ViewBindings.findChildViewById(rootView, id);
      if (scanWifiQrCode == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      // The declared class is checked by the cast on assignment, so a view with this id but
      // another class throws ClassCastException here.
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The only call to the private constructor, so every field it sets is non-null.
      return new FirstTimeInstallMultipleSsidBinding((LinearLayout) rootView, desc, nextButton,
          recyclerView, scanWifiQrCode, swipeRefreshLayout, title);
    }
    // getResourceName turns the int id into a readable package:id/entry name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
