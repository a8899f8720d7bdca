/*
 * Shows a RecyclerView only inside a ring, plus an optional small upward triangle, centred
 * horizontally with the circle's centre above the view, and strokes a border over it. updatePath
 * builds the clip shape from the radii and width. draw clips to that shape, lets RecyclerView draw
 * its children, then adds the borders. onSizeChanged turns the width into an item interval angle
 * for MeshTopologyLayoutManager. The touch methods claim gestures that start inside the ring, keep
 * the parent from stealing them until a clearly vertical drag, and turn short taps into child
 * clicks.
 */
package com.zalvono.dsrouter.mesh;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvono.dsrouter.R;

import java.util.Calendar;

public class MeshTopologyCircleRecyclerView extends RecyclerView {
    /**
     * Milliseconds allowed between ACTION_DOWN and ACTION_UP for the gesture to count as a tap.
     */
    private static final int MAX_CLICK_DURATION = 200;

    private DrawFilter mFilter;
    private Path mPath;
    private Paint mPaint;
    private Paint mInnerPaint;
    private float mOuterRadius;
    private float mInnerRadius;
    private float mOffsetX;
    private float mOffsetY;
    /**
     * Half of the row container height minus the path height; the inner circle's lowest point is
     * placed at this y.
     */
    private float mOffsetOverlap;
    private float mBorderWidth;
    private int mBorderColor;
    private boolean mHasInnerCircleBorder;

    private float mTriTopX;
    private float mTriDistanceX;
    private float mTriTopY;
    private float mTriBottomY;
    private float mTriOffsetY = -2.0f;

    private int mTouchSlop;
    /**
     * Reference point for drag detection, set on DOWN and moved along with small or sideways
     * moves.
     */
    private int mXTouch;
    private int mYTouch;
    private long mStartClickTime;

    public MeshTopologyCircleRecyclerView(Context context) {
        super(context);
        init();
    }

    public MeshTopologyCircleRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MeshTopologyCircleRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        Resources res = getResources();
        mOuterRadius = res.getDimension(R.dimen.mesh_topology_radius);
        // Inner and outer radius start equal, so the ring has no width until setRadius sets them
        // apart.
        mInnerRadius = mOuterRadius;
        float itemHeight = res.getDimension(R.dimen.mesh_topology_row_container_height);
        float pathHeight = res.getDimension(R.dimen.mesh_topology_row_path_height);

        //initialize paint
        mBorderWidth = res.getDimension(R.dimen.mesh_topology_border);
        mBorderColor = res.getColor(R.color.mesh_topology_border_other);
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mBorderColor);
        mPaint.setStrokeWidth(mBorderWidth);
        mPaint.setAntiAlias(true);

        mFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        mPath = new Path();

        mOffsetOverlap = (itemHeight - pathHeight) / 2.0f;

        float triEdgeLength = res.getDimension(R.dimen.mesh_topology_tri_edge_length);
        // Both triangle edges rise at 45°: with an edge length of 10, the apex is about 7.07 above
        // the base and each base corner is about 7.07 to the side.
        mTriTopY = mOffsetOverlap - (float) Math.sin(Math.toRadians(45)) * triEdgeLength;
        mTriDistanceX = triEdgeLength * (float) Math.cos(Math.toRadians(45));
        mTriBottomY = mOffsetOverlap;

        ViewConfiguration vc = ViewConfiguration.get(getContext());
        mTouchSlop = vc.getScaledTouchSlop();

    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.setDrawFilter(mFilter);

        // Clipping before super.draw limits the children to the ring and triangle; the
        // save/restore pair stops the clip and draw filter from reaching later drawing.
        canvas.clipPath(mPath);
        super.draw(canvas);

        //draw border and triangle
        if (mHasInnerCircleBorder) {
            // With an inner border, the inner circle is stroked in its own colour instead of
            // drawing the triangle.
            canvas.drawCircle(mOffsetX, mOffsetY, mInnerRadius, mInnerPaint);
        } else {
            // The two triangle sides meet at the apex; there is no base line.
            canvas.drawLine(mTriTopX - mTriDistanceX, mTriBottomY + mTriOffsetY, mTriTopX, mTriTopY + mTriOffsetY, mPaint);
            canvas.drawLine(mTriTopX + mTriDistanceX, mTriBottomY + mTriOffsetY, mTriTopX, mTriTopY + mTriOffsetY, mPaint);
        }
        canvas.drawCircle(mOffsetX, mOffsetY, mOuterRadius, mPaint);

        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updatePath(w);

        int maxVisibleItems = getResources().getInteger(R.integer.mesh_topology_visible_items);
        float itemHeight = getResources().getDimension(R.dimen.mesh_topology_row_path_height);

        // Float division, then asin: with width 1080, 5 visible items, inner radius 1000 and path
        // height 160, 1080/5/1080 = 0.2, giving 11.54°, stored as 11. A ratio above 1 makes asin
        // NaN, which casts to 0.
        int angle = (int) Math.toDegrees(Math.asin((float) w / maxVisibleItems / (mInnerRadius + itemHeight / 2.0f)));
        ((MeshTopologyLayoutManager) getLayoutManager()).setIntervalAngle(angle);
    }

    public void setBorderColor(int color) {
        mBorderColor = color;
        mPaint.setColor(mBorderColor);
    }

    private void updatePath(int width) {
        mPath.reset();
        // Places the centre so the inner circle's bottom sits mOffsetOverlap below the view's top
        // edge.
        mOffsetY = -mInnerRadius + mOffsetOverlap;
        mOffsetX = width / 2;
        mTriTopX = width / 2;

        //The triangle outline is widened by 1 pixel on each side.
        if (!mHasInnerCircleBorder) {
            mPath.moveTo(width / 2 - mTriDistanceX - 1, mTriBottomY);
            mPath.lineTo(mTriTopX, mTriTopY + mTriOffsetY - 1);
            mPath.lineTo(width / 2 + mTriDistanceX + 1, mTriBottomY);
        }
        // Under the default winding fill rule, the inner circle drawn counter-clockwise cancels
        // the outer clockwise one, leaving a ring; the open triangle contour is filled as if
        // closed.
        mPath.addCircle(mOffsetX, mOffsetY, mInnerRadius, Path.Direction.CCW);
        mPath.addCircle(mOffsetX, mOffsetY, mOuterRadius, Path.Direction.CW);
        mPath.close();
    }

    /**
     * Called before layout, getWidth is 0, so the centre stays at x 0 until onSizeChanged runs
     * updatePath again.
     */
    public void setRadius(int innerRadius, int outerRadius) {
        mOuterRadius = outerRadius;
        mInnerRadius = innerRadius;
        updatePath(getWidth());
        invalidate();
    }

    /**
     * The clip triangle follows the flag only when updatePath next runs, through a size change or
     * setRadius.
     */
    public void setHasInnerCircleBorder(boolean hasInnerCircleBorder) {
        mHasInnerCircleBorder = hasInnerCircleBorder;
        if (mHasInnerCircleBorder) {
            int color = getResources().getColor(R.color.mesh_topology_border_internet);
            mInnerPaint = new Paint();
            mInnerPaint.setStyle(Paint.Style.STROKE);
            mInnerPaint.setColor(color);
            mInnerPaint.setStrokeWidth(mBorderWidth);
            mInnerPaint.setAntiAlias(true);
        }
    }

    private boolean isInPath(int x, int y) {
        // Distance from the centre; points exactly on either circle, or inside the triangle only,
        // count as outside.
        double distance = Math.sqrt(Math.pow(mOffsetX - x, 2) + Math.pow(y - mOffsetY, 2));
        return (distance > mInnerRadius && distance < mOuterRadius);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        final int action = e.getActionMasked();
        final int actionIndex = e.getActionIndex();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mXTouch = (int) e.getX(0);
                mYTouch = (int) e.getY(0);
                mStartClickTime = Calendar.getInstance().getTimeInMillis();

                // Adding 0.5 before truncating rounds non-negative coordinates to the nearest
                // pixel. Returning false on DOWN outside the ring gives up the rest of the
                // gesture.
                if (!isInPath((int) (e.getX(actionIndex) + 0.5f), (int) (e.getY(actionIndex) + 0.5f))) {
                    return false;
                }
                // Inside the ring, the parent is told not to intercept, so its own scrolling does
                // not take the drag.
                disableScroll();
                break;

            case MotionEvent.ACTION_MOVE:
                int x = (int) e.getX(0);
                int y = (int) e.getY(0);
                float xDiff = Math.abs(x - mXTouch);
                float yDiff = Math.abs(y - mYTouch);

                // The parent gets the gesture back only for a mainly vertical drag: with a slop of
                // 16, y 20 and x 9 passes, but y 20 and x 11 does not.
                if (yDiff > mTouchSlop && yDiff > xDiff * 2) {
                    enableScroll();
                } else {
                    // Moving the reference point means each check measures only the motion since
                    // the last sideways or small move.
                    mXTouch = x;
                    mYTouch = y;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                enableScroll();
                break;
            case MotionEvent.ACTION_UP:
                long clickDuration = Calendar.getInstance().getTimeInMillis() - mStartClickTime;
                // Press duration is measured with wall-clock time from DOWN.
                if (clickDuration < MAX_CLICK_DURATION) {
                    //click event has occurred
                    View child = findChildViewUnder(e.getX(), e.getY());
                    // A tap is passed on only when nothing is scrolling, so a flung list is not
                    // clicked.
                    if (child != null && getScrollState() == SCROLL_STATE_IDLE) {
                        child.performClick();
                    }
                }
                enableScroll();
                break;
        }

        // RecyclerView still handles every event it reaches, including its own scrolling.
        return super.onTouchEvent(e);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        final int action = e.getActionMasked();
        final int actionIndex = e.getActionIndex();

        boolean inPath = false;
        if (action == MotionEvent.ACTION_DOWN) {
            // Taking the DOWN inside the ring keeps children from receiving it; this view then
            // sends taps to them itself through performClick.
            inPath = isInPath((int) (e.getX(actionIndex) + 0.5f), (int) (e.getY(actionIndex) + 0.5f));
        }
        return super.onInterceptTouchEvent(e) || inPath;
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
}
