/*
 * Binds the safe_access_day_item layout: a LinearLayout root containing a ScaleScheduleBar, a
 * TextView and a plain View spacer. Inflation, optionally into a parent, ends in bind, which
 * resolves the three children in order and keeps them with the root in final fields. A missing
 * child makes bind throw with that child's resource name.
 */
package com.zalvono.dsrouter.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsrouter.core.R;
import com.zalvono.dsrouter.core.widget.ScaleScheduleBar;

public final class SafeAccessDayItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScaleScheduleBar barView;

  @NonNull
  public final TextView content;

  /**
   * The same object as rootView; bind assigns it from the root instead of searching for it.
   */
  @NonNull
  public final LinearLayout itemWrapper;

  @NonNull
  public final View midSpace;

  private SafeAccessDayItemBinding(@NonNull LinearLayout rootView,
      @NonNull ScaleScheduleBar barView, @NonNull TextView content,
      @NonNull LinearLayout itemWrapper, @NonNull View midSpace) {
    this.rootView = rootView;
    this.barView = barView;
    this.content = content;
    this.itemWrapper = itemWrapper;
    this.midSpace = midSpace;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SafeAccessDayItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SafeAccessDayItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root its layout params; if attachToParent is true the parent must be
    // non-null for addView.
    View root = inflater.inflate(R.layout.safe_access_day_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SafeAccessDayItemBinding bind(@NonNull View rootView) {
    int id;
    // Checks run bar_view, content, then mid_space, with id reassigned before each so a break
    // reports the first absent view.
    missingId: {
      id = R.id.bar_view;
      ScaleScheduleBar barView = ViewBindings.findChildViewById(rootView, id);
      if (barView == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // Taken from the root, so this step never breaks out; a root that is not a LinearLayout
      // fails here with ClassCastException before mid_space is checked.
      LinearLayout itemWrapper = (LinearLayout) rootView;

      id = R.id.mid_space;
      View midSpace = ViewBindings.findChildViewById(rootView, id);
      // Only a null result triggers the error path; mid_space may be any View subtype.
      if (midSpace == null) {
        break missingId;
      }

      return new SafeAccessDayItemBinding((LinearLayout) rootView, barView, content, itemWrapper,
          midSpace);
    }
    // Resource name of the failing id, used in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
