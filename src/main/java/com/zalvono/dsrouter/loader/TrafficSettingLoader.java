/*
 * Loads the traffic monitor settings and keeps them in the shared CacheManager under
 * "monitor_setting" instead of a loader cache key. onStartLoading delivers that cached value when
 * it is present. It starts a network load only when the value is absent.
 */
package com.zalvono.dsrouter.loader;

import android.content.Context;

import com.zalvono.dsrouter.core.util.CacheManager;
import com.zalvono.dsrouter.legacy.loader.CacheLoader;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.vos.traffic.TrafficSettingVo;

import java.io.IOException;

public class TrafficSettingLoader extends CacheLoader<TrafficSettingVo> {


  public TrafficSettingLoader(Context context) {
    super(context);
  }

  @Override
  public TrafficSettingVo loadInBackground() {
    TrafficSettingVo result = null;
    try {
      result = (TrafficSettingVo) WebApiConnectionManager.getInstance().
          monitorGetSetting().getData();
      // The value is stored before clearException, so a later onStartLoading finds it and delivers
      // it without a new request.
      CacheManager.getInstance().put("monitor_setting", result);
      clearException();
    } catch (IOException e) {
      // On failure, result stays null and any earlier "monitor_setting" entry is left unchanged.
      setException(e);
    }
    return result;
  }


  @Override
  protected void onStartLoading() {
    super.onStartLoading();
    TrafficSettingVo cache = (TrafficSettingVo) CacheManager.getInstance().get("monitor_setting");
    if (cache != null) {
      deliverResult(cache);
    }

    if (cache == null) {
      forceLoad();
    }
  }

  @Override
  protected void onStopLoading() {
    super.onStopLoading();
    // Stopping also cancels any load in progress through the loader's cancel hook.
    onCancelLoad();
  }


  @Override
  protected String getCacheKey() {
    return null;
  }
}
