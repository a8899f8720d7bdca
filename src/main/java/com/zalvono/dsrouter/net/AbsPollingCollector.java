/*
 * Runs a compound web API request again and again on its own HandlerThread. startPolling() creates
 * the thread and posts the first run at once. Each run passes the results to onResponse() on the
 * worker thread, then posts onResponsePost() or onError() to the thread that called
 * startPolling(). The finally block schedules the next run mInterval ms later while polling is
 * active. stopPolling() removes the pending run and quits the thread. The mStarted checks then
 * drop UI callbacks that arrive late.
 */
package com.zalvono.dsrouter.net;

import android.os.Handler;
import android.os.HandlerThread;

import com.zalvono.dsrouter.vos.BaseVo;
import com.zalvono.dsrouter.vos.CompoundResultVo;

import java.io.IOException;
import java.util.List;

/**
 * The collector only removed handler callback if it is forced to stop.
 *
 */
public abstract class AbsPollingCollector {

    private boolean mStarted = false;
    /**
     * Delay in milliseconds from the end of one run to the start of the next, default 5000. It is
     * read at each reschedule, so setInterval() takes effect from the following run.
     */
    private int mInterval = 5 * 1000;

    private Handler mWorkHandler, mUIHandler;
    private HandlerThread mHandlerThread;

    /**
     * Looked up again on every startPolling(), so a restarted collector uses whatever instance is
     * current.
     */
    protected WebApiConnectionManager mCM = (WebApiConnectionManager) AbsConnectionManager.getInstance();

    public void setInterval(int interval) {
        mInterval = interval;
    }

    public boolean isPollingStarted() {
        return mStarted;
    }

    public synchronized void startPolling() {
        if (mStarted) {
            return;
        }
        // flush cgi connection manager
        mCM = ((WebApiConnectionManager) WebApiConnectionManager.getInstance());
        // Binds to the calling thread's Looper, so startPolling() must be called on a thread that
        // has one, such as the main thread.
        mUIHandler = new Handler();
        mHandlerThread = new HandlerThread(getHandlerThreadName());
        mHandlerThread.start();
        mWorkHandler = new Handler(mHandlerThread.getLooper());
        mWorkHandler.post(mTask);
        mStarted = true;
    }

    public synchronized void stopPolling() {
        if (mStarted) {
            // Removes only the pending run. A run already executing finishes, and its finally
            // block does not reschedule because mStarted is now false.
            mWorkHandler.removeCallbacks(mTask);
            mHandlerThread.quit();
            mStarted = false;
        }
    }

    private Runnable mTask = new Runnable() {
        @Override
        public void run() {
            try {
                // An exception from the request or from onResponse() is caught below and reported
                // through onError() on the UI handler.
                final List<CompoundResultVo.CompoundResult> results =
                        getCompoundRequest().getData().getResult();
                onResponse(results);
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // make sure onResponsePost() trigger only if polling is still active, so
                        // a late response does not act after polling has been stopped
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
                synchronized (AbsPollingCollector.this) {
                    // The thread check stops a late run on an old thread from adding a second
                    // chain. After stopPolling() then startPolling(), mStarted is true again, but
                    // the old thread differs from the new mHandlerThread.
                    if (mStarted && Thread.currentThread() == mHandlerThread) {
                        mWorkHandler.postDelayed(mTask, mInterval);
                    }
                }
            }
        }
    };

    /**
     * getCompoundRequest() and onResponse() run on the worker thread; onResponsePost() and
     * onError() run on the UI handler's thread.
     */
    protected abstract BaseVo<CompoundResultVo> getCompoundRequest() throws IOException;
    protected abstract String getHandlerThreadName();

    protected abstract void onResponse(List<CompoundResultVo.CompoundResult> results);
    protected abstract void onResponsePost(List<CompoundResultVo.CompoundResult> results);
    protected abstract void onError(Exception e);
}
