/*
 * Polls system info, node names and status for a single node id and returns them as one
 * MeshSystemData. The compound reply is read by position: system info at 0, names at 1, status at
 * 2. On failure the loader returns placeholder info and status objects with no names and records
 * the exception, so callers can read the result either way.
 */
package com.zalvono.dsrouter.loader;

import android.content.Context;

import com.zalvono.dsrouter.legacy.loader.PollingLoader;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.vos.MeshNameVo;
import com.zalvono.dsrouter.legacy.vos.MeshStatusVo;
import com.zalvono.dsrouter.legacy.vos.MeshSystemInfoVo;

import java.util.Collections;
import java.util.List;

public class MeshSystemInfoLoader extends PollingLoader<MeshSystemInfoLoader.MeshSystemData> {
    /**
     * Wraps the single id in an immutable one-element list because the request takes a list.
     */
    private List<Integer> mNodeIds;

    public MeshSystemInfoLoader(Context context, int nodeId) {
        super(context, 10000L);
        mNodeIds = Collections.singletonList(nodeId);
    }

    @Override
    protected String getCacheKey() {
        return null;
    }

    @Override
    public MeshSystemData loadInBackground() {
        try {
            WebApiConnectionManager manager = WebApiConnectionManager.getInstance();
            CompoundResultVo data = (CompoundResultVo) manager.meshSystemInfoRequest(mNodeIds).getData();
            List<CompoundResultVo.CompoundResult> result = data.getResult();
            MeshSystemData meshSystemData = new MeshSystemData();
            meshSystemData.setSystemInfo(result.get(0).getDataByClassType(MeshSystemInfoVo.class));
            MeshNameVo meshNameVo = result.get(1).getDataByClassType(MeshNameVo.class);
            // A null names entry throws here and lands in the failure path, discarding the info
            // already read.
            meshSystemData.setNames(meshNameVo.getNodes());
            meshSystemData.setStatusInfo(result.get(2).getDataByClassType(MeshStatusVo.class));
            return meshSystemData;
        } catch (Exception e) {
            MeshSystemData meshSystemData = new MeshSystemData();
            meshSystemData.setSystemInfo(new MeshSystemInfoVo());
            meshSystemData.setStatusInfo(new MeshStatusVo());
            e.printStackTrace();
            setException(e);
            return meshSystemData;
        }
    }

    public static class MeshSystemData {
        MeshSystemInfoVo systemInfo;
        List<MeshNameVo.NameBean> names;
        MeshStatusVo statusInfo;

        /**
         * Returns a new empty object on each call when unset, so changes made to it are not kept.
         */
        public MeshSystemInfoVo getSystemInfo() {
            return systemInfo == null ? new MeshSystemInfoVo() : systemInfo;
        }

        private void setSystemInfo(MeshSystemInfoVo systemInfo) {
            this.systemInfo = systemInfo;
        }

        public List<MeshNameVo.NameBean> getNames() {
            return names == null ? Collections.emptyList() : names;
        }

        private void setNames(List<MeshNameVo.NameBean> names) {
            this.names = names;
        }

        /**
         * Unlike the other getters this has no fallback: a null parsed from entry 2 is passed
         * through.
         */
        public MeshStatusVo getStatusInfo() {
            return statusInfo;
        }

        private void setStatusInfo(MeshStatusVo statusInfo) {
            this.statusInfo = statusInfo;
        }
    }
}
