/*
 * Gives typed access to the empty-state layout with a button, an icon and a text view, and also
 * exposes the root RelativeLayout as emptyTipView. inflate builds the tree and calls bind, which
 * resolves the three children by id and throws a NullPointerException naming the first one
 * missing.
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

/**
 * A view that is inflated to display an empty tip with a button.
 */
public final class EmptyViewWithButtonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView button;

  /**
   * Same object as the private root, because bind assigns both from one cast of rootView.
   */
  @NonNull
  public final RelativeLayout emptyTipView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView text;

  private EmptyViewWithButtonBinding(@NonNull RelativeLayout rootView, @NonNull TextView button,
      @NonNull RelativeLayout emptyTipView, @NonNull ImageView icon, @NonNull TextView text) {
    this.rootView = rootView;
    this.button = button;
    this.emptyTipView = emptyTipView;
    this.icon = icon;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyViewWithButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyViewWithButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens afterwards when attachToParent is
    // true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.empty_view_with_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyViewWithButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button;
      TextView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // No lookup for this field because the root itself is taken, so a root that is not a
      // RelativeLayout throws ClassCastException here, after button is found but before icon and
      // text are checked.
      RelativeLayout emptyTipView = (RelativeLayout) rootView;

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new EmptyViewWithButtonBinding((RelativeLayout) rootView, button, emptyTipView, icon,
          text);
    }
    // id still holds the last id tried, so the message names the view that failed, for example
    // R.id.text if only text is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
