package com.zalvono.dsrouter;

/**
 * Mark interface for {@link android.support.v7.widget.RecyclerView.ViewHolder}
 * to indicate not drawing divider
 */
public interface NoDividerViewHolder {
}
