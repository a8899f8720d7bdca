/*
 * Binds the fragment_wake_on_lan_add layout, exposing its root LinearLayout and five children: an
 * ImageView button, a FrameLayout loading view, a MacEditText, the RelativeLayout around it and a
 * ScrollView main view. inflate loads the layout without attaching, attaches it manually when
 * requested, and passes the root to bind. bind resolves each child by id in the order
 * device_button, loading_view, mac_text, mac_view, main_view, and builds the binding only when all
 * five exist; otherwise it throws naming the first one missing.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.widget.MacEditText;

public final class FragmentWakeOnLanAddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView deviceButton;

  @NonNull
  public final FrameLayout loadingView;

  /**
   * Typed as MacEditText, so the view with id mac_text has to be that class for the field to hold
   * it.
   */
  @NonNull
  public final MacEditText macText;

  /**
   * The container of the MAC text field, found separately by R.id.mac_view.
   */
  @NonNull
  public final RelativeLayout macView;

  /**
   * Here the main view is a ScrollView, found by R.id.main_view.
   */
  @NonNull
  public final ScrollView mainView;

  private FragmentWakeOnLanAddBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView deviceButton, @NonNull FrameLayout loadingView,
      @NonNull MacEditText macText, @NonNull RelativeLayout macView, @NonNull ScrollView mainView) {
    this.rootView = rootView;
    this.deviceButton = deviceButton;
    this.loadingView = loadingView;
    this.macText = macText;
    this.macView = macView;
    this.mainView = mainView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWakeOnLanAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWakeOnLanAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root; parent only determines its layout
    // params, and attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_wake_on_lan_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWakeOnLanAddBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break leaves id at the failed lookup. For example, if mac_text is absent, device_button
    // and loading_view have already been found, id is R.id.mac_text, and mac_view and main_view
    // are never looked up.
    missingId: {
      id = R.id.device_button;
      ImageView deviceButton = ViewBindings.findChildViewById(rootView, id);
      if (deviceButton == null) {
        break missingId;
      }

      id = R.id.loading_view;
      FrameLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.mac_text;
      MacEditText macText = ViewBindings.findChildViewById(rootView, id);
      if (macText == null) {
        break missingId;
      }

      id = R.id.mac_view;
      RelativeLayout macView = ViewBindings.findChildViewById(rootView, id);
      if (macView == null) {
        break missingId;
      }

      id = R.id.main_view;
      ScrollView mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      // Throws ClassCastException unless the layout root is a LinearLayout.
      return new FragmentWakeOnLanAddBinding((LinearLayout) rootView, deviceButton, loadingView,
          macText, macView, mainView);
    }
    // Reached only through a break; the message carries the resource name of the first missing
    // view, not its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
