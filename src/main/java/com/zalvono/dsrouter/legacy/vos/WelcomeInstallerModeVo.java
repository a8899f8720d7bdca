/*
 * Holds a raw installer mode string and maps it to InstallerMode without regard to case.
 */
package com.zalvono.dsrouter.legacy.vos;

import java.util.Locale;

public class WelcomeInstallerModeVo {
    public enum InstallerMode {
        NORMAL,
        PASSWORD_RESET,
        MESH_SETUP,
        DONE //Default mode when router is installed
    }

    private String mode;

    public InstallerMode getMode() {
        InstallerMode installerMode;

        try {
            // "mesh_setup" becomes MESH_SETUP. A null mode or an unknown name raises an exception,
            // and the catch turns it into NORMAL.
            installerMode = InstallerMode.valueOf(mode.toUpperCase(Locale.ENGLISH));
        } catch (Exception e) {
            installerMode = InstallerMode.NORMAL;
        }

        return installerMode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

}
