/*
 * Binds the mesh_add_adjust_wifi layout: a LinearLayout root with a title, an image inside a
 * RelativeLayout wrapper, and two progress bars. The title and image lookups take no part in the
 * progress display. The rest are percent and percent-sign texts and a countdown text. Callers get
 * a binding through inflate or bind. bind resolves all eight children by ID before calling the
 * private constructor, so no public field is null.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsrouter.R;

/**
 * A view Binding object can inflate XML layout resources and provide type safe
 * references to the views within them.
 */
@SuppressWarnings("ALL")
public final class MeshAddAdjustWifiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView circle;

  @NonNull
  public final RelativeLayout circleWrapper;

  @NonNull
  public final TextView countDown;

  @NonNull
  public final TextView percent;

  @NonNull
  public final TextView percentSign;

  /**
   * Two ProgressBar fields are kept apart: progressBar is looked up under progress_bar and
   * progressIndeterminate under progress_indeterminate. Swapping the IDs would still compile,
   * since both have the same type.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar progressIndeterminate;

  @NonNull
  public final TextView title;

  /**
   * Private, so bind is the only source of instances. Five parameters are TextView, so the
   * argument order in bind must match this list exactly, or fields receive the wrong views without
   * a compile error.
   */
  private MeshAddAdjustWifiBinding(@NonNull LinearLayout rootView, @NonNull ImageView circle,
      @NonNull RelativeLayout circleWrapper, @NonNull TextView countDown, @NonNull TextView percent,
      @NonNull TextView percentSign, @NonNull ProgressBar progressBar,
      @NonNull ProgressBar progressIndeterminate, @NonNull TextView title) {
    this.rootView = rootView;
    this.circle = circle;
    this.circleWrapper = circleWrapper;
    this.countDown = countDown;
    this.percent = percent;
    this.percentSign = percentSign;
    this.progressBar = progressBar;
    this.progressIndeterminate = progressIndeterminate;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeshAddAdjustWifiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeshAddAdjustWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so LayoutParams come from the parent while
    // attachToParent decides attachment; true requires a non-null parent.
    View root = inflater.inflate(R.layout.mesh_add_adjust_wifi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeshAddAdjustWifiBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order, each storing its ID in id before the null check. A failure
    // breaks out of this block with that ID still set. For example, if circle, circle_wrapper and
    // count_down are found but percent is not, id is R.id.percent and the remaining four lookups
    // are skipped.
    missingId: {
      id = R.id.circle;
      ImageView circle = ViewBindings.findChildViewById(rootView, id);
      if (circle == null) {
        break missingId;
      }

      id = R.id.circle_wrapper;
      RelativeLayout circleWrapper = ViewBindings.findChildViewById(rootView, id);
      if (circleWrapper == null) {
        break missingId;
      }

      id = R.id.count_down;
      TextView countDown = ViewBindings.findChildViewById(rootView, id);
      if (countDown == null) {
        break missingId;
      }

      id = R.id.percent;
      TextView percent = ViewBindings.findChildViewById(rootView, id);
      if (percent == null) {
        break missingId;
      }

      id = R.id.percent_sign;
      TextView percentSign = ViewBindings.findChildViewById(rootView, id);
      if (percentSign == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_indeterminate;
      ProgressBar progressIndeterminate = ViewBindings.findChildViewById(rootView, id);
      if (progressIndeterminate == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed. The cast requires the layout's top element to
      // be a LinearLayout.
      return new MeshAddAdjustWifiBinding((LinearLayout) rootView, circle, circleWrapper,
          countDown, percent, percentSign, progressBar, progressIndeterminate, title);
    }
    // The numeric ID is turned back into its resource name so the exception names the absent view;
    // only the first missing one in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
