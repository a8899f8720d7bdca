/*
 * Polls the Smart WAN general settings and converts the first entry of the compound response into
 * a SmartWanGeneralVo, cached under a fixed key.
 */
package com.zalvono.dsrouter.loader;

import android.content.Context;

import com.zalvono.dsrouter.legacy.loader.PollingLoader;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.vos.SmartWanGeneralVo;

import java.io.IOException;

public class SmartWanLoader extends PollingLoader<SmartWanGeneralVo> {


  public SmartWanLoader(Context context) {
    super(context);
  }

  @Override
  public String getCacheKey() {
    return "smart_wan_general";
  }

  @Override
  public SmartWanGeneralVo loadInBackground() {
    WebApiConnectionManager manager = WebApiConnectionManager.getInstance();

    SmartWanGeneralVo result = null;
    try {
      CompoundResultVo resultVo = (CompoundResultVo) manager.getSmartWanGeneralRequest().getData();
      // A response that reports a failure leaves result null, as does an IOException, and neither
      // case calls setException.
      if (!resultVo.hasFail()) {
        result = SmartWanGeneralVo.fromCompoundResult(resultVo.getResult().get(0));
      }
    } catch (IOException e) {
      // network errors yield no data
    }
    return result;
  }
}
