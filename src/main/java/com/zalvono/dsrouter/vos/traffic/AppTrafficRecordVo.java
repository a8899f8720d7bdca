package com.zalvono.dsrouter.vos.traffic;

/**
 * AppTrafficRecordVo representing application traffic information.
 */
public class AppTrafficRecordVo extends TrafficRecordVo {
    int protocol;

    /**
     * Constructs traffic record of application.
     *
     * @param other traffic record from which fields of this Vo are copied.
     */
    public AppTrafficRecordVo(AppTrafficRecordVo other) {
        this.protocol = other.protocol;
        this.download = other.download;
        this.upload = other.upload;
        this.time = other.time;
    }

    /**
     * Gets application ID.
     *
     * @return application ID
     */
    public int getAppId() {
        // The application ID is the protocol field.
        return this.protocol;
    }
}
