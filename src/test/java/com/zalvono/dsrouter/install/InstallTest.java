package com.zalvono.dsrouter.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.DhcpInfo;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.firebase.FirebaseApp;
import com.google.gson.JsonObject;
import com.zalvono.dsrouter.MainActivity;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.webapi.WelcomeInstallerModeVo;
import com.zalvono.dsrouter.RouterLogin;
import com.zalvono.dsrouter.core.widget.SwapControlViewPager;
import com.zalvono.dsrouter.profile.ProfileActivity;
import com.zalvono.dsrouter.profile.ProfileEditFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import stub.router.RouterStub;

/** First-time install of a router that reports it is not set up yet, from the login form on. */
@RunWith(RobolectricTestRunner.class)
public class InstallTest {
    private RouterStub router;

    @After
    public void stopRouter() {
        // Stays null when startRouter threw before assignment, so there is then nothing to stop.
        if (router != null) RouterLogin.stop(router);
    }

    /** Welcome, the four wizard steps, the apply reaching the router, and the finish screen. */
    @Test
    public void setsUpTheRouter() throws Exception {
        // The "install" seed reports a router that is not set up yet, so the login below asks for
        // first-time setup.
        router = RouterLogin.startRouter("install");
        // the phone's Wi-Fi has no gateway (not joined to the router's network)
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());
        InstallActivity install = openInstall(router);
        View root = install.getWindow().getDecorView();
        // Start shows only once the router's details are in (the wizard needs them)
        RouterLogin.waitUntil(() -> install.findViewById(R.id.start_button).getVisibility() == View.VISIBLE);
        assertNotNull(RouterLogin.findText(root, install.getString(R.string.model) + ": RT100"));
        RouterLogin.clickText(root, install.getString(R.string.btn_start));

        AccountFragment account = find(AccountFragment.class, install.getSupportFragmentManager());
        setText(account, R.id.account, "owner");
        setText(account, R.id.password, "Secret12");
        setText(account, R.id.confirm_password, "Secret12");
        // next waits until the pager shows the given page, so each index names the step that must
        // be reached; a step that refuses its input stalls here.
        next(install, 1); // the name is checked with the router first
        WiFiFragment wifi = find(WiFiFragment.class, install.getSupportFragmentManager());
        setText(wifi, R.id.ssid, "HomeNet");
        setText(wifi, R.id.password, "wifipass1");
        setText(wifi, R.id.confirm_password, "wifipass1");
        ((Spinner) wifi.requireView().findViewById(R.id.country)).setSelection(1); // the locale's country, listed first
        // Page 2 is passed with what it shows; only reaching page 3 is checked.
        next(install, 2);
        next(install, 3);
        // the router's WAN was detected as DHCP
        InternetFragment internet = find(InternetFragment.class, install.getSupportFragmentManager());
        // DHCP is entry 0 of conn_type_dslite; in this spinner 1 is static IP and 2 is PPPoE, as
        // the checks below show.
        assertEquals(install.getResources().getStringArray(R.array.conn_type_dslite)[0],
                ((Spinner) internet.requireView().findViewById(R.id.conn_type)).getSelectedItem().toString());
        // DHCP asks for nothing more; static IP shows its labelled address fields, PPPoE its account
        View page = internet.requireView();
        // isShown is false when any ancestor is hidden, so this checks what the user sees and not
        // just the view's own flag.
        assertFalse(page.findViewById(R.id.ip_addr).isShown() || page.findViewById(R.id.account).isShown());
        ((Spinner) page.findViewById(R.id.conn_type)).setSelection(1);
        // Lets the spinner's selection listener run; without it the fields still reflect the
        // previous type.
        RouterLogin.idle();
        assertTrue(page.findViewById(R.id.netmask).isShown() && !page.findViewById(R.id.account).isShown());
        assertEquals(install.getString(R.string.netmask), ((EditText) page.findViewById(R.id.netmask)).getHint().toString());
        ((Spinner) page.findViewById(R.id.conn_type)).setSelection(2);
        RouterLogin.idle();
        assertTrue(page.findViewById(R.id.account).isShown() && !page.findViewById(R.id.netmask).isShown());
        ((Spinner) page.findViewById(R.id.conn_type)).setSelection(0);
        // Back to DHCP so the apply sends the detected type and not PPPoE with an empty account.
        RouterLogin.idle();
        RouterLogin.clickText(root, install.getString(R.string.install_apply));
        RouterLogin.idle();
        // The licence dialog opens only after apply, and nothing is written to the router until it
        // is accepted.
        SRMEulaDialogFragment eula = find(SRMEulaDialogFragment.class, install.getSupportFragmentManager());
        eula.requireView().findViewById(R.id.btn_accept).performClick();

        // The installer's hide flag is what the apply writes, so it marks the settings as having
        // reached the router.
        RouterLogin.waitUntil(() -> router.stored("SYNO.Core.Network.NSM.WelcomeInstaller").getAsJsonObject()
                .get("welcome_installer_hide").getAsBoolean());
        // The wizard gives each band its own name: "HomeNet" is stored on the first radio as
        // "HomeNet_2.4G". Only that radio is checked.
        assertEquals("HomeNet_2.4G", router.stored("SYNO.Wifi.Network.Setting").getAsJsonObject().getAsJsonArray("profiles")
                .get(0).getAsJsonObject().getAsJsonArray("radio_list").get(0).getAsJsonObject().get("ssid").getAsString());

        // the phone is not on the router's new Wi-Fi here: the login with the new account gives up and the finish screen shows
        RouterLogin.waitUntil(() -> {
            // Moves the main looper's clock one second per poll so the delayed login retries and
            // their time-out actually run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return find(ApplyFinishFragment.class, install.getSupportFragmentManager()) != null
                    && install.findViewById(R.id.start_manage_button).getVisibility() == View.VISIBLE;
        });
        // the failed login left the app without the router's details: finishing reports an error, then logs in again
        install.findViewById(R.id.start_manage_button).performClick();
        RouterLogin.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && RouterLogin.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), install.getString(R.string.error)) != null);
        RouterLogin.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), install.getString(R.string.str_ok));
        // Confirming the error starts the profile screen; its intent is opened as the new
        // activity.
        ProfileActivity profile = RouterLogin.open(ProfileActivity.class, RouterLogin.waitForStartedActivity(install));
        // the saved router's form holds the account the wizard made; with the stand-in's address (plain HTTP) it logs in
        RouterLogin.waitUntil(() -> find(ProfileEditFragment.class, profile.getSupportFragmentManager()) != null);
        View form = find(ProfileEditFragment.class, profile.getSupportFragmentManager()).requireView();
        assertEquals("owner", ((EditText) form.findViewById(R.id.account_edittext)).getText().toString());
        ((EditText) form.findViewById(R.id.address_edittext)).setText(RouterLogin.address(router));
        ((CheckBox) form.findViewById(R.id.https_checkbox)).setChecked(false);
        form.findViewById(R.id.login_button).performClick();
        // A successful login is seen as MainActivity being started.
        assertEquals(MainActivity.class.getName(), RouterLogin.waitForStartedActivity(profile).getComponent().getClassName());
    }

    /** Set up from the router's WAN side the empty admin login is refused: the wizard logs in with the router's PIN. */
    @Test
    public void logsInWithThePin() throws Exception {
        // Seeding admin as "refused" makes the empty admin login fail, so the wizard falls back to
        // the PIN screen.
        router = RouterLogin.startRouter("install").seedJson("{\"@auth\": {\"accounts\": {\"admin\": \"refused\"}}}");
        InstallActivity install = openInstall(router);
        // The PIN field appears only once the refused login has been handled, so it may not exist
        // yet.
        RouterLogin.waitUntil(() -> install.findViewById(R.id.pin_code) != null);
        ((EditText) install.findViewById(R.id.pin_code)).setText("11111111");
        install.findViewById(R.id.ok_button).performClick();
        // a wrong PIN is refused with the tries left (one of the router's 3 used), the PIN screen stays
        String left = install.getString(R.string.install_pin_code_invalid_desc).replace("{0}", "2");
        RouterLogin.waitUntil(() -> RouterLogin.findText(install.getWindow().getDecorView(), left) != null);
        assertNotNull(find(PinCodeFragment.class, install.getSupportFragmentManager()));
        ((EditText) install.findViewById(R.id.pin_code)).setText("12345670");
        install.findViewById(R.id.ok_button).performClick();
        View root = install.getWindow().getDecorView();
        // The model line shows only once the PIN login went through and the router's details were
        // read.
        RouterLogin.waitUntil(() -> RouterLogin.findText(root, install.getString(R.string.model) + ": RT100") != null);
    }

    /** A router set up without QuickConnect (mesh set-up mode): once its internet is up, the app signs in to the account and sets the ID. */
    @Test
    public void setsUpQuickConnect() throws Exception {
        // With the installer already hidden and mesh set-up mode, the login skips the wizard and
        // goes to the internet check.
        router = RouterLogin.startRouter("install").seedJson("{\"@auth\": {\"accounts\": {\"admin\": \"" + RouterLogin.PASSWORD + "\"}},"
                + " \"SYNO.Core.Network.NSM.WelcomeInstaller\": {\"welcome_installer_hide\": true},"
                + " \"SYNO.Core.Network.NSM.WelcomeInstaller.Mode\": {\"mode\": \"mesh_setup\"}}");
        ProfileActivity profile = RouterLogin.open(ProfileActivity.class, null);
        RouterLogin.submitLoginForm(profile, RouterLogin.address(router), RouterLogin.ACCOUNT, RouterLogin.PASSWORD);
        InstallActivity install = RouterLogin.open(InstallActivity.class, RouterLogin.waitForStartedActivity(profile));
        // A one-slot array lets the lambda hand the intent out, as lambdas capture only
        // effectively final locals.
        Intent[] started = new Intent[1];
        RouterLogin.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the internet check's clock
            // getNextStartedActivity consumes the intent, so it is kept the moment it appears
            // instead of being read again later.
            return (started[0] = shadowOf(install).getNextStartedActivity()) != null;
        });
        QCActivity qc = RouterLogin.open(QCActivity.class, started[0]);
        qc.findViewById(R.id.next_button).performClick();
        RouterLogin.idle();
        QCLoginFragment login = find(QCLoginFragment.class, qc.getSupportFragmentManager());
        setText(login, R.id.account, "me@example.com");
        setText(login, R.id.password, "AccountPw1");
        login.requireView().findViewById(R.id.next_button).performClick();
        RouterLogin.waitUntil(() -> find(QCSetIDFragment.class, qc.getSupportFragmentManager()) != null);
        View setId = find(QCSetIDFragment.class, qc.getSupportFragmentManager()).requireView();
        // The proposed ID is the part of the account before "@" joined to the model: account "me"
        // and model RT100 give "me-RT100".
        assertEquals("me-RT100", ((EditText) setId.findViewById(R.id.quick_connect_id)).getText().toString());
        setId.findViewById(R.id.next_button).performClick();
        RouterLogin.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the finish screen's animation
            return find(ApplyFinishFragment.class, qc.getSupportFragmentManager()) != null
                    && qc.findViewById(R.id.start_manage_button).getVisibility() == View.VISIBLE;
        });
        JsonObject quickConnect = router.stored("SYNO.Core.QuickConnect").getAsJsonObject();
        assertEquals("me-RT100", quickConnect.get("server_alias").getAsString());
        assertTrue(quickConnect.get("enabled").getAsBoolean());

        // finishing tells the router its setup is done and logs in again
        qc.findViewById(R.id.start_manage_button).performClick();
        // The Mesh key's object stays empty until the app writes to it, so any entry shows the
        // finish reached the router.
        RouterLogin.waitUntil(() -> router.stored("SYNO.Core.Network.NSM.WelcomeInstaller.Mesh").getAsJsonObject().size() > 0);
        // Logging in again goes through the profile screen.
        assertEquals(ProfileActivity.class.getName(), RouterLogin.waitForStartedActivity(qc).getComponent().getClassName());
    }

    /**
     * Finding the router over Wi-Fi: two routers' factory networks in range are listed to pick from. Nothing in the app opens
     * the wizard without a router address (the search's entry), so the wizard is opened as such an entry would.
     */
    @Test
    @Config(qualifiers = "h3000dp") // the whole list laid out
    public void listsTheRoutersFound() {
        // Scan results on Android require the fine-location permission and an enabled location
        // provider, so both are set before the search starts.
        Application app = RuntimeEnvironment.getApplication();
        FirebaseApp.initializeApp(app); // as the manifest's FirebaseInitProvider does on a device
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Scan results are reported only while Wi-Fi is on.
        wifi.setWifiEnabled(true);
        // The third network does not carry the routers' naming and is expected to be left out of
        // the list.
        shadowOf(wifi).setScanResults(Arrays.asList(scanResult("Synology_A1B2C3", "02:11:32:00:00:01"),
                scanResult("Synology_D4E5F6", "02:11:32:00:00:02"), scanResult("CoffeeShop", "02:11:32:00:00:03")));
        // NORMAL mode with no router address is what sends the wizard to the search.
        InstallActivity install = RouterLogin.open(InstallActivity.class, new Intent(app, InstallActivity.class)
                .putExtra(InstallActivity.KEY_FTI_MODE, WelcomeInstallerModeVo.InstallerMode.NORMAL));
        // the search scans (the Wi-Fi shadow reports its results at once) and lists the routers' networks
        View root = install.getWindow().getDecorView();
        RouterLogin.waitUntil(() -> RouterLogin.findText(root, "Synology_A1B2C3") != null && RouterLogin.findText(root, "Synology_D4E5F6") != null);
        // Networks not named like a router's factory network are never listed.
        assertNull(RouterLogin.findText(root, "CoffeeShop"));
    }

    /**
     * Every result gets the same secured capabilities, so only the SSID tells the routers apart
     * from other networks.
     */
    private static ScanResult scanResult(String ssid, String bssid) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = bssid;
        result.capabilities = "[WPA2-PSK-CCMP][ESS]";
        return result;
    }

    /** Logs in from the start screen; the router asks for its first-time setup, which is confirmed. */
    static InstallActivity openInstall(RouterStub router) {
        ProfileActivity profile = RouterLogin.open(ProfileActivity.class, null);
        RouterLogin.submitLoginForm(profile, RouterLogin.address(router), RouterLogin.ACCOUNT, RouterLogin.PASSWORD);
        // The dialog opens after the login answer arrives, so it is waited for, not read at once.
        RouterLogin.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && RouterLogin.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), profile.getString(R.string.need_first_time_setup)) != null);
        // This dialog uses the platform's OK label, unlike the app's own dialogs elsewhere.
        RouterLogin.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), profile.getString(android.R.string.ok));
        // Confirming setup starts InstallActivity; its intent is opened to get the activity.
        return RouterLogin.open(InstallActivity.class, RouterLogin.waitForStartedActivity(profile));
    }

    private void next(InstallActivity install, int page) {
        install.findViewById(R.id.next_button).performClick();
        SwapControlViewPager pager = install.findViewById(R.id.pager);
        RouterLogin.waitUntil(() -> {
            // 600 ms per poll lets the page change animation and any delayed step run on the
            // paused main looper.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            return pager.getCurrentItem() == page;
        });
    }

    private static void setText(Fragment fragment, int id, String text) {
        ((EditText) fragment.requireView().findViewById(id)).setText(text);
    }

    /** The first fragment of this type among the activity's fragments and their children. */
    static <T extends Fragment> T find(Class<T> type, FragmentManager manager) {
        // Depth first in the manager's order: a matching parent wins over its children, and null
        // comes back when nothing matches.
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
            T child = find(type, fragment.getChildFragmentManager());
            if (child != null) return child;
        }
        return null;
    }
}
