/*
 * AsyncTaskLoader base class that adds a shared CacheManager cache keyed by getCacheKey, plus
 * error tracking. On start, a cached result is delivered at once, and a fresh load runs only when
 * there is no cache or the content was marked changed. Each new result is delivered and then
 * written back to the cache. Subclasses record failures with setException and clearException,
 * which callers read for messages, logout checks and a count of failures in a row.
 */
package com.zalvono.dsrouter.legacy.loader;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.zalvono.dsrouter.core.util.CacheManager;
import com.zalvono.dsrouter.legacy.R;
import com.zalvono.dsrouter.legacy.net.WebApiException;

public abstract class CacheLoader<Result> extends AsyncTaskLoader<Result> {

    private CacheManager mCacheManager;

    private Exception mException;
    private int mContinuousErrorCount = 0;

    public CacheLoader(Context context) {
        super(context);
        this.mCacheManager = CacheManager.getInstance();
    }

    /**
     * A null or empty key turns caching off for this loader, so reads return null and writes are
     * skipped.
     */
    protected abstract String getCacheKey();

    public void clearCache() {
        this.mCacheManager.remove(getCacheKey());
    }

    private boolean isCacheDisabled() {
        return (getCacheKey() == null || getCacheKey().isEmpty());
    }

    /**
     * Unchecked cast. The cache entry is assumed to hold this loader's Result type, because this
     * loader writes it under the same key.
     */
    private Result getCache() {
        if (isCacheDisabled()) {
            return null;
        } else {
            return (Result) mCacheManager.get(getCacheKey());
        }
    }

    private void putCache(Result data) {
        if (isCacheDisabled()) {
            return;
        } else {
            mCacheManager.put(getCacheKey(), data);
        }
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();

        Result cache = getCache();

        if (cache != null) {
            deliverResult(cache);
        }

        // takeContentChanged both reads and clears the changed flag. Checking it first means a
        // pending change still forces a reload even when a cached result was just delivered.
        if (takeContentChanged() || cache == null) {
            forceLoad();
        }
    }

    @Override
    public void deliverResult(Result data) {
        // The cache is updated even when the loader is not started, so a result that arrives while
        // stopped is still kept for the next start.
        if (isStarted()) {
            super.deliverResult(data);
        }

        // Don't put if this data comes from cache
        if (data != getCache()) {
            putCache(data);
        }
    }

    @Override
    protected void onStopLoading() {
        super.onStopLoading();
        // Stopping also cancels any load in progress.
        this.onCancelLoad();
    }

    @Override
    protected void onAbandon() {
        super.onAbandon();
    }

    @Override
    protected void onReset() {
        super.onReset();

        this.onStopLoading();
        this.clearException();
    }

    /**
     * Each call adds to the error count without clearing it. Only clearException, which onReset
     * also calls, sets the count back to zero.
     */
    protected void setException(Exception e) {
        this.mException = e;
        mContinuousErrorCount++;
    }

    protected void clearException() {
        this.mException = null;
        mContinuousErrorCount = 0;
    }

    public boolean hasException() {
        return this.mException != null;
    }

    public Exception getException() {
        return this.mException;
    }

    /**
     * Uses the server's error text when there is one. Any other exception, or none, gives the
     * generic connection error string.
     */
    public String getExceptionMsg() {
        if (mException instanceof WebApiException) {
            WebApiException apiException = (WebApiException) mException;
            return apiException.getErrorString();
        }

        return getContext().getString(R.string.login_error_connection_error);
    }

    public int getContinuousErrorCount() {
        return mContinuousErrorCount;
    }

    public boolean isNoPermission() {
        final Exception exception = getException();

        if (exception instanceof WebApiException) {
            return ((WebApiException) exception).isNeedToLogout();
        }

        return false;
    }
}
