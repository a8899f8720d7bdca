/*
 * A compound request naming a group and, optionally, an array of names; the shorter constructor
 * leaves the name array null.
 */
package com.zalvono.dsrouter.legacy.request;

import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

public class GroupMemberRequestVo extends CompoundRequestVo {
	
	public GroupMemberRequestVo(String api, String method, int version, String group) {
		super(api, method, version);
		this.group = group;
	}
	
	public GroupMemberRequestVo(String api, String method, int version, String group, String[] name) {
		super(api, method, version);
		this.group = group;
		this.name = name;
	}
	
	String group;
	String[] name;
}
