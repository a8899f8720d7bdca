/*
 * Binds the monitor pager layout under a LinearLayout root: an error TextView, an interval
 * spinner, a loading FrameLayout, a ViewPager, an IconTabLayout and a total-title TextView. Each
 * inflate overload ends in bind. bind finds the six children in a fixed order and throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.widget.IconTabLayout;

public final class FragmentMonitorPagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView errorView;

  @NonNull
  public final AppCompatSpinner intervalSpinner;

  @NonNull
  public final FrameLayout loadingView;

  /**
   * mainView and tabs are each found by their own id; the binding only holds both and makes no
   * link between them.
   */
  @NonNull
  public final ViewPager mainView;

  @NonNull
  public final IconTabLayout tabs;

  @NonNull
  public final TextView totalTitle;

  private FragmentMonitorPagerBinding(@NonNull LinearLayout rootView, @NonNull TextView errorView,
      @NonNull AppCompatSpinner intervalSpinner, @NonNull FrameLayout loadingView,
      @NonNull ViewPager mainView, @NonNull IconTabLayout tabs, @NonNull TextView totalTitle) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.intervalSpinner = intervalSpinner;
    this.loadingView = loadingView;
    this.mainView = mainView;
    this.tabs = tabs;
    this.totalTitle = totalTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMonitorPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMonitorPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching is requested, so the inflater returns the
    // layout root rather than the parent; bind below casts that root to LinearLayout.
    View root = inflater.inflate(R.layout.fragment_monitor_pager, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMonitorPagerBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id still held in id.
    int id;
    missingId: {
      id = R.id.error_view;
      TextView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.interval_spinner;
      // A child with the interval_spinner id that is not an AppCompatSpinner throws
      // ClassCastException at this assignment rather than the missing-view error.
      AppCompatSpinner intervalSpinner = ViewBindings.findChildViewById(rootView, id);
      if (intervalSpinner == null) {
        break missingId;
      }

      id = R.id.loading_view;
      FrameLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.main_view;
      ViewPager mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.tabs;
      IconTabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.total_title;
      TextView totalTitle = ViewBindings.findChildViewById(rootView, id);
      if (totalTitle == null) {
        break missingId;
      }

      return new FragmentMonitorPagerBinding((LinearLayout) rootView, errorView, intervalSpinner,
          loadingView, mainView, tabs, totalTitle);
    }
    // Each break follows an assignment to id, so id names the failed lookup; for example, it names
    // tabs when that lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
