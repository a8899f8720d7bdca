/*
 * Ping reply carrying the boot_done and success flags; each stays false when its key is absent.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.google.gson.annotations.SerializedName;

public class PingPongVo {
    @SerializedName("boot_done")
    private boolean bootDone = false;
    private boolean success = false;

    public boolean isBootDone() {
        return bootDone;
    }

    public boolean isSuccess() {
        return success;
    }
}
