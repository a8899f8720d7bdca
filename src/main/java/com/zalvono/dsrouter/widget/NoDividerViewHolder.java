package com.zalvono.dsrouter.widget;

/**
 * ViewHolder of RecyclerView implements this interface will not have divider beneath it.
 */
public interface NoDividerViewHolder {}
