/*
 * Connects a ChartDescView to its inflated children. bind looks up each of the five TextViews by
 * resource id under the given source and stores it in the matching package-visible field of the
 * target. unbind clears those fields again. The quoted field names only label each lookup in the
 * error text the finder gives when a required id is not found.
 */
package com.zalvono.dsrouter.trafficMonitor;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;

// Generated code from Butter Knife. Do not modify!
public class ChartDescView$$ViewBinder<T extends ChartDescView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.upload, "field 'mUploadText'");
    target.mUploadText = finder.castView(view, R.id.upload, "field 'mUploadText'");
    view = finder.findRequiredView(source, R.id.download, "field 'mDownloadText'");
    target.mDownloadText = finder.castView(view, R.id.download, "field 'mDownloadText'");
    view = finder.findRequiredView(source, R.id.upload_unit, "field 'mUploadUnitText'");
    target.mUploadUnitText = finder.castView(view, R.id.upload_unit, "field 'mUploadUnitText'");
    view = finder.findRequiredView(source, R.id.download_unit, "field 'mDownloadUnitText'");
    target.mDownloadUnitText = finder.castView(view, R.id.download_unit, "field 'mDownloadUnitText'");
    view = finder.findRequiredView(source, R.id.time, "field 'mTimeText'");
    target.mTimeText = finder.castView(view, R.id.time, "field 'mTimeText'");
  }

  /**
   * Clearing the fields drops the target's references to its views, so they can be released after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.mUploadText = null;
    target.mDownloadText = null;
    target.mUploadUnitText = null;
    target.mDownloadUnitText = null;
    target.mTimeText = null;
  }
}
