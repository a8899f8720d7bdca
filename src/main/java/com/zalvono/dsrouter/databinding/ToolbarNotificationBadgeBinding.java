/*
 * Wraps the toolbar notification badge layout, whose root is a ConstraintLayout holding a message
 * icon and a dot image. Callers get an instance through either inflate overload, which delegates
 * to bind, or call bind directly on a view they already have. bind finds the two child views by
 * id, and getRoot returns the root view.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalvono.dsrouter.R;

public final class ToolbarNotificationBadgeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconMsg;

  @NonNull
  public final ImageView msgDot;

  @NonNull
  public final ConstraintLayout wrapper;

  private ToolbarNotificationBadgeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView iconMsg, @NonNull ImageView msgDot, @NonNull ConstraintLayout wrapper) {
    this.rootView = rootView;
    this.iconMsg = iconMsg;
    this.msgDot = msgDot;
    this.wrapper = wrapper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarNotificationBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarNotificationBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated without attaching, then added by hand when attachToParent is
    // true, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.toolbar_notification_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarNotificationBadgeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id before searching, so when the block is exited early, id still
    // names the view that was not found.
    missingId: {
      id = R.id.icon_msg;
      ImageView iconMsg = rootView.findViewById(id);
      if (iconMsg == null) {
        break missingId;
      }

      id = R.id.msg_dot;
      ImageView msgDot = rootView.findViewById(id);
      if (msgDot == null) {
        break missingId;
      }

      // The root is used both as rootView and as wrapper, so a root that is not a ConstraintLayout
      // fails with a ClassCastException.
      ConstraintLayout wrapper = (ConstraintLayout) rootView;

      return new ToolbarNotificationBadgeBinding((ConstraintLayout) rootView, iconMsg, msgDot,
          wrapper);
    }
    // The error message gives the resource name of the id that failed, for example the name for
    // R.id.msg_dot when only the dot is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
