/*
 * Holds the list of connected stations, each with an IP, a MAC and a hostname.
 */
package com.zalvono.dsrouter.vos;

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

        @Override
        public String toString() {
            if(TextUtils.isEmpty(ip)){
                if(TextUtils.isEmpty(hostname)){
                    return mac;
                }else{
                    return hostname;
                }
            }else{
                return hostname + "("+ip+")";
            }
        }

        public String getIp() {
            return ip;
        }
    }
}
