/*
 * Polls the update progress from the first entry of a compound response, using no cache key.
 */
package com.zalvono.dsrouter.loader;

import android.content.Context;

import com.zalvono.dsrouter.legacy.loader.PollingLoader;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.vos.UpgradeProgressVo;

public class UpdateProgressLoader extends PollingLoader<UpgradeProgressVo> {
  public UpdateProgressLoader(Context context) {
    super(context, 3000L);
  }

  @Override
  public UpgradeProgressVo loadInBackground() {
    UpgradeProgressVo result;

    try {
      CompoundResultVo resultVo = ((CompoundResultVo) WebApiConnectionManager.getInstance().updateProgressRequest().getData());
      result = resultVo.getResult().get(0).getDataByClassType(UpgradeProgressVo.class);
      clearException();
    } catch (Exception e) {
      // Any exception yields an empty UpgradeProgressVo, so callers never get null, while the
      // exception is still recorded.
      result = new UpgradeProgressVo();
      setException(e);
    }
    return result;
  }

  @Override
  protected String getCacheKey() {
    return null;
  }
}
