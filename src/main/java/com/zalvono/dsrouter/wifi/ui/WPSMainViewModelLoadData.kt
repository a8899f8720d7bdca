/*
 * Loads the WPS screen's state by calling getAsync for seven web APIs on the current connection,
 * then awaiting and validating each result in turn. The results fill fields on WPSMainViewModel
 * (AP PIN, mesh flag, enabled and selected WPS statuses, device Wi-Fi info), decide which Wi-Fi
 * enable status to post, and then build and refresh the list items. Any exception is posted to
 * exception, and isLoaded is posted true on success and failure alike.
 */
package com.zalvono.dsrouter.wifi.ui

import com.zalvono.dsrouter.core.CoreModule
import com.zalvono.dsrouter.core.webapi.MeshSystemInfoApi
import com.zalvono.dsrouter.wifi.ui.WPSMainViewModel.WiFiEnableStatus
import com.zalvono.dsrouter.wifi.webapi.DeviceWiFiInfoApi
import com.zalvono.dsrouter.wifi.webapi.WPSApi
import com.zalvono.dsrouter.wifi.webapi.WPSMainApi
import com.zalvono.dsrouter.wifi.webapi.WPSMainPINAPApi
import com.zalvono.dsrouter.wifi.webapi.WPSStatusApi
import com.zalvono.dsrouter.wifi.webapi.WiFiHWButtonApi
import com.zalvono.sylibx.webapi.extension.require

internal suspend fun WPSMainViewModel.loadDataItems() {
    try {
        CoreModule.currentConnectionManager.require().run {
            // Each getAsync call is made before the first await, so no request is held back by
            // another's result.
            val hwButtonApiRes = WiFiHWButtonApi.getAsync(this)
            val meshSystemInfoApiRes = MeshSystemInfoApi.getAsync(this)
            val wpsApiRes = WPSApi.getAsync(this)
            val wpsMainApiRes = WPSMainApi.getAsync(this)
            val wpsStatusApiRes = WPSStatusApi.getAsync(this)
            val wpsMainPINAPApiRes = WPSMainPINAPApi.getAsync(this)
            val deviceWiFiInfoApiRes = DeviceWiFiInfoApi.getAsync(this)

            val hwButtonApiData = hwButtonApiRes.await().run {
                // If validate throws, the remaining results are not read and the catch below
                // handles the failure.
                validate(this)
                this@run.data
            }

            val meshSystemInfoData = meshSystemInfoApiRes.await().run {
                validate(this)
                this@run.data
            }

            val wpsApiData = wpsApiRes.await().run {
                validate(this)
                this@run.data
            }

            val wpsMainApiData = wpsMainApiRes.await().run {
                validate(this)
                this@run.data
            }

            val wpsStatusApiData = wpsStatusApiRes.await().run {
                validate(this)
                this@run.data
            }

            val wpsMainPinApVo = wpsMainPINAPApiRes.await().run {
                validate(this)
                this@run.data
            }

            val deviceWiFiInfoVo = deviceWiFiInfoApiRes.await().run {
                validate(this)
                this@run.data
            }

            apPin = wpsMainPinApVo
            // A total of 1 gives false, while 2 or more gives true.
            isMeshSystem = meshSystemInfoData.total > 1
            enableStatus = wpsStatusApiData.statusList.filter { it.enable }
            // first throws when no status matches both the network id and radio type of the main
            // WPS data, which ends the load through the catch block.
            selectedStatus = wpsStatusApiData.statusList.first { wpsMainApiData.networkId == it.networkId && wpsMainApiData.radioType == it.radioType }
            this@loadDataItems.deviceWiFiInfoVo = deviceWiFiInfoVo

            // The hardware-disabled case wins over the all-off case, and if neither holds,
            // wifiEnableStatus is not posted here.
            if (hwButtonApiData.enable == false) {
                wifiEnableStatus.postValue(WiFiEnableStatus.HW_DISABLE)
            } else if (enableStatus.isEmpty()) {
                wifiEnableStatus.postValue(WiFiEnableStatus.WIFI_ALL_OFF)
            }
            initItems(wpsApiData, wpsMainPinApVo, selectedStatus)
            updateListItems()
        }
    } catch (e: Exception) {
        e.printStackTrace()
        this.exception.postValue(e)
    } finally {
        this.isLoaded.postValue(true)
    }
}

// vim: tabstop=4 shiftwidth=4 expandtab:
