/*
 * Keeps objects in memory under string keys, such as the constants declared here and the per-rule
 * firewall keys, so screens can reuse data instead of fetching it again. Each value is wrapped in
 * a SoftReference inside a TtlHashMap built with the given time unit and time-to-live. The garbage
 * collector may therefore drop a value while its key is still in the map. The shared instance from
 * getInstance uses a two-hour setting, while the public constructor builds a separate cache with
 * its own setting. Callers must treat a null from get as a miss, whether the key was never stored,
 * was removed, or its value was reclaimed.
 */
package com.zalvono.dsrouter.core.util;

import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class CacheManager {

    /**
     * Time-to-live in hours that the private constructor used by getInstance passes to the map.
     */
    private static final int TTL_HOURS = 2;

    public static final String PARENTAL_CONTROL_COMPOUND_DATA   = "parental_compound_data";

    public static final String SAFE_ACCESS_PROFILE_SUMMARY          = "safe_access_profile_summary";
    public static final String SAFE_ACCESS_FILTER_CONFIG_LIST       = "safe_access_filter_config_list";
    public static final String SAFE_ACCESS_FILTER_CONFIG_COLOR      = "safe_access_filter_config_color";
    public static final String SAFE_ACCESS_FILTER_CONFIG_CATEGORY   = "safe_access_filter_config_category";
    public static final String SAFE_ACCESS_FILTER_CONFIG_REF_PROFILE= "safe_access_filter_config_ref_profile";
    public static final String SAFE_ACCESS_CONFIG_GROUP_LIST      = "safe_access_config_group_list";
    public static final String SAFE_ACCESS_CONFIG_GROUP_LIST_LITE = "safe_access_config_group_list_lite";
    public static final String SAFE_ACCESS_DEVICE_USAGE         = "safe_access_device_usage";
    public static final String SAFE_ACCESS_TIME_LINE    = "safe_access_time_line";

    public static final String MONITOR_SETTING = "monitor_setting";
    public static final String INTERNET_CONNECTION = "internet_connection";
    public static final String COUNTRY_CODE = "country_code";
    public static final String NSM_DEVICE_LIST = "nsm_device_list";
    public static final String REMOTE_MAC_ADDRESS = "remote_mac";
    public static final String ALLOW_BLOCK_RULES = "allow_block_rules";
    public static final String DEVICE_MAP = "device_map";
    public static final String SERVICE_PORTS = "service_ports";
    public static final String APP_INFO_MAP = "app_info_map";
    public static final String UPDATE_SERVER_STATUS = "update_server_status";
    public static final String SMART_WAN_GENERAL = "smart_wan_general";
    public static final String PORT_FORWARDING_LIST = "port_forwarding_list";
    public static final String MESH_NODE_LIST = "mesh_node_list";
    public static final String MESH_NETWORK_INFO = "mesh_network_info";
    public static final String TRAFFIC_CONTROL_DEVICE_DATA = "traffic_control_device_data";
    public static final String WAKE_ON_LAN_DEVICE_DATA = "wake_on_lan_device_data";
    public static final String UPDATE_SETTING = "update_setting";

    private static CacheManager sInstance;

    private Map<String, SoftReference<Object>> mCache;

    /**
     * Builds one key per rule name; for example "wan" gives "firewall_rule_wan", and a null name
     * gives "firewall_rule_null".
     */
    public static String getFWRuleCacheKey(String name){
        return "firewall_rule_" + name;
    }

    /**
     * Creates the shared instance lazily. The null check is repeated inside the lock, so two
     * threads that both pass the first check still create only one instance.
     */
    public static CacheManager getInstance() {
        if(sInstance == null){
            synchronized (CacheManager.class){
                if(sInstance == null)
                    sInstance = new CacheManager();
            }
        }
        return sInstance;
    }

    private CacheManager(){
        this(TimeUnit.HOURS, TTL_HOURS);
    }

    /**
     * Builds an independent cache whose entries are not shared with the getInstance instance.
     */
    public CacheManager(TimeUnit timeUnit, int timeToLive){
        mCache = new TtlHashMap<>(timeUnit, timeToLive);
    }

    public void put(String id, Object object){
        // Storing under an existing id replaces the earlier reference.
        mCache.put(id, new SoftReference<>(object));
    }

    public Object get(String id){
        SoftReference<Object> softReference = mCache.get(id);
        if(softReference == null)
            return null;
        // Returns null if the collector has cleared the reference, even though the entry stays in
        // the map.
        return softReference.get();
    }

    public void remove(String id){
        mCache.remove(id);
    }

    public void clearCache(){
        mCache.clear();
    }
}
