/*
 * Polls first-time install progress every 3000 ms with one compound request and splits its ordered
 * results into an InstallProgressVo. Results 0 and 1 are read into the quick-connect and upgrade
 * status. Results 2 and 3 fill the mesh status and mesh setup progress only when the router info
 * reports mesh support. The web API capability for ethernet mesh setup decides which progress type
 * result 3 is parsed as. Errors are recorded through setException, and a partly filled object is
 * still returned.
 */
package com.zalvono.dsrouter.loader;

import android.content.Context;

import com.zalvono.dsrouter.core.RouterInfoManager;
import com.zalvono.dsrouter.legacy.loader.PollingLoader;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.vos.MeshSetupStatusVo;
import com.zalvono.dsrouter.legacy.vos.MeshStatusVo;
import com.zalvono.dsrouter.legacy.vos.QuickConnectRequestVo;
import com.zalvono.dsrouter.legacy.vos.UpgradeStatusVo;

import java.util.List;

public class InstallProgressLoader extends PollingLoader<InstallProgressLoader.InstallProgressVo> {

    public InstallProgressLoader(Context context) {
        super(context, 3000);
    }

    @Override
    public InstallProgressVo loadInBackground() {

        /**
         * @see WebApiConnectionManager#ftiGetRequest()
         */
        InstallProgressVo installProgressVo = new InstallProgressVo();
        // Built up front but attached only on the mesh path, so for a router without mesh support
        // getMeshSetupStatusVo() returns null.
        MeshSetupStatusVo meshSetupStatusVo = new MeshSetupStatusVo();
        CompoundResultVo installVo;
        try {
            WebApiConnectionManager connectionManager = WebApiConnectionManager.getInstance();
            installVo = connectionManager.ftiGetRequest().getData();
            // The results are positional, and these indexes must match the order of the calls in
            // ftiGetRequest(): 0 quick connect, 1 upgrade status, 2 mesh status, 3 mesh setup
            // progress.
            List<CompoundResultVo.CompoundResult> resultList = installVo.getResult();

            installProgressVo.setQuickConnectRequestVo(
                    resultList.get(0).getDataByClassType(QuickConnectRequestVo.class));
            installProgressVo.setUpgradeStatusVo(
                    resultList.get(1).getDataByClassType(UpgradeStatusVo.class));
            if (RouterInfoManager.INSTANCE.getRouterInfo().isSupportMesh()) {
                installProgressVo.setMeshStatusVo(
                        resultList.get(2).getDataByClassType(MeshStatusVo.class));
                // With ethernet mesh setup support, result 3 is read as ProgressV2Vo and only
                // setProgressV2 is called. Without it, ProgressVo and setProgress are used, and
                // the other field stays unset.
                if (connectionManager.getWebApiCapability().supportEthernetSetupMesh()) {
                    meshSetupStatusVo.setProgressV2(
                            resultList.get(3).getDataByClassType(MeshSetupStatusVo.ProgressV2Vo.class));
                } else {
                    meshSetupStatusVo.setProgress(
                            resultList.get(3).getDataByClassType(MeshSetupStatusVo.ProgressVo.class));
                }
                installProgressVo.setMeshSetupStatusVo(meshSetupStatusVo);
            }
            // Reached only after every needed index was read, so a failure on any index leaves the
            // exception set for this poll.
            clearException();
        } catch (Exception e) {
            // Fields set before the failing index keep their values and the rest stay null. For
            // example, if reading index 1 throws, only quickConnectRequestVo is filled.
            setException(e);
        }

        return installProgressVo;
    }

    @Override
    protected String getCacheKey() {
        return null;
    }

    /**
     * Plain holder for one poll's results. Any field can be null when its index was skipped or
     * could not be read.
     */
    public static class InstallProgressVo {
        private QuickConnectRequestVo quickConnectRequestVo;
        private UpgradeStatusVo upgradeStatusVo;
        private MeshStatusVo meshStatusVo;
        private MeshSetupStatusVo meshSetupStatusVo;

        public QuickConnectRequestVo getQuickConnectRequestVo() {
            return quickConnectRequestVo;
        }

        public MeshStatusVo getMeshStatusVo() {
            return meshStatusVo;
        }

        public MeshSetupStatusVo getMeshSetupStatusVo() {
            return meshSetupStatusVo;
        }

        public UpgradeStatusVo getUpgradeStatusVo() {
            return upgradeStatusVo;
        }

        public void setQuickConnectRequestVo(QuickConnectRequestVo quickConnectRequestVo) {
            this.quickConnectRequestVo = quickConnectRequestVo;
        }

        public void setMeshStatusVo(MeshStatusVo meshStatusVo) {
            this.meshStatusVo = meshStatusVo;
        }

        public void setMeshSetupStatusVo(MeshSetupStatusVo meshSetupStatusVo) {
            this.meshSetupStatusVo = meshSetupStatusVo;
        }

        public void setUpgradeStatusVo(UpgradeStatusVo upgradeStatusVo) {
            this.upgradeStatusVo = upgradeStatusVo;
        }
    }
}
