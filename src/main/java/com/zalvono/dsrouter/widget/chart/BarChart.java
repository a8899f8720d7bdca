/*
 * Draws one stacked bar per traffic record, download at the bottom and upload above, plus grid
 * lines, a top-value label and thinned time labels. Records come from setData and parallel
 * timestamps in seconds from setXAxisData; each onDraw derives the top value, entry count and bar
 * geometry from them and the content width. getXIndex reuses that geometry to map a touch x to a
 * bar, which callers pass to setIndicated and getDataByXindex; the indicated bar is drawn opaque.
 */
package com.zalvono.dsrouter.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.util.ReadableByteConverter;
import com.zalvono.dsrouter.util.Utils;
import com.zalvono.dsrouter.vos.traffic.TrafficRecordVo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class BarChart extends BaseChart {

    private final RectF mRectBuffer = new RectF();
    private Paint mUpPaint;
    private Paint mDownPaint;
    private Paint mLabelPaint;

    private List<TrafficRecordVo> mDataList;
    private float                 mDividerHeight;
    private float                 mBarWidth;
    private float                 mBarInterval;
    private float                 mChartPadding;
    private int                   mIndicatedIndex = -1;

    private List<Long>  mXAxisData;
    /**
     * Starts at -1 so the setTrafficInterval(1) call in init passes its equality check.
     */
    private int         mTrafficInterval = -1;         //1 Day;2 week;3 month;4 year
    private DateFormat mTimeFormat; // ex : HH, EEE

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
        // Bars are half transparent; renderDataBars draws the indicated bar at 255 and then
        // restores 128.
        mUpPaint.setAlpha(128);
        mDownPaint = createRectPaint(R.color.download);
        mDownPaint.setAlpha(128);

        mLabelPaint = createGridLabelPaint();
        mLabelPaint.setTextAlign(Paint.Align.CENTER);

        mDividerHeight = Utils.convertDpToPixel(1.0f);
        mBarWidth = Utils.convertDpToPixel(6.0f);
    }

    private static long getTopValue(List<TrafficRecordVo> dataList) {
        // Starting at 1 means an empty list or all-zero traffic still yields a positive total
        // before scaling.
        long maxTotal = 1;
        for (TrafficRecordVo item : dataList) {
            long total = item.getUpload() + item.getDownload();
            if (maxTotal < total) {
                maxTotal = total;
            }
        }

        // The top value should be a little higher than the highest data
        return Utils.roundUpBytes((long) (maxTotal * 1.1d));
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Without data nothing is drawn, except in the layout editor, where an empty list is used
        // so the grid still renders.
        if (mDataList == null) {
            if (!isInEditMode()) {
                return;
            } else {
                mDataList = Collections.emptyList();
            }
        }

        // Top value and entry count must be set before rendering, since the bar heights and the
        // loops below read them.
        mTopValue = getTopValue(mDataList);
        setXAxisEntryCount(mDataList.size());

        renderGridLines(canvas);
        evalBarWidth();
        renderDataBars(canvas);
        renderGridLabel(canvas, ReadableByteConverter.toSizeString(mTopValue));
        renderXAxisLabel(canvas);
    }

    public Long getXAxisDataByXIndex(int xValue){
        if (xValue < 0){
            return (long) -1;
        }
        Long data = mXAxisData.get(xValue);
        return data != null ? data : (long)-1;
    }

    public void setIndicated(int xIndex) {
        if (mIndicatedIndex == xIndex) {
            return;
        }

        mIndicatedIndex = xIndex;
        invalidate();
    }

    public void setNoIndicated() {
        if (mIndicatedIndex == -1) {
            return;
        }

        mIndicatedIndex = -1;
        invalidate();
    }

    public TrafficRecordVo getDataByXindex(int xIndex) {
        if (xIndex < 0 || xIndex >= mDataList.size()) {
            return null;
        }
        return mDataList.get(xIndex);
    }

    /**
     * Lays out n bars of width w with 0.6w gaps and 1.8w padding at each end, which sums to (1.6n
     * + 3)w. Example: content width 380 and 10 entries give w = 380 / 19 = 20, gaps of 12 and
     * padding of 36.
     */
    private void evalBarWidth() {
        float contentW = getDimension().getContentWidth();
        // Each bar takes 1.6 bar widths with its interval; [3] leaves room for the front and back padding
        float x = mXAxisEntryCount * 1.6f + 3;
        mBarWidth = contentW / x;
        mBarInterval = mBarWidth * 0.6f;
        mChartPadding = mBarWidth * 1.8f;
    }

    private void renderDataBars(Canvas canvas) {
        float left;
        ChartDimension dim = getDimension();
        // The divider height is taken off so the gap between the two stacked segments still fits
        // in the content height.
        int totalH = dim.getContentHeight() - (int) mDividerHeight;

        int originY = dim.getContentBottom();

        left = dim.getContentLeft() + mChartPadding;
        for (int i = 0; i < mXAxisEntryCount; i++) {
            if (i == mIndicatedIndex) {
                mDownPaint.setAlpha(255);
                mUpPaint.setAlpha(255);
            }
            mRectBuffer.left = left;
            mRectBuffer.right = left + mBarWidth;
            mRectBuffer.bottom = originY;

            TrafficRecordVo item = mDataList.get(i);
            // Download (j = 0) is drawn first from the baseline and upload stacked on top,
            // separated by mDividerHeight. Example: top value 2000, download 500 and content
            // height 301 with a 1px divider give a 75px download segment.
            for (int j = 0; j < 2; j++) {
                boolean isDownload = j == 0;
                long value = isDownload ? item.getDownload() : item.getUpload();

                mRectBuffer.top = mRectBuffer.bottom - (float)value / mTopValue * totalH;
                canvas.drawRect(mRectBuffer, isDownload ? mDownPaint : mUpPaint);
                mRectBuffer.bottom = mRectBuffer.top - mDividerHeight;
            }
            if (i == mIndicatedIndex) {
                mDownPaint.setAlpha(128);
                mUpPaint.setAlpha(128);
            }
            left += mBarWidth + mBarInterval;
        }
    }

    /**
     * Picks the label pattern: 1 hour of day, 2 weekday name, 3 day of month, 4 month name. Any
     * other value updates the interval but keeps the previous format.
     */
    public void setTrafficInterval(int interval){
        if (mTrafficInterval == interval) {
            return;
        }
        mTrafficInterval = interval;
        if (1 == interval){
            mTimeFormat = new SimpleDateFormat("HH");
        }
        else if (2 == interval){
            mTimeFormat = new SimpleDateFormat("EEE");
        }
        else if (3 == interval){
            mTimeFormat = new SimpleDateFormat("d");
        }
        else if (4 == interval){
            mTimeFormat = new SimpleDateFormat("MMM");
        }
    }


    protected void renderXAxisLabel(Canvas canvas) {
        boolean isLargeScreen = Utils.isLargeScreen(getContext());

        // Labels are centred under each bar and stepped like the bars; negating ascent puts the
        // text's top at the content bottom.
        float barXPos = getDimension().getContentLeft() + mChartPadding + mBarWidth / 2;
        float y = getDimension().getContentBottom() + mLabelPaint.ascent() * -1.0f;
        boolean isTextShow;
        Date date = new Date();
        String dateString;
        canvas.save();
        for (int i = 0; i < mXAxisEntryCount; i++) {
            // X axis values are in seconds
            date.setTime(mXAxisData.get(i) * 1000);
            dateString = mTimeFormat.format(date);

            isTextShow = true;
            // Hour labels show only on every 2nd hour on large screens and every 4th otherwise,
            // e.g. 00, 04, 08 on small screens; parseInt relies on the numeric HH and d patterns.
            if (1 == mTrafficInterval){
                if (Integer.parseInt(dateString) % (isLargeScreen ? 2 : 4) != 0){
                    isTextShow = false;
                }
            }
            else if (3 == mTrafficInterval){
                // Day-of-month labels show for day 1 and multiples of 5: 1, 5, 10, 15, 20, 25, 30.
                if (Integer.parseInt(dateString) != 1 && Integer.parseInt(dateString) % 5 != 0){
                    isTextShow = false;
                }
            }
            // Show every two months on small screen.
            else if (4 == mTrafficInterval && !isLargeScreen){
                Calendar calendar =  Calendar.getInstance();
                calendar.setTime(date);
                // Calendar.MONTH counts from 0, so January, March, May and so on are labelled.
                if (calendar.get(Calendar.MONTH) % 2 != 0) {
                    isTextShow = false;
                }
            }
            if (isTextShow){
                canvas.drawText(dateString, barXPos, y, mLabelPaint);
            }
            barXPos += mBarWidth + mBarInterval;
        }
        canvas.restore();
    }

    /**
     * Maps a view x to a bar index, returning -1 in the front padding, in a gap between bars or
     * past the last bar. Example: content left 16, padding 36, bar width 20, gap 12: x 80 gives 64
     * - 36 = 28, and 28 mod 32 = 28 > 20, so -1; x 70 gives 18, inside the first bar, so index 0.
     */
    public int getXIndex(int x) {
        //[B]     [data][data][data][data][data][data][data]
        x = x - getDimension().getContentLeft();
        if (x < mChartPadding) {
            return -1;
        }
        float dataWidth = mBarWidth + mBarInterval;
        int mod = (int) mChartPadding;
        if ((x - mod) % dataWidth > mBarWidth) {
            return -1;
        }
        x = x - mod;
        x = (int) (x / dataWidth);
        if (x >= mXAxisEntryCount) {
            return -1;
        }
        return x;
    }

    public void setData(List<TrafficRecordVo> dataList) {
        mDataList = dataList;
    }

    /**
     * Timestamps in seconds, indexed in parallel with the records; renderXAxisLabel reads one per
     * record, so it needs at least as many entries.
     */
    public void setXAxisData (List<Long> xAxisData){
        this.mXAxisData = xAxisData;
    }
}
