/*
 * Upgrade readiness: whether upgrading is allowed, status and reason text, a required volume size
 * and patch details. Only PatchInfoBean guards against null, and only in getUpgradeType; the other
 * string getters return values as stored.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpgradeStatusVo {
    private boolean allow_upgrade;
    private String status;
    private int require_volume_size;
    private String reason;
    private PatchInfoBean patch_info;

    public boolean isAllowUpgrade() {
        return allow_upgrade;
    }

    public String getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }

    public int getRequireVolumeSize() {
        return require_volume_size;
    }

    public PatchInfoBean getPatchInfo() {
        return patch_info;
    }

    public static class PatchInfoBean implements Serializable {

        /**
         * The class has a no-argument constructor, so with Gson these initial values stay when a
         * key is absent: reboot true, both restarts false, type "dsmupdate".
         */
        private boolean reboot = true; // default : reboot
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
         * Exact, case-sensitive match; a null type becomes "" and so gives false.
         */
        public boolean isSmallUpdate() {
            return getUpgradeType().equals("smallupdate");
        }

    }
}
