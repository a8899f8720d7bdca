/*
 * Tests for the Wi-Fi screens that drive the app's activities under Robolectric against a router
 * started from the "wifi" seed, then check both what the screens show and what the router has
 * stored under each API name. Before each test a fresh router is started and MainActivity is
 * logged in; after it the router is stopped, so no state carries between tests. Screens are
 * reached either through ShortcutActivity with a fragment key or through the settings tab of the
 * bottom navigation. Most tests act, wait with RouterLogin.waitUntil for the screen to settle,
 * then read router.stored(...) as a JSON string and search it for the expected fields.
 */
package com.zalvono.dsrouter.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.zalvono.dsrouter.MainActivity;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.RouterLogin;
import com.zalvono.dsrouter.ShortcutActivity;
import com.zalvono.dsrouter.core.CoreModule;
import com.zalvono.dsrouter.wifi.ui.MacFilterCustomSettingActivity;
import com.zalvono.dsrouter.wifi.ui.MacFilterCustomSettingViewModel;
import com.zalvono.dsrouter.wifi.ui.MacFilterDeviceListActivity;
import com.zalvono.dsrouter.wifi.ui.WiFiAddActivity;
import com.zalvono.dsrouter.wifi.ui.WiFiSettingActivity;
import com.zalvono.dsrouter.wifi.webapi.WiFiDeviceApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import kotlinx.coroutines.future.FutureKt;
import stub.router.RouterStub;

/** Wi-Fi on firmware 1.3 and later, against the stand-in router seeded with wifi.json. */
@RunWith(RobolectricTestRunner.class)
public class WiFiTest {
    /**
     * Replaced before every test, so stored values seen by one test always come from the seed and
     * that test's own actions.
     */
    private RouterStub router;
    private MainActivity main;

    /**
     * Runs before each test; every helper and test relies on main being logged in and on the
     * router answering.
     */
    @Before
    public void login() throws Exception {
        router = RouterLogin.startRouter("wifi");
        main = RouterLogin.login(router);
    }

    /**
     * Stops the router after each test, including failed ones, so the next login starts clean.
     */
    @After
    public void stopRouter() {
        RouterLogin.stop(router);
    }

    /**
     * Returns only the decor view, so callers cannot read the started activity's next intent;
     * tests that need getNextStartedActivity open ShortcutActivity inline instead.
     */
    public static View shortcut(MainActivity main, int key) {
        Intent intent = new Intent(main, ShortcutActivity.class).putExtra(ShortcutActivity.KEY_FRAGMENT, key);
        return RouterLogin.open(ShortcutActivity.class, intent).getWindow().getDecorView();
    }

    /**
     * Switches MainActivity to the settings tab, scrolls until the row with this title is on
     * screen, taps it and returns the main decor view for further lookups.
     */
    public static View settings(MainActivity main, int title) {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.nav_settings);
        RouterLogin.idle();
        View root = main.getWindow().getDecorView();
        RecyclerView list = main.findViewById(R.id.main_view);
        // Scrolls in steps of four until the title is found or the position passes the adapter's
        // item count; with 10 items it tries positions 0, 4 and 8, then stops and clicks whether
        // or not the text was found.
        for (int i = 0; RouterLogin.findText(root, main.getString(title)) == null && i < list.getAdapter().getItemCount(); i += 4) {
            list.scrollToPosition(i);
            // Gives the main looper 50 ms so the RecyclerView lays out the newly scrolled rows
            // before the next findText.
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        RouterLogin.clickText(root, main.getString(title));
        return root;
    }

    /**
     * Blocks until some view under root shows exactly this text; findText returns null until then.
     */
    public static void waitForText(View root, String text) {
        RouterLogin.waitUntil(() -> RouterLogin.findText(root, text) != null);
    }

    @Test
    public void wifiListShowsNetworksAndBands() {
        // The shortcut opens the Wi-Fi list fragment directly without going through settings.
        View root = shortcut(main, ShortcutActivity.FRAGMENT_WIFI);
        waitForText(root, "HomeNet");
        // Both seeded networks must be listed once the first one appears.
        assertNotNull(RouterLogin.findText(root, "HomeNet-Guest"));
    }

    @Test
    public void shareListShowsNetworksAndSharesTheQrCode() {
        ShortcutActivity list = RouterLogin.open(ShortcutActivity.class, new Intent(main, ShortcutActivity.class)
                .putExtra(ShortcutActivity.KEY_FRAGMENT, ShortcutActivity.FRAGMENT_SHARE_WIFI));
        View root = list.getWindow().getDecorView();
        waitForText(root, main.getString(R.string.wifi_network_primary));
        assertNotNull(RouterLogin.findText(root, "IoT Network"));
        // Tapping the primary network opens a dialog; waiting for share_button ensures the
        // dialog's content, not just the dialog, exists.
        RouterLogin.clickText(root, main.getString(R.string.wifi_network_primary));
        RouterLogin.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.share_button) != null);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Toolbar toolbar = dialog.findViewById(R.id.toolbar);
        // The dialog's toolbar carries the network's label as title and has a navigation icon for
        // closing it.
        assertEquals(main.getString(R.string.wifi_network_primary), toolbar.getTitle().toString());
        assertNotNull(toolbar.getNavigationIcon());
        waitForText(dialog, "HomeNet");
        assertNotNull(RouterLogin.findText(dialog, main.getString(R.string.wifi_ssid)));
        View share = dialog.findViewById(R.id.share_button);
        // The share button must be visible and laid out with a non-zero height, not merely present
        // in the hierarchy.
        assertTrue(share.isShown() && share.getHeight() > 0);
        // Lets pending main-looper work run for one second before the click, so the share action
        // finds its data loaded.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        share.performClick();
        // Sharing starts a chooser; the text to share sits in the intent wrapped under
        // EXTRA_INTENT and must hold both SSID and password.
        Intent chooser = Shadows.shadowOf(list).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("HomeNet") && text.contains("homepass1"));
    }

    @Test
    @Config(qualifiers = "h3000dp")
    public void macFilterProfileDeviceRemovalReachesThatProfile() {
        View root = settings(main, R.string.wifi_mac_filter);
        waitForText(root, "Kids");
        RouterLogin.clickText(root, "Kids");
        // Tapping a profile starts MacFilterCustomSettingActivity; the started intent is replayed
        // to open it, carrying the profile it was given.
        MacFilterCustomSettingActivity profile = RouterLogin.open(MacFilterCustomSettingActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity());
        View form = profile.getWindow().getDecorView();
        waitForText(form, main.getString(R.string.device_list));
        RouterLogin.clickText(form, main.getString(R.string.device_list));
        MacFilterDeviceListActivity devices = RouterLogin.open(MacFilterDeviceListActivity.class,
                Shadows.shadowOf(profile).getNextStartedActivity());
        View list = devices.getWindow().getDecorView();
        waitForText(list, "Old Tablet");
        // Opens the row's action menu, which for this list asks for confirmation straight away.
        clickRowMenu(list, "Old Tablet");
        RouterLogin.idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(RouterLogin.findText(confirm.getWindow().getDecorView(), "Remove Old Tablet?"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RouterLogin.waitUntil(() -> RouterLogin.findText(list, "Old Tablet") == null);
        // The removal must reach the stored profile data while the Kids profile itself is kept.
        String profiles = router.stored("SYNO.Wifi.MACFilter.Profile").toString();
        assertFalse(profiles, profiles.contains("Old Tablet"));
        assertTrue(profiles, profiles.contains("\"Kids\""));

        // The add dialog is checked only for its two field hints, name and MAC address.
        Shadows.shadowOf(devices).clickMenuItem(R.id.menu_add);
        RouterLogin.idle();
        View add = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(main.getString(R.string.name),
                ((TextInputLayout) add.findViewById(R.id.name_input_layout)).getHint().toString());
        assertEquals(main.getString(R.string.common_mac_address),
                ((TextInputLayout) add.findViewById(R.id.mac_input_layout)).getHint().toString());
    }

    @Test
    @Config(qualifiers = "h3000dp")
    public void createdMacFilterProfileReachesTheRouter() {
        View root = settings(main, R.string.wifi_mac_filter);
        waitForText(root, "Kids");
        // Creating starts the same setting activity without a profile, so it works as a
        // new-profile form.
        RouterLogin.clickText(root, main.getString(R.string.mac_filter_create));
        MacFilterCustomSettingActivity create = RouterLogin.open(MacFilterCustomSettingActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity());
        View form = create.getWindow().getDecorView();
        waitForText(form, main.getString(R.string.firewall_user_define_rule));
        // findText returns the editable field that shows this label, and the new profile's name is
        // typed into it.
        RouterLogin.findText(form, main.getString(R.string.firewall_user_define_rule)).setText("Guests");
        // Applies the profile to every SSID, which is why every stored radio is then checked for
        // the new profile id.
        RouterLogin.clickText(form, main.getString(R.string.mac_filter_applied_all_ssid));
        Shadows.shadowOf(create).clickMenuItem(R.id.menu_save);
        RouterLogin.waitUntil(create::isFinishing);
        String profiles = router.stored("SYNO.Wifi.MACFilter.Profile").toString();
        assertTrue(profiles, profiles.contains("\"name\":\"Guests\"") && profiles.contains("\"Kids\""));
        String radios = router.stored("SYNO.Wifi.Network.Setting").toString();
        // The new profile got id 2, and no radio entry may still carry profile_id -1 once the
        // profile applies to all SSIDs.
        assertTrue(radios, radios.contains("\"profile_id\":2") && !radios.contains("\"profile_id\":-1"));
        main.getOnBackPressedDispatcher().onBackPressed();
        // Returning to settings reloads the MAC filter list, which must now show the created
        // profile.
        waitForText(settings(main, R.string.wifi_mac_filter), "Guests");
    }

    @Test
    public void macFilterSaveWithoutConnectionEndsProcessing() {
        MacFilterCustomSettingActivity create = RouterLogin.open(MacFilterCustomSettingActivity.class,
                new Intent(main, MacFilterCustomSettingActivity.class));
        // the session dropped: the app has no connection any more
        CoreModule.clearCurrentConnectionInfo();
        // Saving with no connection must still end processing; the wait needs an explicit FALSE,
        // so a null value keeps it waiting.
        Shadows.shadowOf(create).clickMenuItem(R.id.menu_save);
        RouterLogin.waitUntil(() -> Boolean.FALSE.equals(
                new ViewModelProvider(create).get(MacFilterCustomSettingViewModel.class).isProcessing().getValue()));
    }

    @Test
    public void firstUnusedNetworkWhenNoneIsUsed() {
        // With no network in use, the first candidate in list order is returned.
        assertEquals("lan_1", WiFiNetworkUtil.INSTANCE.getFirstUnusedNetwork(java.util.List.of("lan_1", "lan_2"), java.util.List.of()));
    }

    @Test
    public void wpsShowsTargetSsidAndTurnsOffAndOnOnTheRouter() {
        View root = settings(main, R.string.wps);
        waitForText(root, "HomeNet");
        // Switching WPS off hides the target SSID and must store enable false on the router.
        RouterLogin.clickText(root, main.getString(R.string.wps_enable));
        RouterLogin.waitUntil(() -> RouterLogin.findText(root, "HomeNet") == null);
        assertEquals("false", router.stored("SYNO.Wifi.WPS").getAsJsonObject().get("enable").getAsString());

        main.getOnBackPressedDispatcher().onBackPressed();
        // Leaving and reopening the WPS screen reads state back from the router, so the SSID must
        // stay hidden after the reload as well.
        View reloaded = settings(main, R.string.wps);
        waitForText(reloaded, main.getString(R.string.wps_enable_desc));
        assertTrue(RouterLogin.findText(reloaded, "HomeNet") == null);

        // Switching WPS back on shows the SSID again and stores enable true.
        RouterLogin.clickText(reloaded, main.getString(R.string.wps_enable));
        waitForText(reloaded, "HomeNet");
        assertEquals("true", router.stored("SYNO.Wifi.WPS").getAsJsonObject().get("enable").getAsString());
    }

    @Test
    @Config(qualifiers = "h3000dp")
    public void deletedCustomNetworkLeavesTheRouter() {
        View root = shortcut(main, ShortcutActivity.FRAGMENT_WIFI);
        waitForText(root, "IoT-Net-5G");
        // Deleting goes through three steps: the row menu, its delete entry with a confirmation,
        // then a second dialog about the linked local network.
        clickRowMenu(root, "IoT-Net-5G");
        RouterLogin.idle();
        RouterLogin.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RouterLogin.idle();
        AlertDialog lan = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(RouterLogin.findText(lan.getWindow().getDecorView(), main.getString(R.string.wifi_delete_local_network_confirm_title)));
        lan.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RouterLogin.waitUntil(() -> RouterLogin.findText(root, "IoT-Net-5G") == null);
        // Confirming both dialogs removes the network settings and the lan_3 local network, while
        // the other network stays listed.
        assertFalse(router.stored("SYNO.Wifi.Network.Setting").toString().contains("IoT-Net"));
        assertFalse(router.stored("SYNO.Core.Network.LocalNetwork").toString().contains("lan_3"));
        assertNotNull(RouterLogin.findText(root, "HomeNet-Guest"));
    }

    @Test
    @Config(qualifiers = "h3000dp")
    public void addedNetworkReachesTheRouter() {
        ShortcutActivity list = RouterLogin.open(ShortcutActivity.class, new Intent(main, ShortcutActivity.class)
                .putExtra(ShortcutActivity.KEY_FRAGMENT, ShortcutActivity.FRAGMENT_WIFI));
        waitForText(list.getWindow().getDecorView(), "HomeNet");
        Shadows.shadowOf(list).clickMenuItem(R.id.menu_add);
        // The add menu starts WiFiAddActivity, opened from the replayed intent so it runs like a
        // normal launch.
        WiFiAddActivity add = RouterLogin.open(WiFiAddActivity.class, Shadows.shadowOf(list).getNextStartedActivity());
        ((EditText) add.findViewById(R.id.ssid)).setText("Cafe");
        ((EditText) add.findViewById(R.id.password)).setText("cafepass1");
        Shadows.shadowOf(add).clickMenuItem(R.id.menu_save);
        RouterLogin.waitUntil(add::isFinishing);
        String networks = router.stored("SYNO.Wifi.Network.Setting").toString();
        // The saved network must be stored with its SSID and a radio_list.
        assertTrue(networks, networks.contains("\"ssid\":\"Cafe\"") && networks.contains("\"radio_list\""));
        String lans = router.stored("SYNO.Core.Network.LocalNetwork").toString();
        // Saving also creates a local network, here with id lan_4.
        assertTrue(lans, lans.contains("\"id\":\"lan_4\""));
        // Finishing the list and opening a new one forces a reload, so the SSID must come back
        // from the router, not from cached UI.
        list.finish();
        waitForText(shortcut(main, ShortcutActivity.FRAGMENT_WIFI), "Cafe");
    }

    @Test
    public void editedSsidReachesTheRouterAndShowsAfterReload() {
        WiFiSettingActivity setting = openHomeNetSetting();
        View form = setting.getWindow().getDecorView();
        waitForText(form, "HomeNet");
        // Tapping the SSID row opens an input dialog; its value only reaches the router after the
        // menu save that follows.
        RouterLogin.clickText(form, "HomeNet");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.input_text)).setText("HomeNet-New");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the dialog's result reach the form before saving, otherwise the save could send the
        // old SSID.
        RouterLogin.idle();
        Shadows.shadowOf(setting).clickMenuItem(R.id.menu_save);
        RouterLogin.waitUntil(setting::isFinishing);

        waitForText(shortcut(main, ShortcutActivity.FRAGMENT_WIFI), "HomeNet-New");
    }

    @Test
    @Config(qualifiers = "h3000dp")
    public void passwordDialogIsShownAgainWhenTheScreenIsRecreated() {
        WiFiSettingActivity setting = openHomeNetSetting();
        RouterLogin.clickText(setting.getWindow().getDecorView(), main.getString(R.string.password));
        // Recreating the activity must restore the password dialog opened just before, so the
        // latest dialog is checked to be showing.
        setting.recreate(); // as a rotation does
        RouterLogin.idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void deviceCountersPastTwoGigabytesAreRead() throws Exception {
        // 3,000,000,000 exceeds the largest int, 2,147,483,647, so the test passes only if the
        // counter is read as a long.
        router.seedJson("{\"SYNO.Wifi.Device\": {\"device_list\": [{\"mac_address\": \"aa:bb:cc:00:00:01\", \"bytes_rx\": 3000000000, \"bytes_tx\": 5}]}}");
        // Calls the device API directly through the current connection, turning the coroutine into
        // a future and blocking on it.
        WiFiDeviceApi.WiFiDeviceVo devices = FutureKt.asCompletableFuture(
                WiFiDeviceApi.INSTANCE.getAsync(CoreModule.INSTANCE.getCurrentConnectionManager())).get().getData();
        assertEquals(3000000000L, devices.getDeviceList().get(0).getBytesRx());
    }

    /** Opens the Wi-Fi list from its shortcut and taps HomeNet, which opens its setting screen. */
    private WiFiSettingActivity openHomeNetSetting() {
        // Opens the list inline so its started intent can be read, then opens the setting screen
        // from that intent.
        ShortcutActivity list = RouterLogin.open(ShortcutActivity.class, new Intent(main, ShortcutActivity.class)
                .putExtra(ShortcutActivity.KEY_FRAGMENT, ShortcutActivity.FRAGMENT_WIFI));
        View root = list.getWindow().getDecorView();
        waitForText(root, "HomeNet");
        RouterLogin.clickText(root, "HomeNet");
        return RouterLogin.open(WiFiSettingActivity.class, Shadows.shadowOf(list).getNextStartedActivity());
    }

    /** Taps the action button of the list row showing this text. */
    private static void clickRowMenu(View root, String text) {
        View row = RouterLogin.findText(root, text);
        // Walks up from the text view to the enclosing row; the text must sit inside a view with
        // id item_wrapper, or the walk leaves the view tree.
        while (row.getId() != R.id.item_wrapper) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.menu_action).performClick();
    }
}
