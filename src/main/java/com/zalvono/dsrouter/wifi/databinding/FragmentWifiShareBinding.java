/*
 * Holds direct references to the views of the fragment_wifi_share layout, a LinearLayout root with
 * text views for band, SSID, password and messages plus QR code and share images. Each instance is
 * built through bind, which looks up every required child by id and fails fast if one is absent.
 * The inflate overloads create the view first and then go through bind, so both paths produce the
 * same fully checked object.
 */
package com.zalvono.dsrouter.wifi.databinding;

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

import com.zalvono.dsrouter.wifi.R;

public final class FragmentWifiShareBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it as its concrete LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView band;

  @NonNull
  public final TextView errorMsg;

  @NonNull
  public final TextView password;

  @NonNull
  public final TextView passwordLabel;

  @NonNull
  public final ImageView qrcodeImage;

  @NonNull
  public final ImageView shareButton;

  @NonNull
  public final TextView ssid;

  @NonNull
  public final TextView statusMsg;

  private FragmentWifiShareBinding(@NonNull LinearLayout rootView, @NonNull TextView band, @NonNull TextView errorMsg, @NonNull TextView password, @NonNull TextView passwordLabel, @NonNull ImageView qrcodeImage, @NonNull ImageView shareButton, @NonNull TextView ssid, @NonNull TextView statusMsg) {
    this.rootView = rootView;
    this.band = band;
    this.errorMsg = errorMsg;
    this.password = password;
    this.passwordLabel = passwordLabel;
    this.qrcodeImage = qrcodeImage;
    this.shareButton = shareButton;
    this.ssid = ssid;
    this.statusMsg = statusMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWifiShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWifiShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view afterwards lets the parent's layout params
    // apply while the result is still the layout root. attachToParent true with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.fragment_wifi_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWifiShareBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is assigned before each lookup, so after a break it still holds the id of the view that
    // was missing.
    missingId: {
      id = R.id.band;
      // Lookups run in a fixed order, and only the first missing view is reported.
      TextView band = ViewBindings.findChildViewById(rootView, id);
      if (band == null) {
        break missingId;
      }

      id = R.id.error_msg;
      TextView errorMsg = ViewBindings.findChildViewById(rootView, id);
      if (errorMsg == null) {
        break missingId;
      }

      id = R.id.password;
      TextView password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.password_label;
      TextView passwordLabel = ViewBindings.findChildViewById(rootView, id);
      if (passwordLabel == null) {
        break missingId;
      }

      id = R.id.qrcode_image;
      ImageView qrcodeImage = ViewBindings.findChildViewById(rootView, id);
      if (qrcodeImage == null) {
        break missingId;
      }

      id = R.id.share_button;
      ImageView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.ssid;
      TextView ssid = ViewBindings.findChildViewById(rootView, id);
      if (ssid == null) {
        break missingId;
      }

      id = R.id.status_msg;
      TextView statusMsg = ViewBindings.findChildViewById(rootView, id);
      if (statusMsg == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new FragmentWifiShareBinding((LinearLayout) rootView, band, errorMsg, password, passwordLabel, qrcodeImage, shareButton, ssid, statusMsg);
    }
    // Turns the numeric id into its resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // The message reads as the fixed prefix followed by that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
