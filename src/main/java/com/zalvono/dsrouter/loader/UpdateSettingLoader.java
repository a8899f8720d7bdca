/*
 * Fetches the router's upgrade settings in the background through the shared web API manager and
 * returns them as an UpgradeSettingVo, with a fixed cache key given to CacheLoader.
 */
package com.zalvono.dsrouter.loader;

import android.content.Context;

import com.zalvono.dsrouter.legacy.loader.CacheLoader;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.vos.UpgradeSettingVo;

public class UpdateSettingLoader extends CacheLoader<UpgradeSettingVo> {

    public UpdateSettingLoader(Context context) {
        super(context);
    }


    @Override
    protected String getCacheKey() {
        return "update_setting";
    }

    @Override
    public UpgradeSettingVo loadInBackground() {
        UpgradeSettingVo upgradeSettingVo;
        try {
            CompoundResultVo resultVo = WebApiConnectionManager.getInstance().updateSettingRequest().getData();
            // Only the first compound result is read. An empty result list makes get(0) throw,
            // which lands in the catch below, so the loader returns null and records the
            // exception.
            CompoundResultVo.CompoundResult result = resultVo.getResult().get(0);
            upgradeSettingVo = result.getDataByClassType(UpgradeSettingVo.class);
        } catch (Exception e) {
            // No setting is returned on failure, so callers show none instead of made-up defaults.
            upgradeSettingVo = null;
            setException(e);
        }
        return upgradeSettingVo;
    }
}
