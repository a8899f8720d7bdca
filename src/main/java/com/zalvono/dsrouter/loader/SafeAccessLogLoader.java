/*
 * Fetches one batch of block log entries for a config group and device, starting at the given
 * offset, with the block types chosen by the type argument. Any exception yields an empty
 * SafeAccessLogListVo instead of null.
 */
package com.zalvono.dsrouter.loader;

import android.content.Context;

import com.zalvono.dsrouter.legacy.loader.CacheLoader;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.vos.SafeAccessLogListVo;

public class SafeAccessLogLoader extends CacheLoader<SafeAccessLogListVo> {
  /**
   * Only WEB_FILTER is tested in loadInBackground, so SECURITY, or any other value, selects the
   * three non-webfilter block types.
   */
  public static final int WEB_FILTER = 1;
  public static final int SECURITY = 2;

  private String configGroupName;
  private String deviceMac;
  private int offset;
  private int type;

  public SafeAccessLogLoader(Context context, String configGroupName, String deviceMac, int offset, int type) {
    super(context);
    this.configGroupName = configGroupName;
    this.deviceMac = deviceMac;
    this.offset = offset;
    this.type = type;
  }

  @Override
  protected String getCacheKey() {
    // No key is given, and the result depends on all four constructor arguments: group name, MAC,
    // offset and type.
    return null;
  }

  @Override
  public SafeAccessLogListVo loadInBackground() {
    SafeAccessLogListVo result;

    try {
      WebApiConnectionManager manager = WebApiConnectionManager.getInstance();
      CompoundResultVo resultVo = type == WEB_FILTER ? (CompoundResultVo) manager.safeAccessLogListRequest(configGroupName, deviceMac, new String[]{"webfilter_block"}, offset).getData() :
          (CompoundResultVo) manager.safeAccessLogListRequest(configGroupName, deviceMac, new String[]{"domain_block", "safe_browsing_block", "firehol_block"}, offset).getData();
      result = resultVo.getResult().get(0).getDataByClassType(SafeAccessLogListVo.class);
      clearException();
    } catch (Exception e) {
      setException(e);
      e.printStackTrace();
      clearCache();

      result = new SafeAccessLogListVo();
    }
    return result;
  }
}
