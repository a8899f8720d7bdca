/*
 * Fetches device usage for one config group in a single compound request and merges its two parts
 * into per-device records. loadInBackground reads the timeline from the first result entry and the
 * time spent from the second. DeviceUsageData.mergeResult then keeps only the group matching
 * mConfigGroupId and joins the two parts by MAC address. The inner classes are not static, so
 * mergeResult reads the loader's mConfigGroupId directly. A failure is recorded with setException,
 * the cache is cleared, and an empty DeviceUsageData is returned.
 */
package com.zalvono.dsrouter.loader;

import android.content.Context;
import android.text.TextUtils;

import com.zalvono.dsrouter.legacy.loader.PollingLoader;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.vos.SafeAccessConfigGroupListVo;
import com.zalvono.dsrouter.legacy.vos.SafeAccessTimeLineVo;
import com.zalvono.dsrouter.legacy.vos.SafeAccessTimeSpentVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SafeAccessDeviceUsageLoader extends PollingLoader<SafeAccessDeviceUsageLoader.DeviceUsageData> {

  private int mConfigGroupId;

  public SafeAccessDeviceUsageLoader(Context context, int configGroupId) {
    super(context, 30000L);
    mConfigGroupId = configGroupId;
  }

  @Override
  protected String getCacheKey() {
    // Group 3 gives the key "safe_access_device_usage3", so each config group is cached under its
    // own key.
    return "safe_access_device_usage" + String.valueOf(mConfigGroupId);
  }

  @Override
  public DeviceUsageData loadInBackground() {
    WebApiConnectionManager manager = WebApiConnectionManager.getInstance();

    DeviceUsageData result = new DeviceUsageData();
    try {
      // The response is cast to CompoundResultVo, and both result entries are read by index. Any
      // exception here, including a cast or index failure, falls to the catch below.
      CompoundResultVo resultVo = ((CompoundResultVo) manager.safeAccessDeviceUsageRequest(mConfigGroupId).getData());
      List<CompoundResultVo.CompoundResult> data = resultVo.getResult();
      result.mergeResult(data.get(0).getDataByClassType(SafeAccessTimeLineVo.class), data.get(1).getDataByClassType(SafeAccessTimeSpentVo.class));
      clearException();
    } catch (Exception e) {
      setException(e);
      e.printStackTrace();
      clearCache();
    }

    // On failure mergeResult never ran, so getDeviceUsages on this result returns an empty list
    // rather than null.
    return result;
  }

  public class DeviceUsageData {
    List<DeviceUsage> deviceUsages;

    public DeviceUsageData() {
    }

    public List<DeviceUsage> getDeviceUsages() {
      // deviceUsages stays null when mergeResult did not run or got a null part, and callers then
      // get an immutable empty list.
      return deviceUsages == null ? Collections.<DeviceUsage>emptyList() : deviceUsages;
    }

    private void mergeResult(SafeAccessTimeLineVo timeLineVo, SafeAccessTimeSpentVo timeSpentVo) {
      if (timeLineVo == null || timeSpentVo == null) {
        return;
      }

      // The list is created only after both parts are known to be non-null, so a group missing
      // below still yields an empty, non-null list.
      deviceUsages = new ArrayList<>();

      // get timeLine data
      List<SafeAccessTimeLineVo.DevicesBean> timeLineData = Collections.emptyList();
      // The first group whose id equals mConfigGroupId wins. With no match, timeLineData stays
      // empty and no devices are produced.
      for (SafeAccessTimeLineVo.ConfigGroupBean configGroup : timeLineVo.getConfigGroups()) {
        if (mConfigGroupId == configGroup.getId()) {
          timeLineData = configGroup.getDevices();
          break;
        }
      }

      // get timeSpent data
      Map<String, SafeAccessConfigGroupListVo.TimeSpentBean> timeSpentData = Collections.emptyMap();
      for (SafeAccessTimeSpentVo.ConfigGroupBean configGroup : timeSpentVo.getConfigGroups()) {
        if (mConfigGroupId == configGroup.getConfigGroupId()) {
          timeSpentData = configGroup.getDeviceTimeSpent();
          break;
        }
      }

      // Devices come only from the timeline side, so a MAC present only in the time-spent map is
      // dropped. A timeline device with no time-spent entry keeps totalSpentTime 0.
      for (SafeAccessTimeLineVo.DevicesBean device : timeLineData) {
        final DeviceUsage deviceUsage = new DeviceUsage();
        deviceUsage.setMac(device.getMac());
        deviceUsage.setTimeLine(device.getTimeLine());
        if (timeSpentData.containsKey(device.getMac())) {
          deviceUsage.setTotalSpentTime(timeSpentData.get(device.getMac()).getTotalSpentTime());
        }
        deviceUsages.add(deviceUsage);
      }
    }
  }

  /**
   * Hostname, IP address, device type and online state are not set by mergeResult, so they keep
   * their defaults until a caller sets them.
   */
  public class DeviceUsage {
    private String mac;
    private String timeLine;

    private String hostname;
    private String ipAddr;
    private String devType;
    private int totalSpentTime;

    DeviceUsage() {
    }

    public boolean isOnline() {
      return isOnline;
    }

    public void setOnline(boolean online) {
      isOnline = online;
    }

    private boolean isOnline = false;

    public String getMac() {
      return mac;
    }

    public String getTimeLine() {
      return timeLine;
    }

    public String getHostname() {
      // Falls back to the MAC when no hostname is set; a null or "" hostname returns the MAC.
      return TextUtils.isEmpty(hostname) ? mac : hostname;
    }

    public String getIpAddr() {
      // Never returns null: an unset or empty address becomes an empty string.
      return TextUtils.isEmpty(ipAddr) ? "" : ipAddr;
    }

    public String getDevType() {
      return devType;
    }

    public void setMac(String mac) {
      this.mac = mac;
    }

    public void setTimeLine(String timeLine) {
      this.timeLine = timeLine;
    }

    public void setHostname(String hostname) {
      this.hostname = hostname;
    }

    public void setIpAddr(String ipAddr) {
      this.ipAddr = ipAddr;
    }

    public void setDevType(String devType) {
      this.devType = devType;
    }


    public int getTotalSpentTime() {
      return totalSpentTime;
    }

    public void setTotalSpentTime(int totalSpentTime) {
      this.totalSpentTime = totalSpentTime;
    }
  }

}
