/*
 * Holds one device's traffic records in the JSON shape commented below, and exposes only the first
 * record's download and upload counts.
 */
package com.zalvono.dsrouter.vos;

import java.util.List;

public class DeviceTrafficVo {
    /*
    + "$data" : {
        + "recs" : [ ... ],
        "deviceID" : "xxxxxxxxxxxxxxxx"
    }
     */
    String deviceID;
    List<TrafficInfo> recs;

    public static class TrafficInfo {
        long time;
        long download;
        long upload;
    }

    public String getDeviceID() {
        return deviceID;
    }

    /**
     * A null or empty record list yields 0 instead of throwing, and later records are ignored.
     */
    public long getDownload() {
        if(recs != null && recs.size() > 0 ) {
            return recs.get(0).download;
        } else {
            return 0;
        }
    }

    public long getUpload() {
        if(recs != null && recs.size() > 0 ) {
            return recs.get(0).upload;
        } else {
            return 0;
        }
    }
}
