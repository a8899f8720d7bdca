/*
 * Base adapter for traffic lists. It holds a speed-or-amount display flag, on by default, and
 * leaves header toggling and top-traffic tracking to subclasses.
 */
package com.zalvono.dsrouter.trafficMonitor;

import androidx.recyclerview.widget.RecyclerView;

public abstract class TrafficListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private boolean mIsSpeed = true;

    void setDisplayAsSpeed(boolean isSpeed) {
        mIsSpeed = isSpeed;
    }

    boolean getDisplayAsSpeed() {
        return mIsSpeed;
    }

    public abstract void setHeaderEnabled(boolean isEnabled);

    public abstract void trackTopTraffic();
}
