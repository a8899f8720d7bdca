/*
 * Binds the usage row's pager field from its layout when the holder is created, and clears it
 * again on unbind.
 */
package com.zalvono.dsrouter.safeAccess;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;

public class ProfileInfoFragment$InfoAdapter$UsageViewHolder$$ViewBinder<T extends ProfileInfoFragment.InfoAdapter.UsageViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    // castView returns the type of the ViewPager field it is assigned to.
    target.mPager = finder.castView(view, R.id.pager, "field 'mPager'");
  }

  @Override
  public void unbind(T target) {
    target.mPager = null;
  }
}
