/*
 * Holds the server's verdict on whether an upgrade may go ahead: status, reason, required volume
 * size and optional patch details. PatchInfoBean fields start with defaults (reboot true, no
 * restarts, type dsmupdate), which stay in place for any key the JSON leaves out, because Gson
 * only overwrites the fields it finds.
 */
package com.zalvono.dsrouter.vos;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpgradeStatusVo {

    private boolean allow_upgrade;

    private String status;

    private String reason;

    private int require_volume_size;

    private UpgradeStatusVo.PatchInfoBean patch_info;

    public boolean isAllowUpgrade() {
        return this.allow_upgrade;
    }

    /**
     * status and reason are returned as stored, so they may be null, unlike most string getters in
     * these vos.
     */
    public String getStatus() {
        return this.status;
    }

    public String getReason() {
        return this.reason;
    }

    public int getRequireVolumeSize() {
        return this.require_volume_size;
    }

    public UpgradeStatusVo.PatchInfoBean getPatchInfo() {
        return this.patch_info;
    }

    public static class PatchInfoBean implements Serializable {

        private boolean reboot = true;

        @SerializedName("restart_all")
        private boolean restartAll = false;

        @SerializedName("restart_some")
        private boolean restartSome = false;

        @SerializedName("upgradetype")
        private String upgradeType = "dsmupdate";

        public boolean isReboot() {
            return reboot;
        }

        public boolean isRestartAll() {
            return restartAll;
        }

        public boolean isRestartSome() {
            return restartSome;
        }

        public String getUpgradeType() {
            return upgradeType == null ? "" : upgradeType;
        }

        /**
         * True only for the exact, case-sensitive type smallupdate; a null type maps to "" and
         * gives false.
         */
        public boolean isSmallUpdate() {
            return getUpgradeType().equals("smallupdate");
        }
    }
}
