package com.zalvono.dsrouter.sns

import android.os.Looper
import android.preference.PreferenceManager
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.SwitchPreferenceCompat
import com.zalvono.dsrouter.legacy.net.ConnectionManager
import com.zalvono.dsrouter.legacy.net.LoginData
import com.zalvono.dsrouter.profile.HistoryItemVo
import com.zalvono.dsrouter.profile.HistoryManager
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.push.PushStub
import stub.router.RouterStub

/**
 * Notification settings (issue 15, job 1): the push switch pairs this device with the logged-in
 * router (token from the router, register.php on the push server) and unpairs it again.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationSettingFragmentTest {
    private val router = RouterStub("admin", "Passw0rd").seed("push")
    private val push = PushStub()

    @After
    fun stop() {
        router.stop()
        push.stop()
    }

    @Test
    fun switchPairsAndUnpairsThisRouter() {
        val address = "127.0.0.1:${router.start()}"
        SNSServerConfig.SNS_SERVER[0] = "http://127.0.0.1:${push.start()}/"
        val cm = ConnectionManager(LoginData(address, URL("http://$address"), "admin", "Passw0rd"))
        runBlocking {
            cm.queryAll()
            cm.auth()
        }
        ConnectionManager.updateInstance(cm)
        val history = HistoryItemVo.HistoryItem("router", "STUB0000001", address, "admin", "Passw0rd", false, true, false)
        history.setEnableSNS(false)
        val pushService = open(history)
        assertFalse(pushService.isChecked)

        pushService.performClick()
        waitUntil { pushService.isChecked }
        assertEquals(1, push.paired.size)
        assertEquals("stub-register-token", HistoryManager.getInstance().latestHistory.serverToken)
        assertTrue(HistoryManager.getInstance().latestHistory.enableSNS())

        pushService.performClick()
        waitUntil { !pushService.isChecked }
        assertTrue(push.paired.isEmpty())
        assertFalse(HistoryManager.getInstance().latestHistory.enableSNS())
    }

    @Test
    fun unpairWithoutPushServerIsKeptForLater() {
        val gone = PushStub()
        SNSServerConfig.SNS_SERVER[0] = "http://127.0.0.1:${gone.start()}/"
        gone.stop()
        val history = HistoryItemVo.HistoryItem("router2", "STUB0000002", "127.0.0.1", "admin", "", false, false, false)
        history.serverToken = "stub-register-token"
        val pushService = open(history)
        assertTrue(pushService.isChecked)

        pushService.performClick()
        waitUntil { !pushService.isChecked }
        // Pushes from this router are then dropped until the unpair goes through.
        assertTrue(SNSManager(pushService.context).isUnPaired("STUB0000002"))
    }

    /** Saves the router as the latest one and opens the settings screen; returns its push switch. */
    private fun open(history: HistoryItemVo.HistoryItem): SwitchPreferenceCompat {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("login_ds_serial", history.serial).commit()
        HistoryManager.getInstance().addOrUpdateRecord(history)
        HistoryManager.getInstance().updateSNSEnable(history, history.enableSNS())
        // A device's id (none under Robolectric) and the FCM token as FcmService.onNewToken stores it.
        Settings.Secure.putString(activity.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        SNSManager(activity).storeRegistrationId("fcm-token")
        val fragment = NotificationSettingFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment.findPreference("push_service")!!
    }

    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
