/*
 * Pairs an unblock-request list and setting with a mutable offset starting at zero.
 */
package com.zalvono.dsrouter.legacy.vos

class SafeAccessUnblockRequest(val list: SafeAccessUnblockRequestListVo, val setting: SafeAccessUnblockRequestSettingVo) {
    var offset = 0
}
