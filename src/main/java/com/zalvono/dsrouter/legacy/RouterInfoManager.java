/*
 * Keeps a single RouterInfo for the whole process: it caches the object in memory and mirrors it
 * as a Gson JSON string under one key in the default shared preferences. getRouterInfo loads from
 * preferences only while the cache is empty. setRouterInfo and clear update the cache and the
 * stored entry together. The context comes from CoreModule, so that must be set before any load or
 * save.
 */
package com.zalvono.dsrouter.legacy;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.zalvono.dsrouter.core.CoreModule;
import com.zalvono.dsrouter.legacy.data.RouterInfo;

public class RouterInfoManager {
    private static final String KEY_ROUTER_INFO = "router_info";
    private static RouterInfoManager sInstance;
    private RouterInfo mRouterInfo;

    private static Context getContext(){
        return CoreModule.applicationContext;
    }

    /**
     * The instance is created lazily, and only the creation step runs under the class lock.
     */
    public static RouterInfoManager getInstance(){
        if(sInstance == null){
            synchronized (RouterInfoManager.class) {
                if(sInstance == null){
                    sInstance = new RouterInfoManager();
                }
            }
        }
        return sInstance;
    }

    private RouterInfoManager(){
    }

    public RouterInfo getRouterInfo(){
        if(mRouterInfo == null){
            // A missing entry makes this throw IllegalStateException, so setRouterInfo must have
            // run in this or an earlier session first.
            mRouterInfo = loadRouterInfo();
        }
        return mRouterInfo;
    }

    /**
     * Override router info.
     * Save router info into shared preferences immediately.
     */
    public void setRouterInfo(RouterInfo routerInfo){
        mRouterInfo = routerInfo;
        // apply writes asynchronously, but reads in this process go through the cache set just
        // above.
        saveRouterInfo(routerInfo);
        return;
    }

    /**
     * Clear router info.
     */
    public void clear(){
        // Once the cache is cleared and the entry removed, the next getRouterInfo throws until new
        // info is set.
        mRouterInfo = null;
        clearRouterInfo();
    }

    private static void saveRouterInfo(RouterInfo routerInfo) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor edit = pref.edit();
        edit.putString(KEY_ROUTER_INFO, (new Gson()).toJson(routerInfo));
        edit.apply();
    }

    private static RouterInfo loadRouterInfo() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
        String info = pref.getString(KEY_ROUTER_INFO, "");
        // The empty-string default stands for a missing key.
        if (info.isEmpty()) {
            // If no router info save in shared preference. Raise error here.
            throw new IllegalStateException();
        }
        return (new Gson()).fromJson(info, RouterInfo.class);
    }

    private static void clearRouterInfo(){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor edit = pref.edit();
        edit.remove(KEY_ROUTER_INFO);
        edit.apply();
        return;
    }
}
