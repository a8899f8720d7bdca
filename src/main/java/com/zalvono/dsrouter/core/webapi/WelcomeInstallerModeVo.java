/*
 * Keeps the installer mode string as received and turns it into an InstallerMode on read, falling
 * back to NORMAL when the value is null or matches no constant.
 */
package com.zalvono.dsrouter.core.webapi;

import java.util.Locale;

public class WelcomeInstallerModeVo {
    public enum InstallerMode {NORMAL, PASSWORD_RESET, MESH_SETUP, DONE}

    private String mode;

    public InstallerMode getMode() {
        try {
            return InstallerMode.valueOf(mode.toUpperCase(Locale.ENGLISH));
        } catch (Exception e) {
            return InstallerMode.NORMAL;
        }
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
