/*
 * Copies the views of the usage layout into the twelve view fields of a UsageFragment and attaches
 * click handlers to the download view and to both toggle buttons. bind must run on the inflated
 * root before the fragment touches any of those fields, and unbind clears the same twelve fields
 * again so the fragment keeps no view references afterwards.
 */
package com.zalvono.dsrouter.overview;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvono.dsrouter.R;

/**
 * Generic over UsageFragment and its subtypes, and it assigns the target's fields directly, so
 * those fields must stay visible within this package.
 */
public class UsageFragment$$ViewBinder<T extends com.zalvono.dsrouter.overview.UsageFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the quoted description when the id is absent
    // from source, so a layout lacking any of these ids aborts binding instead of leaving a field
    // null.
    view = finder.findRequiredView(source, R.id.upload_view, "field 'mUploadView'");
    // No cast here because the field is a plain View, so any widget type under this id is
    // accepted.
    target.mUploadView = view;
    view = finder.findRequiredView(source, R.id.upload_chart, "field 'mUploadChart'");
    target.mUploadChart = finder.castView(view, R.id.upload_chart, "field 'mUploadChart'");
    view = finder.findRequiredView(source, R.id.upload_number, "field 'mUploadNumberText'");
    target.mUploadNumberText = finder.castView(view, R.id.upload_number, "field 'mUploadNumberText'");
    view = finder.findRequiredView(source, R.id.upload_unit, "field 'mUploadUnitText'");
    target.mUploadUnitText = finder.castView(view, R.id.upload_unit, "field 'mUploadUnitText'");
    view = finder.findRequiredView(source, R.id.download_view, "field 'mDownloadView' and method 'onDownloadViewClick'");
    target.mDownloadView = view;
    // The debouncing listener ignores rapid repeat clicks, so one tap toggles between the upload
    // and download views only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownloadViewClick();
      }
    });
    view = finder.findRequiredView(source, R.id.download_chart, "field 'mDownloadChart'");
    target.mDownloadChart = finder.castView(view, R.id.download_chart, "field 'mDownloadChart'");
    view = finder.findRequiredView(source, R.id.download_number, "field 'mDownloadNumberText'");
    target.mDownloadNumberText = finder.castView(view, R.id.download_number, "field 'mDownloadNumberText'");
    view = finder.findRequiredView(source, R.id.download_unit, "field 'mDownloadUnitText'");
    target.mDownloadUnitText = finder.castView(view, R.id.download_unit, "field 'mDownloadUnitText'");
    view = finder.findRequiredView(source, R.id.upload_button, "field 'mUploadButton' and method 'onUploadClick'");
    target.mUploadButton = finder.castView(view, R.id.upload_button, "field 'mUploadButton'");
    // The listener goes on the same view object that was cast into mUploadButton, so the field and
    // the click target are one button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUploadClick();
      }
    });
    view = finder.findRequiredView(source, R.id.download_button, "field 'mDownloadButton' and method 'onDownloadClick'");
    target.mDownloadButton = finder.castView(view, R.id.download_button, "field 'mDownloadButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownloadClick();
      }
    });
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.device_list_empty, "field 'mDeviceEmptyView'");
    target.mDeviceEmptyView = finder.castView(view, R.id.device_list_empty, "field 'mDeviceEmptyView'");
  }

  @Override
  public void unbind(T target) {
    target.mUploadView = null;
    target.mUploadChart = null;
    target.mUploadNumberText = null;
    target.mUploadUnitText = null;
    target.mDownloadView = null;
    target.mDownloadChart = null;
    target.mDownloadNumberText = null;
    target.mDownloadUnitText = null;
    target.mUploadButton = null;
    target.mDownloadButton = null;
    target.mListView = null;
    target.mDeviceEmptyView = null;
  }
}
