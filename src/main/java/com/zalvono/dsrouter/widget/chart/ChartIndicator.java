/*
 * Draws a vertical indicator line with a dot at its foot across a chart's content area and reports
 * the touched x to a listener. setChart shares the chart's ChartDimension, which must be set
 * before drawing outside the layout editor. Touch handling updates the stored x, redraws and calls
 * indicate, while keeping the parent from intercepting horizontal drags; a mostly vertical drag
 * hands the gesture back to the parent.
 */
package com.zalvono.dsrouter.widget.chart;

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

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.util.Utils;

public class ChartIndicator extends View {

    public interface OnIndicateListener {
        void onIndicate(int x);
    }

    private int          mXTouch;
    private int          mYTouch;

    protected final Path mPath = new Path();
    private Paint        mIndicatorPaint;
    private float        mIndicatorCircleRadius;
    private Paint        mIndicatorCirclePaint;
    private ChartDimension mDim;
    /**
     * The first draw puts the indicator at the content right and reports it once.
     */
    private boolean      mIsFirstDraw = true;
    private int          mTouchSlop;

    private OnIndicateListener mListener;

    public ChartIndicator(Context context) {
        super(context);
        init(context);
    }

    public ChartIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        float density = Utils.convertDpToPixel(2.0f);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mIndicatorPaint.setColor(ContextCompat.getColor(context, R.color.primary_color));
        mIndicatorPaint.setStrokeWidth(density);
        mIndicatorPaint.setStyle(Paint.Style.STROKE);

        mIndicatorCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mIndicatorCirclePaint.setColor(ContextCompat.getColor(context, R.color.primary_color));
        mIndicatorCirclePaint.setStyle(Paint.Style.FILL);

        mIndicatorCircleRadius = Utils.convertDpToPixel(4.0f);

        if (isInEditMode()) {
            mDim = new ChartDimension();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        renderIndicator(canvas);
        if (mIsFirstDraw) {
            indicate();
            mIsFirstDraw = false;
        }
    }

    private void renderIndicator(Canvas canvas) {
        mPath.reset();
        int xPos = mXTouch;
        // Only the drawn position is clamped to the content edges; mXTouch keeps the raw touch x,
        // which indicate reports unclamped.
        if (mIsFirstDraw) {
            xPos = mDim.getContentRight();
            mXTouch = xPos;
        } else {
            if (xPos < mDim.getContentLeft()) {
                xPos = mDim.getContentLeft();
            } else if (mXTouch > mDim.getContentRight()) {
                xPos = mDim.getContentRight();
            }
        }

        mPath.moveTo(xPos, mDim.getContentTop());
        mPath.lineTo(xPos, mDim.getContentBottom());
        canvas.drawPath(mPath, mIndicatorPaint);
        canvas.drawCircle(xPos, mDim.getContentBottom(), mIndicatorCircleRadius, mIndicatorCirclePaint);
    }

    public void setChart(BaseChart barChart) {
        mDim = barChart.getDimension();
    }

    public void setListener(OnIndicateListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = false;
        int x;
        int y;
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mXTouch = (int)event.getX(0);
            mYTouch = (int)event.getY(0);
            invalidate();
            indicate();
            // Stops ancestor views from intercepting the rest of this gesture.
            disableScroll();
            ret = true;
            break;
        case MotionEvent.ACTION_MOVE:
            x = (int)event.getX(0);
            y = (int)event.getY(0);
            // Distances are from the last recorded point, which moves with each horizontal update.
            float diffX = (float)Math.abs(x - mXTouch);
            float diffY = (float)Math.abs(y - mYTouch);

            // A drag that passes the touch slop vertically and is over twice as tall as wide lets
            // the parent intercept again. Example: slop 8, moved 5 across and 20 down: 20 > 8 and
            // 20 > 10, so the parent may scroll.
            if (diffY > mTouchSlop && (diffY > diffX * 2)) {
                enableScroll();
                ret = true;
            } else  if (mXTouch != x) {
                mXTouch = x;
                mYTouch = y;
                invalidate();
                indicate();
                ret = true;
            }
            break;
        case MotionEvent.ACTION_UP:
            // Ending or cancelling the gesture always returns interception to the parent.
            enableScroll();
            ret = true;
            break;
        case MotionEvent.ACTION_CANCEL:
            enableScroll();
            ret = true;
            break;
        default:
        }
        // super.onTouchEvent always runs first; the result is true when either it or the switch
        // above handled the event.
        return !super.onTouchEvent(event) && !ret ? false : true;
    }

    public void indicate() {
        if (mListener != null) {
            mListener.onIndicate(mXTouch);
        }
    }

    public void disableScroll() {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    public void enableScroll() {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }
}
