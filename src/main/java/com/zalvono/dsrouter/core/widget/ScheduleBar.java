/*
 * Draws one day's schedule as coloured rectangles on a horizontal bar. Each Slice's start and end
 * are read against a 1440-minute day and become a left margin and a width in proportion to the
 * measured width, with one child View added per slice. setSchedule stores the slices and rebuilds
 * the children at once if the view is measured; otherwise it posts a single deferred rebuild. A
 * configuration change also posts a rebuild. onSizeChanged builds a rounded-rectangle path that
 * draw clips the background and all children to.
 */
package com.zalvono.dsrouter.core.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.zalvono.dsrouter.core.R;
import com.zalvono.dsrouter.core.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom Widget For internet schedule bar
 */

public class ScheduleBar extends FrameLayout {
    /**
     * Length of the day that slice positions are measured against, so a slice's start divided by
     * this is its fraction of the bar width.
     */
    private static final int DAY_MINUTES = 24 * 60;

    private int mBarColor;
    private int mUnsafeBarColor;
    /**
     * Smallest width in pixels (1dp, truncated) a rectangle may have, so very short or empty
     * slices still show as a thin line.
     */
    private int mMinWidthOfBar;
    private float mCornerRadius;

    /**
     * Rebuilt in onSizeChanged to match the view's bounds and applied as a clip in draw; mRect is
     * only the scratch rectangle used to build it.
     */
    private Path mPath = new Path();
    private RectF mRect = new RectF();

    /**
     * True once a deferred rebuild has been posted, so repeated onScheduleUpdated calls before the
     * first measure post only one Runnable.
     */
    private boolean mDeferred;

    /**
     * One range of the day in the same units as DAY_MINUTES; isUnsafe picks mUnsafeBarColor and
     * places the rectangle above normal ones.
     */
    public static class Slice {
        private int start;

        private int end;

        private boolean isUnsafe;

        public Slice(int start, int end) {
            this.start = start;
            this.end = end;
            this.isUnsafe = false;
        }

        public Slice(int start, int end, boolean isUnsafe) {
            this.start = start;
            this.end = end;
            this.isUnsafe = isUnsafe;
        }

        public int getStart() {
            return this.start;
        }

        public int getEnd() {
            return this.end;
        }

        public boolean isUnsafe() {
            return this.isUnsafe;
        }
    }

    private List<Slice> mSlices;

    public ScheduleBar(Context context) {
        super(context);
        initColor(context);
    }

    public ScheduleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColor(context);
    }

    /**
     * Converts sizes to pixels and sets default colours; bar colours are read only when rectangles
     * are created, so later setter calls affect the next rebuild.
     */
    private void initColor(Context context) {
        float dp1 = Utils.convertDpToPixel(1);

        mMinWidthOfBar = (int) dp1;
        mCornerRadius = Utils.convertDpToPixel(2);  // 2dp

        setBackgroundColor(ContextCompat.getColor(context, R.color.safe_access_quota_bg_color));
        setBarColor(ContextCompat.getColor(context, R.color.safe_access_quota_allow_color));
        setUnsafeBarColor(ContextCompat.getColor(context, R.color.safe_access_unsafe_use_color));
    }

    /**
     * Removes and recreates every rectangle from mSlices using the current measured width.
     * Example: width 720px and a slice 360 to 720 give margin 360/1440*720 = 180 and width
     * 720*(360/1440) = 180. With width 0 every rectangle falls back to the minimum width at margin
     * 0.
     */
    private void init() {
        removeAllViews();
        int parentWidth = getMeasuredWidth();
        if (mSlices == null) {
            return;
        }

        // Unsafe rectangles are held back and added after the loop because FrameLayout draws later
        // children on top, so unsafe ranges stay visible where they overlap normal ones.
        List<View> unsafeViews = new ArrayList<>();
        // Add rectangle views by using FrameLayout
        for (Slice slice : mSlices) {
            int startTime = slice.getStart();
            int endTime = slice.getEnd();

            // Float arithmetic keeps the fraction from truncating to 0 as integer division would;
            // only the final pixel value is truncated by the cast.
            int marginLeft = (int) ((float) startTime / (float) DAY_MINUTES * parentWidth);
            int viewWidth = (int) ((float) parentWidth * ((float) (endTime - startTime) / (float) DAY_MINUTES));

            if (slice.isUnsafe()) {
                // Insert unsafe views after all normal views.
                unsafeViews.add(createRectView(marginLeft, viewWidth, mUnsafeBarColor));
            } else {
                addView(createRectView(marginLeft, viewWidth, mBarColor));
            }
        }

        for (View unsafeView : unsafeViews) {
            addView(unsafeView);
        }
    }

    private View createRectView(int marginLeft, int width, int color) {
        final Context context = getContext();
        View rect = new View(context);

        // Widths at or below the minimum, including zero or negative widths when end is not after
        // start, are raised to the minimum.
        int barWidth = width <= mMinWidthOfBar ? mMinWidthOfBar : width;
        LayoutParams params = new LayoutParams(barWidth, LayoutParams.MATCH_PARENT);
        // Only the left margin positions the rectangle; its height fills the bar.
        params.setMargins(marginLeft, 0, 0, 0);
        rect.setLayoutParams(params);
        rect.setBackgroundColor(color);

        return rect;
    }

    public void setBarColor(int color) {
        mBarColor = color;
    }

    public void setUnsafeBarColor(int color) {
        mUnsafeBarColor = color;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Rebuilt in a posted Runnable rather than inside the callback, so the measured width is
        // read on a later pass of the message loop.
        post(new Runnable() {
            @Override
            public void run() {
                init();
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Cleared before adding the new shape; otherwise each resize would add another rounded
        // rectangle to the same path.
        mPath.reset();
        mRect.set(0, 0, w, h);
        mPath.addRoundRect(mRect, mCornerRadius, mCornerRadius, Path.Direction.CCW);
        mPath.close();
    }

    @Override
    public void draw(Canvas canvas) {
        // save and restore keep the clip to this view's own drawing, which covers the background
        // and every child rectangle.
        canvas.save();
        canvas.clipPath(mPath);
        super.draw(canvas);
        canvas.restore();
    }

    /**
     * The list is kept by reference; changes made to it later appear only after onScheduleUpdated
     * runs again.
     */
    public void setSchedule(List<Slice> slices) {
        mSlices = slices;
        onScheduleUpdated();
    }

    /**
     * When measured, rebuilds now and clears mDeferred, so an already posted Runnable finds the
     * flag false and does nothing. When unmeasured, posts one rebuild for later and sets the flag.
     */
    public void onScheduleUpdated() {
        if (getMeasuredWidth() != 0) {
            mDeferred = false;
            init();
        } else if (!mDeferred) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (mDeferred) {
                        init();
                    }
                }
            });
            mDeferred = true;
        }
    }
}
