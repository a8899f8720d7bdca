/*
 * Holds the list of known application protocols and turns it into a lookup keyed by protocol ID.
 * Each AppInfo carries an ID, a category key and a name, and getCategoryStringRes maps the
 * category key to a string resource.
 */
package com.zalvono.dsrouter.vos;

import android.util.SparseArray;

import com.zalvono.dsrouter.R;

import java.io.Serializable;
import java.util.List;

public class AppInfoMapVo {
    public static final int APP_UNKNOWN = 0;

    private List<AppInfo> protocols = null;

    /**
     * Builds a new SparseArray on every call, so callers should keep the result rather than
     * calling this repeatedly. If the protocol list is null, the array is empty.
     */
    public SparseArray<AppInfo> getAppMap() {
        SparseArray<AppInfo> appMap = new SparseArray<>();
        if (protocols != null) {
            for (AppInfo info : protocols) {
                // put replaces an existing key, so when two entries share a protocolID the later
                // one in the list wins.
                appMap.put(info.protocolID, info);
            }
        }

        return appMap;
    }

    public static class AppInfo implements Serializable {
        int protocolID;
        String category;
        String name;

        public String getCategory() {
            return category;
        }

        public int getCategoryStringRes() {
            // Each listed category key has its own string. "unknown" and any unlisted key fall
            // through to the unknown-category string, so "gaming" gives category_unknown.
            switch (category) {
                case "communication":
                    return R.string.category_communication;
                case "file_transfer":
                    return R.string.category_file_transfer;
                case "games":
                    return R.string.category_games;
                case "multimedia":
                    return R.string.category_multimedia;
                case "social_networks":
                    return R.string.category_social_networks;
                case "network":
                    return R.string.category_network;
                case "misc":
                    return R.string.category_misc;
                case "web_service":
                    return R.string.category_web_service;
                case "chat":
                    return R.string.category_chat;
                case "cloud":
                    return R.string.category_cloud;
                case "collaborative":
                    return R.string.category_collaborative;
                case "database":
                    return R.string.category_database;
                case "download_file":
                    return R.string.category_download_file;
                case "mail":
                    return R.string.category_mail;
                case "remote":
                    return R.string.category_remote;
                case "rpc":
                    return R.string.category_rpc;
                case "software_update":
                    return R.string.category_software_update;
                case "streaming":
                    return R.string.category_streaming;
                case "system_os":
                    return R.string.category_system_os;
                case "vpn":
                    return R.string.category_vpn;
                case "unknown":
                default:
                    return R.string.category_unknown;

            }
        }

        public String getName() {
            return name;
        }
    }
}
