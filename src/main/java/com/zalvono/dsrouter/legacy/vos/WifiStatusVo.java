/*
 * Wraps the list of WifiStatus entries that Gson parses from a compound result's data, one per
 * element of the JSON array.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;

import java.util.List;

public class WifiStatusVo {
    private List<WifiStatus> data;

    public List<WifiStatus> getWifiStatus() {
        return data;
    }

    public void setWifiStatus(List<WifiStatus> data) {
        this.data = data;
    }

    public static WifiStatusVo fromCompoundResult(CompoundResultVo.CompoundResult result) {
        Gson gson = new Gson();
        WifiStatusVo vo = new WifiStatusVo();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // WifiStatus objects rather than untyped maps.
        vo.data = gson.fromJson(result.getData(), new TypeToken<List<WifiStatus>>() {
        }.getType());
        return vo;
    }

}
