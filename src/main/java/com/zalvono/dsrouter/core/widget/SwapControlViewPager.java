/*
 * A ViewPager whose swiping can be switched off. While mSwappable is false it neither intercepts
 * nor handles touches, so the user cannot drag pages and touches go to child views.
 */
package com.zalvono.dsrouter.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class SwapControlViewPager extends ViewPager {

    public interface SwapControl {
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
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            // The && short-circuits, so the base pager never sees the event while swiping is off.
            return mSwappable && super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e){
            // Do not intercept events the pager fails to handle
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false here declines the touch, so it is not consumed by the pager.
        return mSwappable && super.onTouchEvent(event);
    }

    public void setSwappable(boolean swappable) {
        mSwappable = swappable;
    }
}
