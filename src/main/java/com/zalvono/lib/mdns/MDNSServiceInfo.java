/*
 * Read-only view of a discovered service's name, host address and port; only this package can
 * construct one.
 */
package com.zalvono.lib.mdns;

import javax.jmdns.ServiceInfo;

public class MDNSServiceInfo {
	private ServiceInfo mServiceInfo;

	MDNSServiceInfo(ServiceInfo si) {
		mServiceInfo = si;
	}

	public String getName() {
		return mServiceInfo.getName();
	}

	public String getHostAddress() {
		return mServiceInfo.getHostAddress();
	}

	public int getPort() {
		return mServiceInfo.getPort();
	}
}
