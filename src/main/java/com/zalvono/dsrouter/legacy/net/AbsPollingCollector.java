/*
 * Repeats a compound request on its own background thread and returns the results to the thread
 * that called startPolling. Each cycle fetches with getCompoundRequest and passes the results to
 * onResponse on the worker thread. It then posts onResponsePost or onError to the caller's
 * handler, where they run only while polling is still on. The task reposts itself mInterval
 * milliseconds after it finishes, so each gap is measured from the end of one request.
 * startPolling needs a thread with a Looper, because its result handler takes the current one.
 */
package com.zalvono.dsrouter.legacy.net;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public abstract class AbsPollingCollector {
    private volatile boolean mStarted = false;
    private int mInterval = 5 * 1000;   // default: 5s
    private Handler mUIHandler;
    private volatile Handler mWorkHandler;
    private HandlerThread mHandlerThread;
    private Runnable mTask = new Runnable() {

        @Override
        public void run() {
            try {
                final List<CompoundResultVo.CompoundResult> results = getCompoundRequest().getData().getResult();
                onResponse(results);
                mUIHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (mStarted) {
                            onResponsePost(results);
                        }
                    }

                });
            } catch (final IOException e) {
                mUIHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (mStarted) {
                            onError(e);
                        }
                    }

                });
                e.printStackTrace();
            } catch (final Exception e) {
                mUIHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (mStarted) {
                            onError(e);
                        }
                    }

                });
                e.printStackTrace();
            } finally {
                // The looper check stops a task still running from an earlier start from reposting
                // onto the handler of a later start, which would run two chains at once.
                if (mStarted && mWorkHandler.getLooper() == Looper.myLooper()) {
                    mWorkHandler.postDelayed(mTask, mInterval);
                }
            }
        }

    };

    protected WebApiConnectionManager mCM;

    public AbsPollingCollector() {
        mCM = WebApiConnectionManager.getInstance();
    }

    public void setInterval(int interval) {
        mInterval = interval;
    }

    protected abstract BaseVo<CompoundResultVo> getCompoundRequest() throws IOException;

    protected abstract void onResponse(List<CompoundResultVo.CompoundResult> results);

    // onResponsePost will not execute, if you call stopPolling.
    protected abstract void onResponsePost(List<CompoundResultVo.CompoundResult> results);

    protected abstract void onError(Exception result);

    protected abstract String getHandlerThreadName();

    public boolean isPollingStarted() {
        return mStarted;
    }

    public synchronized void startPolling() {
        if (mStarted) {
            return;
        }
        mCM = WebApiConnectionManager.getInstance();
        mUIHandler = new Handler();
        mHandlerThread = new HandlerThread(getHandlerThreadName());
        mHandlerThread.start();
        mWorkHandler = new Handler(mHandlerThread.getLooper());
        // Set before the first post so that mTask sees it when the first request completes.
        mStarted = true;
        mWorkHandler.post(mTask);
    }

    public synchronized void stopPolling() {
        if (mStarted) {
            // A request already running still completes, but its posted callbacks are dropped by
            // the mStarted checks and it does not repost.
            mWorkHandler.removeCallbacks(mTask);
            mHandlerThread.quit();
            mStarted = false;
        }
    }
}
