/*
 * Binds the fragment_port_forwarding_edit layout to typed fields in the same way as the other
 * bindings. inflate passes the root to bind, which finds each required child by id and either
 * builds the instance or throws naming the first missing id. Callers get four TextInputEditText
 * inputs (service, IP, inner port and outer port), a SynoSpinner for the protocol, two ImageView
 * buttons, and the loading and main views.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.widget.SynoSpinner;

public final class FragmentPortForwardingEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView deviceButton;

  /**
   * Port values come back from these edit texts as text; nothing in this class parses or
   * range-checks them.
   */
  @NonNull
  public final TextInputEditText innerPortEditText;

  @NonNull
  public final TextInputEditText ipEditText;

  @NonNull
  public final FrameLayout loadingView;

  @NonNull
  public final ScrollView mainView;

  @NonNull
  public final TextInputEditText outerPortEditText;

  /**
   * Required under the id protocol; bind only checks that the view exists and sets nothing on it.
   */
  @NonNull
  public final SynoSpinner protocol;

  @NonNull
  public final ImageView serviceButton;

  @NonNull
  public final TextInputEditText serviceEditText;

  /**
   * Parameters follow bind's alphabetical id order, so a new view needs matching changes to the
   * fields, this list, the assignments and the call in bind.
   */
  private FragmentPortForwardingEditBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView deviceButton, @NonNull TextInputEditText innerPortEditText,
      @NonNull TextInputEditText ipEditText, @NonNull FrameLayout loadingView,
      @NonNull ScrollView mainView, @NonNull TextInputEditText outerPortEditText,
      @NonNull SynoSpinner protocol, @NonNull ImageView serviceButton,
      @NonNull TextInputEditText serviceEditText) {
    this.rootView = rootView;
    this.deviceButton = deviceButton;
    this.innerPortEditText = innerPortEditText;
    this.ipEditText = ipEditText;
    this.loadingView = loadingView;
    this.mainView = mainView;
    this.outerPortEditText = outerPortEditText;
    this.protocol = protocol;
    this.serviceButton = serviceButton;
    this.serviceEditText = serviceEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPortForwardingEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPortForwardingEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params because attachToRoot is false. Attaching
    // happens below only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_port_forwarding_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPortForwardingEditBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block; id then names the missing view.
    int id;
    // Nine lookups in alphabetical id order. With both protocol and service_edit_text missing, the
    // error names protocol because it is checked first.
    missingId: {
      id = R.id.device_button;
      ImageView deviceButton = ViewBindings.findChildViewById(rootView, id);
      if (deviceButton == null) {
        break missingId;
      }

      id = R.id.inner_port_edit_text;
      TextInputEditText innerPortEditText = ViewBindings.findChildViewById(rootView, id);
      if (innerPortEditText == null) {
        break missingId;
      }

      id = R.id.ip_edit_text;
      TextInputEditText ipEditText = ViewBindings.findChildViewById(rootView, id);
      if (ipEditText == null) {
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

      id = R.id.outer_port_edit_text;
      TextInputEditText outerPortEditText = ViewBindings.findChildViewById(rootView, id);
      if (outerPortEditText == null) {
        break missingId;
      }

      id = R.id.protocol;
      SynoSpinner protocol = ViewBindings.findChildViewById(rootView, id);
      if (protocol == null) {
        break missingId;
      }

      id = R.id.service_button;
      ImageView serviceButton = ViewBindings.findChildViewById(rootView, id);
      if (serviceButton == null) {
        break missingId;
      }

      id = R.id.service_edit_text;
      TextInputEditText serviceEditText = ViewBindings.findChildViewById(rootView, id);
      if (serviceEditText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all nine lookups succeed, so a root of another
      // type throws ClassCastException here.
      return new FragmentPortForwardingEditBinding((LinearLayout) rootView, deviceButton,
          innerPortEditText, ipEditText, loadingView, mainView, outerPortEditText, protocol,
          serviceButton, serviceEditText);
    }
    // Converts the failed id into its resource name so the NullPointerException message points at
    // the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
