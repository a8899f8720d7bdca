package com.zalvono.dsrouter.core.widget;

/**
 * A view holder that has no divider.
 */
public interface NoDividerViewHolder {
}
