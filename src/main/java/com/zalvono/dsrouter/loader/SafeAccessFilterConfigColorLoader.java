/*
 * Counts the available filter-config colors reported by the first entry of a compound response and
 * caches the count under a fixed key.
 */
package com.zalvono.dsrouter.loader;

import android.content.Context;

import com.zalvono.dsrouter.legacy.loader.CacheLoader;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.vos.SafeAccessFilterConfigColorVo;

import java.io.IOException;

public class SafeAccessFilterConfigColorLoader extends CacheLoader<Integer> {

  public SafeAccessFilterConfigColorLoader(Context context) {
    super(context);
  }

  @Override
  protected String getCacheKey() {
    return "safe_access_filter_config_color";
  }

  @Override
  public Integer loadInBackground() {
    // The count stays 0 when the request throws an IOException, so a failure and an empty color
    // list give the same value.
    int result = 0;

    try {
      result = ((CompoundResultVo) WebApiConnectionManager.getInstance().safeAccessFilterConfigColorRequest().getData()).getResult()
          .get(0).getDataByClassType(SafeAccessFilterConfigColorVo.class).getAvailable().size();
    } catch (IOException e) {
      setException(e);
      e.printStackTrace();
      clearCache();
    }

    return result;
  }
}
