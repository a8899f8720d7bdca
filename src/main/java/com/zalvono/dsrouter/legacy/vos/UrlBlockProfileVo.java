/*
 * URL blocking profiles, with lookups by name and a split into built-in and custom profiles. Each
 * lookup walks the profiles list in order and stops at the first match, so the list must be set
 * before any of them is called.
 */
package com.zalvono.dsrouter.legacy.vos;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class UrlBlockProfileVo {
    List<Profile> profiles;

    public List<Profile> getProfiles() {
        return profiles;
    }

    /**
     * Matching ignores case here, unlike the other lookups; with no match the argument comes back
     * unchanged. Since getNameAlias falls back to the name, a match without alias returns the
     * stored name, so "basic" against profile "Basic" gives "Basic".
     */
    public String getProfileAlias(String name) {
        String alias = name;
        for (Profile p : profiles) {
            if (p.getName().equalsIgnoreCase(name) && !TextUtils.isEmpty(p.getNameAlias())) {
                alias = p.getNameAlias();
                break;
            }
        }
        return alias;
    }

    /**
     * Returns null when no profile is named exactly "all".
     */
    public Profile getProfileAll() {
        Profile allProfile = null;
        for (Profile p : profiles) {
            if ("all".equals(p.getName())) {
                allProfile = p;
                break;
            }
        }
        return allProfile;
    }

    public List<Profile> getCustomProfiles() {
        List<Profile> cusProfiles = new ArrayList<Profile>();
        for (Profile p : profiles) {
            String name = p.getName();
            // The three built-in names are skipped; if nothing remains, a "custom" placeholder
            // with empty categories is returned so the list is never empty, and it is not added to
            // profiles.
            if ("all".equals(name) || "basic".equals(name) || "protected".equals(name)) {
                continue;
            }
            cusProfiles.add(p);
        }
        if (cusProfiles.size() == 0) {
            cusProfiles.add(new Profile("custom", ""));
        }
        return cusProfiles;
    }

    public Profile getCustomProfile(String name) {
        Profile cusProfile = null;
        for (Profile p : profiles) {
            // name is the receiver, so a null argument throws rather than returning null.
            if (name.equals(p.getName())) {
                cusProfile = p;
                break;
            }
        }
        return cusProfile;
    }

    public static class Profile {
        String name;
        String name_alias;
        String categories;

        public Profile(String name, String categories) {
            this.name = name;
            this.categories = categories;
        }

        public String getCategories() {
            return categories == null ? "" : categories;
        }

        public void setCategories(String categories) {
            this.categories = categories;
        }

        public String getName() {
            return name;
        }

        public String getNameAlias() {
            if (TextUtils.isEmpty(name_alias)) {
                return name;
            }
            return name_alias;
        }
    }
}
