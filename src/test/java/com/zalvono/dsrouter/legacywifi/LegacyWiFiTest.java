/*
 * Exercises the legacy Wi-Fi pages, opened through ShortcutActivity against a RouterStub seeded
 * from "wifi" and "wifi_fw12", and calls WifiSettingHelper's validation directly. The pages
 * covered are the band and guest tabs, the security dialog, guest renaming, the QR share list and
 * the WPS pages. A test that saves opens the page into the pager field through openSecurityPage or
 * openGuestTab. It then presses menu_save on that activity, waits until router.stored holds the
 * new value, finishes the pager and opens the page again, so the check reads the value back from
 * the router. Loads are asynchronous, so every check waits through RouterLogin.waitUntil or
 * WiFiTest.waitForText.
 */
package com.zalvono.dsrouter.legacywifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalvono.dsrouter.MainActivity;
import com.zalvono.dsrouter.RouterLogin;
import com.zalvono.dsrouter.ShortcutActivity;
import com.zalvono.dsrouter.legacy.vos.WifiConfigVo;
import com.zalvono.dsrouter.wifi.WiFiTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stub.router.RouterStub;

/** Wi-Fi on routers with firmware before 1.3: the stand-in seeded with wifi.json and wifi_fw12.json. */
@RunWith(RobolectricTestRunner.class)
public class LegacyWiFiTest {
    private RouterStub router;
    private MainActivity main;

    @Before
    public void login() throws Exception {
        // Each test gets its own router and login; stopRouter in @After shuts it down.
        router = RouterLogin.startRouter("wifi", "wifi_fw12");
        main = RouterLogin.login(router);
    }

    @After
    public void stopRouter() {
        RouterLogin.stop(router);
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void wifiAndGuestTabsShowEachBand() {
        View root = WiFiTest.shortcut(main, ShortcutActivity.FRAGMENT_LEGACY_WIFI);
        WiFiTest.waitForText(root, "HomeNet-5G");
        RouterLogin.clickText(root, main.getString(R.string.guest));
        WiFiTest.waitForText(root, "HomeNet-Guest");
        // The expected text is built from the same format string with the arguments 1 and 30, so
        // this passes only when the guest time the page shows is formatted exactly that way.
        WiFiTest.waitForText(root, main.getString(R.string.wifi_guest_time_left_format, 1, 30));
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void newPasswordSavedThroughOkShowsAfterReload() {
        View form = openSecurityPage();
        // For the seeded band's security the authentication section is expected to be GONE, while
        // the security level row is present.
        assertEquals(View.GONE, form.findViewById(R.id.authentication_section_view).getVisibility());
        assertNotNull(RouterLogin.findText(form, main.getString(R.string.wifi_security_level)));
        ((EditText) form.findViewById(R.id.password_edit_text)).setText("newpass123");
        Toolbar toolbar = form.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.menu_ok).isVisible());
        // OK is invoked through the toolbar menu, and the save comes later through menu_save on
        // the pager. That is why the wait on router.stored follows menu_save, not this call.
        toolbar.getMenu().performIdentifierAction(R.id.menu_ok, 0);
        RouterLogin.idle();
        Shadows.shadowOf(pager).clickMenuItem(R.id.menu_save);
        // The Hotspot value the router holds is turned into a string, so this is a plain substring
        // check for the new password.
        RouterLogin.waitUntil(() -> router.stored("SYNO.Core.Network.Wifi.Hotspot").toString().contains("newpass123"));
        // Finishing the pager makes the next openSecurityPage build a fresh activity that loads
        // from the router, so the assertion below checks the password read back from the router,
        // not text left in the old view.
        pager.finish();

        form = openSecurityPage();
        assertEquals("newpass123", ((EditText) form.findViewById(R.id.password_edit_text)).getText().toString());
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void renamedGuestNetworkShowsAfterReopening() {
        View root = openGuestTab("HomeNet-Guest");
        RouterLogin.clickText(root, "HomeNet-Guest");
        // The rename dialog is checked to be a showing AlertDialog before the cast on the next
        // line.
        RouterLogin.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.input_text)).setText("Visitors");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RouterLogin.idle();
        Shadows.shadowOf(pager).clickMenuItem(R.id.menu_save);
        RouterLogin.waitUntil(() -> router.stored("SYNO.Core.Network.Wifi.Hotspot").toString().contains("Visitors"));
        pager.finish();
        // openGuestTab waits for "Visitors", so reopening completes only once the renamed guest
        // network is read back from the router.
        openGuestTab("Visitors");
    }

    /** Opens the legacy Wi-Fi page on its guest tab, once it shows this guest network. */
    private View openGuestTab(String guest) {
        // The opened activity is kept in the pager field so the calling test can press menu_save
        // on it and finish it.
        pager = RouterLogin.open(ShortcutActivity.class, new Intent(main, ShortcutActivity.class)
                .putExtra(ShortcutActivity.KEY_FRAGMENT, ShortcutActivity.FRAGMENT_LEGACY_WIFI));
        View root = pager.getWindow().getDecorView();
        WiFiTest.waitForText(root, "HomeNet-5G");
        RouterLogin.clickText(root, main.getString(R.string.guest));
        // Waiting for the given guest name, not a fixed one, lets the same helper check both the
        // original name and a renamed one.
        WiFiTest.waitForText(root, guest);
        return root;
    }

    /**
     * The ShortcutActivity most recently opened by openGuestTab or openSecurityPage; each call
     * replaces it, and the tests save through it and finish it.
     */
    private ShortcutActivity pager;

    /** Opens the legacy Wi-Fi page and taps the first band's security level row. */
    private View openSecurityPage() {
        pager = RouterLogin.open(ShortcutActivity.class, new Intent(main, ShortcutActivity.class)
                .putExtra(ShortcutActivity.KEY_FRAGMENT, ShortcutActivity.FRAGMENT_LEGACY_WIFI));
        View root = pager.getWindow().getDecorView();
        WiFiTest.waitForText(root, "HomeNet-5G");
        // Tapping the security level row opens a dialog. The wait also requires
        // password_edit_text, so the returned view already contains the form.
        RouterLogin.clickText(root, main.getString(R.string.wifi_security_level));
        RouterLogin.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.password_edit_text) != null);
        // The dialog's decor view is returned, not the page's, so the test's findViewById calls
        // search inside the dialog.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void qrListOpensThePrimaryNetworkCode() {
        View root = WiFiTest.shortcut(main, ShortcutActivity.FRAGMENT_LEGACY_SHARE_WIFI);
        WiFiTest.waitForText(root, main.getString(R.string.wifi_network_primary));
        RouterLogin.clickText(root, main.getString(R.string.wifi_network_primary));
        // The QR dialog is recognised by the network's SSID in its text, HomeNet here and
        // HomeNet-Guest in the guest test.
        RouterLogin.waitUntil(() -> RouterLogin.findText(
                ShadowDialog.getLatestDialog().getWindow().getDecorView(), "HomeNet") != null);
    }

    @Test
    public void qrListOpensTheGuestNetworkCode() {
        View root = WiFiTest.shortcut(main, ShortcutActivity.FRAGMENT_LEGACY_SHARE_WIFI);
        RouterLogin.clickText(root, main.getString(R.string.wifi_network_guest));
        RouterLogin.waitUntil(() -> RouterLogin.findText(
                ShadowDialog.getLatestDialog().getWindow().getDecorView(), "HomeNet-Guest") != null);
    }

    @Test
    public void wpsSsidPageWithNoEnabledSsidStopsLoading() {
        // The seeded WPS status lists a single entry with enable false, so the page has no enabled
        // SSID to show.
        router.seedJson("{\"SYNO.Wifi.WPS.Status\": {\"status_list\": [{\"connection_status\": \"idle\", \"enable\": false,"
                + " \"network_id\": 0, \"radio_type\": \"2.4G\", \"ssid\": \"HomeNet\"}]}}");
        View root = WiFiTest.settings(main, R.string.wps);
        RouterLogin.clickText(root, main.getString(R.string.wps_by_ssid_title));
        RouterLogin.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.swipe_refresh_layout) != null);
        SwipeRefreshLayout page = ShadowDialog.getLatestDialog().findViewById(R.id.swipe_refresh_layout);
        // Waiting for the Status call first ensures the refreshing check below sees the state
        // after the request was made, not the idle state before loading began.
        RouterLogin.waitUntil(() -> router.calls().stream().anyMatch(c -> c.startsWith("SYNO.Wifi.WPS.Status#")));
        RouterLogin.waitUntil(() -> !page.isRefreshing());
    }

    @Test
    public void wpsShowsTheSsidToConnect() {
        View root = WiFiTest.settings(main, R.string.wps);
        WiFiTest.waitForText(root, main.getString(R.string.wps_by_ssid_title));
        RouterLogin.clickText(root, main.getString(R.string.wps_by_ssid_title));
        RouterLogin.waitUntil(() -> RouterLogin.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "HomeNet") != null);
    }

    @Test
    public void securityRulesRejectShortWpaPasswordAndGuestEnterprise() {
        // Calls the helper directly with a fresh WifiConfigVo, with no UI involved.
        WifiSettingHelper helper = new WifiSettingHelper();
        WifiConfigVo config = new WifiConfigVo();
        config.setSecurity("PERSONAL_WPA2");
        config.setPassword("short");
        assertEquals(WifiSettingHelper.getWPAPasswordLimitHintString(
                com.zalvono.dsrouter.legacy.net.WebApiConnectionManager.getInstance()),
                helper.getSecurityFieldErrorMsg(config, false));
        config.setPassword("long enough");
        assertEquals(0, helper.getSecurityFieldErrorMsg(config, false));
        config.setGuestSecurity("ENTERPRISE_WPA2");
        try {
            // With the guest flag true and enterprise guest security, the call must throw
            // IllegalStateException. The AssertionError fails the test if it returns normally
            // instead.
            helper.getSecurityFieldErrorMsg(config, true);
            throw new AssertionError("guest enterprise accepted");
        } catch (IllegalStateException expected) {
            assertNotNull(expected.getMessage());
        }
    }
}
