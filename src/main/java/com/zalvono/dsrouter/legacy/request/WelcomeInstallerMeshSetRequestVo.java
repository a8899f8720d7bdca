/*
 * Request body carrying one flag, welcome_installer_mesh_finish, next to the base request's id,
 * version and method. The class has no setter, so the flag is set only in the constructor.
 */
package com.zalvono.dsrouter.legacy.request;

import com.google.gson.annotations.SerializedName;
import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

public class WelcomeInstallerMeshSetRequestVo extends CompoundRequestVo {

    @SerializedName("welcome_installer_mesh_finish")
    private boolean welcomeInstallerMeshFinish;

    public WelcomeInstallerMeshSetRequestVo(String id, String version, int method, boolean finish) {
        super(id, version, method);
        welcomeInstallerMeshFinish = finish;
    }
}
