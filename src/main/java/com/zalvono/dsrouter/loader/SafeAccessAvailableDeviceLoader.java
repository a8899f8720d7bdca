/*
 * Fetches the available safe access devices, as a list of strings, from one compound request.
 * Entry 0 must be present and parse to a devices object; otherwise an IOException is raised so
 * both cases share the failure path below.
 */
package com.zalvono.dsrouter.loader;

import android.content.Context;

import com.zalvono.dsrouter.legacy.loader.CacheLoader;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.vos.SafeAccessAvailableDevicesVo;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class SafeAccessAvailableDeviceLoader extends CacheLoader<List<String>> {

    public SafeAccessAvailableDeviceLoader(Context context) {
        super(context);
    }

    @Override
    protected String getCacheKey() {
        return null;
    }

    @Override
    public List<String> loadInBackground() {
        List<String> data;
        try {
            WebApiConnectionManager manager = WebApiConnectionManager.getInstance();
            CompoundResultVo compoundResultVo = (CompoundResultVo) manager.safeAccessAvailableDeviceRequest().getData();
            // A null or empty reply list becomes an IOException rather than an index error, since
            // only IOException is handled here.
            if (compoundResultVo.getResult() == null || compoundResultVo.getResult().isEmpty()) {
                throw new IOException("Empty compound reply");
            }
            SafeAccessAvailableDevicesVo devicesVo = ((CompoundResultVo.CompoundResult) compoundResultVo.getResult().get(0)).getDataByClassType(SafeAccessAvailableDevicesVo.class);
            if (devicesVo == null) {
                throw new IOException("Missing safe access device data");
            }
            data = devicesVo.getAvailableDevices();
        } catch (IOException e) {
            // On I/O failure the result is an empty list, the exception is recorded and the cache
            // cleared; other exception types are not caught in this method.
            data = Collections.emptyList();
            setException(e);
            e.printStackTrace();
            clearCache();
        }
        return data;
    }
}
