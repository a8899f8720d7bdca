/*
 * Binds the safe_access_internet_usage_detail layout. Its ConstraintLayout root holds a title,
 * date text with previous and next images, hour and minute values with unit labels, and a
 * usage-time LinearLayout. It also holds normal and unsafe labels, a ScaleScheduleBar, a loading
 * ProgressBar and a constraint Group. inflate and bind follow the same path as the other bindings:
 * bind resolves fourteen children in field order and uses the root as itemWrapper. The pager
 * binding binds this same layout twice, once per included page, so a missing child here also
 * surfaces there.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.widget.ScaleScheduleBar;

public final class SafeAccessInternetUsageDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group is a helper, not a container: it references views by id and applies
   * its visibility to them. It is still found by id like any other child.
   */
  @NonNull
  public final Group contentView;

  @NonNull
  public final ImageView dateNext;

  @NonNull
  public final ImageView datePrevious;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView hour;

  @NonNull
  public final TextView hourUnit;

  /**
   * Same object as rootView; taken by cast in bind, not by lookup.
   */
  @NonNull
  public final ConstraintLayout itemWrapper;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final TextView minute;

  @NonNull
  public final TextView minuteUnit;

  @NonNull
  public final TextView normalLabel;

  /**
   * Custom widget from the core widget package. bind only locates it and sets nothing on it.
   */
  @NonNull
  public final ScaleScheduleBar scheduleBar;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView unsafeLabel;

  @NonNull
  public final LinearLayout usageTime;

  /**
   * Receives views that bind has already checked and does not check them again. It is private, so
   * bind is the only caller.
   */
  private SafeAccessInternetUsageDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group contentView, @NonNull ImageView dateNext, @NonNull ImageView datePrevious,
      @NonNull TextView dateText, @NonNull TextView hour, @NonNull TextView hourUnit,
      @NonNull ConstraintLayout itemWrapper, @NonNull ProgressBar loadingView,
      @NonNull TextView minute, @NonNull TextView minuteUnit, @NonNull TextView normalLabel,
      @NonNull ScaleScheduleBar scheduleBar, @NonNull TextView title,
      @NonNull TextView unsafeLabel, @NonNull LinearLayout usageTime) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.dateNext = dateNext;
    this.datePrevious = datePrevious;
    this.dateText = dateText;
    this.hour = hour;
    this.hourUnit = hourUnit;
    this.itemWrapper = itemWrapper;
    this.loadingView = loadingView;
    this.minute = minute;
    this.minuteUnit = minuteUnit;
    this.normalLabel = normalLabel;
    this.scheduleBar = scheduleBar;
    this.title = title;
    this.unsafeLabel = unsafeLabel;
    this.usageTime = usageTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SafeAccessInternetUsageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SafeAccessInternetUsageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater size the root with the
    // parent's layout params. Insertion is left to the addView call below.
    View root = inflater.inflate(R.layout.safe_access_internet_usage_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SafeAccessInternetUsageDetailBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.content_view;
      Group contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.date_next;
      ImageView dateNext = ViewBindings.findChildViewById(rootView, id);
      if (dateNext == null) {
        break missingId;
      }

      id = R.id.date_previous;
      ImageView datePrevious = ViewBindings.findChildViewById(rootView, id);
      if (datePrevious == null) {
        break missingId;
      }

      id = R.id.date_text;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.hour;
      TextView hour = ViewBindings.findChildViewById(rootView, id);
      if (hour == null) {
        break missingId;
      }

      id = R.id.hour_unit;
      TextView hourUnit = ViewBindings.findChildViewById(rootView, id);
      if (hourUnit == null) {
        break missingId;
      }

      // Cast rather than looked up, because the wrapper is the root. It follows the alphabetical
      // field order, and the cast cannot produce the missing-view error.
      ConstraintLayout itemWrapper = (ConstraintLayout) rootView;

      id = R.id.loading_view;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.minute;
      TextView minute = ViewBindings.findChildViewById(rootView, id);
      if (minute == null) {
        break missingId;
      }

      id = R.id.minute_unit;
      TextView minuteUnit = ViewBindings.findChildViewById(rootView, id);
      if (minuteUnit == null) {
        break missingId;
      }

      id = R.id.normal_label;
      TextView normalLabel = ViewBindings.findChildViewById(rootView, id);
      if (normalLabel == null) {
        break missingId;
      }

      id = R.id.schedule_bar;
      // The generic findChildViewById infers ScaleScheduleBar from the assignment. If the view
      // with this id has another type, the cast throws ClassCastException instead of breaking out.
      ScaleScheduleBar scheduleBar = ViewBindings.findChildViewById(rootView, id);
      if (scheduleBar == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.unsafe_label;
      TextView unsafeLabel = ViewBindings.findChildViewById(rootView, id);
      if (unsafeLabel == null) {
        break missingId;
      }

      id = R.id.usage_time;
      LinearLayout usageTime = ViewBindings.findChildViewById(rootView, id);
      if (usageTime == null) {
        break missingId;
      }

      // Sixteen arguments in the constructor's order. Swapping two of the same type, such as hour
      // and minute, would still compile but would bind the wrong views.
      return new SafeAccessInternetUsageDetailBinding((ConstraintLayout) rootView, contentView,
          dateNext, datePrevious, dateText, hour, hourUnit, itemWrapper, loadingView, minute,
          minuteUnit, normalLabel, scheduleBar, title, unsafeLabel, usageTime);
    }
    // With fourteen lookups, id shows which one failed. For example, a layout lacking the schedule
    // bar gives a message ending in id/schedule_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
