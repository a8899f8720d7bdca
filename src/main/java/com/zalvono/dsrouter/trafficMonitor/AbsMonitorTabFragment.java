/*
 * Base for traffic-monitor tab fragments that connects a subclass to the live and history traffic
 * collectors and to the traffic interval, all obtained through getInstance. The subclass supplies
 * collector listeners. They are added in onResume and removed in onPause, so updates arrive only
 * while the fragment is resumed. The interval observer is added in onCreate and removed in
 * onDestroy. Visibility reported through setUserVisibleHint is stored, and becoming visible calls
 * onVisibleToUser.
 */
package com.zalvono.dsrouter.trafficMonitor;

import android.os.Bundle;

import com.zalvono.dsrouter.BasicListButterKnifeFragment;
import com.zalvono.dsrouter.legacy.data.TrafficInterval;

import java.util.Observable;
import java.util.Observer;

public abstract class AbsMonitorTabFragment extends BasicListButterKnifeFragment {
    private boolean mIsVisibleToUser = false;
    private LiveTrafficCollector mLiveTrafficCollector;
    private HistoryTrafficCollector mHistoryTrafficCollector;
    private TrafficInterval mTrafficInterval;
    private Observer mIntervalObserver = new Observer() {
        @Override
        public void update(Observable observable, Object o) {
            onIntervalChange();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLiveTrafficCollector = LiveTrafficCollector.getInstance();
        mHistoryTrafficCollector = HistoryTrafficCollector.getInstance();
        bindTrafficInterval();
    }

    @Override
    public void onResume() {
        super.onResume();

        // onPause removes whatever the getters return at that time, so each getter should return
        // the same object on every call for the add and the remove to pair up.
        mLiveTrafficCollector.addListener(getLiveTrafficUpdateListener());
        mHistoryTrafficCollector.addListener(getHistoryTrafficUpdateListener());
    }

    @Override
    public void onPause() {
        super.onPause();

        mLiveTrafficCollector.removeListener(getLiveTrafficUpdateListener());
        mHistoryTrafficCollector.removeListener(getHistoryTrafficUpdateListener());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbindTrafficInterval();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisibleToUser = isVisibleToUser;

        // Only a change to visible calls the hook; becoming hidden just records the flag.
        if (isVisibleToUser) {
            onVisibleToUser();
        }
    }

    protected boolean isVisibleToUser() {
        return mIsVisibleToUser;
    }

    public TrafficInterval getTrafficInterval() {
        return mTrafficInterval;
    }

    private void bindTrafficInterval() {
        mTrafficInterval = TrafficInterval.getInstance();
        mTrafficInterval.addObserver(mIntervalObserver);
    }

    private void unbindTrafficInterval() {
        // Relies on onCreate having run, since that is where mTrafficInterval is assigned.
        mTrafficInterval.deleteObserver(mIntervalObserver);
    }


    protected abstract void onVisibleToUser();


    protected abstract TrafficUpdateListener getHistoryTrafficUpdateListener();

    protected abstract TrafficUpdateListener getLiveTrafficUpdateListener();

    /**
     * Does nothing by default; subclasses override it to react when the interval notifies its
     * observers.
     */
    protected void onIntervalChange() {

    }
}
