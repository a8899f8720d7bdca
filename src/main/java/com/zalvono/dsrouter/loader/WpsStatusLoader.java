/*
 * Polls WPS status every second for a list of network interfaces with one compound request, and
 * reduces the per-interface results to a single WPSStatusVo.
 */
package com.zalvono.dsrouter.loader;

import android.content.Context;

import com.zalvono.dsrouter.legacy.loader.PollingLoader;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.vos.WPSStatusVo;

import java.util.List;

public class WpsStatusLoader extends PollingLoader<WPSStatusVo> {
    private List<String> mNetIfs;
    public WpsStatusLoader(Context context, List<String> ifs) {
        super(context, 1000L);
        mNetIfs = ifs;
    }

    @Override
    protected String getCacheKey() {
        return null;
    }

    @Override
    public WPSStatusVo loadInBackground() {
        WPSStatusVo vo = null;
        try {
            CompoundResultVo resultVo = WebApiConnectionManager.getInstance().getWPSStatus(mNetIfs).getData();
            List<CompoundResultVo.CompoundResult> resultList = resultVo.getResult();
            // Result i belongs to interface i. Each result replaces the previous one until one
            // reports unsupported. So [supported, unsupported, supported] yields the unsupported
            // one, and all-supported yields the last. An empty interface list returns null.
            for(int index = 0; index < mNetIfs.size(); index++){
                if(vo == null || !vo.isUnsupported()) { // keep the first status that reports unsupported
                    vo = resultList.get(index).getDataByClassType(WPSStatusVo.class);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            setException(e);
        }
        return vo;
    }
}
