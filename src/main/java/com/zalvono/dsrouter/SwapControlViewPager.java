/*
 * A ViewPager whose swipe paging can be turned off. While swappable is false, neither intercept
 * nor touch handling reaches the pager, so touches pass to the children and the pages stay put.
 */
package com.zalvono.dsrouter;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SwapControlViewPager extends ViewPager {
    private boolean mSwappable = true;
    public interface SwapControl {
        void setSwappable(boolean swappable);
    }

    public SwapControlViewPager(Context context) {
        super(context);
    }

    public SwapControlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return mSwappable && super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mSwappable && super.onTouchEvent(ev);
    }

    public void setSwappable(boolean swappable) {
        mSwappable = swappable;
    }
}
