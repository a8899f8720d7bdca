/*
 * Paints a divider under RecyclerView children, using either the theme's list divider drawable or
 * a solid colour. The constructor loads the drawable and the thickness; the two-argument form adds
 * a Paint, which then takes priority. getItemOffsets reserves the space, and onDraw fills it.
 */
package com.zalvono.dsrouter.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvono.dsrouter.core.R;

/**
 * Draws a divider below each child, except children whose view holder is a NoDividerViewHolder.
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int dividerWidth;
    /**
     * Holds the single theme attribute whose drawable becomes mDivider.
     */
    private final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };


    private Drawable mDivider;
    private Paint mPaint;

    public SimpleDividerItemDecoration(Context context) {
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        mDivider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
        // The thickness comes from a dimension resource, whatever the drawable's own height is.
        dividerWidth = context.getResources().getDimensionPixelSize(R.dimen.list_divider_width);
    }

    public SimpleDividerItemDecoration(Context context, int dividerColor) {
        this(context);
        // When mPaint is set, onDraw paints a plain rectangle in this colour instead of drawing
        // mDivider.
        mPaint = new Paint();
        mPaint.setColor(dividerColor);
    }

    /**
     * The check only affects drawing; getItemOffsets still reserves the gap for these children.
     */
    private boolean isNotDecorated(View view, RecyclerView parent) {
        return parent.getChildViewHolder(view) instanceof NoDividerViewHolder;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The offset is reserved on the bottom edge, where onDraw paints the divider below the
        // child. So the reserved space and the drawn area match.
        outRect.set(0, 0, 0, dividerWidth);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        // The divider spans the parent's width inside its horizontal padding.
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            if (isNotDecorated(child, parent)) {
                continue;
            }

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Skips children whose adapter position is at or beyond the current item count. For
            // example, with 5 items a child at position 5 gets no divider.
            if (params.getViewAdapterPosition() >= state.getItemCount()) {
                continue;
            }

            // Adding the bottom margin and the rounded translationY keeps the divider attached to
            // a moving child. For example, bottom 200, margin 0 and translationY 12.4 give top
            // 212.
            final int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            final int bottom = top + dividerWidth;
            if (mPaint != null) {
                c.drawRect(left, top, right, bottom, mPaint);
            } else {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }
    }

}
