/*
 * Holds one flag telling whether the welcome installer is hidden; it is false unless filled in.
 */
package com.zalvono.dsrouter.legacy.vos;

public class WelcomeInstaller {

    boolean welcome_installer_hide;

    public boolean isHideWelcomeInstaller() {
        return welcome_installer_hide;
    }

}
