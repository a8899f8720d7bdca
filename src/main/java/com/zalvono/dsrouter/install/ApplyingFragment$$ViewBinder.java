/*
 * Binds an ApplyingFragment's seven view fields to views looked up by id under a source object,
 * and later clears them. Call bind before the fragment reads these fields, and unbind once the
 * views are no longer needed.
 */
package com.zalvono.dsrouter.install;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;

/**
 * The bound T lets this binder serve ApplyingFragment or any subclass of it.
 */
public class ApplyingFragment$$ViewBinder<T extends ApplyingFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails when the id is missing, and castView fails when the view does not
        // match the field's type; the quoted string names the field in either error.
        target.mTitleText = finder.castView(finder.findRequiredView(source, R.id.title,
                "field 'mTitleText'"), R.id.title, "field 'mTitleText'");
        target.mDescText = finder.castView(finder.findRequiredView(source, R.id.desc,
                "field 'mDescText'"), R.id.desc, "field 'mDescText'");
        target.mCountDownText = finder.castView(finder.findRequiredView(source, R.id.count_down,
                "field 'mCountDownText'"), R.id.count_down, "field 'mCountDownText'");
        target.mPercentText = finder.castView(finder.findRequiredView(source, R.id.percent,
                "field 'mPercentText'"), R.id.percent, "field 'mPercentText'");
        target.mPercentSign = finder.castView(finder.findRequiredView(source, R.id.percent_sign,
                "field 'mPercentSign'"), R.id.percent_sign, "field 'mPercentSign'");
        target.mStepText = finder.castView(finder.findRequiredView(source, R.id.step,
                "field 'mStepText'"), R.id.step, "field 'mStepText'");
        target.mProgressBar = finder.castView(finder.findRequiredView(source, R.id.progress_bar,
                "field 'mProgressBar'"), R.id.progress_bar, "field 'mProgressBar'");
    }

    @Override
    public void unbind(T target) {
        // Each field set in bind is nulled here, so a field added to bind needs a matching line.
        target.mTitleText = null;
        target.mDescText = null;
        target.mCountDownText = null;
        target.mPercentText = null;
        target.mPercentSign = null;
        target.mStepText = null;
        target.mProgressBar = null;
    }
}
