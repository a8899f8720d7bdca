/*
 * Adds a shared cache and error tracking to an AsyncTaskLoader. A subclass supplies getCacheKey,
 * and a null or empty key turns caching off. On start, a cached value is delivered at once, and a
 * background load runs only if there is no cached value or content has changed. Every delivered
 * result is then written back under that key. Subclasses record load outcomes with setException
 * and clearException, and callers read them through the exception accessors and the consecutive
 * error count.
 */
package com.zalvono.dsrouter.loader;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.zalvono.dsrouter.core.util.CacheManager;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.net.WebApiException;

abstract public class CacheLoader<Result> extends AsyncTaskLoader<Result> {

    protected abstract String getCacheKey();


    private CacheManager mCacheManager;

    private Exception mException;

    private int mContinuousErrorCount = 0;

    public CacheLoader(Context context) {
        super(context);
        mCacheManager = CacheManager.getInstance();
    }

    public void clearCache() {
        mCacheManager.remove(getCacheKey());
    }

    private boolean isCacheDisabled() {
        return (getCacheKey() == null || getCacheKey().isEmpty());
    }

    private Result getCache() {
        Result result = null;
        if (!isCacheDisabled()) {
            result = (Result) mCacheManager.get(getCacheKey());
        }
        return result;
    }

    private void putCache(Result data) {
        if (isCacheDisabled()) {
            return;
        }

        mCacheManager.put(getCacheKey(), data);
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();

        // Try to get data from cache.
        Result cachedData = getCache();
        // Example: with a cached value and no pending change, the value is delivered and no load
        // starts; with no cached value, forceLoad runs loadInBackground.
        if (cachedData != null) {
            deliverResult(cachedData);
        }

        if (takeContentChanged() || cachedData == null) {
            forceLoad();
        }
    }

    @Override
    public void deliverResult(Result data) {
        // Results that arrive while stopped are not delivered but are still cached below, so the
        // next start can deliver them from the cache.
        if (isStarted()) {
            super.deliverResult(data);
        }

        // Compares references, so delivering the cached object itself skips a redundant put.
        if (data != getCache()) {
            // Update the cache
            putCache(data);
        }
    }

    @Override
    protected void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        super.onStopLoading();
        // onCancelLoad asks AsyncTaskLoader to cancel any background task that is still running.
        onCancelLoad();
    }

    @Override
    protected void onAbandon() {
        super.onAbandon();
    }

    @Override
    protected void onReset() {
        super.onReset();
        // Cancels running work before the error state is reset.
        onStopLoading();
        clearException();
    }

    protected void setException(Exception e) {
        mException = e;
        // Counts consecutive failures; only clearException sets the count back to zero.
        mContinuousErrorCount++;
    }

    protected void clearException() {
        mException = null;
        mContinuousErrorCount = 0;
    }

    public boolean hasException() {
        return mException != null;
    }

    public Exception getException() {
        return mException;
    }

    public String getExceptionMsg() {
        if (mException instanceof WebApiException) {
            return ((WebApiException) mException).getErrorString();
        } else {
            // Any other exception, and also no exception at all, yields the generic connection
            // error text.
            return getContext().getString(R.string.login_error_connection_error);
        }
    }

    public int getContinuousErrorCount() {
        return mContinuousErrorCount;
    }

    public boolean isNoPermission() {
        Exception exception = getException();
        if ((exception instanceof WebApiException)
                && ((WebApiException) exception).isNeedToLogout()) {
            return true;
        }
        return false;
    }
}
