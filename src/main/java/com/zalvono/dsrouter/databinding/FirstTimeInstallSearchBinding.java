/*
 * Plain view binding for first_time_install_search that holds the root LinearLayout, its magnifier
 * ImageView and its title TextView, with no variables and no rebinding. inflate always inflates
 * detached and adds the view itself when asked. Every path ends in bind, which looks up each
 * required child by id and then either builds the binding or throws.
 */
package com.zalvono.dsrouter.databinding;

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

import com.zalvono.dsrouter.R;

public final class FirstTimeInstallSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView magnifier;

  @NonNull
  public final TextView title;

  private FirstTimeInstallSearchBinding(@NonNull LinearLayout rootView, @NonNull ImageView magnifier, @NonNull TextView title) {
    this.rootView = rootView;
    this.magnifier = magnifier;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FirstTimeInstallSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FirstTimeInstallSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps root as the inflated layout and not the parent; the parent still
    // supplies layout params. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.first_time_install_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FirstTimeInstallSearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup breaks to one shared error path, with id still holding the id that was
    // missing; if title is absent, id is R.id.title when the exception is built.
    missingId: {
      id = R.id.magnifier;
      ImageView magnifier = ViewBindings.findChildViewById(rootView, id);
      if (magnifier == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view is not a LinearLayout.
      return new FirstTimeInstallSearchBinding((LinearLayout) rootView, magnifier, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the id into its resource name, so the message names the view that is
    // missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
