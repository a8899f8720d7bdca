/*
 * Gives typed access to one list item's radio button, icon, title and content text. Both inflate
 * overloads build the item layout and pass its root to bind. bind looks up each child and then
 * calls the private constructor, and it also accepts a root inflated elsewhere. Every field is
 * final and set once, so bind is the only way to get an instance.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsrouter.R;

public final class FirstTimeInstallMultipleSsidItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RelativeLayout itemWrapper;

  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final TextView title;

  private FirstTimeInstallMultipleSsidItemBinding(@NonNull RelativeLayout rootView,
                                                  @NonNull TextView content, @NonNull ImageView icon,
                                                  @NonNull RelativeLayout itemWrapper,
                                                  @NonNull RadioButton radioButton,
                                                  @NonNull TextView title) {
    this.rootView = rootView;
    this.content = content;
    this.icon = icon;
    this.itemWrapper = itemWrapper;
    this.radioButton = radioButton;
    this.title = title;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FirstTimeInstallMultipleSsidItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the inflater applies no container layout params to the root, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FirstTimeInstallMultipleSsidItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach here. parent only lends layout params, and attaching
    // is done by the explicit addView below. Passing true with a null parent throws
    // NullPointerException at that call.
    View root = inflater.inflate(R.layout.first_time_install_multiple_ssid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FirstTimeInstallMultipleSsidItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // itemWrapper is the root itself rather than a looked-up child, so it and getRoot() are the
      // same object. A root that is not a RelativeLayout throws ClassCastException here, before
      // radio_button and title are checked.
      RelativeLayout itemWrapper = (RelativeLayout) rootView;

      id = R.id.radio_button;
      RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FirstTimeInstallMultipleSsidItemBinding((RelativeLayout) rootView, content, icon,
          itemWrapper, radioButton, title);
    }
    // id still holds the ID of the failed lookup. For example, if content is found but icon is
    // not, the message names icon in the form package:id/icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
