package com.zalvono.dsrouter.sns

import android.preference.PreferenceManager
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.SwitchPreferenceCompat
import com.zalvono.dsrouter.RouterLogin
import com.zalvono.dsrouter.profile.HistoryItemVo
import com.zalvono.dsrouter.profile.HistoryManager
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stub.push.PushStub

/**
 * Notification settings, an error path: unpairing while the push server can't be
 * reached keeps the router on the unpair-later list (the pairing itself: PushSettingsTest).
 */
@RunWith(RobolectricTestRunner::class)
class NotificationSettingFragmentTest {
    private val push = PushStub()

    @After
    fun stop() {
        push.stop()
    }

    @Test
    fun unpairWithoutPushServerIsKeptForLater() {
        // A stub started and stopped only to get a port nothing listens on, so the unpair request
        // cannot connect.
        val gone = PushStub()
        SNSServerConfig.SNS_SERVER[0] = "http://127.0.0.1:${gone.start()}/"
        gone.stop()
        val history = HistoryItemVo.HistoryItem("router2", "STUB0000002", "127.0.0.1", "admin", "", false, false, false)
        history.serverToken = "stub-register-token"
        val pushService = open(history)
        assertTrue(pushService.isChecked)

        pushService.performClick()
        // The switch turns off even though the push server could not be reached.
        RouterLogin.waitUntil { !pushService.isChecked }
        // Pushes from this router are then dropped until the unpair goes through.
        assertTrue(SNSManager(pushService.context).isUnPaired("STUB0000002"))
    }

    /** Saves the router as the latest one and opens the settings screen; returns its push switch. */
    private fun open(history: HistoryItemVo.HistoryItem): SwitchPreferenceCompat {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The fragment shows the router whose serial is saved under login_ds_serial.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("login_ds_serial", history.serial).commit()
        RouterLogin.awaitHistoryMigration()
        HistoryManager.getInstance().addOrUpdateRecord(history)
        // Stores the record's push state, which the switch shows when it opens.
        HistoryManager.getInstance().updateSNSEnable(history, history.enableSNS())
        // A device's id (none under Robolectric) and the FCM token as FcmService.onNewToken stores it.
        Settings.Secure.putString(activity.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        SNSManager(activity).storeRegistrationId("fcm-token")
        val fragment = NotificationSettingFragment()
        // commitNow, so the preferences exist by the time findPreference runs.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment.findPreference("push_service")!!
    }
}
