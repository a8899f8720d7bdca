/*
 * Polls utilization for a single node id and returns entry 0 of the compound reply as a
 * MeshSystemUtilizationVo. Any failure, including an empty reply, yields a new empty object and
 * records the exception, so the caller gets a value unless entry 0 itself parsed to null.
 */
package com.zalvono.dsrouter.loader;

import android.content.Context;

import com.zalvono.dsrouter.legacy.loader.PollingLoader;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.vos.MeshSystemUtilizationVo;

import java.util.Collections;
import java.util.List;

public class MeshSystemUtilizationLoader extends PollingLoader<MeshSystemUtilizationVo> {
    /**
     * One-element immutable list, as the request takes a list of ids.
     */
    private List<Integer> mNodeIds;

    public MeshSystemUtilizationLoader(Context context, int nodeId) {
        super(context, 5000L);
        mNodeIds = Collections.singletonList(nodeId);
    }

    @Override
    protected String getCacheKey() {
        return null;
    }

    @Override
    public MeshSystemUtilizationVo loadInBackground() {
        try {
            WebApiConnectionManager manager = WebApiConnectionManager.getInstance();
            CompoundResultVo data = (CompoundResultVo) manager.meshSystemUtilizationRequest(mNodeIds).getData();
            List<CompoundResultVo.CompoundResult> result = data.getResult();
            return result.get(0).getDataByClassType(MeshSystemUtilizationVo.class);
        } catch (Exception e) {
            e.printStackTrace();
            setException(e);
            return new MeshSystemUtilizationVo();
        }
    }
}
