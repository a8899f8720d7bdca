/*
 * Holds a chart view's size and padding and works out the edges and size of the content area from
 * them. Each padding is 10 until setPadding is called. Width and height are 0 until setDimension
 * is called, so the right and bottom edges and the content size are negative before then. Example:
 * a width of 400 with left and right padding of 10 gives left 10, right 390 and content width 380.
 */
package com.zalvono.dsrouter.core.widget.chart;

public class ChartDimension {
    private int mPaddingTop = 10;
    private int mPaddingBottom = 10;
    private int mPaddingLeft = 10;
    private int mPaddingRight = 10;
    private int mWidth;
    private int mHeight;

    /**
     * The parameters are in the order top, right, bottom, left.
     */
    public void setPadding(int top, int right, int bottom, int left) {
        mPaddingTop = top;
        mPaddingRight = right;
        mPaddingBottom = bottom;
        mPaddingLeft = left;
    }

    public void setDimension(int width, int height) {
        mHeight = height;
        mWidth = width;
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
