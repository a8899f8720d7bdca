/*
 * Binds the day-hour editing layout: an all-day button, am and pm labels, a scroll container, and
 * one TextView per hour from 0 to 23, all held as final fields. inflate builds the view tree and
 * hands its root to bind. bind looks up each required view by id and fails with the first missing
 * one; only a fully resolved set reaches the private constructor. The hour cells are separate
 * named fields rather than an array, so code that walks the hours has to name each field.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsrouter.R;

public final class FragmentDayhourEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button allDayButton;

  @NonNull
  public final TextView am;

  /**
   * The hour fields run from hour0 to hour23, one per hour of the day. They are declared in
   * lexical name order (hour0, hour1, hour10 through hour19, hour2, hour20 and so on), not numeric
   * order.
   */
  @NonNull
  public final TextView hour0;

  @NonNull
  public final TextView hour1;

  @NonNull
  public final TextView hour10;

  @NonNull
  public final TextView hour11;

  @NonNull
  public final TextView hour12;

  @NonNull
  public final TextView hour13;

  @NonNull
  public final TextView hour14;

  @NonNull
  public final TextView hour15;

  @NonNull
  public final TextView hour16;

  @NonNull
  public final TextView hour17;

  @NonNull
  public final TextView hour18;

  @NonNull
  public final TextView hour19;

  @NonNull
  public final TextView hour2;

  @NonNull
  public final TextView hour20;

  @NonNull
  public final TextView hour21;

  @NonNull
  public final TextView hour22;

  @NonNull
  public final TextView hour23;

  @NonNull
  public final TextView hour3;

  @NonNull
  public final TextView hour4;

  @NonNull
  public final TextView hour5;

  @NonNull
  public final TextView hour6;

  @NonNull
  public final TextView hour7;

  @NonNull
  public final TextView hour8;

  @NonNull
  public final TextView hour9;

  @NonNull
  public final ScrollView mainView;

  @NonNull
  public final TextView pm;

  /**
   * Parameters follow the same lexical order as the fields, and every hour parameter has the same
   * TextView type. A call that swaps two of them, for example hour2 and hour20, still compiles but
   * wires each field to the other cell.
   */
  private FragmentDayhourEditBinding(@NonNull LinearLayout rootView,
      @NonNull Button allDayButton, @NonNull TextView am, @NonNull TextView hour0,
      @NonNull TextView hour1, @NonNull TextView hour10, @NonNull TextView hour11,
      @NonNull TextView hour12, @NonNull TextView hour13, @NonNull TextView hour14,
      @NonNull TextView hour15, @NonNull TextView hour16, @NonNull TextView hour17,
      @NonNull TextView hour18, @NonNull TextView hour19, @NonNull TextView hour2,
      @NonNull TextView hour20, @NonNull TextView hour21, @NonNull TextView hour22,
      @NonNull TextView hour23, @NonNull TextView hour3, @NonNull TextView hour4,
      @NonNull TextView hour5, @NonNull TextView hour6, @NonNull TextView hour7,
      @NonNull TextView hour8, @NonNull TextView hour9, @NonNull ScrollView mainView,
      @NonNull TextView pm) {
    this.rootView = rootView;
    this.allDayButton = allDayButton;
    this.am = am;
    this.hour0 = hour0;
    this.hour1 = hour1;
    this.hour10 = hour10;
    this.hour11 = hour11;
    this.hour12 = hour12;
    this.hour13 = hour13;
    this.hour14 = hour14;
    this.hour15 = hour15;
    this.hour16 = hour16;
    this.hour17 = hour17;
    this.hour18 = hour18;
    this.hour19 = hour19;
    this.hour2 = hour2;
    this.hour20 = hour20;
    this.hour21 = hour21;
    this.hour22 = hour22;
    this.hour23 = hour23;
    this.hour3 = hour3;
    this.hour4 = hour4;
    this.hour5 = hour5;
    this.hour6 = hour6;
    this.hour7 = hour7;
    this.hour8 = hour8;
    this.hour9 = hour9;
    this.mainView = mainView;
    this.pm = pm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDayhourEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container until the caller
    // attaches it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDayhourEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout param generation. Attaching is done on the next lines so the
    // returned view is the layout root, not the parent, because bind requires the root.
    View root = inflater.inflate(R.layout.fragment_dayhour_edit, parent, false);
    // attachToParent true requires a non-null parent, because addView is invoked on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDayhourEditBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so once control breaks out of the labeled block it names the
    // view that was not found.
    int id;
    missingId: {
      // Lookups follow the field order: all_day_button, am, then hour0, hour1, hour10 and onward,
      // then main_view and pm. That order decides which id is reported when several are missing.
      id = R.id.all_day_button;
      // findChildViewById searches the descendants of rootView and returns null when no view
      // carries the id, which is the case each check catches.
      Button allDayButton = ViewBindings.findChildViewById(rootView, id);
      if (allDayButton == null) {
        break missingId;
      }

      id = R.id.am;
      TextView am = ViewBindings.findChildViewById(rootView, id);
      if (am == null) {
        break missingId;
      }

      id = R.id.hour0;
      TextView hour0 = ViewBindings.findChildViewById(rootView, id);
      if (hour0 == null) {
        break missingId;
      }

      id = R.id.hour1;
      TextView hour1 = ViewBindings.findChildViewById(rootView, id);
      if (hour1 == null) {
        break missingId;
      }

      id = R.id.hour10;
      TextView hour10 = ViewBindings.findChildViewById(rootView, id);
      if (hour10 == null) {
        break missingId;
      }

      id = R.id.hour11;
      TextView hour11 = ViewBindings.findChildViewById(rootView, id);
      if (hour11 == null) {
        break missingId;
      }

      id = R.id.hour12;
      TextView hour12 = ViewBindings.findChildViewById(rootView, id);
      if (hour12 == null) {
        break missingId;
      }

      id = R.id.hour13;
      TextView hour13 = ViewBindings.findChildViewById(rootView, id);
      if (hour13 == null) {
        break missingId;
      }

      id = R.id.hour14;
      TextView hour14 = ViewBindings.findChildViewById(rootView, id);
      if (hour14 == null) {
        break missingId;
      }

      id = R.id.hour15;
      TextView hour15 = ViewBindings.findChildViewById(rootView, id);
      if (hour15 == null) {
        break missingId;
      }

      id = R.id.hour16;
      TextView hour16 = ViewBindings.findChildViewById(rootView, id);
      if (hour16 == null) {
        break missingId;
      }

      id = R.id.hour17;
      TextView hour17 = ViewBindings.findChildViewById(rootView, id);
      if (hour17 == null) {
        break missingId;
      }

      id = R.id.hour18;
      TextView hour18 = ViewBindings.findChildViewById(rootView, id);
      if (hour18 == null) {
        break missingId;
      }

      id = R.id.hour19;
      TextView hour19 = ViewBindings.findChildViewById(rootView, id);
      if (hour19 == null) {
        break missingId;
      }

      id = R.id.hour2;
      TextView hour2 = ViewBindings.findChildViewById(rootView, id);
      if (hour2 == null) {
        break missingId;
      }

      id = R.id.hour20;
      TextView hour20 = ViewBindings.findChildViewById(rootView, id);
      if (hour20 == null) {
        break missingId;
      }

      id = R.id.hour21;
      TextView hour21 = ViewBindings.findChildViewById(rootView, id);
      if (hour21 == null) {
        break missingId;
      }

      id = R.id.hour22;
      TextView hour22 = ViewBindings.findChildViewById(rootView, id);
      if (hour22 == null) {
        break missingId;
      }

      id = R.id.hour23;
      TextView hour23 = ViewBindings.findChildViewById(rootView, id);
      if (hour23 == null) {
        break missingId;
      }

      id = R.id.hour3;
      TextView hour3 = ViewBindings.findChildViewById(rootView, id);
      if (hour3 == null) {
        break missingId;
      }

      id = R.id.hour4;
      TextView hour4 = ViewBindings.findChildViewById(rootView, id);
      if (hour4 == null) {
        break missingId;
      }

      id = R.id.hour5;
      TextView hour5 = ViewBindings.findChildViewById(rootView, id);
      if (hour5 == null) {
        break missingId;
      }

      id = R.id.hour6;
      TextView hour6 = ViewBindings.findChildViewById(rootView, id);
      if (hour6 == null) {
        break missingId;
      }

      id = R.id.hour7;
      TextView hour7 = ViewBindings.findChildViewById(rootView, id);
      if (hour7 == null) {
        break missingId;
      }

      id = R.id.hour8;
      TextView hour8 = ViewBindings.findChildViewById(rootView, id);
      if (hour8 == null) {
        break missingId;
      }

      id = R.id.hour9;
      TextView hour9 = ViewBindings.findChildViewById(rootView, id);
      if (hour9 == null) {
        break missingId;
      }

      id = R.id.main_view;
      ScrollView mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.pm;
      TextView pm = ViewBindings.findChildViewById(rootView, id);
      if (pm == null) {
        break missingId;
      }

      // Reached only after all 28 lookups succeeded: the button, am, 24 hour cells, main_view and
      // pm. Argument order must match the constructor's lexical parameter order, or hour cells end
      // up in the wrong fields.
      return new FragmentDayhourEditBinding((LinearLayout) rootView, allDayButton, am, hour0,
          hour1, hour10, hour11, hour12, hour13, hour14, hour15, hour16, hour17, hour18, hour19,
          hour2, hour20, hour21, hour22, hour23, hour3, hour4, hour5, hour6, hour7, hour8, hour9,
          mainView, pm);
    }
    // The failed id is turned into its resource name for the message. For instance, if hour7 and
    // pm were both absent, hour7 is checked first, so the message names hour7.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
