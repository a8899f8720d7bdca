/*
 * Loads the app information map from the web API as a SparseArray keyed by int, through the
 * CacheLoader base, under the cache key "app_info_map".
 */
package com.zalvono.dsrouter.loader;

import android.content.Context;
import android.util.SparseArray;

import com.zalvono.dsrouter.legacy.loader.CacheLoader;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.vos.AppInfoMapVo;

import java.io.IOException;

public class AppInfoMapLoader extends CacheLoader<SparseArray<AppInfoMapVo.AppInfo>> {


    public AppInfoMapLoader(Context context) {
        super(context);
    }

    @Override
    protected String getCacheKey() {
        return "app_info_map";
    }

    @Override
    public SparseArray<AppInfoMapVo.AppInfo> loadInBackground() {
        try {
            return WebApiConnectionManager.getInstance().getAppInfoMapRequest().getAppMap();
        } catch (IOException e) {
            // An I/O failure yields an empty SparseArray rather than null, so callers can iterate
            // the result without a null check.
            return new SparseArray<>();
        }
    }
}
