/*
 * Gives typed access to a RelativeLayout-rooted layout with one TextInputEditText and four text
 * views. Either inflate overload inflates the layout and calls bind. bind requires all five
 * children, reports the first absent one by resource name, and otherwise wraps the root. bind also
 * works on a root inflated elsewhere.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.zalvono.dsrouter.R;

public final class FirstTimeInstallQcSetIdBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView eulaLink;

  @NonNull
  public final TextView nextButton;

  @NonNull
  public final TextInputEditText quickConnectId;

  @NonNull
  public final TextView title;

  /**
   * Private: bind is the only caller and passes only non-null views.
   */
  private FirstTimeInstallQcSetIdBinding(@NonNull RelativeLayout rootView, @NonNull TextView desc,
                                         @NonNull TextView eulaLink, @NonNull TextView nextButton,
                                         @NonNull TextInputEditText quickConnectId,
                                         @NonNull TextView title) {
    this.rootView = rootView;
    this.desc = desc;
    this.eulaLink = eulaLink;
    this.nextButton = nextButton;
    this.quickConnectId = quickConnectId;
    this.title = title;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FirstTimeInstallQcSetIdBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root; the caller decides where getRoot() goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FirstTimeInstallQcSetIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the root is added at most once, by the addView
    // below. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.first_time_install_qc_set_id, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FirstTimeInstallQcSetIdBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // The five lookups run in the order desc, eula_link, next_button, quick_connect_id, title. id
    // is overwritten before each one, so a break carries the failing ID.
    missingId: {
      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.eula_link;
      TextView eulaLink = ViewBindings.findChildViewById(rootView, id);
      if (eulaLink == null) {
        break missingId;
      }

      id = R.id.next_button;
      TextView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.quick_connect_id;
      TextInputEditText quickConnectId = ViewBindings.findChildViewById(rootView, id);
      if (quickConnectId == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The unchecked cast requires the root to be a RelativeLayout. Any other root type throws
      // ClassCastException here, after the lookups pass.
      return new FirstTimeInstallQcSetIdBinding((RelativeLayout) rootView, desc, eulaLink,
          nextButton, quickConnectId, title);
    }
    // With every view present except quick_connect_id, id equals R.id.quick_connect_id and the
    // message ends in id/quick_connect_id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
