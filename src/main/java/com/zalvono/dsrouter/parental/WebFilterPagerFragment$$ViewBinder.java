/*
 * Binds WebFilterPagerFragment's required pager and tab_layout views into mPager and mTabLayout,
 * and fails if the layout lacks either id. unbind clears both fields.
 */
package com.zalvono.dsrouter.parental;

import android.view.View;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.widget.SwapControlViewPager;

public class WebFilterPagerFragment$$ViewBinder<T extends WebFilterPagerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both views must exist before onCreateView configures the adapter and the tabs.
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
