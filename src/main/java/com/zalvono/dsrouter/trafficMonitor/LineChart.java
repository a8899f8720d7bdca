/*
 * Draws one or more series of Long samples as lines with a gradient-filled area under each, on top
 * of the grid lines and top-value label provided by BaseChart. Series are right-aligned on the x
 * axis: a buffer shorter than the entry count starts at slot entryCount minus its size, so its
 * last sample lands on the last slot. Every draw recomputes the top value from the largest sample
 * and scales y against it; the first non-empty series uses the upload colors and later ones the
 * download colors. renderDataLines fills the shared point buffer that renderFilledArea then reads,
 * so the two must run in that order per series. The index helpers map a touch x to a slot and a
 * slot back to values.
 */
package com.zalvono.dsrouter.trafficMonitor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.util.ReadableByteConverter;
import com.zalvono.dsrouter.core.util.Utils;
import com.zalvono.dsrouter.core.widget.chart.BaseChart;
import com.zalvono.dsrouter.core.widget.chart.ChartDimension;
import com.zalvono.dsrouter.legacy.util.RingBuffer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class LineChart extends BaseChart {

    private Paint mUpPaint;
    private Paint mDownPaint;

    protected GradientDrawable mDownGradientDrawable;
    protected GradientDrawable mUpGradientDrawable;

    /**
     * Segment endpoints as x0,y0,x1,y1 groups, four floats per x-axis entry; reallocated whenever
     * the entry count changes.
     */
    private float[] mLineBuffer;
    private List<RingBuffer<Long>> mDataList;
    private RingBuffer<Long> mXAxisData;
    /**
     * Value mapped to the top of the content area, recomputed on each draw.
     */
    private long mTopValue;

    public LineChart(Context context) {
        super(context);
        init();
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        float width = Utils.convertDpToPixel(2.0f);
        mUpPaint = createLinePaint(width, R.color.upload);
        mDownPaint = createLinePaint(width, R.color.download);
        // Alpha falls from the top color to the bottom one, so each fill fades toward the
        // baseline.
        mUpGradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0x26467EF0, 0x0D467EF0});
        mDownGradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0x2647B5AD, 0x0D47B5AD});
        // Sized from the entry count BaseChart holds at construction time.
        mLineBuffer = new float[mXAxisEntryCount * 4];
    }

    private static long getTopValue(List<RingBuffer<Long>> dataList) {
        // Starting at 1 keeps the top value above zero even with no data, so the y scaling in
        // renderDataLines never divides by zero.
        long topValue = 1;
        for (RingBuffer<Long> data : dataList) {
            if (data.isEmpty()) {
                continue;
            }
            long max = data.max();
            if (topValue < max) {
                topValue = max;
            }
        }
        // Adds ten percent headroom before rounding, e.g. a peak of 1000 becomes 1100 and then
        // whatever roundUpBytes returns for it.
        topValue *= 1.1;
        return Utils.roundUpBytes(topValue);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mDataList == null) {
            // Missing data is tolerated only in the layout editor preview; at runtime setData must
            // be called before the first draw.
            if (isInEditMode()) {
                mDataList = Collections.emptyList();
            } else {
                throw new IllegalStateException("Null data");
            }
        }

        mTopValue = getTopValue(mDataList);
        renderGridLines(canvas);
        int count = 0;
        for (RingBuffer<Long> data : mDataList) {
            if (data.isEmpty()) {
                continue;
            }
            // count only advances for non-empty series, so the first series that has data takes
            // the upload colors even if an earlier one was empty.
            renderDataLines(canvas, (count > 0) ? mDownPaint : mUpPaint, data);
            renderFilledArea(canvas, (count > 0) ? mDownGradientDrawable : mUpGradientDrawable, data);
            ++count;
        }
        renderGridLabel(canvas, ReadableByteConverter.toSpeedString(mTopValue));
    }

    @Override
    public void setXAxisEntryCount(int entryCount) {
        super.setXAxisEntryCount(entryCount);
        mLineBuffer = new float[entryCount * 4];
    }

    private int getStartIndexOfXAxis(RingBuffer<Long> dataBuffer) {
        // Example: 60 entries and a buffer of 20 samples put the first sample at slot 40.
        return mXAxisEntryCount - dataBuffer.size();
    }

    public void setData(List<RingBuffer<Long>> dataList) {
        mDataList = dataList;
    }

    public void setXAxisData(RingBuffer<Long> data) {
        mXAxisData = data;
    }

    public Long getXAxisDataByXIndex(int index) {
        // Returns -1 when the slot lies before the x-axis data starts or the stored item is null.
        Long noValue = (long) -1;
        int startIndex = getStartIndexOfXAxis(mXAxisData);
        if (index >= startIndex) {
            Long dataItem = mXAxisData.get(index - startIndex);
            if (dataItem != null) {
                return dataItem;
            }
        }
        return noValue;
    }

    /**
     * Each point gets x = contentLeft + slot * interval and y = contentBottom - value / top *
     * contentHeight; with top 1100, value 550, height 200 and bottom 300, y is 200.
     */
    private void renderDataLines(Canvas canvas, Paint paint, RingBuffer<Long> dataBuffer) {
        int intervalOfXAxis = getIntervalOfXAxis();

        ChartDimension d = getDimension();

        Iterator<Long> iterator = dataBuffer.iterator();
        int index = getStartIndexOfXAxis(dataBuffer);
        int bufferIndex = 0;
        while (index < mXAxisEntryCount && iterator.hasNext()) {
            Long value = iterator.next();

            mLineBuffer[bufferIndex++] = d.getContentLeft() + (index++) * intervalOfXAxis;
            mLineBuffer[bufferIndex++] = d.getContentBottom() - ((float) value / mTopValue) * d.getContentHeight();
            // Every point after the first also starts the next segment, so it is stored twice
            if (2 != bufferIndex) {
                // The index on the left is taken before the increment, so this copies the x just
                // written two places back, and the next line copies its y.
                mLineBuffer[bufferIndex++] = mLineBuffer[bufferIndex - 3];
                mLineBuffer[bufferIndex++] = mLineBuffer[bufferIndex - 3];
            }
        }

        // N points leave 4N-2 floats; drawLines uses whole groups of four, so it draws N-1
        // segments and ignores the trailing copy of the last point.
        canvas.drawLines(mLineBuffer, 0, bufferIndex, paint);
    }

    /**
     * Traces the area under the series by reading the points that renderDataLines just stored for
     * the same buffer.
     */
    private void renderFilledArea(Canvas canvas, Drawable drawable, RingBuffer<Long> dataBuffer) {
        int index = getStartIndexOfXAxis(dataBuffer);
        ChartDimension d = getDimension();

        mPath.moveTo(mLineBuffer[0], d.getContentBottom());

        int count = 0;
        while (index < mXAxisEntryCount) {
            // Stride four lands on point 0 and then on the stored copy of each later point, so
            // every point is visited once.
            mPath.lineTo(mLineBuffer[count], mLineBuffer[count + 1]);
            count += 4;
            ++index;
        }

        // Closes the shape along the bottom edge from the right side back to the first point's x.
        mPath.lineTo(d.getContentRight(), d.getContentBottom());
        mPath.lineTo(mLineBuffer[0], d.getContentBottom());
        mPath.close();

        int save = canvas.save();
        // Clipping to the path lets a gradient sized to the whole view show only beneath the line.
        canvas.clipPath(mPath);
        drawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
        drawable.draw(canvas);
        canvas.restoreToCount(save);

        // mPath is shared, so it is cleared for the next series.
        mPath.reset();
    }

    /**
     * Collects the value at a slot from each series in order, stopping at the first series that
     * has not started yet, so later series are never checked; null items are skipped, so the list
     * can be shorter than the series count.
     */
    public List<Long> getDataByXIndex(int index) {
        List<Long> result = new ArrayList<>();
        for (RingBuffer<Long> dataBuffer : mDataList) {
            int startIndex = getStartIndexOfXAxis(dataBuffer);
            if (index < startIndex) {
                break;
            }

            Long dataItem = dataBuffer.get(index - startIndex);
            if (dataItem != null) {
                result.add(dataItem);
            }
        }
        return result;
    }

    /**
     * Integer spacing between slots, e.g. width 590 and 60 entries give 10; with fewer than two
     * entries the whole width is one step.
     */
    private int getIntervalOfXAxis() {
        int availableWidth = getDimension().getContentWidth();
        if (mXAxisEntryCount < 2) {
            return availableWidth;
        }
        return availableWidth / (mXAxisEntryCount - 1);
    }

    public int getXIndex(int x) {
        int intervalOfXAxis = getIntervalOfXAxis();
        // Rounds to the nearest slot, e.g. 14 pixels past contentLeft with spacing 10 gives slot
        // 1.
        return Math.round((float) (x - getDimension().getContentLeft()) / intervalOfXAxis);
    }
}
