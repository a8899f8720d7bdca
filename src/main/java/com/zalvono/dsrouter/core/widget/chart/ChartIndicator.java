/*
 * A touch-driven View that draws a vertical indicator line, with a filled dot at its bottom,
 * inside a chart's content area and reports the touched x position to a listener. It uses the
 * ChartDimension of the BaseChart passed to setChart. Outside edit mode, setChart must be called
 * before the first draw, because renderIndicator reads mDim. On the first draw the line is placed
 * at the content right and the listener gets that position; after that, touch down and horizontal
 * moves update mXTouch, redraw the view and notify the listener. While tracking a touch, the view
 * stops the parent from intercepting touches, and it lets the parent intercept again on up, on
 * cancel, or when the drag is mostly vertical.
 */
package com.zalvono.dsrouter.core.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import androidx.core.content.ContextCompat;

import com.zalvono.dsrouter.core.R;
import com.zalvono.dsrouter.core.util.Utils;

public class ChartIndicator extends View {
    private Paint mIndicatorPaint;
    private Paint mIndicatorCirclePaint;
    private OnIndicateListener mListener;

    private float mIndicatorCircleRadius;

    protected final Path mPath = new Path();

    /**
     * Last touch x in view pixels. It is not clamped, so the listener gets it as it is, and only
     * drawing keeps it inside the content area.
     */
    private int mXTouch;
    private int mYTouch;
    private int mTouchSlop;

    private ChartDimension mDim;

    /**
     * Stays true until the first onDraw has run.
     */
    private boolean mIsFirstDraw = true;

    public ChartIndicator(Context context) {
        super(context);
        init(context);
    }

    public ChartIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        final float strokeWidth = Utils.convertDpToPixel(2);

        // Minimum movement used to decide whether a vertical drag should be given back to the
        // parent.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mIndicatorPaint.setColor(ContextCompat.getColor(context, R.color.primary_color));
        mIndicatorPaint.setStrokeWidth(strokeWidth);
        mIndicatorPaint.setStyle(Paint.Style.STROKE);
        mIndicatorCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mIndicatorCirclePaint.setColor(ContextCompat.getColor(context, R.color.primary_color));
        mIndicatorCirclePaint.setStyle(Paint.Style.FILL);
        mIndicatorCircleRadius = Utils.convertDpToPixel(4);

        // In a layout preview no chart is attached, so a default dimension is created to let
        // drawing work.
        if (isInEditMode()) {
            mDim = new ChartDimension();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // indicate the latest status when loading
        renderIndicator(canvas);

        // This runs after renderIndicator, so the listener gets the content-right x that the first
        // render stored in mXTouch.
        if (mIsFirstDraw) {
            indicate();
            mIsFirstDraw = false;
        }
    }

    private void renderIndicator(Canvas canvas) {
        mPath.reset();
        int posX = mXTouch;
        // The first draw places the line at the content right and stores that x as the current
        // touch position.
        if (mIsFirstDraw) {
            posX = mDim.getContentRight();
            mXTouch = posX;
        }
        else if (mXTouch < mDim.getContentLeft()) {
            posX = mDim.getContentLeft();
        }
        else if (mXTouch > mDim.getContentRight()) {
            posX = mDim.getContentRight();
        }

        mPath.moveTo(posX, mDim.getContentTop());
        mPath.lineTo(posX, mDim.getContentBottom());

        canvas.drawPath(mPath, mIndicatorPaint);
        canvas.drawCircle(posX, mDim.getContentBottom(), mIndicatorCircleRadius, mIndicatorCirclePaint);
    }

    public void setChart(BaseChart chart) {
        mDim = chart.getDimension();
    }

    public void setListener(OnIndicateListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean hasHandle = false;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_CANCEL:
                enableScroll();
                hasHandle = true;
                break;
            case MotionEvent.ACTION_DOWN:
                // Only the first pointer is tracked.
                mXTouch = (int) event.getX(0);
                mYTouch = (int) event.getY(0);
                invalidate();
                indicate();
                // Stops the parent, such as a scrolling container, from taking over the drag while
                // the indicator follows the finger.
                disableScroll();
                hasHandle = true;
                break;
            case MotionEvent.ACTION_MOVE:
                int x = (int) event.getX(0);
                int y = (int) event.getY(0);
                float xDif = Math.abs(x - mXTouch);
                float yDif = Math.abs(y - mYTouch);
                // The change is measured from the last recorded point. Example: with a slop of 8,
                // a move of dx 5 and dy 20 counts as vertical because 20 > 8 and 20 > 10, so the
                // parent may scroll again and mXTouch is left unchanged.
                if (yDif > mTouchSlop && yDif > xDif * 2) {
                    enableScroll();
                    hasHandle = true;
                }
                else if (mXTouch != x) {
                    mXTouch = x;
                    mYTouch = y;
                    invalidate();
                    indicate();
                    hasHandle = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                enableScroll();
                hasHandle = true;
                break;
        }

        // Returns true for down, up and cancel, and for a move only when one of its branches ran,
        // unless the superclass already handled the event.
        return super.onTouchEvent(event) || hasHandle;
    }

    /**
     * Sends the raw mXTouch, which can lie outside the content bounds. Nothing happens when no
     * listener is set.
     */
    public void indicate() {
        if (mListener != null) {
            mListener.onIndicate(mXTouch);
        }
    }

    public void disableScroll() {
        final ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    public void enableScroll() {
        final ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }

    /**
     * Receives the indicator's x position in view pixels each time it is set by the first draw or
     * by touch.
     */
    public interface OnIndicateListener {
        void onIndicate(int x);
    }
}
