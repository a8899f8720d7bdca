/*
 * Holds the list of connected stations; each station carries an IP, a MAC and a hostname and
 * renders itself as a display label.
 */
package com.zalvono.dsrouter.legacy.vos;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class ConnectionDevicesVo {
    List<ConnectionDevice> stations;

    public List<ConnectionDevice> getConnectionDevices() {
        return stations;
    }

    public static class ConnectionDevice implements Serializable {
        String ip;
        String mac;
        String hostname;

        public String getIp() {
            return ip;
        }

		@Override
		public String toString() {
			String device = "";
			if (TextUtils.isEmpty(ip)) {
				if (TextUtils.isEmpty(hostname)) {
					device = mac;
				} else {
					device = hostname;
				}
			} else {
				device = hostname + "("+ip+")";
			}
			return device;
		}
    }

}
