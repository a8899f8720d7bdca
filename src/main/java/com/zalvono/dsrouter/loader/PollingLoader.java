/*
 * Turns CacheLoader into a repeating loader. After each result delivered while started, it
 * schedules a content-changed signal after the interval, which triggers the next load. The
 * one-argument constructor makes a one-shot loader with no handler. setPollingEnabled switches
 * between modes, and turning polling on for a one-shot loader starts a load at once. Cancellation
 * also signals a change, and reset removes any pending timer.
 */
package com.zalvono.dsrouter.loader;

import android.content.Context;
import android.os.Handler;

abstract public class PollingLoader<Result> extends CacheLoader<Result> {

    private long mInterval = 3000;
    private Handler mHandler;
    private boolean mOneShotLoader = false;

    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // onContentChanged forces a load if the loader is started, or marks the change for the
            // next start.
            onContentChanged();
        }
    };

    //load once only.
    public PollingLoader(Context context) {
        super(context);
        mOneShotLoader = true;
    }

    public PollingLoader(Context context, long interval) {
        super(context);
        mInterval = interval;
        // A no-argument Handler uses the constructing thread's looper, so this constructor must
        // run on a looper thread such as the main thread.
        mHandler = new Handler();
    }

    public void setPollingEnabled(boolean enabled, int interval) {
        // Computed before mOneShotLoader changes: only a one-shot loader being switched on needs
        // an immediate load, since a polling one reloads on its timer.
        boolean needToLoad = mOneShotLoader && enabled;
        mInterval = interval;
        // Example: setPollingEnabled(false, 3000) makes the loader one-shot, so the next delivery
        // schedules no timer.
        mOneShotLoader = !enabled;

        if (enabled && mHandler == null) {
            mHandler = new Handler();
        }

        if (needToLoad) {
            onContentChanged();
        }
    }

    @Override
    protected void onStartLoading() {
        // Polling loaders signal a change on every start, so a fresh load runs even when a cached
        // value is delivered.
        if (!mOneShotLoader) {
            onContentChanged();
        }
        super.onStartLoading();
    }

    @Override
    protected void onForceLoad() {
        super.onForceLoad();
    }

    @Override
    public void deliverResult(Result data) {
        super.deliverResult(data);

        //start timer for polling data.
        if (!mOneShotLoader && isStarted()) {
            // Removing first keeps at most one pending timer, so repeated deliveries do not stack
            // reloads.
            mHandler.removeCallbacks(timeoutRunnable);
            mHandler.postDelayed(timeoutRunnable, mInterval);
        }
    }

    @Override
    public void onCanceled(Result data) {
        super.onCanceled(data);
        // A canceled load is retried by signalling a change.
        onContentChanged();
    }

    @Override
    protected void onReset() {
        super.onReset();
        // The handler is null for a one-shot loader that never enabled polling.
        if (null != mHandler) {
            mHandler.removeCallbacks(timeoutRunnable);
        }
    }
}
