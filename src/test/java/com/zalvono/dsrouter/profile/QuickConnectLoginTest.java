package com.zalvono.dsrouter.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.zalvono.dsrouter.MainActivity;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.RouterLogin;
import com.zalvono.sylib.syhttp3.relay.RelayManager;
import com.zalvono.sylib.syhttp3.relay.RelayRecordKey;
import com.zalvono.sylib.syhttp3.relay.utils.RelayUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.relay.RelayStub;
import stub.router.RouterStub;

/** Log in by QuickConnect ID: the relay stand-in resolves the typed ID to the stand-in router. */
@RunWith(RobolectricTestRunner.class)
public class QuickConnectLoginTest {
    private RouterStub router;
    private RelayStub relay;

    @Before
    public void start() throws Exception {
        router = RouterLogin.startRouter("account");
        relay = new RelayStub();
        relay.start();
        // the server ID whose MD5 the account seed's pingpong answers as its ezid
        relay.register("myrouter", "0011328abcde", router.getPort());
        RelayManager.setServerUrl(relay.getUrl());
    }

    @After
    public void stop() {
        RouterLogin.stop(router);
        relay.stop();
        RelayManager.setServerUrl(RelayManager.GLOBAL_URL);
        RelayUtil.clearAllRelayRecords();
    }

    @Test
    public void loginByQuickConnectIdLandsOnTheRoutersOverview() {
        ProfileActivity profile = RouterLogin.open(ProfileActivity.class, null);
        RouterLogin.submitLoginForm(profile, "myrouter", RouterLogin.ACCOUNT, RouterLogin.PASSWORD);
        Intent intent = RouterLogin.waitForStartedActivity(profile);
        MainActivity main = RouterLogin.open(MainActivity.class, intent);

        View root = main.getWindow().getDecorView();
        RouterLogin.waitUntil(() -> RouterLogin.findText(root, "router-stub") != null);
        assertEquals("http://" + RouterLogin.address(router),
                RelayUtil.getRelayRecord(RelayRecordKey.getInstanceWithCorrectHttps("myrouter", false)).getRealURL().toString());
    }

    @Test
    public void unknownQuickConnectIdShowsTheAppsMessage() {
        ProfileActivity profile = RouterLogin.open(ProfileActivity.class, null);
        RouterLogin.submitLoginForm(profile, "nosuchrouter", RouterLogin.ACCOUNT, RouterLogin.PASSWORD);

        RouterLogin.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(profile.getString(R.string.error_connect_fail_relay_qc_id_fail), shadowOf(dialog).getMessage().toString());
    }
}
