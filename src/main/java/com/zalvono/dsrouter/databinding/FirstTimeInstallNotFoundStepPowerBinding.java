/*
 * Holds typed references to a RelativeLayout root and four of its descendants: two images, a text
 * view and a NestedScrollView. inflate builds the layout and hands the root to bind. bind requires
 * each child, throws on the first one absent, and only then constructs the binding. stepPowerView
 * is a separate looked-up child, not the root, so it and getRoot() are different objects.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsrouter.R;

public final class FirstTimeInstallNotFoundStepPowerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView magnifier;

  @NonNull
  public final ImageView router;

  @NonNull
  public final TextView stepPowerText;

  @NonNull
  public final NestedScrollView stepPowerView;

  private FirstTimeInstallNotFoundStepPowerBinding(@NonNull RelativeLayout rootView,
                                                   @NonNull ImageView magnifier,
                                                   @NonNull ImageView router,
                                                   @NonNull TextView stepPowerText,
                                                   @NonNull NestedScrollView stepPowerView) {
    this.rootView = rootView;
    this.magnifier = magnifier;
    this.router = router;
    this.stepPowerText = stepPowerText;
    this.stepPowerView = stepPowerView;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FirstTimeInstallNotFoundStepPowerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FirstTimeInstallNotFoundStepPowerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. The root is created detached and added
    // explicitly below, which fails with NullPointerException when parent is null.
    View root = inflater.inflate(R.layout.first_time_install_not_found_step_power, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FirstTimeInstallNotFoundStepPowerBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with id still set
    // to that lookup's ID. Control never falls off the end of the block normally, because its last
    // statement returns.
    missingId: {
      id = R.id.magnifier;
      ImageView magnifier = ViewBindings.findChildViewById(rootView, id);
      if (magnifier == null) {
        break missingId;
      }

      id = R.id.router;
      ImageView router = ViewBindings.findChildViewById(rootView, id);
      if (router == null) {
        break missingId;
      }

      id = R.id.step_power_text;
      TextView stepPowerText = ViewBindings.findChildViewById(rootView, id);
      if (stepPowerText == null) {
        break missingId;
      }

      id = R.id.step_power_view;
      NestedScrollView stepPowerView = ViewBindings.findChildViewById(rootView, id);
      if (stepPowerView == null) {
        break missingId;
      }

      // The unchecked RelativeLayout cast means a root of another type surfaces as
      // ClassCastException rather than as the missing-view error.
      return new FirstTimeInstallNotFoundStepPowerBinding((RelativeLayout) rootView, magnifier,
          router, stepPowerText, stepPowerView);
    }
    // For a root missing only step_power_view, id is R.id.step_power_view here and the message
    // ends in id/step_power_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
