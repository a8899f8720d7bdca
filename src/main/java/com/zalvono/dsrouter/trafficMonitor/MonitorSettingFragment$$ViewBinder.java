/*
 * Connects MonitorSettingFragment's mRecyclerView to the view with id main_view in the bound
 * layout, and clears that reference on unbind so the fragment stops holding the view.
 */
package com.zalvono.dsrouter.trafficMonitor;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;

public class MonitorSettingFragment$$ViewBinder<T extends MonitorSettingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.main_view, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
