/*
 * Binds the header holder's title field to the required R.id.title view in the given source, so
 * the bind fails if that view is missing, and clears the field on unbind.
 */
package com.zalvono.dsrouter.trafficMonitor;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;

public class AppListAdapter$HeaderViewHolder$$ViewBinder<T extends AppListAdapter.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
  }

  @Override
  public void unbind(T target) {
    target.title = null;
  }
}
