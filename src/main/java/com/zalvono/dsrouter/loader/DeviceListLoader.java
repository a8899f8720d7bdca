/*
 * Fetches the NSM device list with a compound web API request, converts its first result into
 * NSMDevicesVo and returns the devices, cached under "nsm_device_list" by the CacheLoader base.
 * Clearing the cache also removes the "device_map" entry, because DeviceMapLoader builds that map
 * from this same list and would otherwise keep a copy that no longer matches it.
 */
package com.zalvono.dsrouter.loader;

import android.content.Context;

import com.zalvono.dsrouter.core.util.CacheManager;
import com.zalvono.dsrouter.legacy.loader.CacheLoader;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.vos.NSMDevicesVo;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class DeviceListLoader extends CacheLoader<List<NSMDevicesVo.NSMDevice>> {

    public DeviceListLoader(Context context) {
        super(context);
    }

    @Override
    protected String getCacheKey() {
        return "nsm_device_list";
    }

    @Override
    public void clearCache() {
        super.clearCache();
        CacheManager.getInstance().remove("device_map");
    }

    @Override
    public List<NSMDevicesVo.NSMDevice> loadInBackground() {
        try {
            // Only the first compound result is read, and the cast expects it to be a
            // CompoundResult.
            CompoundResultVo.CompoundResult result =
                    (CompoundResultVo.CompoundResult) WebApiConnectionManager.getInstance()
                            .deviceListCompoundRequest()
                            .getData()
                            .getResult()
                            .get(0);
            NSMDevicesVo vo = NSMDevicesVo.fromCompoundResult(result);
            return vo.getNSMDevices();
        } catch (IOException e) {
            // An I/O failure returns an empty immutable list instead of null.
            return Collections.emptyList();
        }
    }
}
