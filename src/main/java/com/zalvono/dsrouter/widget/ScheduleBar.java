/*
 * Draws a day's schedule as coloured bars over a background, with each Slice giving a start and
 * end in minutes out of 1440. setSchedule stores the slices, and onScheduleUpdated rebuilds the
 * child views at once, or after a post if the view is not yet measured. init places each slice
 * with a left margin and a width proportional to the measured width. draw clips everything to a
 * rounded rectangle rebuilt in onSizeChanged.
 */
package com.zalvono.dsrouter.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ScheduleBar extends FrameLayout {

    private static final int DAY_MINUTES = 1440;

    private List<Slice> mSlices;
    private int mBarColor;
    private int mUnsafeBarColor;
    /**
     * Set while a posted rebuild is pending for an unmeasured view, so repeated calls post once; a
     * later measured call clears it and the runnable then skips.
     */
    private boolean mDeferred;
    /**
     * Smallest bar width in pixels (1dp), so very short slices stay visible.
     */
    private int mMinWidthOfBar;

    // for clip rounded corner
    private Path mPath = new Path();
    private RectF mRect = new RectF();
    private float mCornerRadius;    // px

    public ScheduleBar(Context context) {
        super(context);
        initColor(context);
    }

    public ScheduleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initColor(context);
    }

    private void initColor(Context context) {
        mMinWidthOfBar = (int) Utils.convertDpToPixel(1.0f);
        mCornerRadius = Utils.convertDpToPixel(2.0f);
        setBackgroundColor(ContextCompat.getColor(context, R.color.safe_access_quota_bg_color));
        setBarColor(ContextCompat.getColor(context, R.color.safe_access_quota_allow_color));
        setUnsafeBarColor(ContextCompat.getColor(context, R.color.safe_access_unsafe_use_color));
    }

    private void init() {

        // Old bars are dropped first, so each call rebuilds entirely from mSlices; with null
        // slices the bar stays empty.
        removeAllViews();

        int width = getMeasuredWidth();
        int left;
        int barWidth;

        if (mSlices == null) {
            return;
        }

        List<View> duringUnsafeBars = new ArrayList<>();

        for (Slice slice : mSlices) {
            int start = slice.getStart();
            int end = slice.getEnd();
            // Example: a measured width of 720px and a slice from 360 to 720 give left 180px and
            // width 180px. The float fractions stop integer division from turning every ratio
            // below 1 into 0.
            left = (int) (width * (start * 1.0f / DAY_MINUTES));
            barWidth = (int) (width * ((end - start) * 1.0f / DAY_MINUTES));

            if (slice.isUnsafe()) {
                duringUnsafeBars.add(
                        createRectView(left, barWidth, mUnsafeBarColor));
            } else {
                addView(
                        createRectView(left, barWidth, mBarColor));
            }
        }

        // draw unsafe bars last to ensure it is on the top
        for (View v : duringUnsafeBars) {
            addView(v);
        }
    }

    private View createRectView(int left, int width, int color) {
        Context context = getContext();
        View view = new View(context);
        // Widths at or below the minimum, including zero or negative ones from end <= start, are
        // raised to the minimum.
        if (width <= mMinWidthOfBar) {
            width = mMinWidthOfBar;
        }
        LayoutParams params = new LayoutParams(width, LayoutParams.MATCH_PARENT);
        // Bars are placed by their left margin inside the FrameLayout, so they overlap rather than
        // stack.
        params.setMargins(left, 0, 0, 0);
        view.setLayoutParams(params);
        view.setBackgroundColor(color);
        return view;
    }

    public void setSchedule(List<Slice> slices) {
        mSlices = slices;
        onScheduleUpdated();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Posted so the rebuild runs after this call returns, using whatever width has been
        // measured by then.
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

        mPath.reset();
        mRect.set(0, 0, w, h);
        mPath.addRoundRect(mRect, mCornerRadius, mCornerRadius, Path.Direction.CCW);
        mPath.close();
    }

    @Override
    public void draw(Canvas canvas) {
        // clip rounded corner
        canvas.save();
        canvas.clipPath(mPath);
        super.draw(canvas);
        canvas.restore();
    }

    /**
     * Refresh the schedule UI.
     */
    public void onScheduleUpdated() {
        if (getMeasuredWidth() != 0) {
            // we can calculate width immediately
            mDeferred = false;
            init();
        } else {
            // we need to adjust width in the next cycle, once the view has been measured
            if (mDeferred) {
                return;
            }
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

    /**
     * Takes a colour value, not a resource id, since it goes straight to setBackgroundColor;
     * existing bars keep the old colour until the next rebuild.
     */
    public void setBarColor(int idColor) {
        mBarColor = idColor;
    }

    public void setUnsafeBarColor(int idColor) {
        mUnsafeBarColor = idColor;
    }

    /**
     * Range in minutes of the day; isUnsafe selects the unsafe colour.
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
            return start;
        }

        public int getEnd() {
            return end;
        }

        public boolean isUnsafe() {
            return isUnsafe;
        }
    }
}
