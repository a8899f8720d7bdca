/*
 * Holds blacklist entries per profile and returns the domain list for a named profile.
 */
package com.zalvono.dsrouter.legacy.vos;

import java.util.ArrayList;
import java.util.List;

public class DomainListV2Vo {

	List<Domain> blacklist;

	/**
	 * Returns the list of the first entry whose profile exactly equals the name, handing back that
	 * entry's own list rather than a copy. With no match it returns a new empty list. The
	 * blacklist field must be non-null, or the loop throws.
	 */
	public ArrayList<String> getBlackList(String profileName) {

        for(Domain blacklist: blacklist) {
        	if(blacklist.getProfile().equals(profileName)) {
				return blacklist.getDomains();
			}
		}

		return new ArrayList<String>();
	}

	public static class Domain {
		String profile;
		ArrayList<String> domains;

		public Domain(String profile, ArrayList<String> domains) {
			this.profile = profile;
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
