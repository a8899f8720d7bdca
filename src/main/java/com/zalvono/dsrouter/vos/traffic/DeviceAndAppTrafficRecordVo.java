package com.zalvono.dsrouter.vos.traffic;

import java.util.Collections;
import java.util.List;

/**
 * Traffic record of device and app with time.
 */
public class DeviceAndAppTrafficRecordVo extends TrafficRecordVo {

    List<AppTrafficRecordVo> protocollist;

    /**
     * Gets list of application traffic records.
     *
     * @return list of application traffic records.
     */
    public List<AppTrafficRecordVo> getAppTraffics() {
        // Never returns null, so callers can iterate without a check; the empty list is immutable.
        return protocollist == null ? Collections.<AppTrafficRecordVo>emptyList() : protocollist;
    }
}
