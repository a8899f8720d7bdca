/*
 * Holds one page of rule entries, with a total, an offset and a list of IP entries that each carry
 * a record time and an expiry time as longs.
 */
package com.zalvono.dsrouter.legacy.vos;

import java.util.List;

public class AllowBlockRulesVo {

    int total;
    int offset;
    List<Rule> ip_info;

    public static class Rule {
        String ip;
        long record_date;
        long expire_date;

        public String getIp() {
            return ip;
        }

        public long getRecordDate() {
            return record_date;
        }

        public long getExpireDate() {
            return expire_date;
        }
    }

    /**
     * Returns the ip_info list as held, not a copy, so it is null when the list was never filled.
     */
    public List<Rule> getAutoBlockRules() {
        return ip_info;
    }
}
