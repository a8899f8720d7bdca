/*
 * Callback for traffic refreshes: onUpdate gets device records and the last traffic, onUpdateError
 * gets the failure, and onUpdatePost is a third hook.
 */
package com.zalvono.dsrouter.trafficMonitor;

import com.zalvono.dsrouter.legacy.vos.traffic.DeviceTrafficVo;
import com.zalvono.dsrouter.legacy.vos.traffic.TrafficRecordVo;

import java.util.List;

public interface TrafficUpdateListener {
    void onUpdate(List<DeviceTrafficVo<TrafficRecordVo>> deviceTrafficList, TrafficRecordVo lastTraffic);
    void onUpdateError(Exception e);
    void onUpdatePost();
}
