/*
 * Wraps a RelativeLayout-rooted layout holding two images and one text view, giving callers direct
 * typed fields instead of ID lookups. inflate creates the layout and defers to bind. bind checks
 * the three children in order and builds the instance only when all are present.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsrouter.R;

public final class FirstTimeInstallNotFoundStepMobileBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView phone;

  @NonNull
  public final ImageView router;

  @NonNull
  public final TextView stepMobileText;

  private FirstTimeInstallNotFoundStepMobileBinding(@NonNull RelativeLayout rootView,
                                                    @NonNull ImageView phone,
                                                    @NonNull ImageView router,
                                                    @NonNull TextView stepMobileText) {
    this.rootView = rootView;
    this.phone = phone;
    this.router = router;
    this.stepMobileText = stepMobileText;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FirstTimeInstallNotFoundStepMobileBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FirstTimeInstallNotFoundStepMobileBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach. When attaching is requested, addView does it below, so
    // parent must then be non-null or a NullPointerException follows.
    View root = inflater.inflate(R.layout.first_time_install_not_found_step_mobile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FirstTimeInstallNotFoundStepMobileBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // phone is checked first, then router, then step_mobile_text. If both phone and router are
    // missing, only phone is reported.
    missingId: {
      id = R.id.phone;
      ImageView phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.router;
      ImageView router = ViewBindings.findChildViewById(rootView, id);
      if (router == null) {
        break missingId;
      }

      id = R.id.step_mobile_text;
      TextView stepMobileText = ViewBindings.findChildViewById(rootView, id);
      if (stepMobileText == null) {
        break missingId;
      }

      // The RelativeLayout cast is unchecked, so a root of any other type passes the three lookups
      // and then throws ClassCastException here.
      return new FirstTimeInstallNotFoundStepMobileBinding((RelativeLayout) rootView, phone,
          router, stepMobileText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
