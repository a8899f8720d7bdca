package com.zalvono.dsrouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.zalvono.dsrouter.core.util.ReadableByteConverter;
import com.zalvono.dsrouter.sns.NotificationListActivity;
import com.zalvono.dsrouter.sns.SNSServerConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.push.PushStub;
import stub.router.RouterStub;

/** Overview dashboard, notification bell and router information (issue 4), against the stand-in seeded with overview.json. */
@RunWith(RobolectricTestRunner.class)
public class OverviewTest {
    private RouterStub router;
    private MainActivity main;
    private View root;

    @Before
    public void login() throws Exception {
        router = RouterLogin.startRouter("overview");
        main = RouterLogin.login(router);
        root = main.getWindow().getDecorView();
    }

    @After
    public void stopRouter() {
        RouterLogin.stop(router);
    }

    public static void waitForText(View root, String text) {
        RouterLogin.waitUntil(() -> RouterLogin.findText(root, text) != null);
    }

    public static ShortcutActivity shortcut(MainActivity main, int key) {
        Intent intent = new Intent(main, ShortcutActivity.class).putExtra(ShortcutActivity.KEY_FRAGMENT, key);
        return RouterLogin.open(ShortcutActivity.class, intent);
    }

    @Test
    public void dashboardShowsTheRouterAndItsActivityCards() {
        waitForText(root, main.getString(R.string.activity_card_new_device_title));
        assertNotNull(RouterLogin.findText(root, "router-stub"));
        waitForText(root, main.getString(R.string.activity_card_safe_access_no_profile_title));
        assertNotNull(RouterLogin.findText(root, main.getString(R.string.activity_card_upgrade_available_title)));
    }

    @Test
    public void clearedCardsStayHiddenForThisRouter() {
        waitForText(root, main.getString(R.string.activity_card_new_device_title));
        main.findViewById(R.id.clear_all).performClick();
        main.findViewById(R.id.clear_all_confirm).performClick();
        RouterLogin.idle();

        assertNull(RouterLogin.findText(root, main.getString(R.string.activity_card_new_device_title)));
        assertTrue(RouterPreference.INSTANCE.getDeleteRecords().get("STUB0000001").stream()
                .anyMatch(card -> card.getId() == OverviewCards.ID.TIP_NEW_DEVICE && card.isRemoved()));
    }

    @Test
    public void bellListsWhatThePushServerHolds() throws Exception {
        // a device always has an ANDROID_ID, from which SNSManager makes its uuid; Robolectric has none
        Settings.Secure.putString(main.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        PushStub push = new PushStub();
        SNSServerConfig.SNS_SERVER[0] = "http://127.0.0.1:" + push.start() + "/";
        push.addNotification("{\"sn\":\"STUB0000001\",\"eventtime\":\"2024-01-01 12:00:00Z\",\"event_category\":\"router\","
                + "\"notification\":{\"raw_data\":\"A new firmware is available\",\"extra_data\":{\"event_type\":\"DSMUpdateAvailable\"}}}");
        try {
            shadowOf(main).clickMenuItem(R.id.notification);
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals("STUB0000001", intent.getStringExtra("serial"));
            NotificationListActivity list = RouterLogin.open(NotificationListActivity.class, intent);
            waitForText(list.getWindow().getDecorView(), "A new firmware is available");
        } finally {
            push.stop();
        }
    }

    @Test
    public void routerInformationShowsTheSystemAndRenamesTheHost() {
        View info = shortcut(main, ShortcutActivity.FRAGMENT_ROUTER_INFO).getWindow().getDecorView();
        waitForText(info, "RT100");
        assertNotNull(RouterLogin.findText(info, "STUB0000001"));

        RouterLogin.clickText(info.findViewById(R.id.main_view), "router-stub");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_text)).setText("office-router");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The screen reloads from the router after the change.
        waitForText(info, "office-router");
    }

    @Test
    public void trafficRatesPickTheUnit() {
        assertEquals("1.5 KB/s", ReadableByteConverter.toSpeedString(1536));
        assertEquals("1023 KB/s", ReadableByteConverter.toSpeedString(1023 * 1024 + 500));
        assertEquals("512B", ReadableByteConverter.toSizeString(512));
    }
}
