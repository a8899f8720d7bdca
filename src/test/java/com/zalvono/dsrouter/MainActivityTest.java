/*
 * Robolectric tests of the main screen after a real login. Before each test, a fresh RouterStub is
 * started and the app logs in through the profile form. After each test, every opened activity is
 * closed and the stub is stopped, so no poll runs on into the next test.
 */
package com.zalvono.dsrouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.router.RouterStub;

/** The shell around the tabs: the router-disconnected bar and leaving with two back presses. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private RouterStub router;
    private MainActivity main;

    @Before
    public void login() throws Exception {
        router = RouterLogin.startRouter();
        main = RouterLogin.login(router);
    }

    @After
    public void stopRouter() {
        // Runs even when a test fails, so the activities close and the port is released.
        RouterLogin.stop(router);
    }

    @Test
    public void disconnectedBarShowsWhenTheRouterStops() {
        String bar = main.getString(R.string.network_disconnected_bar);
        // Checking that the bar is absent first shows that it appears only because of the stop.
        assertNull(RouterLogin.findText(main.getWindow().getDecorView(), bar));

        // the connection poll (webman/pingpong.cgi every 5 s) finds the router gone
        router.stop();
        // If the bar never shows, waitUntil fails after 60 s.
        RouterLogin.waitUntil(() -> RouterLogin.findText(main.getWindow().getDecorView(), bar) != null);
    }

    @Test
    public void secondBackPressLeaves() {
        main.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(main.getString(R.string.check_to_leave_toast), ShadowToast.getTextOfLatestToast());
        // The first press only shows a warning toast; the activity stays open.
        assertFalse(main.isFinishing());

        main.getOnBackPressedDispatcher().onBackPressed();
        // A second press straight after the first finishes the activity.
        assertTrue(main.isFinishing());
    }
}
