/*
 * Binds the fragment's mEmptyTitleText field to the required R.id.empty_title view in the given
 * source, so a layout lacking it fails the bind, and clears the field on unbind.
 */
package com.zalvono.dsrouter.trafficMonitor;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;

public class AppListFragment$$ViewBinder<T extends AppListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.empty_title, "field 'mEmptyTitleText'");
    target.mEmptyTitleText = finder.castView(view, R.id.empty_title, "field 'mEmptyTitleText'");
  }

  @Override
  public void unbind(T target) {
    target.mEmptyTitleText = null;
  }
}
