/*
 * Binds the safe_access_day_icon layout, whose RelativeLayout root contains calendar, routine and
 * time ImageViews and a title TextView. inflate builds the tree and optionally attaches it, then
 * delegates to bind. bind looks up the four children, stores them with the root in final fields,
 * and throws naming the first one it cannot find.
 */
package com.zalvono.dsrouter.core.databinding;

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

import com.zalvono.dsrouter.core.R;

public final class SafeAccessDayIconBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView calendar;

  /**
   * Refers to the same view as rootView, so getRoot() and iconWrapper return one object.
   */
  @NonNull
  public final RelativeLayout iconWrapper;

  @NonNull
  public final ImageView routine;

  @NonNull
  public final ImageView time;

  @NonNull
  public final TextView title;

  private SafeAccessDayIconBinding(@NonNull RelativeLayout rootView, @NonNull ImageView calendar,
      @NonNull RelativeLayout iconWrapper, @NonNull ImageView routine, @NonNull ImageView time,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.calendar = calendar;
    this.iconWrapper = iconWrapper;
    this.routine = routine;
    this.time = time;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SafeAccessDayIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SafeAccessDayIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params; attaching is done by addView below, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.safe_access_day_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SafeAccessDayIconBinding bind(@NonNull View rootView) {
    int id;
    // Children are checked in the order calendar, routine, time, title, each after setting id, so
    // a break carries the first missing id. If only title is missing, the three ImageViews resolve
    // and the message names title.
    missingId: {
      id = R.id.calendar;
      ImageView calendar = ViewBindings.findChildViewById(rootView, id);
      if (calendar == null) {
        break missingId;
      }

      // The wrapper is the root itself rather than a child, so it needs no lookup and cannot
      // trigger the missing-id path; a non-RelativeLayout root throws ClassCastException here,
      // before routine is looked up.
      RelativeLayout iconWrapper = (RelativeLayout) rootView;

      id = R.id.routine;
      ImageView routine = ViewBindings.findChildViewById(rootView, id);
      if (routine == null) {
        break missingId;
      }

      id = R.id.time;
      ImageView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new SafeAccessDayIconBinding((RelativeLayout) rootView, calendar, iconWrapper, routine,
          time, title);
    }
    // The full resource name of the failing id makes the exception identify which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
