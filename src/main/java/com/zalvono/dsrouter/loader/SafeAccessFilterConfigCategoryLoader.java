/*
 * Loads the list of filter-config domain category names from the first entry of a compound
 * response and caches it under a fixed key.
 */
package com.zalvono.dsrouter.loader;

import android.content.Context;

import com.zalvono.dsrouter.legacy.loader.CacheLoader;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.vos.SafeAccessFilterConfigVo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SafeAccessFilterConfigCategoryLoader extends CacheLoader<List<String>> {
  public SafeAccessFilterConfigCategoryLoader(Context context) {
    super(context);
  }

  @Override
  protected String getCacheKey() {
    return "safe_access_filter_config_category";
  }

  @Override
  public List<String> loadInBackground() {
    List<String> result = new ArrayList<>();

    try {
      // Names are added into a fresh list, so after an IOException the caller still gets an empty,
      // mutable list, with the exception recorded and the cache cleared. Other exceptions are not
      // caught here.
      result.addAll(((CompoundResultVo)
          WebApiConnectionManager.getInstance().safeAccessFilterConfigDomainCategoryListRequest().getData()).getResult().get(0).
          getDataByClassType(SafeAccessFilterConfigVo.FilterConfig.class).getDomainCategories());
    } catch (IOException e) {
      setException(e);
      e.printStackTrace();
      clearCache();
    }

    return result;
  }


}
