/*
 * Request parameters asking for the general, security and guest sections of wireless status,
 * optionally for the one interface named by netif.
 */
package com.zalvono.dsrouter.vos;

@SuppressWarnings("UnusedDeclaration")
public class WifiStatusRequestVo extends CompoundRequestVo {

	String[] additional={"general","security","guest"};
	String netif;

	public WifiStatusRequestVo(String api, String method, int version) {
		super(api, method, version);
	}
	
	public WifiStatusRequestVo(String api, String method, int version, String netif) {
		super(api, method, version);
		this.netif = netif;
	}

}
