/*
 * Relay command names as lowercase text, e.g. GET_SERVER_INFO ↔ "get_server_info"; Locale.US keeps
 * the case mapping fixed.
 */
package com.zalvono.lib.relay;

import java.util.Locale;

public enum CommandName {
	NOT_DEFINIED,
	GET_SERVER_INFO,
	REQUEST_TUNNEL;
	
	public String getString(){
		return name().toLowerCase(Locale.US);
	}
	public static CommandName parseString(String name){
		// An unknown name throws IllegalArgumentException from valueOf.
		return valueOf(name.toUpperCase(Locale.US));
	}
}
