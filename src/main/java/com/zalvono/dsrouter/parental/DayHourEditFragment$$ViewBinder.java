/*
 * Wires the layout views of a DayHourEditFragment to its fields and handlers in bind, and clears
 * those fields again in unbind. The all-day, AM and PM views get debounced click listeners that
 * call the target's onAllDayClick, onAMClick and onPMClick. Each of the 24 hour views gets a touch
 * listener that passes the raw event to the target's single onTouch method. After the listeners
 * are set, the same 24 views are gathered in hour order into target.mHours, so the fragment can
 * reach an hour's cell by its index. The fields it fills are null before bind runs and again after
 * unbind.
 */
package com.zalvono.dsrouter.parental;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvono.dsrouter.R;

/**
 * Generic over T, so the same binder also serves subclasses of DayHourEditFragment; it reaches
 * only the package-visible fields and handler methods the fragment exposes in this package.
 */
public class DayHourEditFragment$$ViewBinder<T extends DayHourEditFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the view the finder searches in. Every lookup here is a required one, so a layout
   * that lacks any of these ids makes bind fail at that lookup instead of leaving a null field or
   * an unwired view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only feeds the error raised when the id is missing; it names both the
    // field and the handler this one view serves.
    view = finder.findRequiredView(source, R.id.all_day_button, "field 'mAllDayButton' and method 'onAllDayClick'");
    // castView turns the found View into the field's Button type and fails with that message if
    // the layout uses another widget class for this id.
    target.mAllDayButton = finder.castView(view, R.id.all_day_button, "field 'mAllDayButton'");
    // Debouncing drops further clicks until the main thread has moved past the first one, so a
    // fast double tap does not select the whole day and then clear it again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onAllDayClick();
      }
    });
    // The AM and PM views are needed only for their clicks, so no field keeps a reference to them.
    view = finder.findRequiredView(source, R.id.am, "method 'onAMClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onAMClick();
      }
    });
    view = finder.findRequiredView(source, R.id.pm, "method 'onPMClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onPMClick();
      }
    });
    // Every hour view from hour0 to hour23 routes to the same onTouch. The fragment tells the
    // hours apart by the id of the view passed in, and the boolean it returns becomes the
    // listener's result, which decides whether the view consumes the gesture.
    view = finder.findRequiredView(source, R.id.hour0, "method 'onTouch'");
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    view = finder.findRequiredView(source, R.id.hour1, "method 'onTouch'");
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    view = finder.findRequiredView(source, R.id.hour2, "method 'onTouch'");
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    view = finder.findRequiredView(source, R.id.hour3, "method 'onTouch'");
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    view = finder.findRequiredView(source, R.id.hour4, "method 'onTouch'");
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    view = finder.findRequiredView(source, R.id.hour5, "method 'onTouch'");
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    view = finder.findRequiredView(source, R.id.hour6, "method 'onTouch'");
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    view = finder.findRequiredView(source, R.id.hour7, "method 'onTouch'");
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    view = finder.findRequiredView(source, R.id.hour8, "method 'onTouch'");
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    view = finder.findRequiredView(source, R.id.hour9, "method 'onTouch'");
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    view = finder.findRequiredView(source, R.id.hour10, "method 'onTouch'");
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    view = finder.findRequiredView(source, R.id.hour11, "method 'onTouch'");
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    view = finder.findRequiredView(source, R.id.hour12, "method 'onTouch'");
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    view = finder.findRequiredView(source, R.id.hour13, "method 'onTouch'");
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    view = finder.findRequiredView(source, R.id.hour14, "method 'onTouch'");
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    view = finder.findRequiredView(source, R.id.hour15, "method 'onTouch'");
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    view = finder.findRequiredView(source, R.id.hour16, "method 'onTouch'");
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    view = finder.findRequiredView(source, R.id.hour17, "method 'onTouch'");
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    view = finder.findRequiredView(source, R.id.hour18, "method 'onTouch'");
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    view = finder.findRequiredView(source, R.id.hour19, "method 'onTouch'");
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    view = finder.findRequiredView(source, R.id.hour20, "method 'onTouch'");
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    view = finder.findRequiredView(source, R.id.hour21, "method 'onTouch'");
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    view = finder.findRequiredView(source, R.id.hour22, "method 'onTouch'");
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    // This is the last of the 24 touch wirings. Adding or removing an hour cell means changing
    // this sequence, the list below and the fragment's id-to-hour switch together.
    view = finder.findRequiredView(source, R.id.hour23, "method 'onTouch'");
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    // Each hour view is looked up a second time here. The arguments are in hour order, so index i
    // of mHours is the view for hour i; the fragment's loops over 0..11, 12..23 and 0..23 depend
    // on that order.
    target.mHours = ButterKnife.Finder.listOf(
        finder.<TextView>findRequiredView(source, R.id.hour0, "field 'mHours'"), 
        finder.<TextView>findRequiredView(source, R.id.hour1, "field 'mHours'"), 
        finder.<TextView>findRequiredView(source, R.id.hour2, "field 'mHours'"), 
        finder.<TextView>findRequiredView(source, R.id.hour3, "field 'mHours'"), 
        finder.<TextView>findRequiredView(source, R.id.hour4, "field 'mHours'"), 
        finder.<TextView>findRequiredView(source, R.id.hour5, "field 'mHours'"), 
        finder.<TextView>findRequiredView(source, R.id.hour6, "field 'mHours'"), 
        finder.<TextView>findRequiredView(source, R.id.hour7, "field 'mHours'"), 
        finder.<TextView>findRequiredView(source, R.id.hour8, "field 'mHours'"), 
        finder.<TextView>findRequiredView(source, R.id.hour9, "field 'mHours'"), 
        finder.<TextView>findRequiredView(source, R.id.hour10, "field 'mHours'"), 
        finder.<TextView>findRequiredView(source, R.id.hour11, "field 'mHours'"), 
        finder.<TextView>findRequiredView(source, R.id.hour12, "field 'mHours'"), 
        finder.<TextView>findRequiredView(source, R.id.hour13, "field 'mHours'"), 
        finder.<TextView>findRequiredView(source, R.id.hour14, "field 'mHours'"), 
        finder.<TextView>findRequiredView(source, R.id.hour15, "field 'mHours'"), 
        finder.<TextView>findRequiredView(source, R.id.hour16, "field 'mHours'"), 
        finder.<TextView>findRequiredView(source, R.id.hour17, "field 'mHours'"), 
        finder.<TextView>findRequiredView(source, R.id.hour18, "field 'mHours'"), 
        finder.<TextView>findRequiredView(source, R.id.hour19, "field 'mHours'"), 
        finder.<TextView>findRequiredView(source, R.id.hour20, "field 'mHours'"), 
        finder.<TextView>findRequiredView(source, R.id.hour21, "field 'mHours'"), 
        finder.<TextView>findRequiredView(source, R.id.hour22, "field 'mHours'"), 
        finder.<TextView>findRequiredView(source, R.id.hour23, "field 'mHours'"));
  }

  /**
   * Drops the references to the bound views so the fragment no longer holds them once its layout
   * is gone; the listeners set in bind stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.mAllDayButton = null;
    target.mHours = null;
  }
}
