/*
 * Holds whitelist and blacklist domain entries and flattens each into a plain list of domain
 * strings.
 */
package com.zalvono.dsrouter.legacy.vos;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DomainListVo {
	List<Domain> whitelist;
	List<Domain> blacklist;

	/**
	 * Builds a new list on every call, keeping entry order and duplicates. whitelist must be
	 * non-null, or the loop throws.
	 */
	public ArrayList<String> getWhiteList() {
		ArrayList<String> list = new ArrayList<String>();
		
		for(Domain domain: whitelist) {
			list.add(domain.getDomain());
		}

		return list;
	}

	/**
	 * Applies the same flattening as getWhiteList to the blacklist entries.
	 */
	public ArrayList<String> getBlackList() {
		ArrayList<String> list = new ArrayList<String>();

		for(Domain domain: blacklist) {
			list.add(domain.getDomain());
		}

		return list;
	}

	public static class Domain implements Serializable{
		String domain;

		public Domain(String domain) {
			this.domain = domain;
		}
		public String getDomain() {
			return domain;
		}
	}
}
