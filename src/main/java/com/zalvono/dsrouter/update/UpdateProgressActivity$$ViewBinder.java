/*
 * Binds the nine widgets of the update progress screen to the activity's package-private fields
 * and clears them again. bind looks up each id in the given source, casts it to the field's
 * declared type and stores it on the target. unbind sets every one of those fields back to null.
 * The activity's ButterKnife.bind call in onCreate drives bind, and it must run after the layout
 * has been set.
 */
package com.zalvono.dsrouter.update;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;

public class UpdateProgressActivity$$ViewBinder<T extends UpdateProgressActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail with the quoted field name in its message, so the
    // layout must contain all of these views.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleText'");
    target.mTitleText = finder.castView(view, R.id.title, "field 'mTitleText'");
    view = finder.findRequiredView(source, R.id.desc, "field 'mDescText'");
    target.mDescText = finder.castView(view, R.id.desc, "field 'mDescText'");
    view = finder.findRequiredView(source, R.id.count_down, "field 'mCountDownText'");
    target.mCountDownText = finder.castView(view, R.id.count_down, "field 'mCountDownText'");
    view = finder.findRequiredView(source, R.id.percent, "field 'mPercentText'");
    target.mPercentText = finder.castView(view, R.id.percent, "field 'mPercentText'");
    view = finder.findRequiredView(source, R.id.percent_sign, "field 'mPercentSign'");
    target.mPercentSign = finder.castView(view, R.id.percent_sign, "field 'mPercentSign'");
    view = finder.findRequiredView(source, R.id.step, "field 'mStepText'");
    target.mStepText = finder.castView(view, R.id.step, "field 'mStepText'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.progress_indeterminate, "field 'mProgressIndeterminate'");
    target.mProgressIndeterminate = finder.castView(view, R.id.progress_indeterminate, "field 'mProgressIndeterminate'");
    // The circle background is stored as a plain View, so no cast step is needed.
    view = finder.findRequiredView(source, R.id.circle, "field 'mCircleBackground'");
    target.mCircleBackground = view;
  }

  @Override
  public void unbind(T target) {
    // Once the views are released the fields are null, so the activity must not touch them after
    // unbinding.
    target.mTitleText = null;
    target.mDescText = null;
    target.mCountDownText = null;
    target.mPercentText = null;
    target.mPercentSign = null;
    target.mStepText = null;
    target.mProgressBar = null;
    target.mProgressIndeterminate = null;
    target.mCircleBackground = null;
  }
}
