/*
 * Binds the traffic chart layout, giving typed access to a bar chart, a line chart, a description
 * view, an indicator, a loading FrameLayout and a title TextView under a LinearLayout root. Both
 * inflate overloads end in bind. bind finds the six children by id in a fixed order and throws on
 * the first absent one. Only when all six are found does it cast the root and build the binding.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.widget.chart.ChartIndicator;
import com.zalvono.dsrouter.trafficMonitor.BarChart;
import com.zalvono.dsrouter.trafficMonitor.ChartDescView;
import com.zalvono.dsrouter.trafficMonitor.LineChart;

public final class FragmentMonitorChartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both chart views are required children, each with its own id: bind fails if either bar_chart
   * or line_chart is absent.
   */
  @NonNull
  public final BarChart barChart;

  @NonNull
  public final ChartDescView chartDesc;

  @NonNull
  public final ChartIndicator chartIndicator;

  @NonNull
  public final LineChart lineChart;

  @NonNull
  public final FrameLayout loadingView;

  @NonNull
  public final TextView title;

  private FragmentMonitorChartBinding(@NonNull LinearLayout rootView, @NonNull BarChart barChart,
      @NonNull ChartDescView chartDesc, @NonNull ChartIndicator chartIndicator,
      @NonNull LineChart lineChart, @NonNull FrameLayout loadingView, @NonNull TextView title) {
    this.rootView = rootView;
    this.barChart = barChart;
    this.chartDesc = chartDesc;
    this.chartIndicator = chartIndicator;
    this.lineChart = lineChart;
    this.loadingView = loadingView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMonitorChartBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout parameters are not resolved against any
    // container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMonitorChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root, which bind must cast to
    // LinearLayout; attaching, when asked for, is done separately below.
    View root = inflater.inflate(R.layout.fragment_monitor_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMonitorChartBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id still held in id.
    int id;
    missingId: {
      id = R.id.bar_chart;
      // A child under bar_chart that is not a BarChart throws ClassCastException at this
      // assignment instead of producing the missing-view error.
      BarChart barChart = ViewBindings.findChildViewById(rootView, id);
      if (barChart == null) {
        break missingId;
      }

      id = R.id.chart_desc;
      ChartDescView chartDesc = ViewBindings.findChildViewById(rootView, id);
      if (chartDesc == null) {
        break missingId;
      }

      id = R.id.chart_indicator;
      ChartIndicator chartIndicator = ViewBindings.findChildViewById(rootView, id);
      if (chartIndicator == null) {
        break missingId;
      }

      id = R.id.line_chart;
      LineChart lineChart = ViewBindings.findChildViewById(rootView, id);
      if (lineChart == null) {
        break missingId;
      }

      id = R.id.loading_view;
      FrameLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The LinearLayout cast comes after all lookups, so a wrong root type is reported only when
      // every child was found.
      return new FragmentMonitorChartBinding((LinearLayout) rootView, barChart, chartDesc,
          chartIndicator, lineChart, loadingView, title);
    }
    // Example: if chart_indicator is absent, id holds R.id.chart_indicator when the block breaks,
    // and the message ends with id/chart_indicator.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
