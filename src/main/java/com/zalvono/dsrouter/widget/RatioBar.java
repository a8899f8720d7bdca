/*
 * Draws two coloured bars side by side with a 1dp transparent gap between them; their widths are
 * proportional to two counts against a common baseline. setRatio stores the values and either
 * computes widths at once or, when the view is not yet measured, posts a single deferred update.
 * updateRatio turns the values into pixel widths and applies them directly or, when the styled
 * flag is set, through a ValueAnimator per bar. The order in which init adds the children fixes
 * the layout: left bar, gap, right bar.
 */
package com.zalvono.dsrouter.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.util.Utils;

public class RatioBar extends LinearLayout {

    private boolean mAnimated = false;
    /**
     * True while a posted update waits for measurement; further unmeasured calls then skip
     * posting, and a later measured call clears it so the pending runnable does nothing.
     */
    private boolean mDefered;
    private View mUploadView;
    private View mDownloadView;
    private ValueAnimator.AnimatorUpdateListener mUploadAnimateListener;
    private ValueAnimator.AnimatorUpdateListener mDownloadAnimateListener;
    private DecelerateInterpolator mInterpolator;
    private int mDividerWidth;

    private long mLeft;
    private long mRight;
    private long mDivisor;

    public RatioBar(Context context) {
        super(context);
        init();
    }

    public RatioBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Resources.Theme theme = context.getTheme();
        TypedArray ta = theme.obtainStyledAttributes(attrs, R.styleable.RatioBar, 0, 0);
        try {
            // Reads the first attribute of the RatioBar styleable; recycling in finally releases
            // the TypedArray even if the read throws.
            mAnimated = ta.getBoolean(0, false);
        } finally {
            ta.recycle();
        }

        setOrientation(HORIZONTAL);
        setBackgroundColor(ContextCompat.getColor(context, R.color.monitor_ratio_bar_bg));
        init();
        if (mAnimated) {
            initAnimator();
        }
    }

    private void init() {
        mUploadView = createRectView(0, LayoutParams.MATCH_PARENT, R.color.upload);
        mDownloadView = createRectView(0, LayoutParams.MATCH_PARENT, R.color.download);
        mDividerWidth = (int) Utils.convertDpToPixel(1);
        View divider = createRectView(mDividerWidth, LayoutParams.MATCH_PARENT, R.color.transparent);
        addView(mUploadView);
        addView(divider);
        addView(mDownloadView);
    }

    private View createRectView(int width, int height, int color) {
        Context context = getContext();
        View view = new View(context);
        LayoutParams params = new LayoutParams(width, height);
        view.setLayoutParams(params);
        view.setBackgroundColor(ContextCompat.getColor(context, color));
        return view;
    }

    private void initAnimator() {
        mUploadAnimateListener = new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The animated value is a pixel width, written into the bar's layout params on
                // each frame.
                int weight = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams params = mUploadView.getLayoutParams();
                params.width = weight;
                mUploadView.setLayoutParams(params);
            }
        };

        mDownloadAnimateListener =new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int weight = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams params = mDownloadView.getLayoutParams();
                params.width = weight;
                mDownloadView.setLayoutParams(params);
            }
        };

        mInterpolator = new DecelerateInterpolator();
    }

    private void animateResize(View view, int weight, ValueAnimator.AnimatorUpdateListener listener) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Runs from the bar's current width to the target; the view only supplies the start value,
        // and the listener decides which bar changes.
        final ValueAnimator animator = ValueAnimator.ofInt(params.width, weight);
        animator.addUpdateListener(listener);
        animator.setInterpolator(mInterpolator);
        animator.start();
    }

    private void resize(View view, int weight) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = weight;
        view.setLayoutParams(params);
    }

    private void updateRatio() {

        long left = mLeft;
        long right = mRight;
        long baseline = mDivisor;

        long sum = left + right;
        // The baseline is at least the sum, so the bars never overflow; a larger baseline leaves
        // background on the right. Example: measured width 201px, divider 1px, left 30, right 10
        // and baseline 100 give widths of 60 and 20. With the two-argument setRatio the baseline
        // is 40, giving 150 and 50.
        baseline = sum >= baseline ? sum : baseline;

        // A zero baseline would divide by zero, so it becomes an even split.
        if (0 == baseline) {
            baseline = 2;
            left = 1;
            right = 1;
        }

        // The divider is subtracted so the bars plus the gap fit the measured width; the int casts
        // truncate, so a pixel may be left over.
        float width = getMeasuredWidth() - mDividerWidth;
        int upload = (int) (width * left / baseline);
        int download = (int) (width * right / baseline);

        if (mAnimated) {
            animateResize(mUploadView, upload, mUploadAnimateListener);
            animateResize(mDownloadView, download, mDownloadAnimateListener);
        } else {
            resize(mUploadView, upload);
            resize(mDownloadView, download);
        }
    }

    public void setRatio(long upload, long download) {
        setRatio(upload, download, upload + download);
    }

    public void setRatio(long left, long right, long baseline) {

        mLeft = left;
        mRight = right;
        mDivisor = baseline;

        if (getMeasuredWidth() != 0) {
            // we can calculate width immediately
            mDefered = false;
            updateRatio();
        } else {
            // we need to adjust width in the next cycle, once the view has been measured
            if (mDefered) {
                return;
            }
            // Only the first unmeasured call posts; later calls just overwrite mLeft, mRight and
            // mDivisor, which the runnable reads when it runs.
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
}
