/*
 * Draws series of long values as line graphs with a gradient-filled area beneath, scaled to a
 * shared top value, over the grid and label from BaseChart. For each non-empty series,
 * renderDataLines writes point coordinates into the shared mLineBuffer, and renderFilledArea then
 * builds its area path from that buffer, so the two must run in this order. Series are
 * right-aligned to mXAxisEntryCount slots, and getXIndex, getDataByXIndex and getXAxisDataByXIndex
 * map a position back to slot values through the same alignment.
 */
package com.zalvono.dsrouter.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.util.ReadableByteConverter;
import com.zalvono.dsrouter.util.RingBuffer;
import com.zalvono.dsrouter.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class LineChart extends BaseChart {
    protected GradientDrawable mUpGradientDrawable;
    protected GradientDrawable mDownGradientDrawable;
    private long mTopValue;
    private Paint mUpPaint;
    private Paint mDownPaint;
    private List<RingBuffer<Long>> mDataList;
    private RingBuffer<Long> mXAxisData;
    private float[] mLineBuffer;

    public LineChart(Context context) {
        super(context);
        init();
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        float strokeWidth = Utils.convertDpToPixel(2);
        mUpPaint = createLinePaint(strokeWidth, R.color.upload);
        mDownPaint = createLinePaint(strokeWidth, R.color.download);
        mUpGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                0x262E90E6, 0x0D2E90E6});
        mDownGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                0x2653B324, 0x0D53B324});

        mLineBuffer = new float[mXAxisEntryCount * 4];
    }

    /**
     * Takes the largest value over all non-empty series, never less than 1; for example, a peak of
     * 1000 becomes 1100 before Utils.roundUpBytes rounds it.
     */
    private static long getTopValue(List<RingBuffer<Long>> dataList) {
        long tmpMax = 1;
        for (RingBuffer<Long> data: dataList) {
            if (data.isEmpty()) {
                continue;
            }

            long maxValue = data.max();
            if (tmpMax < maxValue) {
                tmpMax = maxValue;
            }
        }

        //to make top line not clip, we need to show 110% graph
        return Utils.roundUpBytes((long) (tmpMax * 1.1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Throws when setData was never called, except in the layout editor, where an empty list
        // still lets the grid and label draw.
        if (mDataList == null) {
            if (isInEditMode()) {
                mDataList = Collections.emptyList();
            } else {
                throw new IllegalStateException("Null data");
            }
        }

        mTopValue = getTopValue(mDataList);

        // should before of renderDataLines
        renderGridLines(canvas);

        int index = 0;

        for (RingBuffer<Long> data: mDataList) {
            if (data.isEmpty()) {
                continue;
            }
            // index counts only drawn series, so if the first series is empty the next one takes
            // the upload colors.
            Paint paint = (index>0)?mDownPaint:mUpPaint;
            GradientDrawable drawable = (index>0)?mDownGradientDrawable:mUpGradientDrawable;
            renderDataLines(canvas, paint, data);
            renderFilledArea(canvas, drawable, data);
            index++;
        }

        renderGridLabel(canvas, ReadableByteConverter.toSpeedString(mTopValue));
    }

    @Override
    public void setXAxisEntryCount(int xAxisEntryCount) {
        // The buffer is reallocated after the super call so it holds four floats per slot of the
        // new count.
        super.setXAxisEntryCount(xAxisEntryCount);

        // update line buffer
        mLineBuffer = new float[xAxisEntryCount * 4];
    }

    /**
     * With 60 slots and 20 stored values, the first value sits in slot 40, so the last value lands
     * in the final slot.
     */
    private int getStartIndexOfXAxis(RingBuffer<Long> dataBuffer) {
        return mXAxisEntryCount - dataBuffer.size();
    }

    public void setData(List<RingBuffer<Long>> dataList) {
        mDataList = dataList;
    }

    public void setXAxisData(RingBuffer<Long> xAxisData) {
        mXAxisData = xAxisData;
    }

    public Long getXAxisDataByXIndex(int xIndex) {
        final Long DEFAULT_VALUE = -1l;
        int startIndex = getStartIndexOfXAxis(mXAxisData);
        if (xIndex < startIndex) {
            return DEFAULT_VALUE;
        }
        Long result = mXAxisData.get(xIndex - startIndex);
        return result != null ? result : DEFAULT_VALUE;
    }

    private void renderDataLines(Canvas canvas, Paint paint, RingBuffer<Long> dataBuffer) {
        int interval = getIntervalOfXAxis();
        ChartDimension chartDimension = getDimension();
        Iterator<Long> iterator = dataBuffer.iterator();
        int startIndex = getStartIndexOfXAxis(dataBuffer);
        int bufferIndex = 0;

        for (int i = startIndex; i< mXAxisEntryCount && iterator.hasNext(); i++) {

            Long value = iterator.next();

            // y maps 0 to the content bottom and mTopValue to the content top, so half the top
            // value lands at mid-height.
            float x = mLineBuffer[bufferIndex++] =
                    chartDimension.getContentLeft() + i * interval;
            float y = mLineBuffer[bufferIndex++] =
                    chartDimension.getContentBottom() - (value / (float) mTopValue) * chartDimension.getContentHeight();

            // Every point after the first is written twice so it ends one segment and starts the
            // next: points A, B, C are stored as A B B C C.
            if (bufferIndex != 2) {
                mLineBuffer[bufferIndex++] = x;
                mLineBuffer[bufferIndex++] = y;
            }
        }
        // drawLines uses four floats per segment, so for three points bufferIndex is 10 and the
        // trailing copy of C is left over.
        canvas.drawLines(mLineBuffer, 0, bufferIndex, paint);
    }


    private void renderFilledArea(Canvas canvas, Drawable drawable, RingBuffer<Long> data) {
        int startIndex = getStartIndexOfXAxis(data);
        int bufferIndex = 0;

        ChartDimension dimension = getDimension();

        // The path starts on the bottom edge below the first point, follows the line through
        // mLineBuffer, then runs to the bottom right corner and back, enclosing the area under the
        // line.
        mPath.moveTo(mLineBuffer[0], dimension.getContentBottom());

        // each point after the first is stored twice in the line buffer, so step over 4 floats
        for (int i = startIndex; i< mXAxisEntryCount; i++) {
            mPath.lineTo(mLineBuffer[bufferIndex], mLineBuffer[bufferIndex + 1]);
            bufferIndex += 4;
        }

        mPath.lineTo(dimension.getContentRight(), dimension.getContentBottom());
        mPath.lineTo(mLineBuffer[0], dimension.getContentBottom());
        mPath.close();

        // The gradient covers the whole view but is clipped to the path; restoring the save level
        // removes the clip, and reset clears the shared mPath for the next series.
        int saveLevel = canvas.save();
        canvas.clipPath(mPath);
        drawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
        drawable.draw(canvas);

        canvas.restoreToCount(saveLevel);
        mPath.reset();
    }

    public List<Long> getDataByXIndex(int xIndex) {
        List<Long> outputList = new ArrayList<>();
        // Values are gathered in list order; null entries are skipped, and the list gathered so
        // far is returned as soon as a series has no data at that slot.
        for(RingBuffer<Long> dataBuffer:mDataList){
            int startIndex = getStartIndexOfXAxis(dataBuffer);
            if (xIndex < startIndex) {
                return outputList;
            }
            Long result = dataBuffer.get(xIndex - startIndex);
            if (result != null) {
                outputList.add(result);
            }
        }
        return outputList;
    }

    private int getIntervalOfXAxis() {
        int width = getDimension().getContentWidth();
        // Fewer than two slots leave no gap to divide; otherwise this is integer division, so a
        // width of 300 over 61 slots gives 5 pixels.
        if (mXAxisEntryCount < 2) {
            return width;
        }
        return width / (mXAxisEntryCount - 1);
    }

    public int getXIndex(int x) {
        int interval = getIntervalOfXAxis();
        // Inverts the x mapping and rounds to the nearest slot: 12 pixels past the content left at
        // interval 5 gives 2.4, so slot 2.
        return Math.round((x - getDimension().getContentLeft()) / (float) interval);
    }
}
