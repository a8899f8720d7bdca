/*
 * Logs in with a QuickConnect ID instead of an address. A RelayStub maps the ID myrouter to the
 * RouterStub's port, and RelayManager is pointed at it before each test. After each test the
 * global relay URL is restored and the relay records cached by RelayUtil are cleared, so no route
 * carries over to the next test. The tests cover a login that caches the router's real URL, an
 * unknown ID shown as the app's error dialog, and a cached route to a closed port that
 * SyHttpClient replaces with a fresh lookup while starting ConnectivityService.
 */
package com.zalvono.dsrouter.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.zalvono.dsrouter.ConnectivityService;
import com.zalvono.dsrouter.MainActivity;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.RouterLogin;
import com.zalvono.sylib.syhttp3.SyHttpClient;
import com.zalvono.sylib.syhttp3.relay.RelayManager;
import com.zalvono.sylib.syhttp3.relay.RelayRecord;
import com.zalvono.sylib.syhttp3.relay.RelayRecordKey;
import com.zalvono.sylib.syhttp3.relay.utils.RelayUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;

import okhttp3.Request;
import okhttp3.Response;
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
        // This server URL is global, which is why the @After sets it back to GLOBAL_URL; otherwise
        // later tests would resolve IDs through a stopped relay.
        RelayManager.setServerUrl(relay.getUrl());
    }

    @After
    public void stop() {
        RouterLogin.stop(router);
        relay.stop();
        RelayManager.setServerUrl(RelayManager.GLOBAL_URL);
        // The successful login caches a route for myrouter, which the other tests would otherwise
        // find.
        RelayUtil.clearAllRelayRecords();
    }

    @Test
    public void loginByQuickConnectIdLandsOnTheRoutersOverview() {
        ProfileActivity profile = RouterLogin.open(ProfileActivity.class, null);
        RouterLogin.submitLoginForm(profile, "myrouter", RouterLogin.ACCOUNT, RouterLogin.PASSWORD);
        Intent intent = RouterLogin.waitForStartedActivity(profile);
        // Robolectric records started activities without launching them, so the intent is opened
        // by hand.
        MainActivity main = RouterLogin.open(MainActivity.class, intent);

        View root = main.getWindow().getDecorView();
        // Waiting for the router's name on screen shows the overview loaded data through the
        // resolved route before the cached record is checked.
        RouterLogin.waitUntil(() -> RouterLogin.findText(root, "router-stub") != null);
        // The record keyed by the ID with HTTPS off must point straight at the router's own
        // address.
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

    @Test
    public void aKeptRouteThatFailsIsLookedUpAgainAndTheAppsServiceTold() throws Exception {
        int closedPort;
        // Port 0 lets the system pick a free loopback port; closing the socket at once leaves a
        // port nothing listens on, so connections to the cached route should be refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        RelayRecordKey key = RelayRecordKey.getInstanceWithCorrectHttps("myrouter", false);
        // Caching this dead route sets up the case where SyHttpClient must give up on a kept route
        // and look the ID up again.
        RelayUtil.setRelayRecord(new RelayRecord(key, new URL("http://127.0.0.1:" + closedPort), RelayRecord.CONNECTIVITY_QC_INTERNAL, null));

        // The host is the QuickConnect ID, not a real hostname, so only SyHttpClient's relay
        // lookup can reach the router with it.
        Request request = new Request.Builder().url("http://myrouter:8000/webman/pingpong.cgi").build();
        try (Response response = new SyHttpClient().newCall(request).execute()) {
            // An ezid field in the pingpong reply shows the request reached the router.
            assertTrue(response.body().string().contains("\"ezid\""));
        }
        // The dead route has been replaced in the cache by the router's real address.
        assertEquals("http://" + RouterLogin.address(router), RelayUtil.getRelayRecord(key).getRealURL().toString());
        // getNextStartedService returns the next service intent Robolectric recorded, showing the
        // client started ConnectivityService during the retry.
        Intent told = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ConnectivityService.class.getName(), told.getComponent().getClassName());
    }
}
