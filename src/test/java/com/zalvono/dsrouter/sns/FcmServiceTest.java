/*
 * Feeds push messages straight into FcmService.onMessageReceived and inspects the notifications
 * Robolectric records. setUp creates the service and counts local broadcasts of
 * PUSH_NOTIFICATION_UPDATE in updates, which shows that a push was processed. receive wraps
 * event-specific JSON fields into a message for STUB0000001 and router-stub, then runs the main
 * looper. shown drops group summaries so that index 0 is an event's own notification.
 */
package com.zalvono.dsrouter.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.zalvono.dsrouter.R;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stub.push.PushStub;

/** Push handling: a push message becomes a local notification with its action buttons. */
@RunWith(RobolectricTestRunner.class)
public class FcmServiceTest {
    private FcmService service;
    private NotificationManager manager;
    /**
     * The local receiver adds one here on the main thread; each test starts from zero because
     * JUnit builds a new instance per test.
     */
    private int updates;

    @Before
    public void setUp() {
        service = Robolectric.setupService(FcmService.class);
        manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        LocalBroadcastManager.getInstance(service).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updates++;
            }
        }, new IntentFilter("com.zalvono.dsrouter.PUSH_NOTIFICATION_UPDATE"));
    }

    private void receive(String extraData) {
        String msg = "{\"raw_data\":\"Router event\",\"extra_data\":{\"serial\":\"STUB0000001\",\"hostname\":\"router-stub\"," + extraData + "}}";
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm").addData("msg", msg).build());
        // LocalBroadcastManager.sendBroadcast delivers through a main-thread handler, so the
        // looper must run before updates can count the broadcast.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void updatePushShowsUpgradeButton() {
        receive("\"event_type\":\"DSMUpdateAvailable\"");

        // Exactly one update broadcast is sent for one push.
        assertEquals(1, updates);
        Notification n = shown().get(0);
        assertEquals("router-stub", shadowOf(n).getContentTitle());
        assertEquals("Router event", shadowOf(n).getContentText());
        // An update event gets a single upgrade action; its broadcast carries UPDATE_START and the
        // router's serial.
        assertEquals(1, n.actions.length);
        assertEquals(service.getString(R.string.update_btn_upgrade), n.actions[0].title);
        Intent action = shadowOf(n.actions[0].actionIntent).getSavedIntent();
        assertEquals("com.zalvono.dsrouter.UPDATE_START", action.getAction());
        assertEquals("STUB0000001", action.getStringExtra("serial"));
    }

    @Test
    public void secondRoutersUpgradeButtonUpdatesThatRouter() {
        receive("\"event_type\":\"DSMUpdateAvailable\"");
        String msg = "{\"raw_data\":\"Router event\",\"extra_data\":{\"serial\":\"STUB0000002\",\"hostname\":\"router2\",\"event_type\":\"DSMUpdateAvailable\"}}";
        // The second message is sent without idling, since only the notification is checked, not
        // the broadcast count.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm").addData("msg", msg).build());

        Notification n = shown().get(0);
        assertEquals("router2", shadowOf(n).getContentTitle());
        // The notification read first must be router2's, and its upgrade intent must carry
        // router2's serial, not the first router's.
        assertEquals("STUB0000002", shadowOf(n.actions[0].actionIntent).getSavedIntent().getStringExtra("serial"));
    }

    @Test
    public void emptyMessageShowsNothing() {
        // A message whose msg value is empty is handled without throwing and posts nothing.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm").addData("msg", "").build());

        assertTrue(shown().isEmpty());
    }

    @Test
    public void newDeviceGetsAllowAndBlockButtons() {
        // The device fields use placeholder keys such as %MAC% and %DEVICE_NAME%.
        receive("\"event_type\":\"NewWirelessDevice\",\"%MAC%\":\"aa:bb:cc:00:00:04\",\"%DEVICE_NAME%\":\"tablet\"");

        Notification n = shown().get(0);
        assertEquals(2, n.actions.length);
        Intent allow = shadowOf(n.actions[0].actionIntent).getSavedIntent();
        Intent block = shadowOf(n.actions[1].actionIntent).getSavedIntent();
        assertEquals(service.getString(R.string.safe_access_block), n.actions[1].title);
        // Each default is the opposite of the expected value, so a missing extra fails the check.
        // Allow sends false and block sends true.
        assertEquals(false, allow.getBooleanExtra("new_device_action", true));
        assertEquals(true, block.getBooleanExtra("new_device_action", false));
        // PendingIntents that differ only in extras are treated as one, so distinct request codes
        // keep the allow and block buttons apart.
        assertNotEquals(shadowOf(n.actions[0].actionIntent).getRequestCode(), shadowOf(n.actions[1].actionIntent).getRequestCode());
    }

    @Test
    public void unblockRequestWithoutIdHasNoButtons() {
        receive("\"event_type\":\"ParentalControlUnblockRequestReceived\",\"%PROFILE_NAME%\":\"kids\",\"%DOMAIN_NAME%\":\"games.example\"");

        List<Notification> all = shown();
        // The big text is raw_data, a newline, then the request template with {0} set to the
        // profile and {1} set to the domain.
        assertEquals("Router event\n" + service.getString(R.string.safe_access_request_notification)
                .replace("{0}", "kids").replace("{1}", "games.example"), shadowOf(all.get(0)).getBigText());
        // Null actions and an empty actions array both count as no buttons.
        assertEquals(0, all.get(0).actions == null ? 0 : all.get(0).actions.length);
    }

    @Test
    public void unpairedRouterIsNotShown() throws Exception {
        // The unpair is retried on the push server.
        PushStub push = new PushStub();
        // The first push server address is pointed at the local PushStub, which is where the
        // unpair retry is sent.
        SNSServerConfig.SNS_SERVER[0] = "http://127.0.0.1:" + push.start() + "/";
        new SNSManager(service).addToUnPairLaterList("STUB0000001", "old-token");
        receive("\"event_type\":\"DSMUpdateAvailable\"");

        // The update broadcast is still sent, but an unpaired serial gets no notification.
        assertEquals(1, updates);
        assertTrue(shown().isEmpty());
        push.stop();
    }

    /** The posted notifications but the group summaries. */
    private List<Notification> shown() {
        List<Notification> all = new ArrayList<>(shadowOf(manager).getAllNotifications());
        // Summaries are detected by the FLAG_GROUP_SUMMARY bit in flags.
        all.removeIf(n -> (n.flags & Notification.FLAG_GROUP_SUMMARY) != 0);
        return all;
    }
}
