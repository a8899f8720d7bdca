/*
 * A horizontal bar split into an upload segment and a download segment, separated by a transparent
 * divider. Segment widths are proportional to two values over a divisor. setRatio stores the
 * values and runs updateRatio at once if the view has been measured. Otherwise it posts a single
 * runnable that runs after layout, and mDefered keeps further calls from posting more. Only the
 * attribute constructor reads the animated flag and sets horizontal orientation and the background
 * color; the one-argument constructor only builds the child views.
 */
package com.zalvono.dsrouter.core.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.zalvono.dsrouter.core.R;
import com.zalvono.dsrouter.core.util.Utils;

public class RatioBar extends LinearLayout {
    //components
    private View mUploadView;
    private View mDownloadView;

    //params
    private long mLeft;
    private long mRight;
    /**
     * Width of the whole bar in value units. The space left over once left and right are placed
     * shows the bar's background color.
     */
    private long mDivisor;
    private boolean mAnimated = false;

    //working state
    private boolean mDefered;

    //animation
    private ValueAnimator.AnimatorUpdateListener mUploadAnimateListener;
    private ValueAnimator.AnimatorUpdateListener mDownloadAnimateListener;
    private DecelerateInterpolator mInterpolator;

    //dimension
    private int mDividerWidth;

    public RatioBar(Context context) {
        super(context);
        init();
    }

    public RatioBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.RatioBar,
                0, 0);

        try {
            mAnimated = a.getBoolean(R.styleable.RatioBar_animated, false);
        } finally {
            a.recycle();
        }

        setOrientation(HORIZONTAL);
        setBackgroundColor(ContextCompat.getColor(context, R.color.monitor_ratio_bar_bg));

        init();
        if (mAnimated) {
            initAnimator();
        }
    }

    private void init() {
        // Both segments start at zero width and get their real widths only from updateRatio.
        mUploadView = createRectView(0, LayoutParams.MATCH_PARENT, R.color.upload);
        mDownloadView = createRectView(0, LayoutParams.MATCH_PARENT, R.color.download);

        // The same divider width is used for the divider view and is subtracted from the measured
        // width in updateRatio.
        mDividerWidth = (int) Utils.convertDpToPixel(1.0f);
        View divider = createRectView(mDividerWidth, LayoutParams.MATCH_PARENT,
                R.color.transparent);

        addView(mUploadView);
        addView(divider);
        addView(mDownloadView);
    }

    private View createRectView(int width, int height, int color) {
        Context context = getContext();

        View view = new View(context);
        view.setLayoutParams(new LayoutParams(width, height));
        view.setBackgroundColor(ContextCompat.getColor(context, color));

        return view;
    }

    private void initAnimator() {
        mUploadAnimateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int val = (Integer) animator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = mUploadView.getLayoutParams();
                layoutParams.width = val;
                mUploadView.setLayoutParams(layoutParams);
            }
        };
        mDownloadAnimateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int val = (Integer) animator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = mDownloadView.getLayoutParams();
                layoutParams.width = val;
                mDownloadView.setLayoutParams(layoutParams);
            }
        };
        mInterpolator = new DecelerateInterpolator();
    }

    private void animateResize(View view, int newWidth, ValueAnimator.AnimatorUpdateListener
            listener) {
        // The animation starts from the segment's current layout width, so each update slides on
        // from the last size.
        ValueAnimator anim = ValueAnimator.ofInt(view.getLayoutParams().width, newWidth);
        anim.addUpdateListener(listener);
        anim.setInterpolator(mInterpolator);
        anim.start();
    }

    private void resize(View view, int width) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        view.setLayoutParams(layoutParams);
    }

    private void updateRatio() {
        long left = mLeft;
        long right = mRight;
        long divisor = mDivisor;
        long total = left + right;
        // The divisor is raised to at least left + right so the two segments never overflow the
        // bar. Example: left 30, right 20, divisor 40 gives divisor 50.
        divisor = (total >= divisor) ? total : divisor;

        // With nothing to show, both segments are hidden. The 1, 1 and 2 substitutes keep the
        // division below finite.
        if (0 == divisor) {
            left = right = 1;
            divisor = 2;
            mUploadView.setVisibility(View.INVISIBLE);
            mDownloadView.setVisibility(View.INVISIBLE);
        } else {
            mUploadView.setVisibility(View.VISIBLE);
            mDownloadView.setVisibility(View.VISIBLE);
        }


        // Example: a measured width of 201 px with a 1 px divider leaves 200. Then left 30, right
        // 20 and divisor 100 give widths of 60 and 40, and 100 px of background remains.
        float availableWidth = getMeasuredWidth() - mDividerWidth;
        int newWidthUpload = (int) (availableWidth * left / divisor);
        int newWidthDownload = (int) (availableWidth * right / divisor);

        if (mAnimated) {
            animateResize(mUploadView, newWidthUpload, mUploadAnimateListener);
            animateResize(mDownloadView, newWidthDownload, mDownloadAnimateListener);
        } else {
            resize(mUploadView, newWidthUpload);
            resize(mDownloadView, newWidthDownload);
        }
    }

    public void setRatio(long left, long right) {
        setRatio(left, right, left + right);
    }

    public void setRatio(long left, long right, long divisor) {
        mLeft = left;
        mRight = right;
        mDivisor = divisor;

        // Once measured, updating directly also clears mDefered, so a runnable still waiting in
        // the queue skips its update.
        if (getMeasuredWidth() != 0) {
            mDefered = false;
            updateRatio();
            return;
        }

        if (mDefered) {
            return;
        }

        // The runnable reads the fields when it runs, so several setRatio calls before layout
        // collapse into one update that uses the last values.
        post(new Runnable() {

            @Override
            public void run() {
                if (mDefered) {
                    updateRatio();
                }
            }

        });
        mDefered = true;
    }
}
