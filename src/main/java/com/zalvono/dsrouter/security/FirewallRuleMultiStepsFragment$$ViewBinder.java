/*
 * Looks up the required view with id pager in the source, casts it and assigns it to the
 * fragment's mPager; unbind sets mPager back to null.
 */
package com.zalvono.dsrouter.security;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.widget.SwapControlViewPager;
import com.zalvono.sylib.ui3.R;

public class FirewallRuleMultiStepsFragment$$ViewBinder<T extends com.zalvono.dsrouter.security.FirewallRuleMultiStepsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the layout has no view with this id.
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.pager, "field 'mPager'");
  }

  @Override public void unbind(T target) {
    target.mPager = null;
  }
}
