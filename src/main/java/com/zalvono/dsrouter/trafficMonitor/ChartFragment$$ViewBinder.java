/*
 * Wires a ChartFragment to its layout. bind finds the title text, the detail view, both charts and
 * the indicator by resource id under the given source and assigns them to the fragment's
 * package-visible fields. unbind sets all five back to null. The fragment calls bind right after
 * inflating, so the fields are set before onCreateView uses them.
 */
package com.zalvono.dsrouter.trafficMonitor;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.widget.chart.ChartIndicator;

// Generated code from Butter Knife. Do not modify!
public class ChartFragment$$ViewBinder<T extends ChartFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleText'");
    target.mTitleText = (TextView) finder.castView(view, R.id.title, "field 'mTitleText'");
    view = finder.findRequiredView(source, R.id.chart_desc, "field 'mChartDescView'");
    target.mChartDescView = finder.castView(view, R.id.chart_desc, "field 'mChartDescView'");
    view = finder.findRequiredView(source, R.id.line_chart, "field 'mLineChart'");
    target.mLineChart = finder.castView(view, R.id.line_chart, "field 'mLineChart'");
    view = finder.findRequiredView(source, R.id.bar_chart, "field 'mBarChart'");
    target.mBarChart = finder.castView(view, R.id.bar_chart, "field 'mBarChart'");
    view = finder.findRequiredView(source, R.id.chart_indicator, "field 'mChartIndicator'");
    target.mChartIndicator = (ChartIndicator) finder.castView(view, R.id.chart_indicator, "field 'mChartIndicator'");
  }

  /**
   * Nulling the fields drops the fragment's hold on its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mTitleText = null;
    target.mChartDescView = null;
    target.mLineChart = null;
    target.mBarChart = null;
    target.mChartIndicator = null;
  }
}
