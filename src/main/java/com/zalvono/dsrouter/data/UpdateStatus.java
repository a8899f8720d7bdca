/*
 * Collects a device's firmware update state from three value objects (server download progress,
 * upgrade status and auto-update status) into one object with typed getters. Each setter copies
 * its fields and turns that object's status string into an enum by exact, case-sensitive name
 * match, falling back to none when the string is null or unknown. The three sources can be applied
 * in any order. Fields from a source not yet applied keep their defaults, and autoStatus stays
 * null until setUpgradeAutoStatus runs.
 */
package com.zalvono.dsrouter.data;

import com.zalvono.dsrouter.vos.UpgradeAutoStatusVo;
import com.zalvono.dsrouter.vos.UpgradeServerDownloadVo;
import com.zalvono.dsrouter.vos.UpgradeStatusVo;

public class UpdateStatus {

    private int downloadPercent;
    private DownloadStatus downloadStatus = DownloadStatus.none;
    private boolean allowUpgrade;
    private Status status = Status.none;
    private String reason;
    private int requireVolumeSize;
    private UpgradeStatusVo.PatchInfoBean patchInfo;
    private AutoStatus autoStatus;
    private boolean isMeshSystem;

    @SuppressWarnings("unused")
    public UpdateStatus() {
    }

    public enum AutoStatus {
        none, preparing, running
    }

    public enum DownloadStatus {
        none, downloading, finished, stopped, failed
    }

    public enum Status {
        none, downloading, ready_upgrade, upgrading, system_busy, mesh_version_not_equal, mesh_system_error
    }

    public void setUpgradeServerDownload(UpgradeServerDownloadVo upgradeServerDownloadVo) {
        this.downloadPercent = upgradeServerDownloadVo.getPercent();
        setDownloadStatus(upgradeServerDownloadVo.getStatus());
    }

    /**
     * Only the status string is parsed; the other four values are copied from the value object
     * unchanged.
     */
    public void setUpgradeStatus(UpgradeStatusVo upgradeStatusVo) {
        setStatus(upgradeStatusVo.getStatus());
        this.allowUpgrade = upgradeStatusVo.isAllowUpgrade();
        this.patchInfo = upgradeStatusVo.getPatchInfo();
        this.reason = upgradeStatusVo.getReason();
        this.requireVolumeSize = upgradeStatusVo.getRequireVolumeSize();
    }

    public void setUpgradeAutoStatus(UpgradeAutoStatusVo upgradeAutoStatusVo) {
        setAutoStatus(upgradeAutoStatusVo.getAutoUpdateStatus());
    }

    /**
     * Enum.valueOf throws IllegalArgumentException for an unknown name and NullPointerException
     * for null, and both are caught here. So "finished" maps to finished, while "Finished" or null
     * maps to none.
     */
    private void setDownloadStatus(String statusString) {
        try {
            this.downloadStatus = DownloadStatus.valueOf(statusString);
        } catch (Exception e) {
            this.downloadStatus = DownloadStatus.none;
        }
    }

    private void setStatus(String statusString) {
        try {
            this.status = Status.valueOf(statusString);
        } catch (Exception e) {
            this.status = Status.none;
        }
    }

    /**
     * Unlike the other two status fields, autoStatus has no initializer, so getAutoStatus returns
     * null rather than none until this runs.
     */
    private void setAutoStatus(String statusString) {
        try {
            this.autoStatus = AutoStatus.valueOf(statusString);
        } catch (Exception e) {
            this.autoStatus = AutoStatus.none;
        }
    }

    public void setMeshSystem(boolean meshSystem) {
        isMeshSystem = meshSystem;
    }

    public int getDownloadPercent() {
        return downloadPercent;
    }

    public DownloadStatus getDownloadStatus() {
        return downloadStatus;
    }

    public boolean isAllowUpgrade() {
        return allowUpgrade;
    }

    public Status getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }

    public int getRequireVolumeSize() {
        return requireVolumeSize;
    }

    public UpgradeStatusVo.PatchInfoBean getPatchInfo() {
        return patchInfo;
    }

    public AutoStatus getAutoStatus() {
        return autoStatus;
    }

    public boolean isMeshSystem() {
        return isMeshSystem;
    }
}
