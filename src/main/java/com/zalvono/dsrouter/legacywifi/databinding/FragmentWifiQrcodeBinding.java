/*
 * Binds the views of the Wi-Fi QR code fragment layout to typed fields so callers reach them
 * without repeated id lookups. Both inflate overloads end in bind, and callers with an already
 * inflated root can call bind directly. bind looks up each required child by id, stops at the
 * first absent one and throws, so a returned binding always holds all twelve views. The root must
 * be a ConstraintLayout, because bind casts it before building the instance.
 */
package com.zalvono.dsrouter.legacywifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsrouter.legacywifi.R;

public final class FragmentWifiQrcodeBinding implements ViewBinding {
  /**
   * Root of the inflated layout, handed out only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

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
  public final TextView shareLabel;

  /**
   * Held as a plain View, so callers get only base View methods on it unless they cast.
   */
  @NonNull
  public final View splitLine;

  @NonNull
  public final TextView splitText;

  @NonNull
  public final TextView ssid;

  @NonNull
  public final TextView ssidLabel;

  @NonNull
  public final TextView title;

  /**
   * Private so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private FragmentWifiQrcodeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView band,
      @NonNull TextView errorMsg, @NonNull TextView password, @NonNull TextView passwordLabel,
      @NonNull ImageView qrcodeImage, @NonNull ImageView shareButton, @NonNull TextView shareLabel,
      @NonNull View splitLine, @NonNull TextView splitText, @NonNull TextView ssid,
      @NonNull TextView ssidLabel, @NonNull TextView title) {
    this.rootView = rootView;
    this.band = band;
    this.errorMsg = errorMsg;
    this.password = password;
    this.passwordLabel = passwordLabel;
    this.qrcodeImage = qrcodeImage;
    this.shareButton = shareButton;
    this.shareLabel = shareLabel;
    this.splitLine = splitLine;
    this.splitText = splitText;
    this.ssid = ssid;
    this.ssidLabel = ssidLabel;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root takes no layout parameters from a container and is
   * attached nowhere.
   */
  @NonNull
  public static FragmentWifiQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater only so the root gets matching layout parameters. Inflation
   * itself is always detached, and attaching happens afterwards with addView. With attachToParent
   * true the parent must be non-null, since addView is called on it directly.
   */
  @NonNull
  public static FragmentWifiQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_wifi_qrcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup uses ViewBindings.findChildViewById, which searches the root's descendants rather
   * than the root itself. Lookups run in field order, so when several views are absent the
   * exception names the first one checked. For example, a layout lacking both error_msg and title
   * reports error_msg.
   */
  @NonNull
  public static FragmentWifiQrcodeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    missingId: {
      id = R.id.band;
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

      id = R.id.share_label;
      TextView shareLabel = ViewBindings.findChildViewById(rootView, id);
      if (shareLabel == null) {
        break missingId;
      }

      id = R.id.split_line;
      View splitLine = ViewBindings.findChildViewById(rootView, id);
      if (splitLine == null) {
        break missingId;
      }

      id = R.id.split_text;
      TextView splitText = ViewBindings.findChildViewById(rootView, id);
      if (splitText == null) {
        break missingId;
      }

      id = R.id.ssid;
      TextView ssid = ViewBindings.findChildViewById(rootView, id);
      if (ssid == null) {
        break missingId;
      }

      id = R.id.ssid_label;
      TextView ssidLabel = ViewBindings.findChildViewById(rootView, id);
      if (ssidLabel == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new FragmentWifiQrcodeBinding((ConstraintLayout) rootView, band, errorMsg, password,
          passwordLabel, qrcodeImage, shareButton, shareLabel, splitLine, splitText, ssid, ssidLabel,
          title);
    }
    // id still holds the failed lookup's value, so getResourceName turns it into the
    // package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
