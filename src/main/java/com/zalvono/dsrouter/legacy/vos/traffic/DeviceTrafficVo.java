/*
 * Groups traffic records for one device id with upload and download totals. The single-record
 * constructor seeds the totals from that record and holds it in an immutable one-element list, so
 * adding records to that list fails. The other constructor starts both totals at zero and leaves
 * the list null. Readers such as getRecords, isEmpty and getTime treat that null as empty.
 */
package com.zalvono.dsrouter.legacy.vos.traffic;

import java.util.Collections;
import java.util.List;

public class DeviceTrafficVo<Records extends TrafficRecordVo> {
    String deviceID;
    long timeStart, timeEnd;
    long upload, download;
    List<Records> recs;

    public DeviceTrafficVo(String mac) {
        deviceID = mac;
        upload = 0;
        download = 0;
    }

    public DeviceTrafficVo(String mac, Records rec) {
        deviceID = mac;
        recs = Collections.singletonList(rec);
        upload = rec.getUpload();
        download = rec.getDownload();
    }

    public String getDeviceID() {
        return deviceID;
    }

    /**
     * No null check here: with no records this throws NullPointerException, and any index other
     * than 0 on a singleton list throws IndexOutOfBoundsException.
     */
    public Records get(int index) {
        return recs.get(index);
    }

    public List<Records> getRecords() {
        if (recs == null)
            return Collections.emptyList();
        return recs;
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

    /**
     * Takes the time of the first record only, so with one record this is that record's time; with
     * none it returns 0.
     */
    public long getTime() {
        if (!isEmpty()) {
            return recs.get(0).getTime();
        } else {
            return 0;
        }
    }

    public long getTimeStart() {
        return timeStart;
    }

    public long getTimeEnd() {
        return timeEnd;
    }
}
