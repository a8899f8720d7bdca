/*
 * Finds the views with ids pager and tab_layout in the source through the ButterKnife finder,
 * casts them and assigns them to the fragment's mPager and mTabLayout, in that order; both views
 * are required. unbind sets both fields to null.
 */
package com.zalvono.dsrouter.safeAccess;

import android.view.View;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.widget.SwapControlViewPager;

public class ProfileBlockSitePagerFragment$$ViewBinder<T extends com.zalvono.dsrouter.safeAccess.ProfileBlockSitePagerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.pager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tab_layout, "field 'mTabLayout'");
  }

  @Override public void unbind(T target) {
    target.mPager = null;
    target.mTabLayout = null;
  }
}
