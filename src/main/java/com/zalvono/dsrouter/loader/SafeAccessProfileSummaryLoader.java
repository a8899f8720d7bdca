/*
 * Reads the custom profile limit from the profile summary in the first entry of a compound
 * response and caches it under a fixed key.
 */
package com.zalvono.dsrouter.loader;

import android.content.Context;

import com.zalvono.dsrouter.legacy.loader.CacheLoader;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.vos.SafeAccessProfileSummaryVo;

import java.io.IOException;

public class SafeAccessProfileSummaryLoader extends CacheLoader<Integer> {
  public SafeAccessProfileSummaryLoader(Context context) {
    super(context);
  }

  @Override
  protected String getCacheKey() {
    return "safe_access_profile_summary";
  }

  @Override
  public Integer loadInBackground() {
    // The limit stays null when the request throws an IOException, so callers must handle a null
    // limit.
    Integer result = null;

    try {
      SafeAccessProfileSummaryVo vo = ((CompoundResultVo) WebApiConnectionManager.getInstance().safeAccessProfileSummaryRequest().getData()).getResult().get(0).
          getDataByClassType(SafeAccessProfileSummaryVo.class);
      result = vo.getCustomProfile().getLimit();
    }
    catch (IOException e) {
      setException(e);
      e.printStackTrace();
      clearCache();
    }
    return result;
  }

}
