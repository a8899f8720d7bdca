/*
 * Fetches Wake-on-LAN data repeatedly, with an interval of 10000 set in the constructor, and hands
 * it to one optional listener. Each response is first stored under "wake_on_lan_device_data", the
 * same cache key the fragment's loadWolDevice reads. It is then parsed into WakeOnLanVo entries
 * and NSM devices and passed to the listener. Failures go to the listener's error callback.
 */
package com.zalvono.dsrouter.wol;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvono.dsrouter.core.util.CacheManager;
import com.zalvono.dsrouter.legacy.net.AbsPollingCollector;
import com.zalvono.dsrouter.legacy.net.BaseVo;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;
import com.zalvono.dsrouter.legacy.vos.NSMDevicesVo;
import com.zalvono.dsrouter.legacy.vos.WakeOnLanVo;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class WakeOnLanListCollector extends AbsPollingCollector {
    private WakeOnLanListListener mListener;

    public interface WakeOnLanListListener {
        void onWakeOnLanListUpdate(List<WakeOnLanVo> devices, List<NSMDevicesVo.NSMDevice> nsmDevices);
        void onWakeOnLanListUpdateError(Exception e);
    }

    public WakeOnLanListCollector() {
        super();
        setInterval(10000);
    }

    public void setListener(WakeOnLanListListener l) {
        mListener = l;
    }

    @Override
    protected String getHandlerThreadName() {
        return "WOL List worker";
    }

    @Override
    protected BaseVo<CompoundResultVo> getCompoundRequest() throws IOException {
        // The same compound request that loadWolDevice sends on a cache miss.
        return mCM.wolCompoundRequest(false, new ArrayList<>());
    }

    @Override
    protected void onResponse(List<CompoundResultVo.CompoundResult> result) {
        // Storing the raw result lets the fragment's next non-forced load reuse it instead of
        // asking the server.
        CacheManager.getInstance().put("wake_on_lan_device_data", result);
    }

    @Override
    protected void onResponsePost(List<CompoundResultVo.CompoundResult> result) {
        Gson gson = new Gson();
        Type wakeOnLanVoListType = new TypeToken<List<WakeOnLanVo>>() {
        }.getType();

        // Parsed like loadWolDevice: the first result is the JSON entry list and the second holds
        // the NSM devices.
        List<WakeOnLanVo> devices = gson.fromJson(result.get(0).getData(), wakeOnLanVoListType);
        NSMDevicesVo nsmDevicesVo = NSMDevicesVo.fromCompoundResult(result.get(1));
        // Without a listener the parsed data is dropped.
        if (mListener != null)
            mListener.onWakeOnLanListUpdate(devices, nsmDevicesVo.getNSMDevices());
    }

    @Override
    protected void onError(Exception e) {
        if (mListener != null) {
            mListener.onWakeOnLanListUpdateError(e);
        }
    }
}
