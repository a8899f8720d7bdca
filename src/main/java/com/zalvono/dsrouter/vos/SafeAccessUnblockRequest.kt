/*
 * Bundles unblock requests with their setting and a paging offset.
 */
package com.zalvono.dsrouter.vos

class SafeAccessUnblockRequest(val list: SafeAccessUnblockRequestListVo,
                               val setting: SafeAccessUnblockRequestSettingVo) {
    var offset: Int = 0
}
