/*
 * Binds the WAN error layout, whose LinearLayout root must contain one required view, userLicense.
 * inflate builds R.layout.first_time_install_wan_error and hands it to bind, which either returns
 * both views wrapped in this object or throws a NullPointerException naming user_license.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsrouter.R;

public final class FirstTimeInstallWanErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView userLicense;

  private FirstTimeInstallWanErrorBinding(@NonNull LinearLayout rootView,
      @NonNull TextView userLicense) {
    this.rootView = rootView;
    this.userLicense = userLicense;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FirstTimeInstallWanErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FirstTimeInstallWanErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent explicitly rather than by the inflater, so an attach request
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.first_time_install_wan_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FirstTimeInstallWanErrorBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, a break can only mean user_license was not found, and id still holds
    // that id for the message.
    missingId: {
      id = R.id.user_license;
      TextView userLicense = ViewBindings.findChildViewById(rootView, id);
      if (userLicense == null) {
        break missingId;
      }

      return new FirstTimeInstallWanErrorBinding((LinearLayout) rootView, userLicense);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
