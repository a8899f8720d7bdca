/*
 * A CacheLoader that can reload again and again. After each result is delivered while the loader
 * is started, a Handler runnable is posted that marks the content changed after mInterval
 * milliseconds. That makes AsyncTaskLoader start a new load, and the cycle repeats until the
 * loader is stopped or reset. The one-argument constructor builds a one-shot loader with no
 * Handler. setPollingEnabled can later turn polling on or off.
 */
package com.zalvono.dsrouter.legacy.loader;

import android.content.Context;
import android.os.Handler;

public abstract class PollingLoader<Result> extends CacheLoader<Result> {

    private Handler mHandler;
    /**
     * The delay between loads in milliseconds, 3000 by default. The polling constructor and
     * setPollingEnabled replace it.
     */
    private long mInterval = 3 * 1000;
    protected boolean mOneShotLoader = false;

    public PollingLoader(Context context) {
        super(context);
        mOneShotLoader = true;
    }

    public PollingLoader(Context context, long ms) {
        super(context);
        mInterval = ms;

        mHandler = new Handler();
    }

    /**
     * The timeout argument becomes the polling delay in milliseconds. A reload is triggered only
     * when a one-shot loader is switched to polling. Turning polling off just stops the next timer
     * from being posted.
     */
    public void setPollingEnabled(boolean enabled, int timeout) {
        boolean changeEnable = mOneShotLoader && enabled;
        mInterval = timeout;
        mOneShotLoader = !enabled;

        if (enabled && mHandler == null) {
            mHandler = new Handler();
        }

        if (changeEnable) {
            onContentChanged();
        }
    }

    @Override
    protected void onStartLoading() {
        // Marking the content changed before super.onStartLoading makes CacheLoader's
        // takeContentChanged return true. A polling loader therefore always fetches fresh data on
        // start, even when a cached result was delivered.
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

        if (!mOneShotLoader) {
            if (isStarted()) {
                // Removing any pending runnable first keeps one timer per loader, so repeated
                // deliveries do not stack extra reloads.
                mHandler.removeCallbacks(timeoutRunnable);
                mHandler.postDelayed(timeoutRunnable, mInterval);
            }
        }
    }

    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            onContentChanged();
        }
    };

    @Override
    public void onCanceled(Result data) {
        super.onCanceled(data);

        // A cancelled load is followed by a content change, so polling goes on rather than waiting
        // for a result that never arrives.
        onContentChanged();
    }

    @Override
    protected void onReset() {
        super.onReset();

        // The Handler is null for a one-shot loader that never had polling turned on, hence the
        // check before removing the pending timer.
        if (mHandler != null) {
            mHandler.removeCallbacks(timeoutRunnable);
        }
    }
}
