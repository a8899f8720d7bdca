/*
 * Turns per-device traffic records into chart and list data through static helpers that fill
 * caller-owned output collections. Bar charts use a time grid from createTimeMap, with one empty
 * bucket per hour, day or month between the first device's start and end, summed per time key. The
 * line chart pushes one live sample into three ring buffers that stay aligned. The app variants
 * keep only one app's records and total them per time slot or per device.
 */
package com.zalvono.dsrouter.trafficMonitor;

import com.zalvono.dsrouter.legacy.util.RingBuffer;
import com.zalvono.dsrouter.legacy.vos.traffic.AppTrafficRecordVo;
import com.zalvono.dsrouter.legacy.vos.traffic.DeviceAndAppTrafficRecordVo;
import com.zalvono.dsrouter.legacy.vos.traffic.DeviceTrafficVo;
import com.zalvono.dsrouter.legacy.vos.traffic.TrafficRecordVo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class TrafficProcessor {

    private static Map<Long, TrafficRecordVo> createTimeMap(
            List<DeviceTrafficVo<TrafficRecordVo>> deviceTrafficList) {

        // The TreeMap keeps the time keys sorted, so callers get x values in ascending order.
        Map<Long, TrafficRecordVo> timeTrafficSumMap = new TreeMap<>();
        if (deviceTrafficList == null || deviceTrafficList.isEmpty()) {
            return timeTrafficSumMap;
        }

        long timeStart = deviceTrafficList.get(0).getTimeStart();
        long timeEnd = deviceTrafficList.get(0).getTimeEnd();

        long during = timeEnd - timeStart;
        // A zero-length range gives an empty grid, so the bar charts then show only times that
        // actually have records.
        if (during == 0) {
            return timeTrafficSumMap;
        }

        int unit;
        // Times are in seconds. A span of at most 86400 uses hourly steps, and a span of at least
        // 2678400 (31 days) uses monthly steps. For example, 86400 seconds yields hourly keys from
        // start to end inclusive.
        if (during <= 24 * 60 * 60) {
            unit = Calendar.HOUR_OF_DAY;
        } else if (during >= 31 * 24 * 60 * 60) {
            unit = Calendar.MONTH;
        } else {
            unit = Calendar.DATE;
        }

        long time = timeStart;
        Calendar calendar = Calendar.getInstance();
        while (time >= timeStart && time <= timeEnd) {
            timeTrafficSumMap.put(time, new TrafficRecordVo());
            // Calendar works in milliseconds, so the time is scaled by 1000 going in and divided
            // by 1000 coming out. Stepping by calendar fields follows real month lengths.
            calendar.setTimeInMillis(time * 1000);
            calendar.add(unit, 1);
            time = calendar.getTimeInMillis() / 1000;
        }
        return timeTrafficSumMap;
    }

    public static void processBarChartData(List<DeviceTrafficVo<TrafficRecordVo>> deviceTrafficList,
                                      List<Long> xValue, List<TrafficRecordVo> yValue) {
        // Group by device to time stacked traffic
        Map<Long, TrafficRecordVo> timeTrafficSumMap = createTimeMap(deviceTrafficList);
        for (DeviceTrafficVo<TrafficRecordVo> device : deviceTrafficList) {
            List<TrafficRecordVo> trafficList = device.getRecords();
            for (TrafficRecordVo traffic : trafficList) {
                Long time = traffic.getTime();
                // A record whose time falls off the grid gets its own new bucket. Every record is
                // added, so devices stack per time.
                TrafficRecordVo total = timeTrafficSumMap.get(time);
                if (total == null) {
                    total = new TrafficRecordVo();
                    timeTrafficSumMap.put(time, total);
                }
                total.add(traffic);
            }
        }

        // Both outputs are cleared and then filled in the same order, so index i of xValue and
        // yValue refer to the same time.
        xValue.clear();
        yValue.clear();
        for (Map.Entry<Long, TrafficRecordVo> entry : timeTrafficSumMap.entrySet()) {
            Long time = entry.getKey();
            xValue.add(time);
            TrafficRecordVo traffic = entry.getValue();
            yValue.add(traffic);
        }
    }

    private static boolean isLiveTrafficInterrupted(RingBuffer<Long> xValue, long newestTime) {
        Long oldestTime = xValue.get(xValue.size() - 1);
        // The check reads the buffer element at its last index. A gap of more than 20 in the same
        // units as the times counts as an interruption.
        return oldestTime != null && 20 < newestTime - oldestTime.longValue();
    }

    public static void processLineChartData(List<DeviceTrafficVo<TrafficRecordVo>> deviceTrafficList,
                                        long download, long upload,
                                        RingBuffer<Long> xValue,
                                        RingBuffer<Long> requestDownload, RingBuffer<Long> requestUpload) {
        // The first device's time is used, or the current time in seconds when there is no device
        // or the first device is empty.
        long time = deviceTrafficList.isEmpty()
                        || deviceTrafficList.get(0).isEmpty() ? System.currentTimeMillis() / 1000 : deviceTrafficList.get(0).getTime();

        // After an interruption all three buffers are emptied, so the line restarts instead of
        // bridging the gap.
        if (isLiveTrafficInterrupted(xValue, time)) {
            xValue.clear();
            requestDownload.clear();
            requestUpload.clear();
        }

        // All three buffers are pushed together to keep them the same length and aligned by index.
        xValue.push(time);
        requestDownload.push(download);
        requestUpload.push(upload);
    }

    public static void processBarChartDataByApp(List<DeviceTrafficVo<TrafficRecordVo>> deviceTrafficList, int appID,
                                          List<Long> xValue, List<TrafficRecordVo> yValue) {
        // Group by device to time stacked traffic
        Map<Long, TrafficRecordVo> timeTrafficSumMap = createTimeMap(deviceTrafficList);
        boolean containRecordOfTargetApp = false;
        for (DeviceTrafficVo<TrafficRecordVo> device : deviceTrafficList) {
            List<TrafficRecordVo> trafficList = device.getRecords();
            for (TrafficRecordVo tmpTraffic : trafficList) {

                // The first record that is not a per-app record stops the scan of that device's
                // remaining records.
                if (!(tmpTraffic instanceof DeviceAndAppTrafficRecordVo)) {
                    break;
                }
                DeviceAndAppTrafficRecordVo traffic = (DeviceAndAppTrafficRecordVo) tmpTraffic;
                Long time = traffic.getTime();
                TrafficRecordVo total = timeTrafficSumMap.get(time);
                List<AppTrafficRecordVo> appTrafficList = traffic.getAppTraffics();

                // Only the first entry with the target app id in each record is added. Grid
                // buckets without that app stay as empty TrafficRecordVo values.
                for (AppTrafficRecordVo appTraffic : appTrafficList) {
                    if (appTraffic.getAppId() != appID) {
                        continue;
                    }
                    containRecordOfTargetApp = true;
                    if (total == null) {
                        total = new TrafficRecordVo();
                        timeTrafficSumMap.put(time, total);
                    }
                    total.add(appTraffic);
                    break;
                }
            }
        }

        xValue.clear();
        yValue.clear();
        // If the app never appears in any record, both outputs stay empty even though a time grid
        // was built.
        if (containRecordOfTargetApp) {
            for (Map.Entry<Long, TrafficRecordVo> entry : timeTrafficSumMap.entrySet()) {
                Long time = entry.getKey();
                xValue.add(time);
                TrafficRecordVo traffic = entry.getValue();
                yValue.add(traffic);
            }
        }
    }

    public static void processDeviceListDataByApp(List<DeviceTrafficVo<TrafficRecordVo>> deviceTrafficList, int appID,
                                            List<DeviceTrafficVo<TrafficRecordVo>> yValue,
                                            TrafficRecordVo total) {
        List<DeviceTrafficVo<TrafficRecordVo>> deviceList = new ArrayList<>();
        for (DeviceTrafficVo<TrafficRecordVo> device : deviceTrafficList) {
            // Empty devices are skipped before any summing.
            if (device.isEmpty()) {
                continue;
            }
            TrafficRecordVo sumUp = new TrafficRecordVo();
            List<TrafficRecordVo> trafficList = device.getRecords();
            for (TrafficRecordVo tmpTraffic : trafficList) {
                if (!(tmpTraffic instanceof DeviceAndAppTrafficRecordVo)) {
                    break;
                }
                DeviceAndAppTrafficRecordVo traffic = (DeviceAndAppTrafficRecordVo) tmpTraffic;
                List<AppTrafficRecordVo> appTrafficList = traffic.getAppTraffics();
                for (AppTrafficRecordVo appTraffic : appTrafficList) {
                    if (appTraffic.getAppId() != appID) {
                        continue;
                    }
                    // Only the first matching app entry per record is counted, as in
                    // processBarChartDataByApp.
                    sumUp.add(appTraffic);
                    break;
                }
            }
            // Devices whose sum for the app is zero are left out. total is owned by the caller and
            // is only added to here, never reset.
            if (0 != sumUp.getTotal()) {
                total.add(sumUp);
                String mac = device.getDeviceID();
                deviceList.add(new DeviceTrafficVo<>(mac, sumUp));
            }
        }
        // Sorting uses DeviceListFragment's comparator, and then yValue is replaced with the
        // result.
        Collections.sort(deviceList, DeviceListFragment.comparator);
        yValue.clear();
        yValue.addAll(deviceList);
    }
}
