/*
 * Keeps a view's size and padding and derives the content box from them: right and bottom are size
 * minus padding. Example: width 400 with 16 padding gives content left 16, right 384 and width
 * 368.
 */
package com.zalvono.dsrouter.widget.chart;

public class ChartDimension {
    private int mPaddingTop = 10;
    private int mPaddingBottom = 10;
    private int mPaddingLeft = 10;
    private int mPaddingRight = 10;
    private int mHeight;
    private int mWidth;

    /**
     * Argument order is top, right, bottom, left, unlike the left, top, right, bottom order of
     * Android's View padding.
     */
    public void setPadding(int top, int right, int bottom, int left) {
        mPaddingTop = top;
        mPaddingRight = right;
        mPaddingBottom = bottom;
        mPaddingLeft = left;
    }

    public void setDimension(int w, int h) {
        mHeight = h;
        mWidth = w;
    }

    public int getContentTop() {
        return mPaddingTop;
    }

    public int getContentBottom() {
        return mHeight - mPaddingBottom;
    }

    public int getContentLeft() {
        return mPaddingLeft;
    }

    public int getContentRight() {
        return mWidth - mPaddingRight;
    }

    public int getContentHeight() {
        return mHeight - mPaddingTop - mPaddingBottom;
    }

    public int getContentWidth() {
        return mWidth - mPaddingLeft - mPaddingRight;
    }
}
