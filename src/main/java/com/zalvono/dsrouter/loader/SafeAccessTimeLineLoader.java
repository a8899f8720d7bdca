/*
 * Loads timeline and time-spent data for a number of days back in one compound request, optionally
 * limited to one config group and with device listing. The first response entry becomes the
 * timeline and the second the time spent, both held in TimeLineData. TimeLineData then answers
 * lookups by config group id, and by group id plus MAC. It returns null or 0 whenever the data,
 * group or device is missing.
 */
package com.zalvono.dsrouter.loader;

import android.content.Context;
import android.text.TextUtils;

import com.zalvono.dsrouter.legacy.loader.CacheLoader;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.vos.SafeAccessConfigGroupListVo;
import com.zalvono.dsrouter.legacy.vos.SafeAccessTimeLineVo;
import com.zalvono.dsrouter.legacy.vos.SafeAccessTimeSpentVo;

import java.util.List;
import java.util.Map;

public class SafeAccessTimeLineLoader extends CacheLoader<SafeAccessTimeLineLoader.TimeLineData> {

  /**
   * A value for backDay. The two-argument constructor passes no group id and turns off device
   * listing.
   */
  public static final int YESTERDAY = 1;
  private int mBackDay;
  private Integer mConfigGroupId;
  private boolean mIsListDevice;

  public SafeAccessTimeLineLoader(Context context, int backDay) {
    this(context, backDay, null, false);
  }

  public SafeAccessTimeLineLoader(Context context, int backDay, Integer configGroupId, boolean isListDevice) {
    super(context);
    mBackDay = backDay;
    mConfigGroupId = configGroupId;
    mIsListDevice = isListDevice;
  }

  @Override
  public String getCacheKey() {
    // Group 5 with device listing on and backDay 1 gives "safe_access_time_line5_device_1". No
    // group, no listing and backDay 0 give "safe_access_time_line0".
    return String.format("%s%s%s%s",
        "safe_access_time_line",
        mConfigGroupId != null ? mConfigGroupId.toString() : "",
        mIsListDevice ? "_device_" : "",
        String.valueOf(mBackDay));
  }

  @Override
  public TimeLineData loadInBackground() {
    TimeLineData result = new TimeLineData();
    WebApiConnectionManager manager = WebApiConnectionManager.getInstance();

    try {
      // mConfigGroupId may be null here when the two-argument constructor was used.
      CompoundResultVo resultVo = ((CompoundResultVo) manager.safeAccessOverviewTimeLineRequest(mConfigGroupId, mBackDay, mIsListDevice).getData());
      List<CompoundResultVo.CompoundResult> data = resultVo.getResult();
      result.setTimeLineData(data.get(0).getDataByClassType(SafeAccessTimeLineVo.class));
      // If this line throws, the timeline set just before stays in the returned result while the
      // exception is recorded.
      result.setTimeSpentData(data.get(1).getDataByClassType(SafeAccessTimeSpentVo.class));
      clearException();
    } catch (Exception e) {
      setException(e);
      e.printStackTrace();
      clearCache();
    }

    return result;
  }

  /**
   * Static, so it holds no reference to the loader. Either field may be null after a failed load.
   */
  public static class TimeLineData {
    SafeAccessTimeLineVo timeLineData;
    SafeAccessTimeSpentVo timeSpentData;

    public void setTimeLineData(SafeAccessTimeLineVo o) {
      timeLineData = o;
    }

    public String getTimeLine(int configGroupId) {
      if (timeLineData == null) {
        return null;
      }

      for (SafeAccessTimeLineVo.ConfigGroupBean configGroup : timeLineData.getConfigGroups()) {
        if (configGroup.getId() == configGroupId) {
          return configGroup.getTimeLine();
        }
      }
      return null;
    }

    public String getTimeLine(int configGroupId, String mac) {
      if (TextUtils.isEmpty(mac)) {
        return null;
      }
      if (timeLineData == null) {
        return null;
      }

      // get timeline
      for (SafeAccessTimeLineVo.ConfigGroupBean configGroup : timeLineData.getConfigGroups()) {
        // Only the first group with a matching id is searched. The break stops the scan even when
        // the MAC is not found in that group.
        if (configGroup.getId() == configGroupId) {
          for (SafeAccessTimeLineVo.DevicesBean device : configGroup.getDevices()) {
            if (mac.equals(device.getMac())) {
              return device.getTimeLine();
            }
          }
          break;
        }
      }

      return null;
    }

    public void setTimeSpentData(SafeAccessTimeSpentVo o) {
      timeSpentData = o;
    }

    public int getTotalSpentTime(int configGroupId) {
      if (timeSpentData == null) {
        return 0;
      }

      for (SafeAccessTimeSpentVo.ConfigGroupBean configGroup : timeSpentData.getConfigGroups()) {
        if (configGroup.getConfigGroupId() == configGroupId) {
          // Returns the total for the whole group; the per-device overload reads the
          // deviceTimeSpent map instead.
          return configGroup.getTimeSpent().getTotalSpentTime();
        }
      }

      return 0;
    }

    public int getTotalSpentTime(int configGroupId, String mac) {
      if (TextUtils.isEmpty(mac)) {
        return 0;
      }

      if (timeSpentData == null) {
        return 0;
      }

      for (SafeAccessTimeSpentVo.ConfigGroupBean configGroup : timeSpentData.getConfigGroups()) {
        if (configGroup.getConfigGroupId() == configGroupId) {
          Map<String, SafeAccessConfigGroupListVo.TimeSpentBean> deviceTimeSpent = configGroup.getDeviceTimeSpent();

          // A group with no device map, or without this MAC, yields 0, the same as a zero total.
          if (deviceTimeSpent != null && deviceTimeSpent.containsKey(mac)) {
            return deviceTimeSpent.get(mac).getTotalSpentTime();
          }
          break;
        }
      }
      return 0;
    }
  }
}
