/*
 * Polls the router's web API for the WPS status of a list of network interfaces once a second on a
 * background HandlerThread, and hands each parsed result to a listener on the thread that started
 * polling. startPolling builds the threads and schedules the task, and stopPolling cancels it and
 * quits the thread.
 */
package com.zalvono.dsrouter.overview;

import android.os.Handler;
import android.os.HandlerThread;

import com.google.gson.Gson;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.net.BaseVo;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;
import com.zalvono.dsrouter.vos.WPSStatusVo;

import java.io.IOException;
import java.util.List;

/**
 * Get Wireless WPS status.
 */
public class WPSStatusCollector {
    private WPSStatusListener mListener;
    private boolean mIsPollingStart;
    private HandlerThread mHandlerThread;
    private Handler mUIHandler;
    private Handler mWorkHandler;
    private WebApiConnectionManager mCM;
    private List<String> mNetIfs;

    public interface WPSStatusListener {
        void onWPSStatusUpdate(WPSStatusVo data);
    }

    private Runnable mWPSStatuesPollingTask = new Runnable() {
        @Override
        public void run() {
            try {
                Gson gson = new Gson();

                BaseVo<CompoundResultVo> resultVo = mCM.getWPSStatus(mNetIfs);
                List<CompoundResultVo.CompoundResult> results = resultVo.getData().getResult();
                WPSStatusVo wpsStatusVo = null;
                // Parses each interface's result in order until one is marked unsupported. That
                // first unsupported result is kept; otherwise the last interface's result wins.
                // Assumes results has at least mNetIfs.size() entries.
                for (int i = 0; i < mNetIfs.size(); i ++) {
                    if (wpsStatusVo == null || !wpsStatusVo.isUnsupported()) {
                        wpsStatusVo = gson.fromJson(results.get(i).getData(), WPSStatusVo.class);
                    }
                }

                if (mListener != null) {
                    final WPSStatusVo finalWpsStatusVo = wpsStatusVo;
                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onWPSStatusUpdate(finalWpsStatusVo);
                        }
                    });
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs in finally, so an IOException logs but does not end the one-second polling
                // loop.
                mWorkHandler.postDelayed(mWPSStatuesPollingTask, 1 * 1000);
            }
        }
    };

    public WPSStatusCollector() {
        mCM = WebApiConnectionManager.getInstance();
    }

    public void setListener(WPSStatusListener listener) {
        mListener = listener;
    }

    public void startPolling(List<String> netIfs) {
        // Updated even when polling is already running, so the next poll uses the new list.
        mNetIfs = netIfs;
        if (!mIsPollingStart) {
            mIsPollingStart = true;
            // Binds to the calling thread's Looper, so startPolling needs a Looper thread;
            // listener callbacks run there.
            mUIHandler = new Handler();
            mHandlerThread = new HandlerThread("WPS worker");
            mHandlerThread.start();
            mWorkHandler = new Handler(mHandlerThread.getLooper());

            mWorkHandler.post(mWPSStatuesPollingTask);
        }
    }

    public void stopPolling() {
        if (mIsPollingStart) {
            mWorkHandler.removeCallbacks(mWPSStatuesPollingTask);
            // A later startPolling creates a fresh HandlerThread, since a quit one cannot be
            // reused.
            mHandlerThread.quit();
            mIsPollingStart = false;
        }
    }
}
