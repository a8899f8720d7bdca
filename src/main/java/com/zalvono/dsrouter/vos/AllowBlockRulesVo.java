/*
 * Holds one page of allow/block rule data: a total, the page's offset, and a list of IP rules that
 * each carry a record date and an expiry date.
 */
package com.zalvono.dsrouter.vos;

import java.util.List;

public class AllowBlockRulesVo {

    int total;
    int offset;
    List<Rule> ip_info;

    /**
     * Returns the ip_info list itself, which is null if it was never set.
     */
    public List<Rule> getAutoBlockRules() {
        return ip_info;
    }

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
}
