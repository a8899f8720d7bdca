/*
 * Wraps the fragment_reconnect_wifi layout so callers get its root LinearLayout and five child
 * views as typed fields instead of looking each one up. Either inflate overload loads the layout
 * and hands its root to bind. bind finds every child by id and passes them to the private
 * constructor. bind can also be called directly on a root that was inflated elsewhere; once built,
 * the object only holds final references and does no further lookups.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsrouter.R;

public final class FragmentReconnectWifiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView desc;

  @NonNull
  public final FrameLayout imgWifi;

  @NonNull
  public final TextView startManageButton;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView wifiGuideText;

  /**
   * Private, so bind is the only way to obtain an instance, and each field is assigned here once.
   */
  private FragmentReconnectWifiBinding(@NonNull LinearLayout rootView, @NonNull TextView desc,
      @NonNull FrameLayout imgWifi, @NonNull TextView startManageButton, @NonNull TextView title,
      @NonNull TextView wifiGuideText) {
    this.rootView = rootView;
    this.desc = desc;
    this.imgWifi = imgWifi;
    this.startManageButton = startManageButton;
    this.title = title;
    this.wifiGuideText = wifiGuideText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReconnectWifiBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's own layout_ attributes are not turned into layout params, and
    // the result is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReconnectWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout params match the parent type, but false stops the
    // inflater from attaching, so the returned view is always the layout root. Attaching is done
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_reconnect_wifi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReconnectWifiBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the id being tried, so a break carries the first missing one, checked in the
    // order desc, img_wifi, start_manage_button, title, wifi_guide_text. If only title is absent,
    // id equals R.id.title when the block exits.
    missingId: {
      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.img_wifi;
      FrameLayout imgWifi = ViewBindings.findChildViewById(rootView, id);
      if (imgWifi == null) {
        break missingId;
      }

      id = R.id.start_manage_button;
      TextView startManageButton = ViewBindings.findChildViewById(rootView, id);
      if (startManageButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.wifi_guide_text;
      TextView wifiGuideText = ViewBindings.findChildViewById(rootView, id);
      if (wifiGuideText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new FragmentReconnectWifiBinding((LinearLayout) rootView, desc, imgWifi,
          startManageButton, title, wifiGuideText);
    }
    // Reached only through a break; getResourceName turns the numeric id into its readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
