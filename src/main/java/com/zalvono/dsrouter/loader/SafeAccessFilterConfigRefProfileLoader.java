/*
 * Resolves the names of the profiles that reference one filter config. One request returns two
 * entries: the filter configs first and the profile list second. The loader finds the config whose
 * id matches filterConfigId. It then maps each referenced profile id to a name through the profile
 * list, keeping the order of the ids.
 */
package com.zalvono.dsrouter.loader;

import android.content.Context;

import com.zalvono.dsrouter.legacy.loader.CacheLoader;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.vos.SafeAccessFilterConfigVo;
import com.zalvono.dsrouter.legacy.vos.SafeAccessProfileListVo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SafeAccessFilterConfigRefProfileLoader extends CacheLoader<List<String>> {

  private Integer filterConfigId;

  public SafeAccessFilterConfigRefProfileLoader(Context context,int filterConfigId) {
    super(context);
    this.filterConfigId = filterConfigId;
  }

  @Override
  protected String getCacheKey() {
    // No cache: an entry shared by every id answered for the filter asked about before.
    return null;
  }

  @Override
  public List<String> loadInBackground() {
    // The list is returned as is on an IOException, so the caller sees an empty list together with
    // the recorded exception.
    List<String> result = new ArrayList<>();

    try {
      CompoundResultVo resultVo = ((CompoundResultVo) WebApiConnectionManager.getInstance().safeAccessFilterConfigGetRefProfileRequest(filterConfigId).getData());
      List<CompoundResultVo.CompoundResult> data = resultVo.getResult();

      List<SafeAccessFilterConfigVo.FilterConfig> filterConfigs = data.get(0).getDataByClassType(SafeAccessFilterConfigVo.class).getFilterConfigs();
      SafeAccessProfileListVo profileListVo = data.get(1).getDataByClassType(SafeAccessProfileListVo.class);

      // The list stays empty when no config matches the id, which gives an empty result.
      List<Integer> ids = new ArrayList<>();
      for (SafeAccessFilterConfigVo.FilterConfig filterConfig : filterConfigs) {
        if (filterConfig.getFilterConfigId() == filterConfigId) {
          ids = filterConfig.getRefProfileIds();
          break;
        }
      }
      // A repeated id yields its name twice. The name stored for each id is whatever
      // getProfileNameById returns for it.
      for (int id : ids) {
        result.add(profileListVo.getProfileNameById(id));
      }
    } catch (IOException e) {
      setException(e);
      e.printStackTrace();
      clearCache();
    }

    return result;
  }
}
