/*
 * Charts traffic in one of two ways, chosen by the current traffic interval: live as a line chart
 * over the last ten samples, or history as a bar chart. Updates arrive through the two listeners
 * handed to the base class. Their onUpdate passes new data to TrafficProcessor, which writes into
 * ring buffers and lists that the charts hold by reference. Their onUpdatePost then redraws. While
 * the fragment is hidden, redraws and interval switches are only flagged, and onVisibleToUser
 * replays them. Touches on the active chart go to TrafficChartIndicateListener, which shows the
 * touched point in the ChartDescView.
 */
package com.zalvono.dsrouter.trafficMonitor;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.widget.chart.ChartIndicator;
import com.zalvono.dsrouter.legacy.data.TrafficInterval;
import com.zalvono.dsrouter.legacy.util.RingBuffer;
import com.zalvono.dsrouter.legacy.vos.traffic.DeviceTrafficVo;
import com.zalvono.dsrouter.legacy.vos.traffic.TrafficRecordVo;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChartFragment extends AbsMonitorTabFragment {

    /**
     * Capacity of each live ring buffer and the line chart's x-axis entry count, so the live chart
     * spans ten samples.
     */
    public static final int WINDOW_SIZE = 10;

    // Components
    TextView mTitleText;
    ChartDescView mChartDescView;
    LineChart mLineChart;
    BarChart mBarChart;
    ChartIndicator mChartIndicator;

    // Attributes
    private TrafficChartIndicateListener mTrafficChartIndicateListener;
    private final RingBuffer<Long> mLiveTimeData = new RingBuffer<>(WINDOW_SIZE);
    private final RingBuffer<Long> mUploadData = new RingBuffer<>(WINDOW_SIZE);
    private final RingBuffer<Long> mDownloadData = new RingBuffer<>(WINDOW_SIZE);
    /**
     * Series list for the line chart. The constructor adds upload first and download second, and
     * onIndicate relies on that order when it reads index 0 as upload and index 1 as download.
     */
    private final List<RingBuffer<Long>> mDataList = new ArrayList<>();

    // We don't update our UI until it is visible to user
    private boolean isRenderDeferred = false;

    /**
     * The bar chart keeps these same list objects, so whatever processBarChartData writes into
     * them appears on its next draw without another setData call.
     */
    List<Long> mHistoryTimeData = new ArrayList<>();
    List<TrafficRecordVo> mHistoryDataList = new ArrayList<>();

    // Listeners
    private TrafficUpdateListener mHistoryTrafficListener = new TrafficUpdateListener() {
        @Override public void onUpdate(List<DeviceTrafficVo<TrafficRecordVo>> trafficList, TrafficRecordVo lastTraffic) {
            TrafficProcessor.processBarChartData(trafficList, mHistoryTimeData, mHistoryDataList);
        }

        @Override public void onUpdateError(Exception exception) {
        }

        // When hidden, only note that a redraw is owed. Otherwise hide the detail view and clear
        // the highlight, because the old bar index may now point at a different record.
        @Override public void onUpdatePost() {
            if (!isVisibleToUser()) {
                isRenderDeferred = true;
                return;
            }
            mChartDescView.setData();
            mBarChart.setNoIndicated();
            mBarChart.invalidate();
        }
    };

    private TrafficUpdateListener mLiveTrafficListener = new TrafficUpdateListener() {
        @Override public void onUpdate(List<DeviceTrafficVo<TrafficRecordVo>> trafficList, TrafficRecordVo lastTraffic) {
            TrafficProcessor.processLineChartData(trafficList, lastTraffic.getUpload(), lastTraffic.getDownload(),
                    mLiveTimeData, mUploadData, mDownloadData);
        }

        @Override public void onUpdateError(Exception exception) {
        }

        @Override public void onUpdatePost() {
            if (!isVisibleToUser()) {
                isRenderDeferred = true;
                return;
            }
            mLineChart.invalidate();
            mChartIndicator.indicate();
        }
    };

    public ChartFragment() {
        // Required public no-argument constructor
        mDataList.add(mUploadData);
        mDataList.add(mDownloadData);
    }

    public static ChartFragment newInstance() {
        ChartFragment fragment = new ChartFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_monitor_chart, container, false);
        // Binding must come before every use of the view fields below, which are null until then.
        ButterKnife.bind(this, view);

        mLineChart.setData(mDataList);
        mLineChart.setXAxisData(mLiveTimeData);
        // Fixed at WINDOW_SIZE, matching the ring buffer capacity.
        mLineChart.setXAxisEntryCount(WINDOW_SIZE);
        // The indicator starts on the line chart; onIntervalChange moves it to the bar chart for
        // history intervals.
        mChartIndicator.setChart(mLineChart);

        mTrafficChartIndicateListener = new TrafficChartIndicateListener(getContext(),
                mChartDescView, mLineChart, mBarChart);
        mChartIndicator.setListener(mTrafficChartIndicateListener);

        mBarChart.setData(mHistoryDataList);
        mBarChart.setXAxisData(mHistoryTimeData);

        // Must run after the indicate listener exists, because onIntervalChange passes the
        // interval to it. When the fragment is hidden it only sets the deferred flag.
        onIntervalChange();

        return view;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onIntervalChange() {
        // While hidden, leave the chart visibility and title as they are; onVisibleToUser applies
        // the interval later.
        if (!isVisibleToUser()) {
            isRenderDeferred = true;
            return;
        }

        int interval = getTrafficInterval().getInterval();
        // History intervals show the bar chart, with axis labels picked for the interval, and live
        // shows the line chart. In both cases the indicator follows whichever chart is visible.
        if (!getTrafficInterval().isLive()) {
            mBarChart.setVisibility(View.VISIBLE);
            mLineChart.setVisibility(View.GONE);
            mChartIndicator.setChart(mBarChart);
            mBarChart.setTrafficInterval(interval);
        } else {
            mBarChart.setVisibility(View.GONE);
            mLineChart.setVisibility(View.VISIBLE);
            mChartIndicator.setChart(mLineChart);
        }

        // Keeps the detail view's time format in step with the interval; the listener ignores a
        // value equal to its current one.
        mTrafficChartIndicateListener.setTrafficInteval(interval);
        mTitleText.setText(getTrafficInterval().toDisplayString(getContext()));
    }

    @Override protected void onVisibleToUser() {
        // Runs only while the fragment is attached.
        if (isAdded()) {
            onIntervalChange();
            // Replays work skipped while hidden: refresh the indicator, then redraw whichever
            // chart the interval now shows.
            if (isRenderDeferred) {
                mChartIndicator.indicate();
                if (getTrafficInterval().isLive()) {
                    mLineChart.invalidate();
                } else {
                    mBarChart.invalidate();
                }
                isRenderDeferred = false;
            }
        }
    }

    @Override protected TrafficUpdateListener getHistoryTrafficUpdateListener() {
        return mHistoryTrafficListener;
    }

    @Override protected TrafficUpdateListener getLiveTrafficUpdateListener() {
        return mLiveTrafficListener;
    }

    private interface TimeFormatter {
        CharSequence format(long timeMillis);
    }

    /**
     * Maps an indicated x pixel to the point under it on the visible chart, then shows that
     * point's values and time in the detail view, or hides the view when no point is hit. It keeps
     * its own copy of the interval, which picks both the chart and the time format.
     */
    public static class TrafficChartIndicateListener implements ChartIndicator.OnIndicateListener {

        // Components
        ChartDescView mChartDescView;
        BarChart mBarChart;
        LineChart mLineChart;

        // Attributes
        private TrafficInterval mTrafficInterval = new TrafficInterval(0);
        private TimeFormatter mTimeFormatter;
        private Context mContext;

        public TrafficChartIndicateListener(Context context, ChartDescView detailView, LineChart lineChart, BarChart barChart) {
            // Runs before mContext is set. The interval-0 formatter needs no context, and the
            // other formatters read mContext only when they format.
            initTimeFormat(mTrafficInterval.getInterval());
            mContext = context.getApplicationContext();
            mChartDescView = detailView;
            mBarChart = barChart;
            mLineChart = lineChart;
        }

        public void setTrafficInteval(int trafficInteval) {
            // Skipping a repeated value avoids rebuilding the formatter on every interval change.
            if (trafficInteval == mTrafficInterval.getInterval()) {
                return;
            }

            mTrafficInterval.setInterval(trafficInteval);
            initTimeFormat(trafficInteval);
        }

        /**
         * Interval 0 formats through one reused Date and a medium time format. Interval 1 shows
         * the time; 2 and 3 show abbreviated weekday and date; 4 shows month and year with no day.
         * Any other value leaves the flags at 0.
         */
        private void initTimeFormat(int trafficInterval) {
            if (trafficInterval == 0) {
                final DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM);
                final Date date = new Date();
                mTimeFormatter = new TimeFormatter() {
                    @Override public CharSequence format(long timeMillis) {
                        date.setTime(timeMillis);
                        return timeFormat.format(date);
                    }
                };
            } else {
                int flags = 0;
                if (1 == trafficInterval) {
                    flags = DateUtils.FORMAT_SHOW_TIME;
                } else if (2 == trafficInterval
                        || 3 == trafficInterval) {
                    flags = DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_ABBREV_WEEKDAY | DateUtils.FORMAT_ABBREV_MONTH;
                } else if (4 == trafficInterval) {
                    flags = DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NO_MONTH_DAY;
                }
                final int flagsTmp = flags;
                mTimeFormatter = new TimeFormatter() {
                    @Override public CharSequence format(long timeMillis) {
                        return DateUtils.formatDateTime(mContext, timeMillis, flagsTmp);
                    }
                };
            }
        }

        /**
         * Example on the bar chart, with content left 0, bar width 10, gap 6 and padding 18. x =
         * 40 is 22 past the padding, and 22 % 16 = 6 lies within a bar, so the index is 1. x = 45
         * leaves remainder 11, which falls in a gap, so the index is -1, there is no record, and
         * the view is hidden.
         */
        @Override public void onIndicate(int xpoint) {
            CharSequence timeText;
            long upload, download, timeValue;

            if (mTrafficInterval.isLive()) {
                int xIndex = mLineChart.getXIndex(xpoint);
                List<Long> data = mLineChart.getDataByXIndex(xIndex);
                // Fewer than two values means there is no upload and download pair at this index.
                if (data == null || 2 > data.size()) {
                    // release pressing
                    mChartDescView.setData();
                    return;
                }
                upload = data.get(0);
                download = data.get(1);
                timeValue = mLineChart.getXAxisDataByXIndex(xIndex);
            } else {
                int xIndex = mBarChart.getXIndex(xpoint);
                TrafficRecordVo traffic = mBarChart.getDataByXindex(xIndex);
                if (traffic == null) {
                    mBarChart.setNoIndicated();
                    mChartDescView.setData();
                    return;
                }
                upload = traffic.getUpload();
                download = traffic.getDownload();
                timeValue = mBarChart.getXAxisDataByXIndex(xIndex);

                // An empty bar is still described in the detail view but gets no highlight.
                if ((upload == 0) && (download == 0)) {
                    mBarChart.setNoIndicated();
                } else {
                    mBarChart.setIndicated(xIndex);
                }
            }

            // the data time is in seconds, the formatters expect milliseconds
            timeValue *= 1000;
            final TimeFormatter formatter = mTimeFormatter;
            timeText = formatter != null ? formatter.format(timeValue) : "";
            mChartDescView.setData(mTrafficInterval.isLive(), upload, download, timeText);
        }
    }
}
