/*
 * Polls the web API for the device list on a dedicated HandlerThread and delivers each result or
 * IOException to the listener on the thread that called startPolling. The mIsPollingStart flag
 * makes repeated start or stop calls no-ops. Each start creates a fresh worker thread and
 * handlers, then posts the task, which reschedules itself on its own looper. The listener is read
 * when each result is delivered.
 */
package com.zalvono.dsrouter.overview;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.zalvono.dsrouter.legacy.net.BaseVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.vos.USBDeviceVo;

import java.io.IOException;

public class USBListCollector {

    private WebApiConnectionManager mCM;
    private USBListListener mListener;
    private Handler mWorkHandler;
    private Handler mUIHandler;
    private HandlerThread mHandlerThread;
    /**
     * Guards start and stop so only one worker thread exists at a time.
     */
    private boolean mIsPollingStart;

    public interface USBListListener {
        void onUSBListUpdate(USBDeviceVo usbDeviceVo);
        void onUSBListUpdateError(Exception e);
    }

    public void setListener(USBListListener listener) {
        this.mListener = listener;
    }

    public USBListCollector() {
        mCM = WebApiConnectionManager.getInstance();
    }

    /**
     * Get USB list and add into listener. The interval is 3 seconds
     */
    public void startPolling() {
        if (!mIsPollingStart) {
            mIsPollingStart = true;
            // Binds to the calling thread's Looper, so startPolling must be called on a thread
            // that has one; the fragment calls it from the UI thread.
            mUIHandler = new Handler();

            mHandlerThread = new HandlerThread("USB List worker");
            mHandlerThread.start();
            mWorkHandler = new Handler(mHandlerThread.getLooper());
            mWorkHandler.post(mUSBListTask);
        }
    }

    public void stopPolling() {
        if (mIsPollingStart) {
            // Pending runs are removed and the looper quit; a run already in progress still
            // finishes and posts its result.
            mWorkHandler.removeCallbacks(mUSBListTask);
            mHandlerThread.quit();
            mIsPollingStart = false;
        }
    }

    private Runnable mUSBListTask = new Runnable() {
        @Override
        public void run() {
            try {
                // A blocking network call, which is why it runs on the worker thread.
                final BaseVo resultVo = mCM.listUSBDevices();
                if (mListener != null) {
                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onUSBListUpdate((USBDeviceVo) resultVo.getData());
                        }
                    });
                }
            } catch (final IOException e) {
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onUSBListUpdateError(e);
                    }
                });
                e.printStackTrace();
            } finally {
                // Rescheduled on success and failure alike, giving one request every 3000 ms,
                // counted from the end of the previous one, until stopPolling.
                // A run left over from a previous worker thread does not reschedule.
                Handler workHandler = mWorkHandler;
                if (workHandler.getLooper() == Looper.myLooper()) {
                    workHandler.postDelayed(mUSBListTask, 3000L);
                }
            }
        }
    };
}
