/*
 * A ScrollView with three additions: it reports whether an edge has been reached, it scrolls by
 * one viewport height, and it forwards each scroll change to one optional listener.
 */
package com.zalvono.sylib.uiguideline.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class SynoScrollView extends ScrollView {
    public enum Direction {
        TOP,
        LEFT,
        BOTTOM,
        RIGHT
    }

    public enum ScrollDirection {
        UP,
        DOWN
    }

    public interface OnScrollListener {
        void onScrollChange(SynoScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    private OnScrollListener mListener;

    public SynoScrollView(Context context) {
        super(context);
    }

    public SynoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SynoScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SynoScrollView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    /**
     * Returns true when the view cannot scroll any further that way. A negative argument to
     * canScroll* means toward the top or left; a positive one means toward the bottom or right.
     */
    public boolean isReached(Direction direction) {
        boolean canScroll = false;
        switch (direction) {
            case TOP:
                canScroll = canScrollVertically(-1);
                break;
            case LEFT:
                canScroll = canScrollHorizontally(-1);
                break;
            case BOTTOM:
                canScroll = canScrollVertically(1);
                break;
            case RIGHT:
                canScroll = canScrollHorizontally(1);
                break;
        }
        return !canScroll;
    }

    public void scrollOnePage(ScrollDirection direction) {
        View child = null;
        try {
            // A ScrollView hosts a single child, so its height is the full scrollable content
            // height.
            child = this.getChildAt(0);
        } catch (Exception e) {
            /*empty*/
        }
        if (child == null) {
            return;
        }

        int height = getHeight();
        int childHeight = child.getHeight();

        int delta = 0;
        switch (direction) {
            case UP:
                // The step is capped at the current offset so it never passes the top. For a
                // height of 800 and scrollY of 300, delta is -300.
                delta = -Math.min(height, getScrollY());
                break;
            case DOWN:
                // The distance left to the bottom is clamped at 0 for content shorter than the
                // viewport. With childHeight 2000, scrollY 900 and height 800, toBottom is 300 and
                // delta is 300.
                int toBottom = Math.max(childHeight - (getScrollY() + height), 0);
                delta = Math.min(height, toBottom);
                break;
        }
        smoothScrollBy(0, delta);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mListener = listener;
    }

    public OnScrollListener getOnScrollListener() {
        return mListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass updates first, then the listener gets the new and old offsets. Only one
        // listener is held: setting a new one replaces the old, and null turns forwarding off.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            mListener.onScrollChange(this, l, t, oldl, oldt);
        }
    }
}
