/*
 * Tracks whether any activity of the application is resumed by counting resume and pause callbacks
 * from every activity, and tells registered listeners when that state changes. A switch to
 * foreground is reported at once. A switch to background is only reported if, 2000 ms later,
 * pauses still match resumes, so moving from one activity to the next does not produce a notice.
 * Registration is synchronized on the application instance.
 */
package com.zalvono.sylib.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * An application that tracks whether it is in the foreground or background
 * and notifies registered listeners on changes
 */
public class FgBgApplication extends Application {

    private static final String TAG = FgBgApplication.class.getSimpleName();
    private List<ForegroundBackgroundListener> mForegroundBackgroundListeners = new ArrayList<ForegroundBackgroundListener>();
    private ForegroundBackgroundHelper mForegroundBackgroundHelper = new ForegroundBackgroundHelper();

    @Override
    public void onCreate() {
        super.onCreate();
        // Only activities that start after this registration are counted.
        registerActivityLifecycleCallbacks(mForegroundBackgroundHelper);
    }

    public boolean isForeground() {
        return mForegroundBackgroundHelper.isForeground();
    }

    /**
     * Duplicates are kept, so a listener added twice is notified twice and needs two removals,
     * since List.remove drops only the first match.
     */
    public synchronized void registerForegroundBackgroundListener(
            ForegroundBackgroundListener listener) {
        mForegroundBackgroundListeners.add(listener);
    }

    public synchronized void unregisterForegroundBackgroundListener(
            ForegroundBackgroundListener listener) {
        mForegroundBackgroundListeners.remove(listener);
    }

    private class ForegroundBackgroundHelper implements ActivityLifecycleCallbacks {

        /**
         * Milliseconds a drop to zero resumed activities must last before it counts as background.
         */
        private static final int DELAYED_DURATION_TO_DETERMINE_BACKGROUND = 2000; // 2 secs

        private int mStarted;
        private int mResumed;
        private int mPaused;
        private int mStopped;
        private boolean mIsForeground = false;
        private boolean mIsPossibleBackground = false;
        /**
         * Posts to the looper of the thread that constructs the application object.
         */
        private Handler mHandler = new Handler();

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {
            mPaused++;
            checkForegroundBackground();
        }

        @Override
        public void onActivityResumed(Activity activity) {
            mResumed++;
            checkForegroundBackground();
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            mStarted++;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            mStopped++;
        }

        private void checkForegroundBackground() {
            boolean isForeground = isForeground();
            // Example: A resumes (1 resumed, 0 paused), which is a foreground notice. Switching to
            // B, A pauses (1, 1), which sets the pending flag and posts a check. B then resumes
            // (2, 1), and since mIsForeground is still true nothing happens. The delayed check
            // later finds 2 greater than 1 and stays silent.
            if (!mIsForeground && isForeground) {
                Log.d(TAG, "background -> foreground");
                // Set before notifying, so a callback that triggers another check sees the new
                // state.
                mIsForeground = true;
                mIsPossibleBackground = false;
                notifyOnForeground();
            } else if (mIsForeground && !isForeground) {
                // Another activity may resume shortly, so decide after a delay
                mIsPossibleBackground = true;
                delayToDetermineBackground();
            }
        }

        private boolean isForeground() {
            // The counters only grow, so their difference is the number of activities currently
            // resumed.
            return mResumed > mPaused;
        }

        private void notifyOnForeground() {
            // Listeners run on the handler's thread without the lock that guards registration, so
            // each notice iterates over a copy and a callback may register or remove listeners.
            for (ForegroundBackgroundListener listener : new ArrayList<ForegroundBackgroundListener>(mForegroundBackgroundListeners)) {
                listener.onForeground();
            }
        }

        private void notifyOnBackground() {
            for (ForegroundBackgroundListener listener : new ArrayList<ForegroundBackgroundListener>(mForegroundBackgroundListeners)) {
                listener.onBackground();
            }
        }

        private void delayToDetermineBackground() {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    boolean isForeground = isForeground();
                    // Both are rechecked because the counts may have risen during the delay, and
                    // an earlier queued check may already have reported background and cleared the
                    // flag, in which case this one stays silent.
                    if (mIsPossibleBackground && !isForeground) {
                        Log.d(TAG, "foreground -> background");
                        mIsForeground = false;
                        notifyOnBackground();
                    }
                    mIsPossibleBackground = false;
                }
            }, DELAYED_DURATION_TO_DETERMINE_BACKGROUND);
        }
    }

    /**
     * onForeground runs during the resume callback itself, while onBackground runs from the
     * delayed handler task.
     */
    public interface ForegroundBackgroundListener {

        void onForeground();

        void onBackground();
    }
}
