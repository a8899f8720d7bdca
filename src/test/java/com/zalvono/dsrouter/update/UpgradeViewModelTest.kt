/*
 * Builds an UpgradeViewModel for a fixed logged-in router, update setting and server check, sets
 * one upgrade status and one download status, and reads back the list items the screen would show.
 * The model helper sets RouterInfoManager.routerInfo and the model's fields before it calls
 * updateStatus(). It then drains the main looper, so queued work has run before listItems is read.
 * Each case gets a fresh model, and expected texts come from the app's string resources.
 */
package com.zalvono.dsrouter.update

import android.os.Looper
import android.text.style.ClickableSpan
import com.google.gson.Gson
import com.zalvono.dsrouter.R
import com.zalvono.dsrouter.core.RouterInfoManager
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter
import com.zalvono.dsrouter.core.data.RouterInfo
import com.zalvono.dsrouter.webapi.UpgradeApi.UpgradeStatusVo
import com.zalvono.dsrouter.webapi.UpgradeDownloadApi.UpgradeDownloadVo
import com.zalvono.dsrouter.webapi.UpgradePatchApi.UpgradeServerVo
import com.zalvono.dsrouter.webapi.UpgradeSettingApi.UpgradeSettingVo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What the update screen offers for the router's upgrade and download states. */
@RunWith(RobolectricTestRunner::class)
class UpgradeViewModelTest {

    private fun model(status: String, download: String, reason: String = "", volume: Int = 0): UpgradeViewModel {
        // the router logged in to, as the login stores it
        RouterInfoManager.routerInfo = Gson().fromJson("{model: 'RT100', firmwareVersion: '1.3.1-9346'}", RouterInfo::class.java)
        val model = UpgradeViewModel(RuntimeEnvironment.getApplication())
        // Setting and server check are the same in every case; only status, download, reason and
        // volume change between calls.
        model.updateSetting = UpgradeSettingVo("notify", UpgradeSettingVo.ScheduleBean(3, 0, "0"), false, "all")
        model.upgradeCheck = UpgradeServerVo(true, "1.3.2-9500", null, true)
        model.isLoaded.value = true
        model.updateStatus.upgradeStatus = UpgradeStatusVo(true, status, reason, volume,
            UpgradeStatusVo.PatchInfoBean(true, false, false, "normal"))
        model.updateStatus.upgradeServerDownload = UpgradeDownloadVo(0, download)
        model.updateStatus()
        shadowOf(Looper.getMainLooper()).idle()
        return model
    }

    /**
     * Expectations follow the current resource text rather than fixed literals, so rewording a
     * string does not break the test.
     */
    private fun text(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    /**
     * single() fails the test unless exactly one ButtonItem is listed, so an extra or a missing
     * button is caught too.
     */
    private fun UpgradeViewModel.button() = listItems.filterIsInstance<SynoSimpleAdapter.ButtonItem>().single().title

    /**
     * The row is found by the literal title "Status"; single throws when no row, or more than one
     * row, has that title.
     */
    private fun UpgradeViewModel.status() =
        listItems.filterIsInstance<SynoSimpleAdapter.TwoLineItem>().single { it.title == "Status" }.content

    @Test
    fun failedOrFullDownloadsOfferARetryAndBusyRoutersNameTheSpaceNeeded() {
        val failed = model("none", "failed")
        assertEquals(text(R.string.update_btn_retry), failed.button())
        assertEquals(true, failed.isDownloadFail.value)

        // the router's storage is full: a retry, and a link to free space
        val full = model("none", "no_enough_free_space")
        assertEquals(text(R.string.update_btn_retry), full.button())
        // A storage-full download adds exactly one UrlTextItem, and its text must carry at least
        // one ClickableSpan somewhere along its whole length.
        val link = full.listItems.filterIsInstance<SynoSimpleAdapter.UrlTextItem>().single().strBuilder
        assertTrue(link.getSpans(0, link.length, ClickableSpan::class.java).isNotEmpty())

        // a router that reports no required size asks for 350 MB
        assertEquals(text(R.string.update_error_no_vol).replace("{0}", "350"), model("system_busy", "none", "no enough volume space.").status())
        // With volume 500 the same message reads 500, where the default volume 0 gave 350.
        assertEquals(text(R.string.update_error_no_vol).replace("{0}", "500"), model("system_busy", "none", "no enough volume space.", 500).status())
    }
}
