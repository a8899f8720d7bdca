/*
 * Binds the header row's title TextView into a HeaderViewHolder and clears it again on unbind.
 */
package com.zalvono.dsrouter.trafficMonitor;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;

public class DeviceListAdapter$HeaderViewHolder$$ViewBinder<T extends DeviceListAdapter.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the layout has no R.id.title.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
  }

  @Override public void unbind(T target) {
    target.title = null;
  }
}
