package com.zalvono.dsrouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalvono.dsrouter.profile.ProfileActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stub.router.RouterStub;

/** The shell's settings tab: its rows, reboot, and logging out through the account row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp") // the whole settings list laid out, the reboot button at its end
public class SettingListFragmentTest {
    private RouterStub router;
    private MainActivity main;

    @Before
    public void openSettings() throws Exception {
        router = RouterLogin.startRouter();
        main = RouterLogin.login(router);
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.nav_settings);
        // Lets the tab switch settle before any test searches the view tree for rows.
        RouterLogin.idle();
    }

    @After
    public void stopRouter() {
        // JUnit runs this after a failed test too, so a failing test does not leave the router
        // running.
        RouterLogin.stop(router);
    }

    @Test
    public void listsSettingRows() {
        // The account row is found by the account name used to log in.
        assertNotNull(RouterLogin.findText(main.getWindow().getDecorView(), RouterLogin.ACCOUNT));
        assertNotNull(RouterLogin.findText(main.getWindow().getDecorView(), main.getString(R.string.more_row_router_information)));
        assertNotNull(RouterLogin.findText(main.getWindow().getDecorView(), main.getString(R.string.reboot)));
    }

    @Test
    public void listsSettingRowsWithoutAStoredUserName() {
        // the account row's title is the stored user name, empty when none is stored
        PreferenceManager.getDefaultSharedPreferences(main).edit().remove("user").commit();
        // Selecting the overview tab and then settings again shows the settings tab anew after the
        // stored name was removed; reselecting the current tab would not switch tabs.
        BottomNavigationView nav = main.findViewById(R.id.nav_view);
        nav.setSelectedItemId(R.id.nav_overview);
        RouterLogin.idle();
        nav.setSelectedItemId(R.id.nav_settings);
        RouterLogin.idle();

        // With no stored user name, the router's address must still appear in the list, and so
        // must the reboot row below it.
        assertNotNull(RouterLogin.findText(main.getWindow().getDecorView(), RouterLogin.address(router)));
        assertNotNull(RouterLogin.findText(main.getWindow().getDecorView(), main.getString(R.string.reboot)));
    }

    @Test
    public void rebootReachesTheRouterAndLogsOut() {
        // Tapping reboot raises a confirmation dialog, and its positive button confirms it.
        RouterLogin.clickText(main.getWindow().getDecorView(), main.getString(R.string.reboot));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // the app tells the router is rebooting only once the stand-in has answered SYNO.Core.System reboot
        RouterLogin.waitUntil(() -> RouterLogin.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                main.getString(R.string.system_rebooting)) != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The second dialog's OK leads out of the main screen, so the next started activity is
        // checked.
        RouterLogin.idle();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void logoutReturnsToProfileActivityWithTheRouterListed() {
        // The account row opens a page holding the logout button, so the test idles before looking
        // that button up.
        RouterLogin.clickText(main.getWindow().getDecorView(), RouterLogin.ACCOUNT);
        RouterLogin.idle();
        main.findViewById(R.id.logout_button).performClick();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // logging out turns auto-login off: ProfileActivity stays on the list, this router on it
        ProfileActivity profile = RouterLogin.open(ProfileActivity.class, next);
        // No activity started from ProfileActivity means it did not log straight back in.
        assertNull(shadowOf(profile).getNextStartedActivity());
        assertNotNull(RouterLogin.findText(profile.getWindow().getDecorView(), RouterLogin.address(router)));
    }
}
