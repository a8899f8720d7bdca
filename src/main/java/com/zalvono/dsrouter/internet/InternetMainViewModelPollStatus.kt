/*
 * Fills the view model's IPv4 and IPv6 status from polled connection, load-balance, gateway and
 * network responses, then rebuilds its list items. A load-balance route overrides the IPv4
 * address, gateway and DNS. Otherwise, manual DNS is used when valid for that address family, else
 * the interface's DNS. pollStatusAfterConfig only starts the model's polling.
 */
package com.zalvono.dsrouter.internet

import com.zalvono.dsrouter.core.util.IPUtil
import com.zalvono.dsrouter.legacy.vos.ConnectionStatusVo
import com.zalvono.dsrouter.legacy.vos.GatewayListVo
import com.zalvono.dsrouter.legacy.vos.NetworkInfoVo
import com.zalvono.dsrouter.webapi.NetworkLoadBalanceApi
import kotlinx.coroutines.CoroutineScope

internal
suspend fun CoroutineScope.pollStatusAfterConfig(model: InternetMainViewModel) {
    model.startPollStatus()
}

internal fun InternetMainViewModel.updateStatus(
    connVo: ConnectionStatusVo,
    lbVo: NetworkLoadBalanceApi.LoadBalanceVo,
    ipv4Vo: GatewayListVo,
    networkVo: NetworkInfoVo,
    ipv6Vo: GatewayListVo
) {
    ipv4Status.status = connVo.iPv4InternetStatus
    // With a load-balance route, all three IPv4 fields come from lbVo, and connVo's address and
    // ipv4Vo are not consulted.
    if (lbVo.lbRouteExist) {
        ipv4Status.wanIP = lbVo.getLoadBalanceIP()
        ipv4Status.gateway = lbVo.getLoadBalanceGateway()
        ipv4Status.dns = lbVo.getLoadBalanceDNS()
    } else {
        ipv4Status.wanIP = connVo.wanIPv4
        ipv4Status.gateway = ipv4Vo.getGateway(connVo.iPv4IfName)
        if (networkVo.isDNSManual) {
            // Primary wins only if it parses as IPv4. For example, an IPv6 primary with an IPv4
            // secondary shows the secondary, and with neither valid it shows "-".
            if (IPUtil.isValidIPv4Format(networkVo.DNSPrimary)) {
                ipv4Status.dns = networkVo.DNSPrimary
            } else if (IPUtil.isValidIPv4Format(networkVo.DNSSecondary)) {
                ipv4Status.dns = networkVo.DNSSecondary
            } else {
                ipv4Status.dns = "-"
            }
        } else {
            ipv4Status.dns = ipv4Vo.getDNS(connVo.iPv4IfName)
        }
    }
    ipv6Status.status = connVo.iPv6InternetStatus
    ipv6Status.wanIP = connVo.wanIPv6
    ipv6Status.gateway = ipv6Vo.getGateway(connVo.iPv6IfName)
    // The same manual fields are filtered by IPv6 validity, so an IPv4 primary falls through to
    // the secondary here.
    if (networkVo.isDNSManual) {
        if (IPUtil.checkIPV6Valid(networkVo.DNSPrimary)) {
            ipv6Status.dns = networkVo.DNSPrimary
        } else if (IPUtil.checkIPV6Valid(networkVo.DNSSecondary)) {
            ipv6Status.dns = networkVo.DNSSecondary
        } else {
            ipv6Status.dns = "-"
        }
    } else {
        ipv6Status.dns = ipv6Vo.getDNS(connVo.iPv6IfName)
    }
    // Cleared only after every status field is set, then rebuilt with the IPv4 items before the
    // IPv6 ones.
    listItems.clear()
    createIPv4Items()
    createIPv6Items()
}
