/*
 * Holds a download progress report as a percentage and a status string, with a null status read
 * back as empty.
 */
package com.zalvono.dsrouter.vos;

public class UpgradeServerDownloadVo {

    private int percent;

    private String status;

    public int getPercent() {
        return this.percent;
    }

    public String getStatus() {
        return this.status == null ? "" : this.status;
    }
}
