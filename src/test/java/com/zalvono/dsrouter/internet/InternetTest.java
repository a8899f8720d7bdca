/*
 * Checks the internet connection screen and the VPN client list against a RouterStub seeded with
 * the wifi data, opening screens and waiting for text through WiFiTest's helpers. The connection
 * tests read the WAN address, gateway and DNS, then switch to a static IP and check that only its
 * fields show. VPN tests follow a connect from the confirm dialog to the router's stored status,
 * then back to the detail dialog. They also count router calls to see that polling does not
 * multiply across visits. The last test skips the screens and drives the view model's updateStatus
 * directly with objects parsed by Gson.
 */
package com.zalvono.dsrouter.internet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputLayout;

import com.google.gson.Gson;
import com.zalvono.dsrouter.MainActivity;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.RouterLogin;
import com.zalvono.dsrouter.ShortcutActivity;
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter;
import com.zalvono.dsrouter.legacy.vos.ConnectionStatusVo;
import com.zalvono.dsrouter.legacy.vos.GatewayListVo;
import com.zalvono.dsrouter.legacy.vos.NetworkInfoVo;
import com.zalvono.dsrouter.webapi.NetworkLoadBalanceApi;
import com.zalvono.dsrouter.wifi.WiFiTest;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stub.router.RouterStub;

/** Internet connection settings and VPN client, against the stand-in seeded with wifi.json. */
@RunWith(RobolectricTestRunner.class)
public class InternetTest {
    private RouterStub router;
    private MainActivity main;

    @Before
    public void login() throws Exception {
        // A fresh router per test keeps a saved connection type or VPN switch from leaking into
        // the next test.
        router = RouterLogin.startRouter("wifi");
        main = RouterLogin.login(router);
    }

    @After
    public void stopRouter() {
        RouterLogin.stop(router);
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void internetShowsWanAddressGatewayAndDns() {
        View root = WiFiTest.shortcut(main, ShortcutActivity.FRAGMENT_INTERNET);
        WiFiTest.waitForText(root, "203.0.113.20");
        assertNotNull(RouterLogin.findText(root, "203.0.113.1"));
        assertNotNull(RouterLogin.findText(root, "203.0.113.53"));
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void staticIpShowsItsFieldsAloneAndTheNewAddressAfterSaving() {
        View root = WiFiTest.shortcut(main, ShortcutActivity.FRAGMENT_INTERNET);
        WiFiTest.waitForText(root, "203.0.113.20");
        assertNotNull(RouterLogin.findText(root, "2001:db8::1"));
        // The connection type row opens the edit dialog holding every connection field.
        RouterLogin.clickText(root, main.getString(R.string.net_conn_type));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View form = dialog.getWindow().getDecorView();
        ((Spinner) form.findViewById(R.id.conn_type)).setSelection(InternetConfig.ConnectionType.STATIC.getValue());
        RouterLogin.idle();
        // Static IP shows the address fields; the account and DS-Lite fields stay hidden.
        assertTrue(form.findViewById(R.id.ip_addr).isShown());
        assertFalse(form.findViewById(R.id.account).isShown());
        assertFalse(form.findViewById(R.id.dslite_aftr_addr).isShown());
        // The hint lives on the TextInputLayout two parents above the field.
        assertEquals(main.getString(R.string.netmask), ((TextInputLayout) form.findViewById(R.id.netmask).getParent().getParent()).getHint().toString());
        ((EditText) form.findViewById(R.id.ip_addr)).setText("203.0.113.30");
        ((EditText) form.findViewById(R.id.gateway)).setText("203.0.113.254");
        ((EditText) form.findViewById(R.id.dns_server)).setText("203.0.113.99");
        // After saving, the screen reads the router again, so the new address and gateway appear
        // along with the type's name.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        WiFiTest.waitForText(root, "203.0.113.30");
        WiFiTest.waitForText(root, "203.0.113.254");
        assertNotNull(RouterLogin.findText(root, "Static IP"));
    }

    @Test
    public void connectingAnotherVpnNamesTheConnectedOneAndSwitchesOnTheRouter() {
        View root = WiFiTest.settings(main, R.string.net_interface_vpn);
        WiFiTest.waitForText(root, "Office VPN");
        RouterLogin.clickText(root, "Travel PPTP");
        // The detail dialog is awaited until its connect button shows, since it fills in after the
        // click.
        RouterLogin.waitUntil(() -> ShadowDialog.getLatestDialog() != null && RouterLogin.findText(
                ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.vpnc_connect)) != null);
        View detail = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // the seed's last try of this profile failed to authenticate
        assertNotNull(RouterLogin.findText(detail, main.getString(R.string.status_disconnected) + "\n" + main.getString(R.string.error_auth_failed)));
        RouterLogin.clickText(detail, main.getString(R.string.vpnc_connect));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirmation names the profile that is currently connected in place of {0}.
        assertNotNull(RouterLogin.findText(confirm.getWindow().getDecorView(),
                main.getString(R.string.vpnc_confirm_connect).replace("{0}", "Office VPN")));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Connecting one profile must leave the router with this one connected and the OpenVPN one
        // disconnected.
        RouterLogin.waitUntil(() -> router.stored("SYNO.Core.Network.VPN.PPTP").toString().contains("\"status\":\"connected\""));
        assertTrue(router.stored("SYNO.Core.Network.VPN.OpenVPN").toString().contains("\"status\":\"disconnected\""));
        // the page reads the status again after its 5 s refresh
        RouterLogin.waitUntil(() -> {
            // Each check moves the main looper clock one second ahead, so the 5 s refresh comes
            // due without waiting in real time.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return RouterLogin.findText(detail, "10.8.0.2") != null; // the address the router's VPN client was given
        });
        assertNotNull(RouterLogin.findText(detail, main.getString(R.string.status_connected))); // and no error after it
    }

    @Test
    public void vpnListDropsItsRowsWhenTheRouterHasNoProfilesLeft() {
        View root = WiFiTest.settings(main, R.string.net_interface_vpn);
        WiFiTest.waitForText(root, "Office VPN");
        // Both profile lists are emptied at once, so the list has no profile left to show.
        router.seedJson("{\"SYNO.Core.Network.VPN.OpenVPN\": [], \"SYNO.Core.Network.VPN.PPTP\": []}");
        WiFiTest.waitForText(root, main.getString(R.string.vpn_empty_hint));
        // The old rows must go as well; showing the empty hint beside them is not enough.
        RouterLogin.waitUntil(() -> RouterLogin.findText(root, "Office VPN") == null);
    }

    @Test
    public void vpnListPollsOnceAfterLeavingAndComingBack() {
        View root = WiFiTest.settings(main, R.string.net_interface_vpn);
        WiFiTest.waitForText(root, "Office VPN");
        BottomNavigationView nav = main.findViewById(R.id.nav_view);
        nav.setSelectedItemId(R.id.nav_overview);
        RouterLogin.idle();
        nav.setSelectedItemId(R.id.nav_settings);
        WiFiTest.waitForText(root, "Office VPN");
        // one read of the lists every two seconds, not one more for each visit
        long reads = router.calls().stream().filter(c -> c.startsWith("SYNO.Core.Network.VPN.PPTP#list")).count();
        long end = System.currentTimeMillis() + 5000;
        // This waits five seconds of real time.
        RouterLogin.waitUntil(() -> System.currentTimeMillis() > end);
        // At one read every two seconds, five seconds allow at most 3 more reads (2.5 rounded up);
        // a second poller would make roughly twice that.
        assertTrue(router.calls().stream().filter(c -> c.startsWith("SYNO.Core.Network.VPN.PPTP#list")).count() - reads <= 3);
    }

    @Test
    public void manualDnsShowsTheFirstAddressOfEachFamily() {
        Gson gson = new Gson();
        // Built directly on the Robolectric application, with no screen attached.
        InternetMainViewModel model = new InternetMainViewModel(RuntimeEnvironment.getApplication());
        // Gson's fromJson(String) reads leniently, so unquoted names and single-quoted strings
        // parse; the manual DNS puts an IPv6 address first and an IPv4 one second.
        InternetMainViewModelPollStatusKt.updateStatus(model,
                gson.fromJson("{ipv4:{ip:'198.51.100.7',conn_status:'normal',ifname:'eth0'}}", ConnectionStatusVo.class),
                gson.fromJson("{lb_route_exist:false}", NetworkLoadBalanceApi.LoadBalanceVo.class),
                gson.fromJson("{configs:[{ifname:'eth0',gateway:'198.51.100.1',dns:'198.51.100.53'}]}", GatewayListVo.class),
                gson.fromJson("{dns_manual:true,dns_primary:'2001:db8::53',dns_secondary:'9.9.9.9'}", NetworkInfoVo.class),
                gson.fromJson("{configs:[]}", GatewayListVo.class));
        boolean v4 = false, v6 = false;
        // Only TwoLineItem rows count, and each one is matched against both expected addresses.
        for (SynoSimpleAdapter.Item item : model.getListItems()) {
            if (item instanceof SynoSimpleAdapter.TwoLineItem) {
                v4 |= "9.9.9.9".equals(((SynoSimpleAdapter.TwoLineItem) item).getContent());
                v6 |= "2001:db8::53".equals(((SynoSimpleAdapter.TwoLineItem) item).getContent());
            }
        }
        // Each family shows its first manual address, even though the IPv4 one came in as the
        // secondary.
        assertTrue(v4 && v6);
    }
}
