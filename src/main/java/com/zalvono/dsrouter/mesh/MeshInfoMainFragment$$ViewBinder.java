/*
 * Finds the pager and the icon tab view in an inflated layout and assigns them to the fragment's
 * fields, and the finder reports an error if either view is absent.
 */
package com.zalvono.dsrouter.mesh;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.widget.IconTabLayout;

public class MeshInfoMainFragment$$ViewBinder<T extends MeshInfoMainFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = (ViewPager) finder.castView(view, R.id.pager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
    target.mTabLayout = (IconTabLayout) finder.castView(view, R.id.tab_layout, "field 'mTabLayout'");
  }

  @Override
  public void unbind(T target) {
    // Dropping both references lets the old views be released, so bind must run again before the
    // fields are used.
    target.mPager = null;
    target.mTabLayout = null;
  }
}
