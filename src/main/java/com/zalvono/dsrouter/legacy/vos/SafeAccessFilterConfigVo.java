/*
 * Wraps the router's list of web filter configs. Each FilterConfig carries its id, name, type,
 * builtin flag and four lists, and every list getter replaces a null with an empty list so callers
 * never null-check. For display, builtin configs with ids 1, 2 or 4 get local string resources
 * through two private switch tables; every other config falls back to its stored name or an empty
 * description.
 */
package com.zalvono.dsrouter.legacy.vos;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.zalvono.dsrouter.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Web filter configs of SYNO.SafeAccess.AccessControl.FilterConfig. The domain lists are filled
 * only when the request asks for them in "additional".
 */
public class SafeAccessFilterConfigVo {

    @SerializedName("filter_configs")
    private List<FilterConfig> filterConfigs;

    /**
     * When the key was absent, this returns a shared immutable empty list, so callers must not add
     * to the result.
     */
    public List<FilterConfig> getFilterConfigs() {
        return filterConfigs == null ? Collections.<FilterConfig>emptyList() : filterConfigs;
    }

    public static class FilterConfig implements Serializable {
        @SerializedName("filter_config_id")
        private int filterConfigId;
        private String name;
        /**
         * "NORMAL" blocks the listed domains, "WHITELIST" allows only them.
         */
        private String type;
        private boolean builtin;
        /**
         * These initializers only help when the key is absent; a JSON null still overwrites the
         * field, which is why each getter below checks for null again.
         */
        @SerializedName("domains")
        private ArrayList<String> domains = new ArrayList<>();
        @SerializedName("exception_domains")
        private ArrayList<String> exceptionDomains = new ArrayList<>();
        @SerializedName("domain_categories")
        private ArrayList<String> domainCategories = new ArrayList<>();
        @SerializedName("ref_profile_id")
        private ArrayList<Integer> refProfileIds = new ArrayList<>();

        public int getFilterConfigId() {
            return filterConfigId;
        }

        public void setFilterConfigId(int filterConfigId) {
            this.filterConfigId = filterConfigId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public boolean isBuiltin() {
            return builtin;
        }

        /**
         * Creates and stores a list on first use when the field is null, then returns that same
         * list, so edits through it land in this object.
         */
        public List<String> getDomains() {
            if (domains == null) {
                domains = new ArrayList<>();
            }
            return domains;
        }

        public List<String> getExceptionDomains() {
            if (exceptionDomains == null) {
                exceptionDomains = new ArrayList<>();
            }
            return exceptionDomains;
        }

        public List<String> getDomainCategories() {
            if (domainCategories == null) {
                domainCategories = new ArrayList<>();
            }
            return domainCategories;
        }

        public List<Integer> getRefProfileIds() {
            if (refProfileIds == null) {
                refProfileIds = new ArrayList<>();
            }
            return refProfileIds;
        }

        /**
         * Built-in filters show a local name; custom filters show the name the router keeps.
         */
        public String getDisplayName(Context context) {
            // Example: a builtin config with id 2 shows the child filter string. A builtin config
            // with id 3 finds no resource and shows name. A custom config with id 1 skips the
            // lookup and also shows name.
            int res = builtin ? getBuiltinNameRes(filterConfigId) : 0;
            return res != 0 ? context.getString(res) : name;
        }

        public String getDisplayDesc(Context context) {
            int res = builtin ? getBuiltinDescRes(filterConfigId) : 0;
            // Gives an empty string, never null, for custom configs and for builtin ids outside
            // the table.
            return res != 0 ? context.getString(res) : "";
        }

        /**
         * Name of a built-in filter by id, or the fallback for any other id.
         */
        public static String getDisplayNameById(Context context, Integer id, String fallback) {
            // Looks only at the id, not the builtin flag, so any id of 1, 2 or 4 gets the local
            // name; a null id returns the fallback.
            int res = id != null ? getBuiltinNameRes(id) : 0;
            return res != 0 ? context.getString(res) : fallback;
        }

        // Ids 1 (no filter), 2 (child default) and 4 (guest default) are the ones the app sets itself.
        private static int getBuiltinNameRes(int id) {
            switch (id) {
                case 1:
                    return R.string.safe_access_none;
                case 2:
                    return R.string.safe_access_filter_child;
                case 4:
                    return R.string.safe_access_filter_guest;
                default:
                    return 0;
            }
        }

        /**
         * Uses the same ids as getBuiltinNameRes; an id added to one table needs the other too, or
         * the config shows a local name with an empty description.
         */
        private static int getBuiltinDescRes(int id) {
            switch (id) {
                case 1:
                    return R.string.safe_access_filter_none_desc;
                case 2:
                    return R.string.safe_access_filter_child_desc;
                case 4:
                    return R.string.safe_access_filter_guest_desc;
                default:
                    return 0;
            }
        }
    }
}
