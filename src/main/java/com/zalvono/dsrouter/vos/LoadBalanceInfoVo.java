/*
 * Exposes load-balance route details; each string getter returns "-" when its field is null or
 * empty, so a value is always displayable.
 */
package com.zalvono.dsrouter.vos;

import android.text.TextUtils;

public class LoadBalanceInfoVo {

    boolean lb_route_exist;
    String lb_route_dns;
    String lb_route_gwips;
    String lb_route_ifnames;
    String lb_route_ifips;

    /**
     * Returns the route-exists flag as is, false if never set.
     */
    public boolean isLoadBalanceEnabled() {
        return lb_route_exist;
    }

    public String getLoadBalanceDNS() {
        if (TextUtils.isEmpty(lb_route_dns)) {
            return "-";
        }
        return lb_route_dns;
    }

    public String getLoadBalanceGateway() {
        if (TextUtils.isEmpty(lb_route_gwips)) {
            return "-";
        }
        return lb_route_gwips;
    }

    public String getLoadBalanceIP() {
        if (TextUtils.isEmpty(lb_route_ifips)) {
            return "-";
        }
        return lb_route_ifips;
    }

    public String getLoadBalanceIfName() {
        if (TextUtils.isEmpty(lb_route_ifnames)) {
            return "-";
        }
        return lb_route_ifnames;
    }

}
