package com.zalvono.dsrouter.sns;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.provider.Settings;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.FirebaseApp;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalvono.dsrouter.MainActivity;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.RouterLogin;
import com.zalvono.dsrouter.profile.HistoryManager;
import com.zalvono.sylib.security.KeyStoreHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.push.PushStub;
import stub.router.RouterStub;

/** Notification settings from the settings list after logging in: the switch unpairs and pairs this router. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp") // the whole settings list laid out, the row to open among it
public class PushSettingsTest {
    @Test
    public void pushSwitchUnpairsAndPairsThisRouter() throws Exception {
        // The stub router's push scenario.
        RouterStub router = RouterLogin.startRouter("push");
        PushStub push = new PushStub();
        // The app's calls to the push server go to this stub.
        SNSServerConfig.SNS_SERVER[0] = "http://127.0.0.1:" + push.start() + "/";
        // The finally block stops both stubs even when a wait times out.
        try {
            // A device's id (none under Robolectric) and the FCM token as FcmService.onNewToken stores it.
            Application app = ApplicationProvider.getApplicationContext();
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
            new SNSManager(app).storeRegistrationId("fcm-token");
            // Robolectric has no Android key store; the saved password's software key needs the context.
            KeyStoreHelper.get(app);
            // FirebaseInitProvider's work: Robolectric does not run the manifest's providers.
            FirebaseApp.initializeApp(app);
            MainActivity main = RouterLogin.login(router);
            ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.nav_settings);
            RouterLogin.idle();
            View root = main.getWindow().getDecorView();
            RouterLogin.clickText(root, main.getString(R.string.more_row_notification_settings));

            // Push is on for a new router: the first tap turns it off, the second pairs again.
            RouterLogin.clickText(root, main.getString(R.string.push_service));
            // Waits on the stored history, the state the switch's work ends in.
            RouterLogin.waitUntil(() -> !HistoryManager.getInstance().getLatestHistory().enableSNS());
            RouterLogin.clickText(root, main.getString(R.string.push_service));
            RouterLogin.waitUntil(() -> HistoryManager.getInstance().getLatestHistory().enableSNS());
            // After off and on, the push server holds exactly one pairing.
            assertEquals(1, push.getPaired().size());
            // The token the push stub returns on pairing is saved on the router's history.
            assertEquals("stub-register-token", HistoryManager.getInstance().getLatestHistory().getServerToken());
        } finally {
            push.stop();
            router.stop();
        }
    }
}
