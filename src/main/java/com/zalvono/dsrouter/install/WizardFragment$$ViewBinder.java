/*
 * Binds WizardFragment's views from a layout source. bind looks up each required view by id and
 * stores it in the target's field, casting it where the field is narrower than View. It also
 * attaches debounced click listeners that forward taps on the next, skip and apply buttons to the
 * target's handlers. unbind clears the same six fields back to null.
 */
package com.zalvono.dsrouter.install;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvono.dsrouter.R;

public class WizardFragment$$ViewBinder<T extends WizardFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text only labels the field or method in the error raised when the id is missing
    // from the source.
    view = finder.findRequiredView(source, R.id.skip_button_layout, "field 'mSkipButtonLayout'");
    target.mSkipButtonLayout = finder.castView(view, R.id.skip_button_layout, "field 'mSkipButtonLayout'");
    view = finder.findRequiredView(source, R.id.next_button, "field 'mNextButton' and method 'onNextClick'");
    target.mNextButton = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so a quick double tap does not run onNextClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
    view = finder.findRequiredView(source, R.id.skip_button, "field 'mSkipButton' and method 'onSkipClick'");
    target.mSkipButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onSkipClick and onApplyClick receive the tapped view, while onNextClick takes no
        // argument.
        target.onSkipClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.apply_button, "field 'mApplyButton' and method 'onApplyClick'");
    target.mApplyButton = finder.castView(view, R.id.apply_button, "field 'mApplyButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApplyClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.pager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
    target.mIndicator = finder.castView(view, R.id.indicator, "field 'mIndicator'");
  }

  @Override
  public void unbind(T target) {
    target.mSkipButtonLayout = null;
    target.mNextButton = null;
    target.mSkipButton = null;
    target.mApplyButton = null;
    target.mPager = null;
    target.mIndicator = null;
  }
}
