/*
 * Adds a string array named additional to a compound request, set once at construction and never
 * read through an accessor here.
 */
package com.zalvono.dsrouter.legacy.request;

import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

public class AdditionalRequestVo extends CompoundRequestVo {
	
	public AdditionalRequestVo(String api, String method, int version, String[] additional) {
		super(api, method, version);
		this.additional = additional;
	}
	
	String[] additional;
}
