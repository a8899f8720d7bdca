/*
 * Holds domain blacklists grouped by profile name.
 */
package com.zalvono.dsrouter.vos;

import java.util.ArrayList;
import java.util.List;

public class DomainListV2Vo {

    List<Domain> blacklist;

    /**
     * Returns the domains of the first entry whose profile equals profileName. This is the entry's
     * own list rather than a copy, so changes to it change this object. With no match, a new empty
     * list is returned.
     */
    public ArrayList<String> getBlackList(String profileName) {
        for (Domain item : blacklist) {
            if (item.getProfile().equals(profileName)) {
                return item.getDomains();
            }
        }
        return new ArrayList<>();
    }

    public static class Domain {
        ArrayList<String> domains;
        String profile;

        public Domain(String name, ArrayList<String> domains) {
            this.profile = name;
            this.domains = domains;
        }

        public ArrayList<String> getDomains() {
            return domains;
        }

        public String getProfile() {
            return profile;
        }
    }
}
