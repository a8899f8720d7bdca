/*
 * Loads per-device traffic history for a requested interval through one shared instance, keeping
 * parsed results in a CacheManager built with a ten-minute setting and keyed by app mode and
 * interval. load aborts any unfinished task, records the interval as current, and runs a
 * WebApiTask asynchronously; taskBody fetches and parses a compound monitoring request, while
 * cacheBody hands the task whatever the cache holds for the same key. Registered listeners receive
 * the list with its upload/download total, then a post-update call, or an error. Completion
 * callbacks for an interval that is no longer current are dropped. setAppEnabled changes both the
 * request and the cache key, so it belongs before load.
 */
package com.zalvono.dsrouter.trafficMonitor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvono.dsrouter.core.util.CacheManager;
import com.zalvono.dsrouter.legacy.net.BaseVo;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.net.WebApiException;
import com.zalvono.dsrouter.legacy.net.WebApiTask;
import com.zalvono.dsrouter.legacy.vos.traffic.DeviceAndAppTrafficRecordVo;
import com.zalvono.dsrouter.legacy.vos.traffic.DeviceTrafficVo;
import com.zalvono.dsrouter.legacy.vos.traffic.TrafficRecordVo;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HistoryTrafficCollector {

    private static HistoryTrafficCollector sInstance = null;

    /**
     * Add, remove and clear lock this list, but the task callbacks iterate it directly.
     */
    private final List<TrafficUpdateListener> mListeners = new ArrayList<>();

    /**
     * Read when the task runs rather than when load is called, so it picks both the record type
     * parsed and the cache key.
     */
    private boolean mIsAppEnabled = false;
    private final CacheManager mCache = new CacheManager(TimeUnit.MINUTES, 10);

    private WebApiTask mCurrentTask = null;

    /**
     * Interval of the most recent load; callbacks compare against it to ignore results from a
     * superseded request.
     */
    private String mCurrentInterval = null;

    public static HistoryTrafficCollector getInstance() {
        // Double-checked lazy creation, so concurrent first calls still build a single instance.
        if (sInstance == null) {
            synchronized (HistoryTrafficCollector.class) {
                if (sInstance == null) {
                    sInstance = new HistoryTrafficCollector();
                }
            }
        }
        return sInstance;
    }

    public void addListener(TrafficUpdateListener listener) {
        synchronized (mListeners) {
            // A duplicate registration throws rather than being ignored, so callers must remove
            // before re-adding.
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
     * Adds each device's totalUpload and totalDownload into a fresh record, e.g. uploads 100 and
     * 50 give 150; an empty list returns the fresh record untouched.
     */
    private TrafficRecordVo sum(List<DeviceTrafficVo<TrafficRecordVo>> data) {
        TrafficRecordVo totalValue = new TrafficRecordVo();
        for (DeviceTrafficVo<TrafficRecordVo> vo : data) {
            totalValue.setUpload(totalValue.getUpload() + vo.getTotalUpload());
            totalValue.setDownload(totalValue.getDownload() + vo.getTotalDownload());
        }
        return totalValue;
    }

    private static String getCacheKey(boolean isAppEnabled, String interval) {
        // Keeps app-mode and device-mode results apart, e.g. (true, "day") gives "app_day" and
        // (false, "day") gives "day".
        return (isAppEnabled ? "app_" : "") + interval;
    }

    public void clearCache() {
        mCache.clearCache();
    }

    public void abort() {
        // A finished task is left alone, so its interval stays current and its pending callbacks
        // still reach listeners.
        if (mCurrentTask != null && !mCurrentTask.isComplete()) {
            mCurrentTask.abort();
            mCurrentTask = null;
            mCurrentInterval = null;
        }
    }

    public void load(final String interval) {
        // Cancels the previous request first, so at most one task is tracked at a time.
        abort();

        WebApiTask<List<DeviceTrafficVo<TrafficRecordVo>>> task = new WebApiTask<List<DeviceTrafficVo<TrafficRecordVo>>>() {
            @Override
            protected List<DeviceTrafficVo<TrafficRecordVo>> cacheBody() {
                return (List<DeviceTrafficVo<TrafficRecordVo>>) mCache.get(getCacheKey(mIsAppEnabled, interval));
            }

            @Override
            public List<DeviceTrafficVo<TrafficRecordVo>> taskBody() throws IOException {
                BaseVo<CompoundResultVo> response = WebApiConnectionManager.getInstance()
                                                                           .monitorTrafficCompoundRequest(mIsAppEnabled, interval);
                List<CompoundResultVo.CompoundResult> results = response.getData().getResult();
                if (response.getSuccess()) {
                    Gson gson = new Gson();
                    // The element type only steers Gson; app-mode records parse as
                    // DeviceAndAppTrafficRecordVo but come back through the same
                    // TrafficRecordVo-typed list.
                    Type historyType = mIsAppEnabled ? new TypeToken<List<DeviceTrafficVo<DeviceAndAppTrafficRecordVo>>>() {
                    }.getType() : new TypeToken<List<DeviceTrafficVo<TrafficRecordVo>>>() {
                                 }.getType
                                                                           ();
                    // Only the first compound result carries the history payload.
                    List<DeviceTrafficVo<TrafficRecordVo>> data = gson.fromJson(results.get(0)
                                                                                       .getData(), historyType);
                    // A null parse becomes an empty list, so sum and the listeners always get a
                    // list.
                    if (data == null) {
                        data = new ArrayList<>();
                    }

                    // Cached before returning, so a later load with the same key within the cache
                    // lifetime can be served without a request.
                    mCache.put(getCacheKey(mIsAppEnabled, interval), data);

                    return data;
                } else {
                    // The server's error code travels as a WebApiException, which the task reports
                    // through onException.
                    throw new WebApiException(response.getError().getCode());
                }
            }

            @Override
            public void onException(Exception e) {
                // Errors reach listeners whatever the interval, unlike completion.
                for (TrafficUpdateListener listener : mListeners) {
                    listener.onUpdateError(e);
                }
            }

            @Override
            public void onComplete(List<DeviceTrafficVo<TrafficRecordVo>> data) {
                // Example: load("day") then load("week") makes "week" current, so any "day" result
                // arriving later returns here unseen.
                if (!interval.equals(mCurrentInterval)) {
                    return;
                }

                TrafficRecordVo totalValue = sum(data);
                for (TrafficUpdateListener listener : mListeners) {
                    listener.onUpdate(data, totalValue);
                }
            }

            @Override
            public void onShowError(String msg) {
            }

            @Override
            public void onFinish() {
                if (!interval.equals(mCurrentInterval)) {
                    return;
                }

                for (TrafficUpdateListener listener : mListeners) {
                    listener.onUpdatePost();
                }
            }
        };

        // Set before asyncExecute so callbacks from this task already find their interval current.
        mCurrentInterval = interval;
        mCurrentTask = task;
        task.asyncExecute();
    }
}
