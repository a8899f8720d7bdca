/*
 * Builds a device traffic request: api, method and version go to the base request, and the mode
 * and interval strings are kept as given.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

public class DeviceTrafficRequestVo extends CompoundRequestVo{
	String interval;
	String mode;

	public DeviceTrafficRequestVo(String api, String method, int version, String mode, String interval) {
		super(api, method, version);
		this.mode = mode;
		this.interval = interval;
	}
}
