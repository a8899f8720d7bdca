/*
 * Holds the two text views of the first-time install country code warning layout, a warning text
 * and a description, under a LinearLayout root. inflate reads the layout and defers to bind, which
 * finds both children by id and fails with a NullPointerException naming the first missing one.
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

public final class FirstTimeInstallCountryCodeWarningBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView warnDesc;

  @NonNull
  public final TextView warnText;

  /**
   * Private, so instances come from bind, which calls it only after every lookup has returned a
   * non-null view.
   */
  private FirstTimeInstallCountryCodeWarningBinding(@NonNull LinearLayout rootView,
      @NonNull TextView warnDesc, @NonNull TextView warnText) {
    this.rootView = rootView;
    this.warnDesc = warnDesc;
    this.warnText = warnText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FirstTimeInstallCountryCodeWarningBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FirstTimeInstallCountryCodeWarningBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; the view is added by the addView call below
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.first_time_install_country_code_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FirstTimeInstallCountryCodeWarningBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // warn_desc is looked up before warn_text, so it is the one named when both are missing.
    missingId: {
      id = R.id.warn_desc;
      TextView warnDesc = ViewBindings.findChildViewById(rootView, id);
      if (warnDesc == null) {
        break missingId;
      }

      id = R.id.warn_text;
      TextView warnText = ViewBindings.findChildViewById(rootView, id);
      if (warnText == null) {
        break missingId;
      }

      return new FirstTimeInstallCountryCodeWarningBinding((LinearLayout) rootView, warnDesc,
          warnText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
