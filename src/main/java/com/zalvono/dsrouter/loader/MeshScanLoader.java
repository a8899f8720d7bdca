/*
 * Runs one mesh setup scan request and returns its scan result, marking every listed node as
 * network-connected when the router reports IPv4 or IPv6 internet access. The compound reply is
 * read by position: entry 0 holds the scan data and entry 1 the connection status.
 */
package com.zalvono.dsrouter.loader;

import android.content.Context;

import com.zalvono.dsrouter.legacy.loader.CacheLoader;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.vos.ConnectionStatusVo;
import com.zalvono.dsrouter.legacy.vos.MeshSetupScanResultVo;

import java.util.List;

public class MeshScanLoader extends CacheLoader<MeshSetupScanResultVo> {
    public MeshScanLoader(Context context) {
        super(context);
    }

    @Override
    protected String getCacheKey() {
        return null;
    }

    @Override
    public MeshSetupScanResultVo loadInBackground() {
        try {
            WebApiConnectionManager manager = WebApiConnectionManager.getInstance();
            CompoundResultVo compoundResultVo = (CompoundResultVo) manager.meshSetupScanRequest().getData();
            List<CompoundResultVo.CompoundResult> compoundResults = compoundResultVo.getResult();
            MeshSetupScanResultVo result = compoundResults.get(0).getDataByClassType(MeshSetupScanResultVo.class);
            ConnectionStatusVo connectionStatus = ConnectionStatusVo.fromCompoundResult(compoundResults.get(1));

            // Each node gets the same flag, so with IPv4 down and IPv6 up every node is marked
            // connected.
            for (MeshSetupScanResultVo.NodeListBean node : result.getNodeList()) {
                node.setNetworkConnected(connectionStatus.isIPv4InternetAvailable() || connectionStatus.isIPv6InternetAvailable());
            }

            return result;
        } catch (Exception e) {
            // Any failure, including a reply with fewer than two entries, yields an empty result
            // and records the exception for the caller.
            MeshSetupScanResultVo result = new MeshSetupScanResultVo();
            setException(e);
            e.printStackTrace();
            return result;
        }
    }
}
