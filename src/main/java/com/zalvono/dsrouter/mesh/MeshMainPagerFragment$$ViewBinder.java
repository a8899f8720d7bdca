/*
 * Fills the pager fragment's mTabLayout and mPager from the views with ids tab_layout and pager in
 * the given source, casting each to its field's type, and sets both back to null on unbind.
 */
package com.zalvono.dsrouter.mesh;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;

public class MeshMainPagerFragment$$ViewBinder<T extends MeshMainPagerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
      target.mTabLayout = finder.castView(finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'"), R.id.tab_layout, "field 'mTabLayout'");
      target.mPager = finder.castView(finder.findRequiredView(source, R.id.pager, "field 'mPager'"), R.id.pager, "field 'mPager'");
  }

  @Override
  public void unbind(T target) {
      target.mTabLayout = null;
      target.mPager = null;
  }
}
