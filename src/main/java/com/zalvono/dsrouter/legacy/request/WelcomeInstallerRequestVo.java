/*
 * Request body carrying one welcome_installer_hide flag next to the base request's id, version and
 * method. The constructor passes its hide argument through setWelcomeInstallerHide, and the getter
 * and setter read or change it afterwards.
 */
package com.zalvono.dsrouter.legacy.request;

import com.google.gson.annotations.SerializedName;
import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

public class WelcomeInstallerRequestVo extends CompoundRequestVo {

    @SerializedName("welcome_installer_hide")
    private boolean welcomeInstallerHide;

    public WelcomeInstallerRequestVo(String id, String version, int method, boolean hide) {
        super(id, version, method);
        setWelcomeInstallerHide(hide);
    }

    public boolean isWelcomeInstallerHide() {
        return welcomeInstallerHide;
    }

    public void setWelcomeInstallerHide(boolean welcomeInstallerHide) {
        this.welcomeInstallerHide = welcomeInstallerHide;
    }
}
