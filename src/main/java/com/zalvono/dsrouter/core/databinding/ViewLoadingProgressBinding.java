/*
 * Inflates the view_loading_progress layout and exposes typed references to its message TextView
 * and ProgressBar under a ConstraintLayout root. Both inflate overloads end in bind, which looks
 * up each child by id in a fixed order. bind either returns a binding holding every view or
 * throws. The one-argument inflate leaves the view detached; the three-argument form adds the root
 * to the parent itself after inflating.
 */
package com.zalvono.dsrouter.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsrouter.core.R;

public final class ViewLoadingProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView msg;

  @NonNull
  public final ProgressBar progressBar;

  private ViewLoadingProgressBinding(@NonNull ConstraintLayout rootView, @NonNull TextView msg,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.msg = msg;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoadingProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLoadingProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout root rather than the parent, which is
    // what bind needs. Passing attachToParent as true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_loading_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLoadingProgressBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is reassigned before every lookup, so after a break it still holds the id of the first
    // child that was not found.
    missingId: {
      id = R.id.msg;
      TextView msg = ViewBindings.findChildViewById(rootView, id);
      if (msg == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a ConstraintLayout.
      return new ViewLoadingProgressBinding((ConstraintLayout) rootView, msg, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
