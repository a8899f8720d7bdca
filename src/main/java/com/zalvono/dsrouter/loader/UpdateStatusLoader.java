/*
 * Polls the router every five seconds for upgrade state and packs the answers into one
 * UpdateStatus. A single compound request returns results that are read strictly by position:
 * server download state, upgrade state, auto-upgrade state and, when the web API reports the
 * mesh-version capability, mesh system info. Success clears any recorded exception; failure
 * records it and returns an empty UpdateStatus.
 */
package com.zalvono.dsrouter.loader;

import android.content.Context;

import com.zalvono.dsrouter.legacy.loader.PollingLoader;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.vos.MeshSystemInfoVo;
import com.zalvono.dsrouter.webapi.UpdateStatus;
import com.zalvono.dsrouter.webapi.UpgradeApi;
import com.zalvono.dsrouter.webapi.UpgradeAutoUpgradeApi;
import com.zalvono.dsrouter.webapi.UpgradeDownloadApi;

import java.util.List;

public class UpdateStatusLoader extends PollingLoader<UpdateStatus> {

    /**
     * Fixed at construction and sent with every poll.
     */
    private boolean mIsSkipRe;

    /**
     * Polls the update status every 5 seconds.
     *
     * @param context  - The context from which the loader is instantiated
     * @param isSkipRe - passed on to the update status request
     */
    public UpdateStatusLoader(Context context, boolean isSkipRe) {
        super(context, 5000L);
        mIsSkipRe = isSkipRe;
    }

    @Override
    protected String getCacheKey() {
        return null;
    }

    @Override
    public UpdateStatus loadInBackground() {
        final UpdateStatus updateStatus = new UpdateStatus();
        try {
            WebApiConnectionManager manager = WebApiConnectionManager.getInstance();
            CompoundResultVo resultVo = manager.updateStatusRequest(mIsSkipRe).getData();
            List<CompoundResultVo.CompoundResult> resultList = resultVo.getResult();
            // Positions 0, 1 and 2 must match the order in which the status request lists its
            // parts. A shorter list throws, and the catch then returns an empty status.
            updateStatus.setUpgradeServerDownload(resultList.get(0).getDataByClassType(UpgradeDownloadApi.UpgradeDownloadVo.class));
            updateStatus.setUpgradeStatus(resultList.get(1).getDataByClassType(UpgradeApi.UpgradeStatusVo.class));
            updateStatus.setUpgradeAutoStatus(resultList.get(2).getDataByClassType(UpgradeAutoUpgradeApi.AutoUpgradeStatusVo.class));

            // Mark a mesh system (more than one node) so that a node version mismatch can be reported
            if (manager.getWebApiCapability().hasUpgradeStatusMeshVersionNotEqual()) {
                MeshSystemInfoVo meshSystemInfoVo = resultList.get(3).getDataByClassType(MeshSystemInfoVo.class);
                // A null info or a single node leaves the flag false, while three nodes, for
                // example, give true. Without the capability the flag keeps UpdateStatus's
                // default.
                updateStatus.setMeshSystem(meshSystemInfoVo != null && meshSystemInfoVo.getNodes().size() > 1);
            }

            clearException();
            return updateStatus;
        } catch (Exception e) {
            setException(e);
            // A new object is returned rather than updateStatus, so any fields filled before the
            // failure are dropped.
            return new UpdateStatus();
        }
    }
}
