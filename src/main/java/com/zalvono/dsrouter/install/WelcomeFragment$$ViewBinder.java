/*
 * Binds WelcomeFragment's view fields to the views in its inflated layout, looked up by id, and
 * wires the start button to onStartClick; unbind clears the same fields. findRequiredView fails,
 * naming the field in its message, when an id is missing from the layout. castView converts the
 * found view to the declared type of TextView and ViewGroup fields, while plain View fields take
 * the view unchanged.
 */
package com.zalvono.dsrouter.install;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvono.dsrouter.R;

/**
 * Generic in T, so a subclass of WelcomeFragment can be bound through the same binder.
 */
public class WelcomeFragment$$ViewBinder<T extends WelcomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleText'");
    target.mTitleText = finder.castView(view, R.id.title, "field 'mTitleText'");
    view = finder.findRequiredView(source, R.id.start_button, "field 'mStartButton' and method 'onStartClick'");
    target.mStartButton = view;
    // ButterKnife's debouncing listener ignores a click that arrives while an earlier one is still
    // being handled, so a quick double tap calls onStartClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStartClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.circle_a, "field 'mCircleA'");
    target.mCircleA = view;
    view = finder.findRequiredView(source, R.id.circle_b, "field 'mCircleB'");
    target.mCircleB = view;
    view = finder.findRequiredView(source, R.id.circle_c, "field 'mCircleC'");
    target.mCircleC = view;
    view = finder.findRequiredView(source, R.id.info_model, "field 'mInfoModel'");
    target.mInfoModel = finder.castView(view, R.id.info_model, "field 'mInfoModel'");
    view = finder.findRequiredView(source, R.id.info_sn, "field 'mInfoSN'");
    target.mInfoSN = finder.castView(view, R.id.info_sn, "field 'mInfoSN'");
    view = finder.findRequiredView(source, R.id.info_version, "field 'mInfoVersion'");
    target.mInfoVersion = finder.castView(view, R.id.info_version, "field 'mInfoVersion'");
    view = finder.findRequiredView(source, R.id.info_ip, "field 'mInfoIP'");
    target.mInfoIP = finder.castView(view, R.id.info_ip, "field 'mInfoIP'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgress'");
    target.mProgress = view;
    view = finder.findRequiredView(source, R.id.circle_wrapper, "field 'mCircleWrapper'");
    target.mCircleWrapper = finder.castView(view, R.id.circle_wrapper, "field 'mCircleWrapper'");
  }

  @Override
  public void unbind(T target) {
    // Nulls every field that bind set, so the fragment does not keep references to views after its
    // view is destroyed; the click listener stays attached to the view itself.
    target.mTitleText = null;
    target.mStartButton = null;
    target.mCircleA = null;
    target.mCircleB = null;
    target.mCircleC = null;
    target.mInfoModel = null;
    target.mInfoSN = null;
    target.mInfoVersion = null;
    target.mInfoIP = null;
    target.mProgress = null;
    target.mCircleWrapper = null;
  }
}
