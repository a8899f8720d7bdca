/*
 * Gives typed access to the first-time install ISP DHCP layout: a switch, a LinearLayout section,
 * four text inputs each with its TextInputLayout wrapper, and a MacEditText. Callers get an
 * instance from inflate or bind. bind resolves all eleven children by id in the same order as the
 * fields and builds the object only when every one is found; otherwise it throws with the resource
 * name of the first gap. Holding both each edit text and its layout lets callers read input from
 * one and set hints or errors on the other.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.widget.MacEditText;

public final class FirstTimeInstallIspDhcpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each text input below comes as a pair: the TextInputEditText holding the typed text and the
   * TextInputLayout around it, bound as separate fields.
   */
  @NonNull
  public final TextInputEditText classId;

  @NonNull
  public final TextInputLayout classIdLayout;

  @NonNull
  public final TextInputEditText classOption;

  @NonNull
  public final TextInputLayout classOptionLayout;

  @NonNull
  public final TextInputEditText clientId;

  @NonNull
  public final TextInputLayout clientIdLayout;

  /**
   * A LinearLayout child distinct from the root, looked up by its own id.
   */
  @NonNull
  public final LinearLayout dhcpView;

  @NonNull
  public final SwitchCompat enableIspDhcp;

  @NonNull
  public final TextInputEditText hostname;

  @NonNull
  public final TextInputLayout hostnameLayout;

  /**
   * Typed as MacEditText, so the view under R.id.mac must be that class or a subclass; any other
   * view type there fails on assignment in bind with a ClassCastException.
   */
  @NonNull
  public final MacEditText mac;

  /**
   * Private; bind calls it only after every one of the eleven lookups has returned non-null.
   */
  private FirstTimeInstallIspDhcpBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText classId, @NonNull TextInputLayout classIdLayout,
      @NonNull TextInputEditText classOption, @NonNull TextInputLayout classOptionLayout,
      @NonNull TextInputEditText clientId, @NonNull TextInputLayout clientIdLayout,
      @NonNull LinearLayout dhcpView, @NonNull SwitchCompat enableIspDhcp,
      @NonNull TextInputEditText hostname, @NonNull TextInputLayout hostnameLayout,
      @NonNull MacEditText mac) {
    this.rootView = rootView;
    this.classId = classId;
    this.classIdLayout = classIdLayout;
    this.classOption = classOption;
    this.classOptionLayout = classOptionLayout;
    this.clientId = clientId;
    this.clientIdLayout = clientIdLayout;
    this.dhcpView = dhcpView;
    this.enableIspDhcp = enableIspDhcp;
    this.hostname = hostname;
    this.hostnameLayout = hostnameLayout;
    this.mac = mac;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FirstTimeInstallIspDhcpBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the root carries no parent-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FirstTimeInstallIspDhcpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout parameters only, then adds the root below when
    // attachToParent is set, so the binding is rooted at the layout itself either way.
    View root = inflater.inflate(R.layout.first_time_install_isp_dhcp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FirstTimeInstallIspDhcpBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The eleven lookups run in a fixed order; with both client_id_layout and mac missing, the
    // block exits at client_id_layout, and that name is reported.
    missingId: {
      id = R.id.class_id;
      TextInputEditText classId = ViewBindings.findChildViewById(rootView, id);
      if (classId == null) {
        break missingId;
      }

      id = R.id.class_id_layout;
      TextInputLayout classIdLayout = ViewBindings.findChildViewById(rootView, id);
      if (classIdLayout == null) {
        break missingId;
      }

      id = R.id.class_option;
      TextInputEditText classOption = ViewBindings.findChildViewById(rootView, id);
      if (classOption == null) {
        break missingId;
      }

      id = R.id.class_option_layout;
      TextInputLayout classOptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (classOptionLayout == null) {
        break missingId;
      }

      id = R.id.client_id;
      TextInputEditText clientId = ViewBindings.findChildViewById(rootView, id);
      if (clientId == null) {
        break missingId;
      }

      id = R.id.client_id_layout;
      TextInputLayout clientIdLayout = ViewBindings.findChildViewById(rootView, id);
      if (clientIdLayout == null) {
        break missingId;
      }

      id = R.id.dhcp_view;
      LinearLayout dhcpView = ViewBindings.findChildViewById(rootView, id);
      if (dhcpView == null) {
        break missingId;
      }

      id = R.id.enable_isp_dhcp;
      SwitchCompat enableIspDhcp = ViewBindings.findChildViewById(rootView, id);
      if (enableIspDhcp == null) {
        break missingId;
      }

      id = R.id.hostname;
      TextInputEditText hostname = ViewBindings.findChildViewById(rootView, id);
      if (hostname == null) {
        break missingId;
      }

      id = R.id.hostname_layout;
      TextInputLayout hostnameLayout = ViewBindings.findChildViewById(rootView, id);
      if (hostnameLayout == null) {
        break missingId;
      }

      id = R.id.mac;
      MacEditText mac = ViewBindings.findChildViewById(rootView, id);
      if (mac == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new FirstTimeInstallIspDhcpBinding((LinearLayout) rootView, classId, classIdLayout,
          classOption, classOptionLayout, clientId, clientIdLayout, dhcpView, enableIspDhcp,
          hostname, hostnameLayout, mac);
    }
    // The id left by the last assignment is turned into its "package:type/entry" name, for example
    // "com.zalvono.dsrouter:id/mac", for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
