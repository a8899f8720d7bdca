/*
 * Keeps a single process-wide RouterInfo, cached in memory and mirrored as Gson JSON under one key
 * in the default shared preferences. getRouterInfo reads the cache first and parses the stored
 * JSON only when the cache is empty. setRouterInfo updates both copies, and clear empties both.
 * After clear, or before any save, getRouterInfo throws IllegalStateException until setRouterInfo
 * is called again.
 */
package com.zalvono.dsrouter;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.zalvono.dsrouter.net.RouterInfo;

public class RouterInfoManager {
    private static final String KEY_ROUTER_INFO = "router_info";

    private static RouterInfoManager sInstance;

    private RouterInfo mRouterInfo;

    public static RouterInfoManager getInstance() {
        if (sInstance == null) {
            synchronized (RouterInfoManager.class) {
                if (sInstance == null) {
                    sInstance = new RouterInfoManager();
                }
            }
        }
        return sInstance;
    }

    private RouterInfoManager() {

    }

    public RouterInfo getRouterInfo() {
        if (mRouterInfo == null) {
            mRouterInfo = loadRouterInfo();
        }
        return mRouterInfo;
    }

    public void setRouterInfo(RouterInfo routerInfo) {
        mRouterInfo = routerInfo;
        saveRouterInfo(mRouterInfo);
    }

    public void clear() {
        mRouterInfo = null;
        clearRouterInfo();
    }

    private static void saveRouterInfo(RouterInfo routerInfo) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit();
        editor.putString(KEY_ROUTER_INFO, new Gson().toJson(routerInfo));
        // apply() writes to disk in the background. The cache field is already set by then, so
        // reads in this process see the new value at once.
        editor.apply();
    }

    private static RouterInfo loadRouterInfo() {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(App.getContext());
        String routerInfoStr = preference.getString(KEY_ROUTER_INFO, "");

        if (routerInfoStr.isEmpty()) {
            // The method throws rather than returning null, so callers must have saved info before
            // the first read in a fresh process.
            throw new IllegalStateException();
        }

        return new Gson().fromJson(routerInfoStr, RouterInfo.class);
    }

    private static void clearRouterInfo() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit();
        editor.remove(KEY_ROUTER_INFO);
        editor.apply();
    }
}
