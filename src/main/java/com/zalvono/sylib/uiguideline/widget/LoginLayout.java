/*
 * Judges whether the soft keyboard is shown by comparing the height it is offered at each measure
 * with the screen height, and reports the result to one listener.
 */
package com.zalvono.sylib.uiguideline.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class LoginLayout extends LinearLayout {

    /**
     * Public and mutable, and shared by every instance.
     */
    public static float SOFT_KEYBOARD_MIN_RATIO = 0.25f;

    private Context mContext;
    private boolean isSoftKeyboardShown = false;
    private OnSoftKeyboardListener onSoftKeyboardListener;
    /**
     * Static, so every instance shares the value; only the two-argument constructor sets it.
     */
    private static int statusBarHeight = 0;

    public LoginLayout(Context context) {
        super(context);
        this.mContext = context;
    }

    public LoginLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        statusBarHeight = getStatusBarHeight();
    }

    public int getStatusBarHeight() {
        int statusBarHeight = 0;
        //获取status_bar_height资源的ID
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    private int getDisplayHeight() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int displayHeight = wm.getDefaultDisplay().getHeight();
        return displayHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.onSoftKeyboardListener != null) {
            // subtract status bar height
            float displayHeight = (float)(getDisplayHeight() - statusBarHeight);

            float measureHeight = (float) View.MeasureSpec.getSize(heightMeasureSpec);

            // For example, a 2000 px display with an 80 px status bar gives 1920. A measured
            // height of 1200 gives 1 - 1200/1920 = 0.375, above 0.25, so the keyboard counts as
            // shown, while 1800 gives 0.0625 and counts as hidden. A zero height is replaced by 1
            // to avoid dividing by zero.
            float measureRatio = 1.0f - measureHeight / (displayHeight == 0 ? 1f : displayHeight);
            if (measureRatio > SOFT_KEYBOARD_MIN_RATIO) {
                // Fires on every measure pass, not only when the state changes, so listeners must
                // tolerate repeated calls.
                onSoftKeyboardListener.onShown();
                isSoftKeyboardShown = true;
            } else {
                onSoftKeyboardListener.onHidden();
                isSoftKeyboardShown = false;
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    final public void setOnSoftKeyboardListener(OnSoftKeyboardListener onSoftKeyboardListener) {
        this.onSoftKeyboardListener = onSoftKeyboardListener;
    }

    public interface OnSoftKeyboardListener {
        void onShown();

        void onHidden();
    }

    /**
     * Reflects the last measure. It stays false if no listener was set, since the check runs only
     * when a listener is present.
     */
    public boolean isSoftKeyboardShown() {
        return isSoftKeyboardShown;
    }
}
