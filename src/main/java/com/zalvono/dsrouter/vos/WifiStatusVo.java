/*
 * Converts the data of one compound-request result into a list of WifiStatus; the anonymous
 * TypeToken subclass keeps the List element type that erasure would otherwise drop, so Gson builds
 * WifiStatus objects.
 */
package com.zalvono.dsrouter.vos;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class WifiStatusVo {
	
	private List<WifiStatus> data;
	
	public List<WifiStatus> getWifiStatus() {
		return data;
	}

	public void setWifiStatus(List<WifiStatus> wifiStatusList) {
		this.data = wifiStatusList;
	}

	public static WifiStatusVo fromCompoundResult(CompoundResultVo.CompoundResult original) {
        Gson gson = new Gson();
        WifiStatusVo obj = new WifiStatusVo();
        obj.data = gson.fromJson(original.getData(),
                new TypeToken<List<WifiStatus>>() {
                }.getType());
        return obj;
    }
	
}
