/*
 * Drives the logged-in main screen through Robolectric against a RouterStub seeded with the
 * overview data, and checks several things: the dashboard cards, dismissing and clearing them,
 * posting an error when the connection drops, the notification bell against a PushStub, and the
 * router-information screen. Each test gets its own router and logged-in MainActivity before it
 * runs, and that router is stopped after it. Screens fill in after background calls to the router,
 * so checks wait through RouterLogin.waitUntil instead of asserting at once. waitForText and
 * shortcut are public and static so the device tests can reuse them.
 */
package com.zalvono.dsrouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvono.dsrouter.core.CoreModule;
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
import org.robolectric.shadows.ShadowToast;

import stub.push.PushStub;
import stub.router.RouterStub;

/** Overview dashboard, notification bell and router information, against the stand-in seeded with overview.json. */
@RunWith(RobolectricTestRunner.class)
public class OverviewTest {
    private RouterStub router;
    private MainActivity main;
    /**
     * The activity window's decor view, so text searches reach the toolbar and every fragment of
     * the activity; dialogs live in their own windows and are searched through their own decor
     * views.
     */
    private View root;

    @Before
    public void login() throws Exception {
        // A fresh router per test keeps what one test changes (card deletions, the host name, the
        // LED state) out of the next test.
        router = RouterLogin.startRouter("overview");
        main = RouterLogin.login(router);
        root = main.getWindow().getDecorView();
    }

    @After
    public void stopRouter() {
        RouterLogin.stop(router);
    }

    public static void waitForText(View root, String text) {
        // Screens load asynchronously, so this keeps polling until some view under root shows the
        // text.
        RouterLogin.waitUntil(() -> RouterLogin.findText(root, text) != null);
    }

    public static ShortcutActivity shortcut(MainActivity main, int key) {
        // The key picks one screen, one of the ShortcutActivity.FRAGMENT_ constants, and
        // RouterLogin.open starts the activity from this intent and returns it.
        Intent intent = new Intent(main, ShortcutActivity.class).putExtra(ShortcutActivity.KEY_FRAGMENT, key);
        return RouterLogin.open(ShortcutActivity.class, intent);
    }

    /** The activity card showing this title. */
    private View card(String title) {
        // Precondition: the title must be shown and sit inside a view whose id is container,
        // otherwise the parent walk has nothing to stop at.
        View card = RouterLogin.findText(root, title);
        while (card.getId() != R.id.container) {
            card = (View) card.getParent();
        }
        return card;
    }

    @Test
    public void dashboardShowsTheRouterAndItsActivityCards() {
        // Cards arrive after login, so the first one is awaited before anything about the
        // dashboard is checked.
        waitForText(root, main.getString(R.string.activity_card_new_device_title));
        assertNotNull(RouterLogin.findText(root, "router-stub"));
        waitForText(root, main.getString(R.string.activity_card_safe_access_no_profile_title));
        assertNotNull(RouterLogin.findText(root, main.getString(R.string.activity_card_upgrade_available_title)));
        // a card without footer offers no Cancel
        assertNull(RouterLogin.findText(card(main.getString(R.string.activity_card_new_device_title)), main.getString(R.string.str_cancel)));

        // the router only notifies of updates (seed): the tip says so, and its Cancel dismisses it
        String tip = main.getString(R.string.activity_card_update_title);
        waitForText(root, tip);
        assertNotNull(RouterLogin.findText(card(tip), main.getString(R.string.activity_card_update_desc)));
        RouterLogin.clickText(card(tip), main.getString(R.string.str_cancel));
        // This is checked on root, not on the card, so the tip must be gone from the whole
        // dashboard.
        assertNull(RouterLogin.findText(root, tip));
    }

    @Test
    public void aCardTappedTwiceWhileLeavingIsRemovedOnce() {
        // the second tap lands while the card is still animating out
        String newDevice = main.getString(R.string.activity_card_new_device_title);
        waitForText(root, newDevice);
        // The button view is kept, not looked up again, so both clicks reach the same view while
        // its card is already leaving.
        View delete = card(newDevice).findViewById(R.id.delete_button);
        delete.performClick();
        delete.performClick();
        String tip = main.getString(R.string.activity_card_update_title);
        waitForText(root, tip);
        View cancel = card(tip).findViewById(R.id.cancel_button);
        cancel.performClick();
        cancel.performClick();
        // Lets pending work settle before checking that each card was removed and neither is
        // shown.
        RouterLogin.idle();
        assertNull(RouterLogin.findText(root, newDevice));
        assertNull(RouterLogin.findText(root, tip));
    }

    @Test
    public void clearedCardsStayHiddenForThisRouter() {
        waitForText(root, main.getString(R.string.activity_card_new_device_title));
        ImageView clearAll = main.findViewById(R.id.clear_all);
        // A drawable on the icon shows the clear-all control is really on screen before it is
        // tapped.
        assertNotNull(clearAll.getDrawable());
        clearAll.performClick();
        // Clear-all first asks for confirmation, and the cards go only after this text is clicked.
        RouterLogin.clickText(root, main.getString(R.string.activity_card_clear_all_confirm));

        assertNull(RouterLogin.findText(root, main.getString(R.string.activity_card_new_device_title)));
        // the empty card shows its placeholder and says there is nothing new
        View empty = main.findViewById(R.id.empty_view);
        assertNotNull(RouterLogin.findText(empty, main.getString(R.string.activity_card_empty_title)));
        // A height above zero proves the placeholder icon is laid out, not merely present with no
        // size.
        assertTrue(empty.findViewById(R.id.icon).getHeight() > 0);
        // Hiding is stored per router serial in RouterPreference; the delete records for this
        // serial must hold the new-device tip marked as removed.
        assertTrue(RouterPreference.INSTANCE.getDeleteRecords().get("STUB0000001").stream()
                .anyMatch(card -> card.getId() == OverviewCards.ID.TIP_NEW_DEVICE && card.isRemoved()));
    }

    @Test
    public void aConnectionLostWhilePollingIsPostedAsTheRoundsError() {
        waitForText(root, main.getString(R.string.activity_card_new_device_title));
        // ViewModelProvider scoped to main returns the instance the dashboard already uses, so its
        // exception LiveData is the one the polling writes to.
        OverviewViewModel model = new ViewModelProvider(main).get(OverviewViewModel.class);
        // the session dropped while the overview polls; the next round runs without a connection
        CoreModule.clearCurrentConnectionInfo();
        // The failure must be posted to the model's exception LiveData as an IllegalStateException
        // on a later polling round, not thrown at the caller.
        RouterLogin.waitUntil(() -> model.getException().getValue() instanceof IllegalStateException);
    }

    @Test
    public void bellListsWhatThePushServerHolds() throws Exception {
        // a device always has an ANDROID_ID, from which SNSManager makes its uuid; Robolectric has none
        Settings.Secure.putString(main.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        PushStub push = new PushStub();
        // Points the first push server entry at the local PushStub on the port start() returned;
        // SNS_SERVER is a static array, so the change outlives this test within the same JVM.
        SNSServerConfig.SNS_SERVER[0] = "http://127.0.0.1:" + push.start() + "/";
        // The notification carries this router's serial, which is what ties it to the router the
        // bell is opened for.
        push.addNotification("{\"sn\":\"STUB0000001\",\"eventtime\":\"2024-01-01 12:00:00Z\",\"event_category\":\"router\","
                + "\"notification\":{\"raw_data\":\"A new firmware is available\",\"extra_data\":{\"event_type\":\"DSMUpdateAvailable\"}}}");
        try {
            main.findViewById(R.id.notification).performClick();
            // The bell only starts an activity; Robolectric records the intent, which must carry
            // the router serial under "serial".
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals("STUB0000001", intent.getStringExtra("serial"));
            NotificationListActivity list = RouterLogin.open(NotificationListActivity.class, intent);
            waitForText(list.getWindow().getDecorView(), "A new firmware is available");
        } finally {
            // Stopped in finally, so the push server is shut down even when an assertion fails.
            push.stop();
        }
    }

    @Test
    public void bellShowsAnErrorWhenThePushServerIsDown() throws Exception {
        Settings.Secure.putString(main.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        PushStub push = new PushStub();
        SNSServerConfig.SNS_SERVER[0] = "http://127.0.0.1:" + push.start() + "/";
        // Stopped right after starting, so the configured port points at a server that no longer
        // answers.
        push.stop();

        main.findViewById(R.id.notification).performClick();
        NotificationListActivity list = RouterLogin.open(NotificationListActivity.class, shadowOf(main).getNextStartedActivity());
        String error = main.getString(R.string.error_sns_connection_fail);
        waitForText(list.getWindow().getDecorView(), error);
        // The connection error is both shown in the list and raised as a toast.
        assertEquals(error, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void routerInformationShowsTheSystemAndRenamesTheHost() {
        View info = shortcut(main, ShortcutActivity.FRAGMENT_ROUTER_INFO).getWindow().getDecorView();
        waitForText(info, "RT100");
        assertNotNull(RouterLogin.findText(info, "STUB0000001"));

        // The search is limited to the list, main_view; clicking the host name row opens a
        // text-input dialog.
        RouterLogin.clickText(info.findViewById(R.id.main_view), "router-stub");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_text)).setText("office-router");
        // The positive button sends the new name to the router.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The screen reloads from the router after the change.
        waitForText(info, "office-router");

        // The LED row turns the lights of every node off; the screen opened again reads it back off.
        scrollTo(info, "LED");
        RouterLogin.clickText(info.findViewById(R.id.main_view), "LED");
        // Waits until the router has stored an LED state containing "sleep", proving the request
        // arrived.
        RouterLogin.waitUntil(() -> router.stored("SYNO.Mesh.Led.Status").toString().contains("\"sleep\""));
        // A second shortcut activity reads everything from the router again, so the switch checked
        // below reflects the stored state, not the first screen's memory.
        View again = shortcut(main, ShortcutActivity.FRAGMENT_ROUTER_INFO).getWindow().getDecorView();
        waitForText(again, "office-router");
        scrollTo(again, "LED");
        View led = RouterLogin.findText(again, "LED");
        // Climbs to the row directly under the RecyclerView so that row's own switch is found.
        while (!(led.getParent() instanceof RecyclerView)) {
            led = (View) led.getParent();
        }
        assertFalse(((CompoundButton) led.findViewById(R.id.switch_btn)).isChecked());
    }

    /** Scrolls the screen's list until a row shows this text, as a user does. */
    private static void scrollTo(View screen, String text) {
        RecyclerView list = screen.findViewById(R.id.main_view);
        // An empty adapter would end the scroll loop at once, so filling is awaited first.
        RouterLogin.waitUntil(() -> list.getAdapter().getItemCount() > 0);
        // Steps one position at a time and stops as soon as the text is bound; if it never
        // appears, the loop ends silently after the last item and the caller's lookup fails
        // instead.
        for (int i = 0; i < list.getAdapter().getItemCount() && RouterLogin.findText(screen, text) == null; i++) {
            list.scrollToPosition(i);
            RouterLogin.idle();
        }
    }

    @Test
    public void trafficRatesPickTheUnit() {
        // 1536 / 1024 = 1.5, so a rate of 1536 bytes per second reads as KB/s with one decimal.
        assertEquals("1.5 KB/s", ReadableByteConverter.toSpeedString(1536));
        // 1023 * 1024 + 500 = 1048052, which is 524 short of 1048576, so the unit stays KB/s and
        // the value shows as 1023.
        assertEquals("1023 KB/s", ReadableByteConverter.toSpeedString(1023 * 1024 + 500));
        // Sizes under 1024 stay in bytes, and unlike speeds they have no space before the unit.
        assertEquals("512B", ReadableByteConverter.toSizeString(512));
    }
}
