/*
 * Turns a list of protocol entries into a SparseArray keyed by protocol ID, and maps each entry's
 * category text to an Android string resource for display. getAppMap builds the lookup table, and
 * getCategoryStringRes translates a single entry's category.
 */
package com.zalvono.dsrouter.legacy.vos;

import android.util.SparseArray;

import com.zalvono.dsrouter.legacy.R;

import java.io.Serializable;
import java.util.List;

public class AppInfoMapVo{
    public static final int APP_UNKNOWN = 0;
    /**
     * Stays null unless it is filled; in that case getAppMap returns an empty array instead of
     * failing.
     */
    private List<AppInfo> protocols = null;

    /**
     * Allocates a new array on every call. Entries that share a protocolID overwrite one another,
     * so the last one in list order wins: two entries with ID 5 leave only the second.
     */
    public SparseArray<AppInfo> getAppMap(){
        SparseArray<AppInfo> appInfoSparseArray = new SparseArray<>();
        if(protocols != null) {
            for(AppInfo appInfo : protocols)
                appInfoSparseArray.put(appInfo.protocolID, appInfo);
        }

        return appInfoSparseArray;
    }

    public static class AppInfo implements Serializable {
        String category;
        String name;
        int protocolID;

        public String getCategory() {
            return category;
        }

        /**
         * Matches the exact lowercase category text, and any value not listed falls through to
         * category_unknown. A null category throws, because a switch on a String dereferences it.
         */
        public int getCategoryStringRes() {
            switch (category) {
                case "file_transfer": return R.string.category_file_transfer;
                case "download_file": return R.string.category_download_file;
                case "web_service": return R.string.category_web_service;
                case "mail": return R.string.category_mail;
                case "chat": return R.string.category_chat;
                case "games": return R.string.category_games;
                case "streaming": return R.string.category_streaming;
                case "remote": return R.string.category_remote;
                case "social_networks": return R.string.category_social_networks;
                case "software_update": return R.string.category_software_update;
                case "communication": return R.string.category_communication;
                case "system_os": return R.string.category_system_os;
                case "network": return R.string.category_network;
                case "database": return R.string.category_database;
                case "vpn": return R.string.category_vpn;
                case "collaborative": return R.string.category_collaborative;
		        case "multimedia": return R.string.category_multimedia;
                case "cloud": return R.string.category_cloud;
                case "misc": return R.string.category_misc;
                case "rpc": return R.string.category_rpc;
                // Listed explicitly but handled by default, so unknown and any unlisted category
                // share one resource.
                case "unknown":
                default: return R.string.category_unknown;
            }
        }

        public String getName() {
            return name;
        }
    }
}
