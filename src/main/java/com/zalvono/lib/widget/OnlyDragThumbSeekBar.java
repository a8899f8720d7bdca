/*
 * Seek bar that ignores touches unless the gesture starts on the thumb, so tapping the track
 * cannot make the position jump.
 */
package com.zalvono.lib.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class OnlyDragThumbSeekBar extends SeekBar {
    private Drawable mThumb;
    /**
     * Set by a down event inside the thumb bounds and cleared on up or cancel, so moves in between
     * reach the base seek bar only for a gesture that began on the thumb.
     */
    private boolean mTouchOnThumb = false;

    public OnlyDragThumbSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public OnlyDragThumbSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        // only a gesture that starts on the thumb moves the seek bar
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The touch x is shifted by the thumb offset before it is tested against the thumb
            // drawable's bounds.
            if (getThumb().getBounds().contains(
                    (int) event.getX() + getThumbOffset(), (int) event.getY())) {
                mTouchOnThumb = true;
            }
        }

        boolean result = false;
        if (mTouchOnThumb) {
            result = super.onTouchEvent(event);
        }

        if (event.getAction() == MotionEvent.ACTION_UP ||
                event.getAction() == MotionEvent.ACTION_CANCEL) {
            mTouchOnThumb = false;
        }
        return result;
    }

    /**
     * Returns the drawable recorded by setThumb, which keeps its own reference because the hit
     * test above needs the thumb.
     */
    @Override
    public Drawable getThumb() {
        return mThumb;
    }

    @Override
    public void setThumb(Drawable thumb) {
        mThumb = thumb;
        super.setThumb(thumb);
    }
}
