package com.zalvono.dsrouter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Allow enable/disable touch events for swapping pages.
 */
public class SwapControlViewPager extends ViewPager {

    public interface SwapControl {
        /**
         * Set state flag to allow/disallow swap between pages.
         */
        void setSwappable(boolean swappable);
    }

    private boolean mSwappable = true;

    public SwapControlViewPager(Context context) {
        super(context);
    }

    public SwapControlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean mShowing = false;
        try {
            // Short-circuit: when not swappable, ViewPager's own interception is never run.
            mShowing = mSwappable && super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // ignored to avoid app crash
        }

        // On IllegalArgumentException the event is not intercepted and goes to the children.
        return mShowing;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mSwappable && super.onTouchEvent(ev);
    }

    /**
     * Set state flag to allow/disallow swap between pages.
     */
    public void setSwappable(boolean swappable) {
        mSwappable = swappable;
    }
}
