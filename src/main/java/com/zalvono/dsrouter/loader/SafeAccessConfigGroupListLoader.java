/*
 * Polls safe access config groups and, in full mode, joins them with profiles, statistics and
 * timeline data, in lite mode only with network entity data. The compound reply is read by
 * position and its layout depends on the lite flag and on network entity support. After loading,
 * groups are sorted and, when network entities are supported, given display names from string
 * resources or LAN names. Failures keep whatever was filled, record the exception and clear the
 * cache.
 */
package com.zalvono.dsrouter.loader;

import android.content.Context;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.webapi.NetworkEntityApi;
import com.zalvono.dsrouter.legacy.loader.PollingLoader;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.vos.SafeAccessConfigGroupListVo;
import com.zalvono.dsrouter.legacy.vos.SafeAccessOverviewStatisticsListVo;
import com.zalvono.dsrouter.legacy.vos.SafeAccessProfileListVo;
import com.zalvono.dsrouter.legacy.vos.SafeAccessTimeLineVo;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SafeAccessConfigGroupListLoader extends PollingLoader<SafeAccessConfigGroupListLoader.ConfigGroupData> {
    /**
     * Set through setLite before loading; it chooses both the request and the cache key.
     */
    private boolean isLite = false;
    /**
     * Kept for resource lookups of display names; naming is skipped when it is null.
     */
    private Context context;

    public SafeAccessConfigGroupListLoader(Context context) {
        super(context, 5000L);
        this.context = context;
    }

    public void setLite(boolean lite) {
        isLite = lite;
    }

    @Override
    public String getCacheKey() {
        // The key differs with the lite flag, so the two modes use separate keys.
        return isLite ? "safe_access_config_group_list_lite" : "safe_access_config_group_list";
    }

    @Override
    public ConfigGroupData loadInBackground() {
        ConfigGroupData data = new ConfigGroupData();
        try {
            WebApiConnectionManager manager = WebApiConnectionManager.getInstance();
            CompoundResultVo compoundResultVo = (CompoundResultVo) manager.safeAccessProfileListRequest(isLite).getData();
            List<CompoundResultVo.CompoundResult> compoundResults = compoundResultVo.getResult();
            SafeAccessConfigGroupListVo configGroupListVo = compoundResults.get(0).getDataByClassType(SafeAccessConfigGroupListVo.class);
            data.setConfigGroups(configGroupListVo.getConfigGroups());
            // Lite layout: groups at 0 and network entity at 1 when supported. Full layout: groups
            // 0, profiles 1, timeline 2, statistics 3, network entity 4 when supported.
            if (isLite) {
                if (manager.getWebApiCapability().supportNetworkEntity()) {
                    data.setNetworkEntity(compoundResults.get(1).getDataByClassType(NetworkEntityApi.NetworkEntityVo.class));
                }
            } else {
                SafeAccessProfileListVo profileListVo = compoundResults.get(1).getDataByClassType(SafeAccessProfileListVo.class);
                SafeAccessTimeLineVo timeLineData = compoundResults.get(2).getDataByClassType(SafeAccessTimeLineVo.class);
                SafeAccessOverviewStatisticsListVo statisticsListVo = compoundResults.get(3).getDataByClassType(SafeAccessOverviewStatisticsListVo.class);
                data.setTimeLineData(timeLineData);
                // Merging happens before sorting; the sort below reorders the same list object
                // that data holds, since setConfigGroups stores the reference it is given.
                data.mergeResult(profileListVo.getProfiles(), statisticsListVo);
                if (manager.getWebApiCapability().supportNetworkEntity()) {
                    data.setNetworkEntity(compoundResults.get(4).getDataByClassType(NetworkEntityApi.NetworkEntityVo.class));
                }
            }
            Collections.sort(configGroupListVo.getConfigGroups(), SafeAccessConfigGroupListVo.configComparator);
            // Runs only with network entity support and a context; every group starts with its own
            // name as display name.
            if (manager.getWebApiCapability().supportNetworkEntity() && context != null)
                for (SafeAccessConfigGroupListVo.ConfigGroup group : data.getConfigGroups()) {
                    group.setDisplayName(group.getName());
                    if (group.isNetworkProfile()) {
                        // Non-LAN, non-guest network profiles take the name of the LAN whose id
                        // equals the group's first interface; the loop does not stop, so the last
                        // match wins, and no match leaves an empty name.
                        String displayName = "";
                        if (group.isLanProfile()) {
                            displayName = context.getString(R.string.wifi_network_primary);
                        } else if (group.isGuestProfile()) {
                            displayName = context.getString(R.string.wifi_network_guest);
                        } else {
                            for (NetworkEntityApi.LAN lan : data.getNetworkEntity().getLan()) {
                                if (group.getInterfaces().get(0).equals(lan.getId())) {
                                    displayName = lan.getName();
                                }
                            }
                        }
                        group.setDisplayName(displayName);
                    }
                }
            clearException();
        } catch (Exception e) {
            setException(e);
            e.printStackTrace();
            clearCache();
        }
        return data;
    }

    /**
     * Orders LANs by ascending index; for indexes 2 and 0 it returns 2, placing the first object
     * after the second.
     */
    static class LanSort implements Comparator<NetworkEntityApi.LAN> {
        @Override
        public int compare(final NetworkEntityApi.LAN object1, final NetworkEntityApi.LAN object2) {
            return object1.getIndex() - object2.getIndex();
        }
    }

    /**
     * Result holder; setters store references as given and the groups getter returns an empty list
     * when unset.
     */
    public static class ConfigGroupData {
        List<SafeAccessConfigGroupListVo.ConfigGroup> configGroups;
        SafeAccessTimeLineVo timeLineData;
        NetworkEntityApi.NetworkEntityVo networkEntityVo;

        public List<SafeAccessConfigGroupListVo.ConfigGroup> getConfigGroups() {
            return configGroups == null ? Collections.<SafeAccessConfigGroupListVo.ConfigGroup>emptyList() : configGroups;
        }

        public void setConfigGroups(List<SafeAccessConfigGroupListVo.ConfigGroup> configGroups) {
            this.configGroups = configGroups;
        }

        public void setTimeLineData(SafeAccessTimeLineVo timeLineData) {
            this.timeLineData = timeLineData;
        }

        public SafeAccessTimeLineVo getTimeLineData() {
            return timeLineData;
        }

        public NetworkEntityApi.NetworkEntityVo getNetworkEntity() {
            return networkEntityVo;
        }

        public void setNetworkEntity(NetworkEntityApi.NetworkEntityVo networkEntityVo) {
            // Sorts the given object's LAN list in place by index before storing it, so it needs a
            // non-null object.
            networkEntityVo.getLan().sort(new LanSort());
            this.networkEntityVo = networkEntityVo;
        }

        /**
         * Runs only when both profiles and groups are non-empty. For each group it attaches the
         * first profile with the same profile id and copies the concerned status of the first
         * statistics entry whose id equals the group id; a null statistics object leaves every
         * status untouched.
         */
        private void mergeResult(List<SafeAccessProfileListVo.Profile> profiles, SafeAccessOverviewStatisticsListVo statisticsListVo) {
            if (profiles != null && !profiles.isEmpty() && !getConfigGroups().isEmpty()) {
                List<SafeAccessOverviewStatisticsListVo.StatisticsBean> statisticsList = statisticsListVo == null ? Collections.<SafeAccessOverviewStatisticsListVo.StatisticsBean>emptyList() : statisticsListVo.getConfigGroups();
                for (SafeAccessConfigGroupListVo.ConfigGroup configGroupVo : configGroups) {
                    for (SafeAccessProfileListVo.Profile profile : profiles) {
                        if (profile.getProfileId() == configGroupVo.getProfileId()) {
                            configGroupVo.setProfile(profile);
                            break;
                        }
                    }
                    for (SafeAccessOverviewStatisticsListVo.StatisticsBean statisticsVo : statisticsList) {
                        if (statisticsVo.getId() == configGroupVo.getConfigGroupId()) {
                            configGroupVo.setConcernedStatus(statisticsVo.getConcernedStatus());
                            break;
                        }
                    }
                }
            }
        }
    }
}
