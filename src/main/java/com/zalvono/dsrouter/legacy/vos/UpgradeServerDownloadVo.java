/*
 * Download progress as a percent plus a status string that getStatus never returns as null.
 */
package com.zalvono.dsrouter.legacy.vos;

public class UpgradeServerDownloadVo {
    private int percent;
    private String status;

    public int getPercent() {
        return percent;
    }

    public String getStatus() {
        return status == null ? "" : status;
    }
}
