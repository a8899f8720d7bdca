/*
 * Holds boot-done and success flags; both start false, so a reply missing either key reads as
 * false.
 */
package com.zalvono.dsrouter.vos;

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
