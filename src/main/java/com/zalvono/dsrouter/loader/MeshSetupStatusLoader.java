/*
 * Polls the mesh setup status and assembles one MeshSetupStatusVo from a compound reply whose
 * entries depend on the router's capabilities and on whether availability is checked. Entries 0
 * and 1 are fixed; later ones are read through a running index so that the optional status entry
 * shifts the rest. A failure returns the partly filled result and sets the exception, while a full
 * read clears it.
 */
package com.zalvono.dsrouter.loader;

import android.content.Context;

import com.zalvono.dsrouter.legacy.loader.PollingLoader;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.util.WiFiUtil;
import com.zalvono.dsrouter.legacy.vos.HWWifiOnOffVo;
import com.zalvono.dsrouter.legacy.vos.MeshNodeListVo;
import com.zalvono.dsrouter.legacy.vos.MeshSetupStatusVo;
import com.zalvono.dsrouter.legacy.vos.MeshSwapBackhaulVo;
import com.zalvono.dsrouter.legacy.vos.WifiStatusVo;

import java.util.List;

public class MeshSetupStatusLoader extends PollingLoader<MeshSetupStatusVo> {
    /**
     * Fixed at construction; it both shapes the request and decides whether availability entries
     * are parsed, so the two must agree.
     */
    boolean mCheckAvailability;

    public MeshSetupStatusLoader(Context context, boolean checkAvailability) {
        super(context, 3000l);
        mCheckAvailability = checkAvailability;
    }

    @Override
    protected String getCacheKey() {
        return null;
    }

    @Override
    public MeshSetupStatusVo loadInBackground() {
        MeshSetupStatusVo result = new MeshSetupStatusVo();
        try {
            WebApiConnectionManager manager = WebApiConnectionManager.getInstance();
            CompoundResultVo compoundResultVo = (CompoundResultVo) manager.meshSetupStatusRequest(mCheckAvailability).getData();
            List<CompoundResultVo.CompoundResult> compoundResults = compoundResultVo.getResult();

            // Routers that support ethernet mesh setup send the progress in the V2 shape, others
            // in the older one; only one of the two is set.
            if (manager.getWebApiCapability().supportEthernetSetupMesh()) {
                result.setProgressV2(compoundResults.get(0).getDataByClassType(MeshSetupStatusVo.ProgressV2Vo.class));
            } else {
                result.setProgress(compoundResults.get(0).getDataByClassType(MeshSetupStatusVo.ProgressVo.class));
            }
            result.setCAPNeedUpgrade(compoundResults.get(1).getDataByClassType(MeshSetupStatusVo.PatchCheckVo.class));

            // Example: without network entity support the status sits at 2 and hardware Wi-Fi at
            // 3, then nodes at 4, backhaul at 5 and Wi-Fi status at 6; with it, hardware Wi-Fi is
            // at 2.
            int index = 2;
            if (!manager.getWebApiCapability().supportNetworkEntity()) {
                result.setStatus(compoundResults.get(index++).getDataByClassType(MeshSetupStatusVo.StatusVo.class));
            }

            if (mCheckAvailability) {
                HWWifiOnOffVo hwWifiOnOffVo = compoundResults.get(index).getDataByClassType(HWWifiOnOffVo.class);
                // A missing entry counts as Wi-Fi off.
                result.setHWWifiOff(hwWifiOnOffVo == null || !hwWifiOnOffVo.isHWWifiOn());

                if (manager.getWebApiCapability().supportMeshSwapBackhaul() && !manager.getWebApiCapability().supportNetworkEntity()) {
                    List<MeshNodeListVo.NodeData> nodes = compoundResults.get(index + 1).getDataByClassType(MeshNodeListVo.class).getNodes();
                    MeshSwapBackhaulVo backhaulVo = compoundResults.get(index + 2).getDataByClassType(MeshSwapBackhaulVo.class);
                    // Adding a node is blocked only when at most one node exists and its backhaul
                    // band is swapped.
                    result.setAbleToAddMesh(nodes.size() > 1 || !backhaulVo.isBackhaulBandSwapped());

                    WifiStatusVo wifiStatusVo = WifiStatusVo.fromCompoundResult(compoundResults.get(index + 3));
                    boolean showAlert = WiFiUtil.addMeshCheckWifiChannel(wifiStatusVo.getWifiStatus(), nodes.size() <= 1, backhaulVo.isBackhaulBandSwapped());
                    result.setShowWifiChannelAlert(showAlert);
                }
            }
            clearException();
        } catch (Exception e) {
            setException(e);
        }

        return result;
    }
}
