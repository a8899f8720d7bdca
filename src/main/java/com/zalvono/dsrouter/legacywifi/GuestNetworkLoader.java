/*
 * Polling loader that passes 5000 to PollingLoader and reads guest-network state. Each load sends
 * one compound request for wlan1, wlan0 and, if supported, smartconnect. Each result entry becomes
 * a GuestCountDownVo, and the stored exception is cleared on success or set on failure.
 */
package com.zalvono.dsrouter.legacywifi;

import android.content.Context;

import com.zalvono.dsrouter.legacy.loader.PollingLoader;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.vos.GuestCountDownVo;

import java.util.ArrayList;
import java.util.List;

public class GuestNetworkLoader extends PollingLoader<List<GuestCountDownVo>> {

  public GuestNetworkLoader(Context context) {
    super(context,5000);
  }

  @Override
  protected String getCacheKey() {
    return null;
  }

  @Override
  public List<GuestCountDownVo> loadInBackground() {

    List<GuestCountDownVo> data = new ArrayList<>();

    try {
      WebApiConnectionManager manager = WebApiConnectionManager.getInstance();

      // smart connect is only requested when supported, and always as the last entry
      String[] guestNetworkReqeustArr = manager.getWebApiCapability().supportSmartConnect() ? new String[]{"wlan1", "wlan0", "smartconnect"} :
          new String[]{"wlan1", "wlan0"};

      CompoundResultVo compoundResultVo = (CompoundResultVo) manager.guestNetworkCompoundRequest(guestNetworkReqeustArr).getData();
      // Adds one value per result entry, in the order of the response.
      for (int i = 0; i < compoundResultVo.getResult().size(); i++) {
        CompoundResultVo.CompoundResult result = (CompoundResultVo.CompoundResult) compoundResultVo.getResult().get(i);
        data.add(result.getDataByClassType(GuestCountDownVo.class));
      }

      // Reached only after every entry is converted, so a failure partway through skips this line
      // and sets the exception instead.
      clearException();

    } catch(Exception e) {
      // Any failure still returns the list built so far, which may be partial or empty but is
      // never null.
      setException(e);
    }

    return data;
  }
}
