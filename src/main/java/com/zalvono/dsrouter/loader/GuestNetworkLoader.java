/*
 * Polls guest network countdown state every 5000 ms. Each background load sends one compound
 * request over the wireless interfaces, adding the smart connect interface when the router
 * supports it. It then turns each sub-result into a GuestCountDownVo. Caching is off because the
 * key is null.
 */
package com.zalvono.dsrouter.loader;

import android.content.Context;

import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;
import com.zalvono.dsrouter.legacy.vos.GuestCountDownVo;

import java.util.ArrayList;
import java.util.List;

public class GuestNetworkLoader extends PollingLoader<List<GuestCountDownVo>> {

    public GuestNetworkLoader(Context context) {
        super(context, 5000);
    }

    @Override
    public List<GuestCountDownVo> loadInBackground() {
        // Returned even when the request fails, so a failed poll delivers an empty list; callers
        // check hasException to tell it apart from an empty result.
        List<GuestCountDownVo> guestCountDownList = new ArrayList<>();

        try {
            WebApiConnectionManager connManager = WebApiConnectionManager.getInstance();
            CompoundResultVo guestNetworkCompoundResultVo;
            String ifName[] = {"wlan1", "wlan0"};
            if (connManager.getWebApiCapability().supportSmartConnect()) {
                String ifName2[] = {"wlan1", "wlan0","smartconnect"};
                ifName = ifName2;
            }
            guestNetworkCompoundResultVo = (CompoundResultVo) connManager.guestNetworkCompoundRequest(ifName).getData();
            List<CompoundResultVo.CompoundResult> guestRlt= guestNetworkCompoundResultVo.getResult();

            // Items keep the order of the compound sub-results.
            for(int i=0; i < guestRlt.size();i++){
                GuestCountDownVo data = guestRlt.get(i).getDataByClassType(GuestCountDownVo.class);
                guestCountDownList.add(data);
            }
            // A successful load resets the consecutive error count; the catch below increments it.
            clearException();
        } catch (Exception e) {
            setException(e);
        }

        return guestCountDownList;
    }

    @Override
    protected String getCacheKey() {
        // A null key disables CacheLoader's cache, so every start runs a fresh load.
        return null;
    }
}
