/*
 * Holds the URL-filter profiles and looks them up by name. The built-in names all, basic and
 * protected are kept apart from custom ones, and aliases fall back to the profile's own name when
 * none is given.
 */
package com.zalvono.dsrouter.vos;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class UrlBlockProfileVo {

    List<Profile> profiles;

    public List<Profile> getProfiles() {
        return profiles;
    }

    /**
     * Matches names case-insensitively and returns the first match's alias. Because getNameAlias
     * falls back to the name, a match counts unless both its alias and its name are empty. With no
     * match, the given name comes back unchanged.
     */
    public String getProfileAlias(String name) {
        String alias = name;
        for (Profile profile : profiles) {
            if (profile.getName().equalsIgnoreCase(name) && !TextUtils.isEmpty(profile.getNameAlias())) {
                alias = profile.getNameAlias();
                break;
            }
        }
        return alias;
    }
    /**
     * get Profile which name is "all"
     *
     * @return return Profile "all"
     */
    public Profile getProfileAll() {
        for (Profile profile : profiles) {
            if ("all".equals(profile.getName())) {
                return profile;
            }
        }
        return null;
    }

    /**
     * Keeps, in list order, every profile whose name is not all, basic or protected. When none is
     * left, it returns a single placeholder named custom with empty categories, so the result is
     * never empty.
     */
    public List<Profile> getCustomProfiles() {
        List<Profile> profileList = new ArrayList<>();
        for (Profile profile : profiles) {
            String name = profile.getName();
            if (
                    !"all".equals(name)
                            && !"basic".equals(name)
                            && !"protected".equals(name)
            ) {
                profileList.add(profile);
            }
        }
        if (profileList.size() == 0) {
            profileList.add(new Profile("custom", ""));
        }
        return profileList;
    }

    /**
     * Exact, case-sensitive match on name, where the first hit wins; null when nothing matches.
     */
    public Profile getCustomProfile(String name) {
        for (Profile profile : profiles) {
            if (name.equals(profile.getName())) {
                return profile;
            }
        }
        return null;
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

        /**
         * Returns the name when name_alias is null or empty.
         */
        public String getNameAlias() {
            if (TextUtils.isEmpty(name_alias)) {
                return name;
            }
            return name_alias;
        }
    }
}
