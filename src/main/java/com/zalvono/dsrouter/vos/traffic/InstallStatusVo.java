package com.zalvono.dsrouter.vos.traffic;

import com.zalvono.dsrouter.vos.MeshSetupStatusVo;
import com.zalvono.dsrouter.vos.MeshStatusVo;
import com.zalvono.dsrouter.vos.QuickConnectRequestVo;
import com.zalvono.dsrouter.vos.UpgradeStatusVo;

/**
 * InstallStatusVo containing all status in mesh wifi flow.
 *
 */
public class InstallStatusVo {
    private QuickConnectRequestVo quickConnectRequestVo;
    private MeshStatusVo meshStatusVo;
    private MeshSetupStatusVo meshSetupStatusVo;
    private UpgradeStatusVo upgradeStatusVo;

    /**
     * Get the QuickConnectRequest of setup.
     *
     * @return QuickConnectRequest
     */
    public QuickConnectRequestVo getQuickConnectRequestVo() {
        return quickConnectRequestVo;
    }

    /**
     * Get the MeshStatusVo of mesh flow.
     *
     * @return MeshStatusVo
     */
    public MeshStatusVo getMeshStatusVo() {
        return meshStatusVo;
    }

    /**
     * Get the MeshSetupStatusVo of mesh flow.
     *
     * @return MeshSetupStatusVo
     */
    public MeshSetupStatusVo getMeshSetupStatusVo() {
        return meshSetupStatusVo;
    }

    /**
     * Get the UpgradeStatusVo of upgrade.
     *
     * @return UpgradeStatusVo
     */
    public UpgradeStatusVo getUpgradeStatusVo() {
        return upgradeStatusVo;
    }

    /**
     * Set the QuickConnectRequestVo.
     *
     * @param vo QuickConnectRequestVo
     */
    public void setQuickConnectRequestVo(QuickConnectRequestVo vo) {
        quickConnectRequestVo = vo;
    }

    /**
     * Set the MeshStatusVo.
     *
     * @param vo MeshStatusVo
     */
    public void setMeshStatusVo(MeshStatusVo vo) {
        meshStatusVo = vo;
    }

    /**
     * Set the MeshSetupStatusVo.
     *
     * @param vo MeshSetupStatusVo
     */
    public void setMeshSetupStatusVo(MeshSetupStatusVo vo) {
        meshSetupStatusVo = vo;
    }

    /**
     * Set the UpgradeStatusVo.
     *
     * @param vo UpgradeStatusVo
     */
    public void setUpgradeStatusVo(UpgradeStatusVo vo) {
        upgradeStatusVo = vo;
    }
}
