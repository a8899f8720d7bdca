/*
 * Binds an app row holder's title, upload, download and ratio fields to views looked up by id in
 * the source. Each lookup is required, so a missing view fails the bind. Unbind nulls all four
 * fields so the holder drops its view references.
 */
package com.zalvono.dsrouter.trafficMonitor;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;

public class AppListAdapter$ViewHolder$$ViewBinder<T extends AppListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.upload, "field 'upload'");
    target.upload = finder.castView(view, R.id.upload, "field 'upload'");
    view = finder.findRequiredView(source, R.id.download, "field 'download'");
    target.download = finder.castView(view, R.id.download, "field 'download'");
    // The ratio field maps to the R.id.ratio_bar view; the description string names the field, not
    // the id.
    view = finder.findRequiredView(source, R.id.ratio_bar, "field 'ratio'");
    target.ratio = finder.castView(view, R.id.ratio_bar, "field 'ratio'");
  }

  @Override
  public void unbind(T target) {
    target.title = null;
    target.upload = null;
    target.download = null;
    target.ratio = null;
  }
}
