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
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("login_ds_serial", "STUB0000001").commit()
        val history = HistoryItemVo.HistoryItem("router", "STUB0000001", address, "admin", "Passw0rd", false, true, false)
        history.setEnableSNS(false)
        HistoryManager.getInstance().addOrUpdateRecord(history)
        // A device's id (none under Robolectric) and the FCM token as FcmService.onNewToken stores it.
        Settings.Secure.putString(activity.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        SNSManager(activity).storeRegistrationId("fcm-token")

        val fragment = NotificationSettingFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val pushService = fragment.findPreference<SwitchPreferenceCompat>("push_service")!!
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

    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
