package com.zalvono.dsrouter.loader;

import android.content.Context;

import com.zalvono.dsrouter.core.util.CacheManager;
import com.zalvono.dsrouter.legacy.loader.PollingLoader;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.vos.NSMDevicesVo;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Load NSM device list from server, map Map<MAC, NSMDevicesVo.NSMDevice>
 * and cache the list and map.
 */
public class DeviceMapLoader extends PollingLoader<Map<String, NSMDevicesVo.NSMDevice>> {

    public DeviceMapLoader(Context context) {
        super(context);
    }

    public DeviceMapLoader(Context context, long interval) {
        super(context, interval);
    }

    @Override
    protected String getCacheKey() {
        return "device_map";
    }

    @Override
    public void clearCache() {
        // Both keys are removed so the next load fetches a fresh list instead of rebuilding the
        // map from a stale cached one.
        super.clearCache();
        CacheManager.getInstance().remove("nsm_device_list");
        CacheManager.getInstance().remove("device_map");
    }

    @Override
    public Map<String, NSMDevicesVo.NSMDevice> loadInBackground() {
        try {
            // A one-shot load reuses the list cached by DeviceListLoader when present, which saves
            // one network request; a polling load always fetches, so each poll sees the current
            // devices.
            List<NSMDevicesVo.NSMDevice> list = (List<NSMDevicesVo.NSMDevice>) CacheManager.getInstance()
                    .get("nsm_device_list");
            if (list == null || !mOneShotLoader) {
                CompoundResultVo.CompoundResult result =
                        (CompoundResultVo.CompoundResult) WebApiConnectionManager.getInstance()
                                .deviceListCompoundRequest()
                                .getData()
                                .getResult()
                                .get(0);
                NSMDevicesVo vo = NSMDevicesVo.fromCompoundResult(result);
                list = vo.getNSMDevices();
                // Caches the list so that DeviceListLoader and one-shot loads share it.
                CacheManager.getInstance().put("nsm_device_list", list);
            }
            Map<String, NSMDevicesVo.NSMDevice> map = new HashMap<>();
            // Devices with the same MAC overwrite one another, so the last one in the list wins.
            for (NSMDevicesVo.NSMDevice device : list) {
                map.put(device.getMAC(), device);
            }
            return map;
        } catch (IOException e) {
            return Collections.emptyMap();
        }
    }
}
