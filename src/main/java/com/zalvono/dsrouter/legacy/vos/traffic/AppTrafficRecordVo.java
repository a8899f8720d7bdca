/*
 * Per-application traffic record whose id is the protocol field; the copy constructor copies it
 * along with the inherited upload, download and time.
 */
package com.zalvono.dsrouter.legacy.vos.traffic;

public class AppTrafficRecordVo extends TrafficRecordVo {
    int protocol;

    public AppTrafficRecordVo(final AppTrafficRecordVo rec) {
        protocol = rec.protocol;
        download = rec.download;
        upload = rec.upload;
        time = rec.time;
    }

    public int getAppId() {
        return protocol;
    }
}
