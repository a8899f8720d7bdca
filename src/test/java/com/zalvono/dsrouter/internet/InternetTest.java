package com.zalvono.dsrouter.internet;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stub.router.RouterStub;

/** Internet connection settings and VPN client (issue 9), against the stand-in seeded with wifi.json. */
@RunWith(RobolectricTestRunner.class)
public class InternetTest {
    private RouterStub router;
    private MainActivity main;

    @Before
    public void login() throws Exception {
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
    public void vpnListShowsProfiles() {
        View root = WiFiTest.settings(main, R.string.net_interface_vpn);
        WiFiTest.waitForText(root, "Office VPN");
        assertNotNull(RouterLogin.findText(root, "Travel PPTP"));
    }

    @Test
    public void manualDnsShowsTheFirstAddressOfEachFamily() {
        Gson gson = new Gson();
        InternetMainViewModel model = new InternetMainViewModel(RuntimeEnvironment.getApplication());
        InternetMainViewModelPollStatusKt.updateStatus(model,
                gson.fromJson("{ipv4:{ip:'198.51.100.7',conn_status:'normal',ifname:'eth0'}}", ConnectionStatusVo.class),
                gson.fromJson("{lb_route_exist:false}", NetworkLoadBalanceApi.LoadBalanceVo.class),
                gson.fromJson("{configs:[{ifname:'eth0',gateway:'198.51.100.1',dns:'198.51.100.53'}]}", GatewayListVo.class),
                gson.fromJson("{dns_manual:true,dns_primary:'2001:db8::53',dns_secondary:'9.9.9.9'}", NetworkInfoVo.class),
                gson.fromJson("{configs:[]}", GatewayListVo.class));
        boolean v4 = false, v6 = false;
        for (SynoSimpleAdapter.Item item : model.getListItems()) {
            if (item instanceof SynoSimpleAdapter.TwoLineItem) {
                v4 |= "9.9.9.9".equals(((SynoSimpleAdapter.TwoLineItem) item).getContent());
                v6 |= "2001:db8::53".equals(((SynoSimpleAdapter.TwoLineItem) item).getContent());
            }
        }
        assertTrue(v4 && v6);
    }
}
