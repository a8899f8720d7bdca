package com.zalvono.sylibx.udcutil.core.internal.util

import android.content.Context

/*
 * mContext
 * It will try to extract the applicationContext from context object, and keep if for later use if possible.
 */
internal class ContextHolder(context: Context) {
    /**
     * Tracks whether an application context was ever obtained, so get() stops retrying once it has
     * one.
     */
    private var isAppContext = false
    private var mContext: Context = appContext(context)

    fun get(): Context {
        // The application context may be null at construction time, so it is retried on each call
        // until found.
        if (!isAppContext) {
            mContext = appContext(mContext)
        }
        return mContext
    }

    /**
     * Sets isAppContext as a side effect whenever a non-null applicationContext is returned.
     */
    private fun appContext(context: Context): Context = context.applicationContext?.let {
        isAppContext = true
        it
    } ?: context
}
