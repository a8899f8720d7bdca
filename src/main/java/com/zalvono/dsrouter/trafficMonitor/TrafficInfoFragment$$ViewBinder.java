/*
 * Connects the traffic fragment's widget fields to views in its layout. bind looks up each of
 * thirteen views by resource ID through the Finder, casts it to the field's type and stores it on
 * the target. unbind sets the same thirteen fields back to null. bind therefore needs a source
 * whose view tree already holds every one of these IDs.
 */
package com.zalvono.dsrouter.trafficMonitor;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;

public class TrafficInfoFragment$$ViewBinder<T extends TrafficInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder,  final T target, Object source) {
    View view;
    // Each view is required, so any ID missing from the layout makes bind fail; the quoted text
    // names the field for that failure report.
    view = finder.findRequiredView(source, R.id.interval_spinner, "field 'mIntervalSpinner'");
    // castView turns the plain View into the field's declared type, such as the spinner, a chart
    // or a TextView.
    target.mIntervalSpinner = finder.castView(view, R.id.interval_spinner, "field 'mIntervalSpinner'");
    view = finder.findRequiredView(source, R.id.chart_desc, "field 'mChartDescView'");
    target.mChartDescView = finder.castView(view, R.id.chart_desc, "field 'mChartDescView'");
    view = finder.findRequiredView(source, R.id.line_chart, "field 'mLineChart'");
    target.mLineChart = finder.castView(view, R.id.line_chart, "field 'mLineChart'");
    view = finder.findRequiredView(source, R.id.bar_chart, "field 'mBarChart'");
    target.mBarChart = finder.castView(view, R.id.bar_chart, "field 'mBarChart'");
    view = finder.findRequiredView(source, R.id.upload, "field 'mUploadText'");
    target.mUploadText = finder.castView(view, R.id.upload, "field 'mUploadText'");
    view = finder.findRequiredView(source, R.id.download, "field 'mDownloadText'");
    target.mDownloadText = finder.castView(view, R.id.download, "field 'mDownloadText'");
    view = finder.findRequiredView(source, R.id.upload_unit, "field 'mUploadUnitText'");
    target.mUploadUnitText = finder.castView(view, R.id.upload_unit, "field 'mUploadUnitText'");
    view = finder.findRequiredView(source, R.id.download_unit, "field 'mDownloadUnitText'");
    target.mDownloadUnitText = finder.castView(view, R.id.download_unit, "field 'mDownloadUnitText'");
    view = finder.findRequiredView(source, R.id.ratio_bar, "field 'mRatioBar'");
    target.mRatioBar = finder.castView(view, R.id.ratio_bar, "field 'mRatioBar'");
    view = finder.findRequiredView(source, R.id.list_header, "field 'mListHeaderText'");
    target.mListHeaderText = finder.castView(view, R.id.list_header, "field 'mListHeaderText'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.chart_indicator, "field 'mChartIndicator'");
    target.mChartIndicator = finder.castView(view, R.id.chart_indicator, "field 'mChartIndicator'");
    view = finder.findRequiredView(source, R.id.chart_header, "field 'mChartHeaderText'");
    target.mChartHeaderText = finder.castView(view, R.id.chart_header, "field 'mChartHeaderText'");
  }

  @Override
  public void unbind(T target) {
    // Dropping every reference lets the fragment outlive its layout without holding its views;
    // after this the fields are null until bind runs again.
    target.mIntervalSpinner = null;
    target.mChartDescView = null;
    target.mLineChart = null;
    target.mBarChart = null;
    target.mUploadText = null;
    target.mDownloadText = null;
    target.mUploadUnitText = null;
    target.mDownloadUnitText = null;
    target.mRatioBar = null;
    target.mListHeaderText = null;
    target.mListView = null;
    target.mChartIndicator = null;
    target.mChartHeaderText = null;
  }
}
