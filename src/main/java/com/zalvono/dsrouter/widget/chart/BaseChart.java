/*
 * Base view for charts: holds the shared ChartDimension, a top value set by subclasses, grid
 * paints and the x-axis entry count. onSizeChanged feeds the view size into the dimension, and
 * renderGridLines and renderGridLabel draw horizontal lines and the top label inside its content
 * area. getDimension returns that same instance, so views holding it see later size changes.
 */
package com.zalvono.dsrouter.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.util.Utils;

public abstract class BaseChart extends View {

    protected long mTopValue;
    protected int mYXisEntryCount = 4;
    protected int mXAxisEntryCount = 10; // x axis entry count

    protected final Path mPath = new Path();
    private Paint mGridPaint;
    private Paint mGridLabelPaint;
    // the width of the grid label area.
    private int mGridLabelWidth;

    // dimension
    private ChartDimension mDim = new ChartDimension();

    public BaseChart(Context context) {
        super(context);
        init(context);
    }

    public BaseChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Sizes outside 1 to 9999 in either direction are ignored, keeping the last accepted size.
        if (w > 0 && h > 0 && w < 10000 && h < 10000) {
            mDim.setDimension(w, h);
        }
        super.onSizeChanged(w, h, oldw, oldh);

    }

    private void init(Context context) {
        int padding = (int) context.getResources().getDimension(R.dimen.page_content_left_padding);

        mDim.setPadding(padding, padding, padding, padding);

        mGridPaint = createLinePaint(Utils.convertDpToPixel(1.0f), R.color.chart_grid_line);
        mGridLabelPaint = createGridLabelPaint();

        // Space left at the start of the top grid line so the top label drawn there does not cross
        // it.
        mGridLabelWidth = (int)Utils.convertDpToPixel(64.0f);
    }

    protected Paint createLinePaint(float width, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(getContext(), color));
        paint.setStrokeWidth(width);
        paint.setStyle(Paint.Style.STROKE);
        return paint;
    }

    protected Paint createRectPaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(getContext(), color));
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }

    protected Paint createGridLabelPaint() {
        Paint paint = new TextPaint();
        paint.setColor(ContextCompat.getColor(getContext(), R.color.chart_grid_label));
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.chart_label_text_size));
        return paint;
    }

    protected void renderGridLines(Canvas canvas) {
        int yInterval = getIntervalOfYAxis();
        int x;
        int y;
        // Draws mYXisEntryCount lines evenly spaced from the content top. Example: content height
        // 301 gives an interval of 100 by integer division, so lines sit 0, 100, 200 and 300px
        // below the top.
        for (int i = 0; i < mYXisEntryCount; i++) {
            y = i * yInterval;
            x = mDim.getContentLeft() + ((i==0) ? mGridLabelWidth : 0);
            mPath.moveTo(x, y + mDim.getContentTop());
            mPath.lineTo(mDim.getContentRight(), y + mDim.getContentTop());
            canvas.drawPath(mPath, mGridPaint);
            // Resets the shared path so each line is drawn alone.
            mPath.reset();
        }
    }

    protected void renderGridLabel(Canvas canvas, String label) {
        // Baseline sits half the ascent below the content top, so the label straddles the top grid
        // line.
        float y = mDim.getContentTop() + mGridLabelPaint.ascent() * -1.0f / 2.0f;

        canvas.save();
        canvas.drawText(label, mDim.getContentLeft(), y, mGridLabelPaint);
        canvas.restore();
    }

    public void setXAxisEntryCount(int count) {
        if (count < 0) {
            throw new IllegalArgumentException("X Axis Entry count is negative");
        }

        mXAxisEntryCount = count;
    }

    /**
     * Needs mYXisEntryCount of at least 2, or it divides by zero.
     */
    protected int getIntervalOfYAxis() {
        return mDim.getContentHeight() / (mYXisEntryCount-1);
    }

    public ChartDimension getDimension() {
        return mDim;
    }
}
