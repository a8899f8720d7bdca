/*
 * Binds the safe_access_schedule_bar layout: a LinearLayout root holding a ScheduleBar, seven View
 * fields named scale1 to scale7, and six TextViews named time0 to time20. inflate builds the tree,
 * optionally attaches it to a parent, and delegates to bind. bind resolves all fourteen children
 * one by one, throwing on the first that is missing, then passes them with the root to the
 * constructor.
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
import com.zalvono.dsrouter.core.widget.ScheduleBar;

public final class SafeAccessScheduleBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScheduleBar bar;

  /**
   * scale1 to scale7 are plain Views; the binding requires only that each id exists below the
   * root, not any particular subclass.
   */
  @NonNull
  public final View scale1;

  @NonNull
  public final View scale2;

  @NonNull
  public final View scale3;

  @NonNull
  public final View scale4;

  @NonNull
  public final View scale5;

  @NonNull
  public final View scale6;

  @NonNull
  public final View scale7;

  /**
   * The TextView fields follow name-sorted order (time0, time12, time16, time20, time4, time8),
   * not numeric order, in the field list, constructor and bind alike.
   */
  @NonNull
  public final TextView time0;

  @NonNull
  public final TextView time12;

  @NonNull
  public final TextView time16;

  @NonNull
  public final TextView time20;

  @NonNull
  public final TextView time4;

  @NonNull
  public final TextView time8;

  /**
   * All six TextView parameters share one type, so a swapped argument in the call from bind would
   * compile and silently mislabel the fields; the argument order there must match this list.
   */
  private SafeAccessScheduleBarBinding(@NonNull LinearLayout rootView, @NonNull ScheduleBar bar,
      @NonNull View scale1, @NonNull View scale2, @NonNull View scale3, @NonNull View scale4,
      @NonNull View scale5, @NonNull View scale6, @NonNull View scale7, @NonNull TextView time0,
      @NonNull TextView time12, @NonNull TextView time16, @NonNull TextView time20,
      @NonNull TextView time4, @NonNull TextView time8) {
    this.rootView = rootView;
    this.bar = bar;
    this.scale1 = scale1;
    this.scale2 = scale2;
    this.scale3 = scale3;
    this.scale4 = scale4;
    this.scale5 = scale5;
    this.scale6 = scale6;
    this.scale7 = scale7;
    this.time0 = time0;
    this.time12 = time12;
    this.time16 = time16;
    this.time20 = time20;
    this.time4 = time4;
    this.time8 = time8;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SafeAccessScheduleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SafeAccessScheduleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params; addView below attaches the root, so a null parent with
    // attachToParent true fails there.
    View root = inflater.inflate(R.layout.safe_access_schedule_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SafeAccessScheduleBarBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run bar, scale1 to scale7, then the time views, and id is overwritten before each.
    // For example, if scale3 is missing, bar, scale1 and scale2 resolve, id becomes R.id.scale3,
    // and the break reports scale3 even if later views are also absent.
    missingId: {
      id = R.id.bar;
      ScheduleBar bar = ViewBindings.findChildViewById(rootView, id);
      if (bar == null) {
        break missingId;
      }

      id = R.id.scale1;
      View scale1 = ViewBindings.findChildViewById(rootView, id);
      if (scale1 == null) {
        break missingId;
      }

      id = R.id.scale2;
      View scale2 = ViewBindings.findChildViewById(rootView, id);
      if (scale2 == null) {
        break missingId;
      }

      id = R.id.scale3;
      View scale3 = ViewBindings.findChildViewById(rootView, id);
      if (scale3 == null) {
        break missingId;
      }

      id = R.id.scale4;
      View scale4 = ViewBindings.findChildViewById(rootView, id);
      if (scale4 == null) {
        break missingId;
      }

      id = R.id.scale5;
      View scale5 = ViewBindings.findChildViewById(rootView, id);
      if (scale5 == null) {
        break missingId;
      }

      id = R.id.scale6;
      View scale6 = ViewBindings.findChildViewById(rootView, id);
      if (scale6 == null) {
        break missingId;
      }

      id = R.id.scale7;
      View scale7 = ViewBindings.findChildViewById(rootView, id);
      if (scale7 == null) {
        break missingId;
      }

      // The time views use underscored ids (time_0, time_12 and so on) while the fields drop the
      // underscore.
      id = R.id.time_0;
      TextView time0 = ViewBindings.findChildViewById(rootView, id);
      if (time0 == null) {
        break missingId;
      }

      id = R.id.time_12;
      TextView time12 = ViewBindings.findChildViewById(rootView, id);
      if (time12 == null) {
        break missingId;
      }

      id = R.id.time_16;
      TextView time16 = ViewBindings.findChildViewById(rootView, id);
      if (time16 == null) {
        break missingId;
      }

      id = R.id.time_20;
      TextView time20 = ViewBindings.findChildViewById(rootView, id);
      if (time20 == null) {
        break missingId;
      }

      id = R.id.time_4;
      TextView time4 = ViewBindings.findChildViewById(rootView, id);
      if (time4 == null) {
        break missingId;
      }

      id = R.id.time_8;
      TextView time8 = ViewBindings.findChildViewById(rootView, id);
      if (time8 == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed; the root cast can still throw
      // ClassCastException if the layout root is not a LinearLayout.
      return new SafeAccessScheduleBarBinding((LinearLayout) rootView, bar, scale1, scale2, scale3,
          scale4, scale5, scale6, scale7, time0, time12, time16, time20, time4, time8);
    }
    // getResourceName converts the first failing id into its full name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
