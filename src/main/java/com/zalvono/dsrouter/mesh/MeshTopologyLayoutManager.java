package com.zalvono.dsrouter.mesh;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Lays the items of one topology row on the lower arc of a circle of the given radius whose
 * centre sits contentOffsetY + radius from the top, item n at n * intervalAngle degrees from the
 * bottom; horizontal scrolling turns the circle.
 */
public class MeshTopologyLayoutManager extends RecyclerView.LayoutManager {
    private int mRadius;
    private int mContentOffsetY;
    private int mIntervalAngle = 30;
    private int mMinDegree = -90;
    private int mMaxDegree = 90;
    /** How far the circle has turned, in degrees; item n sits at n * interval - offset. */
    private float mOffset;

    public MeshTopologyLayoutManager(Context context) {
    }

    public void setDegreeRangeWillShow(int min, int max) {
        mMinDegree = min;
        mMaxDegree = max;
    }

    public void setRadius(int radius) {
        mRadius = radius;
        requestLayout();
    }

    public void setContentOffsetY(int contentOffsetY) {
        mContentOffsetY = contentOffsetY;
        requestLayout();
    }

    public void setIntervalAngle(int intervalAngle) {
        mIntervalAngle = intervalAngle;
        requestLayout();
    }

    /** The item nearest the bottom of the arc. */
    public int getCurrentPosition() {
        // Guards the division below.
        if (mIntervalAngle == 0 || getItemCount() == 0) return 0;
        // Nearest item, clamped to the list, for example interval 30 and offset 40 give
        // round(1.33) = 1.
        return Math.min(getItemCount() - 1, Math.max(0, Math.round(mOffset / mIntervalAngle)));
    }

    /** The horizontal scroll, in pixels, that brings the current item to the bottom of the arc. */
    public int getOffsetCenterView() {
        // For example item 1, offset 40 and radius 300 give -10° = round(-0.1745 * 300) = -52 px.
        return degreeToPixel(getCurrentPosition() * mIntervalAngle - mOffset);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            mOffset = 0;
            return;
        }
        // Pulls the offset back when the item count has shrunk below the old turn.
        mOffset = Math.min(mOffset, getMaxOffset());
        fill(recycler);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // A zero radius would divide by zero in pixelToDegree.
        if (getItemCount() == 0 || mRadius == 0) return 0;
        float target = Math.max(0, Math.min(getMaxOffset(), mOffset + pixelToDegree(dx)));
        // Only the clamped change is reported as consumed, so RecyclerView sees the edge once the
        // offset reaches 0 or the maximum.
        int consumed = degreeToPixel(target - mOffset);
        mOffset = target;
        fill(recycler);
        return consumed;
    }

    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        float centerX = getWidth() / 2f;
        float centerY = mContentOffsetY + mRadius;
        for (int i = 0; i < getItemCount(); i++) {
            float angle = i * mIntervalAngle - mOffset;
            // Skips items outside the configured range, and those at ±90° or beyond, which would
            // sit on the upper half of the circle.
            if (angle < mMinDegree || angle > mMaxDegree || Math.abs(angle) >= 90) continue;
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int width = getDecoratedMeasuredWidth(child);
            int height = getDecoratedMeasuredHeight(child);
            double radians = Math.toRadians(angle);
            int left = (int) (centerX + mRadius * Math.sin(radians) - width / 2f);
            int top = (int) (centerY + mRadius * Math.cos(radians) - height / 2f);
            layoutDecorated(child, left, top, left + width, top + height);
            // Tilts each item against its angle so it follows the arc.
            child.setRotation(-angle);
        }
        // Iterates over a copy, because removeAndRecycleView changes the scrap list. Views not
        // re-added above are still in scrap and get recycled here.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            removeAndRecycleView(holder.itemView, recycler);
        }
    }

    private float getMaxOffset() {
        return (getItemCount() - 1) * mIntervalAngle;
    }

    private float pixelToDegree(int pixels) {
        // Arc length over radius, for example 52 px on a 300 px radius is about 10°.
        return (float) Math.toDegrees((double) pixels / mRadius);
    }

    private int degreeToPixel(float degrees) {
        return Math.round((float) Math.toRadians(degrees) * mRadius);
    }
}
