/*
 * A compound request carrying an array of strings, stored in the ports field even though the
 * constructor parameter is called ifname.
 */
package com.zalvono.dsrouter.legacy.request;

import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

public class IptvGetRequestVo extends CompoundRequestVo {

	String[] ports;

	public IptvGetRequestVo(String api, String method, int version, String[] ifname) {
		super(api, method, version);
		this.ports = ifname;
	}
}
