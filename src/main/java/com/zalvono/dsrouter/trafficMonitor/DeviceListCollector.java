/*
 * Polls the router for the connected-device list at a fixed interval and passes each result to the
 * registered listeners. Callers share one lazily created instance. For each response, the first
 * compound result is parsed with Gson into NSMDevicesVo and delivered through onUpdate, and
 * onUpdatePost is then called on every listener. Failures reach listeners through onUpdateError.
 */
package com.zalvono.dsrouter.trafficMonitor;

import com.google.gson.Gson;
import com.zalvono.dsrouter.legacy.net.AbsPollingCollector;
import com.zalvono.dsrouter.legacy.net.BaseVo;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;
import com.zalvono.dsrouter.legacy.vos.NSMDevicesVo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DeviceListCollector extends AbsPollingCollector {
    private static DeviceListCollector sInstance;

    private final List<CollectorListener> mListeners = new ArrayList<>();


    /**
     * Lazily creates the shared instance, checking again inside the class lock so two threads
     * racing here do not both construct one.
     */
    public static DeviceListCollector getInstance() {
        if (sInstance == null) {
            synchronized (DeviceListCollector.class) {
                if (sInstance == null) sInstance = new DeviceListCollector();
            }
        }

        return sInstance;
    }


    public DeviceListCollector() {
        super();
        // Sets the polling interval to 30000 before any polling starts.
        setInterval(30000);
    }


    public void addListener(CollectorListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(CollectorListener listener) {
        mListeners.remove(listener);
    }

    public void clearListeners() {
        mListeners.clear();
    }

    @Override
    protected String getHandlerThreadName() {
        return "Device list collector";
    }

    @Override
    protected BaseVo<CompoundResultVo> getCompoundRequest() throws IOException {
        return mCM.deviceListCompoundRequest();
    }

    @Override
    protected void onResponse(List<CompoundResultVo.CompoundResult> response) {
        // Only the first compound result is read, so the compound request must carry the device
        // list in position 0.
        String responseStr = response.get(0).getData().toString();
        NSMDevicesVo deviceVo = new Gson().fromJson(responseStr, NSMDevicesVo.class);

        // Every listener receives the same device list object.
        for (CollectorListener listener : mListeners) {
            listener.onUpdate(deviceVo.getNSMDevices());
        }
    }

    @Override
    protected void onResponsePost(List<CompoundResultVo.CompoundResult> response) {
        for (CollectorListener listener : mListeners) {
            listener.onUpdatePost();
        }
    }

    @Override
    protected void onError(Exception e) {
        for (CollectorListener listener : mListeners) {
            listener.onUpdateError(e);
        }
    }

    public interface CollectorListener {
        void onUpdate(List<NSMDevicesVo.NSMDevice> data);
        void onUpdatePost();
        void onUpdateError(Exception e);
    }
}
