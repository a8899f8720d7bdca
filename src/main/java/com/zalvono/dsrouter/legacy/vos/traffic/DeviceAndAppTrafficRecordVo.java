/*
 * Device traffic record that also carries per-application records; getAppTraffics gives an empty
 * list instead of null when none were set.
 */
package com.zalvono.dsrouter.legacy.vos.traffic;

import java.util.Collections;
import java.util.List;

public class DeviceAndAppTrafficRecordVo extends TrafficRecordVo {
    List<AppTrafficRecordVo> protocollist;

    public List<AppTrafficRecordVo> getAppTraffics() {
        if (protocollist == null)
            return Collections.emptyList();
        else
            return protocollist;
    }
}
