/*
 * Polls either all filter configs or a single one, depending on which constructor was used. With
 * an id, it sends the single-config request and returns no cache key. Without one, it sends the
 * list request and caches the result under a fixed key. Both paths read the filter configs from
 * the first entry of the compound response.
 */
package com.zalvono.dsrouter.loader;

import android.content.Context;

import com.zalvono.dsrouter.legacy.loader.PollingLoader;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.vos.SafeAccessFilterConfigVo;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class SafeAccessFilterConfigListLoader extends PollingLoader<List<SafeAccessFilterConfigVo.FilterConfig>> {

  /**
   * Left null by the one-argument constructor, and a null value selects both the list request and
   * the fixed cache key.
   */
  private Integer filterConfigId = null;

  public SafeAccessFilterConfigListLoader(Context context, int filterConfigId) {
    super(context);
    this.filterConfigId = filterConfigId;
  }

  public SafeAccessFilterConfigListLoader(Context context) {
    super(context);
  }

  @Override
  protected String getCacheKey() {
    return filterConfigId == null ? "safe_access_filter_config_list" : null;
  }

  @Override
  public List<SafeAccessFilterConfigVo.FilterConfig> loadInBackground() {
    // An immutable empty list is returned if the request throws an IOException.
    List<SafeAccessFilterConfigVo.FilterConfig> result = Collections.emptyList();

    try {
      WebApiConnectionManager manager = WebApiConnectionManager.getInstance();
      CompoundResultVo resultVo = filterConfigId == null ? ((CompoundResultVo) manager.safeAccessFilterConfigListRequest().getData()) :
          ((CompoundResultVo) manager.safeAccessFilterConfigGetRequest(filterConfigId).getData());
      result = resultVo.getResult().get(0).getDataByClassType(SafeAccessFilterConfigVo.class).getFilterConfigs();
    } catch (IOException e) {
      setException(e);
      e.printStackTrace();
      clearCache();
    }
    return result;
  }
}
