/*
 * Polls the live traffic feed through AbsPollingCollector, supplying the request, the handler
 * thread name and the response handling. Each response's first result is parsed into per-device
 * records, the first record of every device is totalled, and listeners receive the list with that
 * total, followed by a post-update call; failures are passed on as errors. Listener callbacks
 * iterate over a copy of the list, so a listener may remove itself while being notified.
 */
package com.zalvono.dsrouter.trafficMonitor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvono.dsrouter.legacy.net.AbsPollingCollector;
import com.zalvono.dsrouter.legacy.net.BaseVo;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;
import com.zalvono.dsrouter.legacy.vos.traffic.DeviceAndAppTrafficRecordVo;
import com.zalvono.dsrouter.legacy.vos.traffic.DeviceTrafficVo;
import com.zalvono.dsrouter.legacy.vos.traffic.TrafficRecordVo;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LiveTrafficCollector extends AbsPollingCollector {

    private static LiveTrafficCollector sInstance = null;

    /**
     * Add, remove and clear lock this list; notifications walk a copy instead.
     */
    private final List<TrafficUpdateListener> mListeners = new ArrayList<>();

    /**
     * Selects both the request and the record type parsed on every poll, so a change applies from
     * the next response on.
     */
    private boolean mIsAppEnabled = false;

    public LiveTrafficCollector() {
        // Polling interval of 3000 as understood by AbsPollingCollector.
        setInterval(3000);
    }

    public static LiveTrafficCollector getInstance() {
        // Double-checked lazy creation; the public constructor can still build further instances.
        if (sInstance == null) {
            synchronized (LiveTrafficCollector.class) {
                if (sInstance == null) {
                    sInstance = new LiveTrafficCollector();
                }
            }
        }
        return sInstance;
    }

    public void addListener(TrafficUpdateListener listener) {
        synchronized (mListeners) {
            if (mListeners.contains(listener)) {
                throw new IllegalStateException("listener " + listener + " is already added.");
            }
            mListeners.add(listener);
        }
    }

    public void removeListener(TrafficUpdateListener listener) {
        synchronized (mListeners) {
            final int i = mListeners.indexOf(listener);
            if (i == -1) {
                throw new IllegalStateException("Observer " + listener + " was not registered.");
            }
            mListeners.remove(i);
        }
    }

    public void clearListeners() {
        synchronized (mListeners) {
            mListeners.clear();
        }
    }

    public void setAppEnabled(boolean isAppEnabled) {
        mIsAppEnabled = isAppEnabled;
    }

    /**
     * Only the first record of each device counts toward the total, and devices with no records
     * are skipped.
     */
    private TrafficRecordVo sum(List<DeviceTrafficVo<TrafficRecordVo>> data) {
        TrafficRecordVo totalValue = new TrafficRecordVo();
        for (DeviceTrafficVo<TrafficRecordVo> vo : data) {
            if (vo.isEmpty()) {
                continue;
            }
            TrafficRecordVo item = vo.get(0);
            totalValue.add(item);
        }
        return totalValue;
    }

    @Override
    protected String getHandlerThreadName() {
        return "Live traffic collector";
    }

    @Override
    protected BaseVo<CompoundResultVo> getCompoundRequest() throws IOException {
        // mCM comes from the base class; the fixed "live" interval distinguishes this poll from
        // history loads.
        return mCM.monitorTrafficCompoundRequest(mIsAppEnabled, "live");
    }

    @Override
    protected void onResponse(List<CompoundResultVo.CompoundResult> results) {
        Gson gson = new Gson();
        Type historyType = mIsAppEnabled ? new TypeToken<List<DeviceTrafficVo<DeviceAndAppTrafficRecordVo>>>() {
        }.getType() : new TypeToken<List<DeviceTrafficVo<TrafficRecordVo>>>() {
        }.getType();

        // As in history loading, the element type only steers Gson while the list keeps the
        // TrafficRecordVo type.
        List<DeviceTrafficVo<TrafficRecordVo>> data = gson.fromJson(results.get(0)
                                                                           .getData(), historyType);
        // A null parse skips onUpdate for this poll instead of sending an empty list.
        if (data == null) {
            return;
        }

        TrafficRecordVo totalValue = sum(data);

        // Make a copy of listeners to avoid ConcurrentModificationException
        for (TrafficUpdateListener listener : new ArrayList<>(mListeners)) {
            listener.onUpdate(data, totalValue);
        }
    }

    @Override
    protected void onResponsePost(List<CompoundResultVo.CompoundResult> results) {
        // Runs on a copy for the same reason as onResponse.
        for (TrafficUpdateListener listener : new ArrayList<>(mListeners)) {
            listener.onUpdatePost();
        }
    }

    @Override
    protected void onError(Exception e) {
        // Errors are passed to every listener on a copy of the list, so a listener that
        // unregisters here does not disturb the loop.
        for (TrafficUpdateListener listener : new ArrayList<>(mListeners)) {
            listener.onUpdateError(e);
        }
    }
}
