package com.zalvono.dsrouter.trafficMonitor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.util.ReadableByteConverter;
import com.zalvono.dsrouter.core.util.Utils;
import com.zalvono.dsrouter.core.widget.chart.BaseChart;
import com.zalvono.dsrouter.core.widget.chart.ChartDimension;
import com.zalvono.dsrouter.legacy.vos.traffic.TrafficRecordVo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Stacked bar chart of traffic records, one bar per x-axis entry with download drawn at the bottom
 * and upload stacked above it, separated by a thin divider.
 */
public class BarChart extends BaseChart {

    // Attributes
    private final RectF mRectBuffer = new RectF();
    private Paint mUpPaint;
    private Paint mDownPaint;
    private Paint mLabelPaint;
    private int mIndicatedIndex = -1;
    private int mTrafficInterval = -1;
    private DateFormat mTimeFormat;
    private List<Long> mXAxisData;

    // A pixel value indicating the gap between the download and upload parts of a bar.
    private float mDividerHeight;
    // A pixel value indicating the width of bar.
    private float mBarWidth;
    // A pixel value indicating the space between bars.
    private float mBarInterval;
    // A pixel value indicating the distance from left boundary.
    private float mChartPadding;

    // the data list we plot. It should be in X axis ascent order
    private List<TrafficRecordVo> mDataList;

    public BarChart(Context context) {
        super(context);
        init();
        setXAxisEntryCount(0);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        setXAxisEntryCount(0);
    }

    private void init() {
        setTrafficInterval(1);

        mUpPaint = createRectPaint(R.color.upload);
        mUpPaint.setAlpha(128);
        mDownPaint = createRectPaint(R.color.download);
        mDownPaint.setAlpha(128);

        mLabelPaint = createGridLabelPaint();
        mLabelPaint.setTextAlign(Paint.Align.CENTER);

        mDividerHeight = Utils.convertDpToPixel(1f);
        mBarWidth = Utils.convertDpToPixel(6f);
    }

    /**
     * Scale ceiling is the largest upload plus download sum with 10% headroom, rounded up by
     * Utils.roundUpBytes; it starts at 1 so an empty or all-zero list never yields a zero divisor
     * in renderDataBars. Example: a peak of 1000 bytes gives 1100 before rounding.
     */
    private static long getTopValue(List<TrafficRecordVo> list) {
        long topValue = 1;
        for (TrafficRecordVo data : list) {
            long total = data.getUpload() + data.getDownload();
            if (topValue < total) {
                topValue = total;
            }
        }
        return Utils.roundUpBytes((long) (1.1 * topValue));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without data nothing is drawn at run time; the layout editor gets an empty list so grid
        // and labels still render.
        if (mDataList == null) {
            if (!isInEditMode()) {
                return;
            } else {
                mDataList = Collections.emptyList();
            }
        }

        // Top value and entry count are recomputed on every draw, so the chart always follows
        // whatever list was last passed to setData.
        mTopValue = getTopValue(mDataList);
        setXAxisEntryCount(mDataList.size());

        renderGridLines(canvas);
        evalBarWidth();
        renderDataBars(canvas);

        String toppestYAxis = ReadableByteConverter.toSizeString(mTopValue);
        renderGridLabel(canvas, toppestYAxis);
        renderXAxisLabel(canvas);
    }

    //////////////////////////////////////////////////
    // Utility functions

    public Long getXAxisDataByXIndex(int xIndex) {
        // Returns -1 for a negative index or a null entry; an index past the list end is not
        // checked here and throws.
        final Long nullDefault = -1L;
        if (xIndex >= 0) {
            Long id = mXAxisData.get(xIndex);
            if (null != id) {
                return id;
            }
        }
        return nullDefault;
    }

    public void setIndicated(int index) {
        if (mIndicatedIndex == index) {
            return;
        }
        mIndicatedIndex = index;
        invalidate();
    }

    public void setNoIndicated() {
        // don't reset if we already did
        if (mIndicatedIndex == -1) {
            return;
        }
        mIndicatedIndex = -1;
        invalidate();
    }

    /**
     * Returns null outside the data range, which callers use to clear the highlight and the detail
     * view.
     */
    public TrafficRecordVo getDataByXindex(int xIndex) {
        if (xIndex >= 0 && xIndex < mDataList.size()) {
            return mDataList.get(xIndex);
        }
        return null;
    }

    /**
     * Calculate x-axis dimensions
     */
    private void evalBarWidth() {
        float contentWidth = getDimension().getContentWidth();
        // Each bar takes 1 unit of width plus a 0.6 gap, and 3 extra units are shared by padding
        // on both sides. Example: 10 entries on 480 px gives 480 / 19 ≈ 25.3 px bars, 15.2 px gaps
        // and 45.5 px left padding.
        float fraction = mXAxisEntryCount * (1.f + 0.6f) + 3;
        mBarWidth = contentWidth / fraction;
        mBarInterval = 0.6f * mBarWidth;
        mChartPadding = 1.8f * mBarWidth;
    }

    /**
     * Render data bars.
     */
    private void renderDataBars(Canvas canvas) {
        final ChartDimension dimension = getDimension();
        // Divider height is reserved up front so a full-height stacked bar still fits inside the
        // content area.
        final int contentHeight = dimension.getContentHeight() - (int) mDividerHeight;
        final int contentBottom = dimension.getContentBottom();
        int index = 0;
        // mChartPadding indicates the start x;
        float posX = dimension.getContentLeft() + mChartPadding;

        while (index < mXAxisEntryCount) {
            boolean indicated = (index == mIndicatedIndex);
            // The highlighted bar is drawn opaque; both paints are shared, so the alpha must be
            // restored to 128 after this bar or every later bar would be opaque too.
            if (indicated) {
                mDownPaint.setAlpha(255);
                mUpPaint.setAlpha(255);
            }

            mRectBuffer.left = posX;
            mRectBuffer.right = posX + mBarWidth;
            mRectBuffer.bottom = contentBottom;

            TrafficRecordVo data = mDataList.get(index);
            // there are two data in one bar, download at the bottom and upload stacked on it
            for (int countDown = 1; countDown >= 0; countDown--) {
                boolean isDown = countDown == 1;
                long unitValue = isDown ? data.getDownload() : data.getUpload();
                // Height is proportional to value over mTopValue; since mTopValue exceeds any
                // bar's total, the stack never reaches past the top.
                mRectBuffer.top = mRectBuffer.bottom - (float) unitValue / mTopValue * contentHeight;
                canvas.drawRect(mRectBuffer, isDown ? mDownPaint : mUpPaint);
                // The next segment starts one divider above this one, leaving a visible gap
                // between download and upload.
                mRectBuffer.bottom = mRectBuffer.top - mDividerHeight;
            }
            posX += (mBarWidth + mBarInterval);
            ++index;

            if (indicated) {
                // restore the indicated item alpha
                mDownPaint.setAlpha(128);
                mUpPaint.setAlpha(128);
            }
        }
    }

    /**
     * Only intervals 1 to 4 choose a label format; any other value keeps the previous format.
     */
    public void setTrafficInterval(int trafficInterval) {
        if (mTrafficInterval != trafficInterval) {
            mTrafficInterval = trafficInterval;
            if (1 == trafficInterval) {
                // hour format HH
                mTimeFormat = new SimpleDateFormat("HH");
            } else if (2 == trafficInterval) {
                // weekdays format EEE
                mTimeFormat = new SimpleDateFormat("EEE");
            } else if (3 == trafficInterval) {
                // day of month
                mTimeFormat = new SimpleDateFormat("d");
            } else if (4 == trafficInterval) {
                // month abbr MMM
                mTimeFormat = new SimpleDateFormat("MMM");
            }
        }
    }

    protected void renderXAxisLabel(Canvas canvas) {
        boolean isExpanded = Utils.isLargeScreen(getContext());
        // initiate the starting x position
        float posX = getDimension().getContentLeft() + mChartPadding + mBarWidth / 2;
        // draw the labels below the chart
        float posY = -mLabelPaint.ascent() + getDimension().getContentBottom();
        // Axis values are in seconds, so they are multiplied by 1000 for Date.
        Date date = new Date();
        canvas.save();
        for (int index = 0; index < mXAxisEntryCount; index++) {
            date.setTime(mXAxisData.get(index) * 1000);
            String label = mTimeFormat.format(date);
            // Hour and day labels come from format patterns "HH" and "d", so they parse as
            // integers. Hours are thinned to every 2nd (large screen) or 4th; days show 1 and
            // multiples of 5; months show every other month on small screens only.
            if (1 == mTrafficInterval) {
                int iHour = Integer.parseInt(label);
                int interval = isExpanded ? 2 : 4;
                if (iHour % interval == 0) {
                    canvas.drawText(label, posX, posY, mLabelPaint);
                }
            } else if (3 == mTrafficInterval) {
                int iDay = Integer.parseInt(label);
                int interval = 5;
                if (1 == iDay || iDay % interval == 0) {
                    canvas.drawText(label, posX, posY, mLabelPaint);
                }
            } else if (4 == mTrafficInterval && !isExpanded) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                int iMonth = cal.get(Calendar.MONTH);
                if (iMonth % 2 == 0) {
                    canvas.drawText(label, posX, posY, mLabelPaint);
                }
            } else {
                canvas.drawText(label, posX, posY, mLabelPaint);
            }
            posX += (mBarWidth + mBarInterval);
        }
        canvas.restore();
    }

    //////////////////////////////////////////////////
    // Public functions

    /**
     * Get xIndex by x coordinate inside mRectBuffer.
     * <p>
     * NOTE 1: On returning -1 should check X axis data list(mXAxisData.get(xIndex)) instead of
     * mXAxisEntryCount. On one chart mXAxisEntryCount is for user specification and the overall bar
     * will be drawn between 0 and mXAxisEntryCount. However, mXAxisData is for raw data and
     * mXAxisData.size() may differ from mXAxisEntryCount.
     * <p>
     * NOTE 2: In general data can be indexed properly because we plot it from 0 to
     * mXAxisEntryCount if mXAxisData.size() < mXAxisEntryCount. But some client may modify
     * mXAxisEntryCount(e.g, in line chart) when mXAxisData.length < mXAxisEntryCount.
     */
    public int getXIndex(int x) {
        int xIndex;
        // shift to inside of mRectBuffer
        x -= getDimension().getContentLeft();

        // The subtraction uses the untruncated padding while xCoord below uses the truncated one,
        // so a touch near the first bar edge can fall on either side.
        if (x < mChartPadding) {
            // doesn't touch any bars we plotted
            return -1;
        }

        // bar and bar gap: 0, 1, 2, ......
        float barAndGap = mBarWidth + mBarInterval;
        // converts x to bar and bar gap coordinate
        float xCoord = x - (int) mChartPadding;
        // px is the remainder in one barAndGap
        float px = xCoord % barAndGap;
        // Touches in the gap between bars return -1; only touches over a bar map to its index.
        if (px <= mBarWidth) {
            xIndex = (int) (xCoord / barAndGap);
            if (xIndex < mXAxisEntryCount) {
                return xIndex;
            }
        }

        return -1;
    }

    public void setData(List<TrafficRecordVo> dataList) {
        mDataList = dataList;
    }

    public void setXAxisData(List<Long> xAxisData) {
        mXAxisData = xAxisData;
    }
}
