/*
 * Totals one device's traffic, built by its constructors from no record or a single record; totals
 * are copied at construction, and an empty instance reports 0 time and an empty list.
 */
package com.zalvono.dsrouter.vos.traffic;

import java.util.Collections;
import java.util.List;

public class DeviceTrafficVo<Records extends TrafficRecordVo> {
    String deviceID;
    long timeStart;
    long timeEnd;
    List<Records> recs;
    long upload;
    long download;
    public DeviceTrafficVo(String deviceID) {
        this.deviceID = deviceID;
        upload = 0;
        download = 0;
    }

    /**
     * The list is a fixed-size singleton, and the totals are copied now, so later changes to rec
     * do not update them.
     */
    public DeviceTrafficVo(String deviceID, Records rec) {
        this.deviceID = deviceID;
        recs = Collections.singletonList(rec);
        upload = rec.getUpload();
        download = rec.getDownload();
    }

    public String getDeviceID() {
        return deviceID;
    }

    /**
     * Throws when the object was built with the one-argument constructor, since recs is still
     * null; check isEmpty first.
     */
    public Records get(int index) {
        return recs.get(index);
    }

    public List<Records> getRecords() {
        return recs == null ? Collections.<Records>emptyList() : recs;
    }

    public boolean isEmpty() {
        return recs == null || recs.size() <= 0;
    }

    public long getTotalDownload() {
        return download;
    }

    public long getTotalUpload() {
        return upload;
    }
    public long getTime() {
        return !isEmpty() ? recs.get(0).getTime() : 0;
    }
    public long getTimeStart() {
        return timeStart;
    }
    public long getTimeEnd() {
        return timeEnd;
    }
}
