/*
 * Polls, for one node id, the device list and per-node traffic flows and bundles them into a
 * FlowData. Entry 0 of the compound reply holds the devices; entry 1 holds the flows and is read
 * only when the router lacks network entity support. Null entries leave the matching list unset,
 * and the FlowData getters turn unset lists into empty ones.
 */
package com.zalvono.dsrouter.loader;

import android.content.Context;

import com.zalvono.dsrouter.legacy.loader.PollingLoader;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.vos.MeshStationFlowVo;
import com.zalvono.dsrouter.legacy.vos.NSMDevicesVo;

import java.util.Collections;
import java.util.List;

public class MeshStationFlowLoader extends PollingLoader<MeshStationFlowLoader.FlowData> {
    private int mNodeId;

    public MeshStationFlowLoader(Context context, int nodeId) {
        super(context, 5000L);
        mNodeId = nodeId;
    }

    @Override
    protected String getCacheKey() {
        return null;
    }

    @Override
    public FlowData loadInBackground() {
        FlowData flowData = new FlowData();
        try {
            WebApiConnectionManager manager = WebApiConnectionManager.getInstance();
            CompoundResultVo data = (CompoundResultVo) manager.meshStationFlowRequest(mNodeId).getData();
            List<CompoundResultVo.CompoundResult> result = data.getResult();

            NSMDevicesVo nsmDevicesVo = result.get(0).getDataByClassType(NSMDevicesVo.class);
            if (nsmDevicesVo != null) {
                flowData.setDeviceList(nsmDevicesVo.getNSMDevices());
            }

            if (!manager.getWebApiCapability().supportNetworkEntity()) {
                MeshStationFlowVo nodeFlowVo = result.get(1).getDataByClassType(MeshStationFlowVo.class);
                if (nodeFlowVo != null) {
                    flowData.setFlows(nodeFlowVo.getNodes());
                }
            }

        } catch (Exception e) {
            // The partly filled FlowData is still returned, so devices may be present while flows
            // are empty; the exception is recorded for the caller.
            setException(e);
            e.printStackTrace();
        }

        return flowData;
    }

    /**
     * Setters are package-private so only loaders in this package fill it; callers read through
     * getters that never return null.
     */
    public static class FlowData {

        List<NSMDevicesVo.NSMDevice> deviceList;

        List<MeshStationFlowVo.NodesBean> flows;

        void setDeviceList(List<NSMDevicesVo.NSMDevice> deviceList) {
            this.deviceList = deviceList;
        }

        void setFlows(List<MeshStationFlowVo.NodesBean> flows) {
            this.flows = flows;
        }

        public List<NSMDevicesVo.NSMDevice> getDeviceList() {
            return deviceList == null ? Collections.emptyList() : deviceList;
        }

        public List<MeshStationFlowVo.NodesBean> getFlows() {
            return flows == null ? Collections.emptyList() : flows;
        }
    }
}
