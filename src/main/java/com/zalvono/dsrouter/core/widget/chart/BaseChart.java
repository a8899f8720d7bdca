/*
 * An abstract View base for charts that keeps the layout geometry in a ChartDimension, builds
 * paints from color resources, and draws horizontal grid lines and a label at the top grid line.
 * init gives the dimension equal padding on all sides from a dimension resource, and onSizeChanged
 * stores the view size so the content bounds follow the view. getDimension hands out the same
 * ChartDimension instance, which ChartIndicator reads so both views use the same bounds. Drawing
 * steps share mPath and reset it after each use.
 */
package com.zalvono.dsrouter.core.widget.chart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zalvono.dsrouter.core.R;
import com.zalvono.dsrouter.core.util.Utils;

@SuppressWarnings("unused")
public abstract class BaseChart extends View {
    /**
     * Number of horizontal grid lines. It must be at least 2, because getIntervalOfYAxis divides
     * by this count minus one.
     */
    protected int mYXisEntryCount = 4;
    /**
     * Only set and checked for a negative value here.
     */
    protected int mXAxisEntryCount = 10;

    protected long mTopValue;

    private Paint mGridPaint;
    private Paint mGridLabelPaint;
    /**
     * Space kept free at the left of the top grid line for the label drawn by renderGridLabel.
     */
    private int mGridLabelWidth;

    protected final Path mPath = new Path();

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
        // Sizes of 0 or less, or of 10000 or more, are ignored, and mDim keeps its previous size.
        if (w > 0 && h > 0 && w < 10000 && h < 10000) {
            mDim.setDimension(w, h);
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    private void init(Context context) {
        final Resources resources = context.getResources();
        final int padding = (int) resources.getDimension(R.dimen.page_content_left_padding);
        mDim.setPadding(padding, padding, padding, padding);
        mGridPaint = createLinePaint(Utils.convertDpToPixel(1), R.color.chart_grid_line);
        mGridLabelPaint = createGridLabelPaint();
        mGridLabelWidth = (int) Utils.convertDpToPixel(64);
    }

    protected Paint createLinePaint(final float strokeWidth, final int colorResId) {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(getContext(), colorResId));
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);

        return paint;
    }

    protected Paint createRectPaint(final int colorResId) {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(getContext(), colorResId));
        paint.setStyle(Paint.Style.FILL);

        return paint;
    }

    protected Paint createGridLabelPaint() {
        final Paint paint = new TextPaint();
        paint.setColor(ContextCompat.getColor(getContext(), R.color.chart_grid_label));
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.chart_label_text_size));

        return paint;
    }

    protected void renderGridLines(Canvas canvas) {
        final int intervalOfYAxis = getIntervalOfYAxis();
        // Example: content height 300 and 4 entries give an interval of 100, so lines are drawn at
        // offsets 0, 100, 200 and 300 from the content top. With a height of 301 the integer
        // interval is still 100, so the last line sits one pixel above the content bottom.
        for (int i = 0, y; i < mYXisEntryCount; i++) { // draw horizontal grid lines
            y = i * intervalOfYAxis;
            // Only the first line (i == 0) starts mGridLabelWidth to the right, which leaves room
            // for the label at the content left.
            mPath.moveTo(mDim.getContentLeft() + (i == 0 ? mGridLabelWidth : 0), mDim.getContentTop() + y);
            mPath.lineTo(mDim.getContentRight(), mDim.getContentTop() + y);
            canvas.drawPath(mPath, mGridPaint);
            // Resetting clears the line just drawn, so the next moveTo starts a fresh path and the
            // shared path does not keep old segments.
            mPath.reset();
        }
    }

    protected void renderGridLabel(Canvas canvas, String label) {
        // ascent is negative, so this puts the baseline half the ascent height below the content
        // top. For example, an ascent of -20 puts the baseline at top + 10, which places the text
        // around the top grid line.
        final float y = mDim.getContentTop() + mGridLabelPaint.ascent() * -1F / 2F;
        canvas.save();
        canvas.drawText(label, mDim.getContentLeft(), y, mGridLabelPaint);
        canvas.restore();
    }

    public void setXAxisEntryCount(int xAxisEntryCount) {
        // Zero is accepted, and only negative counts are rejected.
        if (xAxisEntryCount < 0) {
            throw new IllegalArgumentException("X Axis Entry count is negative");
        }
        mXAxisEntryCount = xAxisEntryCount;
    }

    protected int getIntervalOfYAxis() {
        return (mDim.getContentHeight() / (mYXisEntryCount - 1));
    }

    public ChartDimension getDimension() {
        return mDim;
    }

}
