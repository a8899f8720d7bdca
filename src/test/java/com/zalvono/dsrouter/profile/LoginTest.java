/*
 * Drives the login form of ProfileActivity against a RouterStub that is started before each test
 * and stopped after it. The tests check three outcomes a user sees: a good login landing on
 * MainActivity with its bottom navigation, a wrong password reported in an alert dialog, and an
 * empty account reported as an error on the field itself.
 */
package com.zalvono.dsrouter.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalvono.dsrouter.MainActivity;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.RouterLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.router.RouterStub;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private RouterStub router;

    @Before
    public void startRouter() throws Exception {
        router = RouterLogin.startRouter();
    }

    @After
    public void stopRouter() {
        RouterLogin.stop(router);
    }

    @Test
    public void addingRouterLandsOnMainActivityWithBottomNav() {
        MainActivity main = RouterLogin.login(router);

        BottomNavigationView nav = main.findViewById(R.id.nav_view);
        assertEquals(View.VISIBLE, nav.getVisibility());
        // Four menu entries are expected, with the overview entry selected on landing.
        assertEquals(4, nav.getMenu().size());
        assertEquals(R.id.nav_overview, nav.getSelectedItemId());
    }

    @Test
    public void wrongPasswordShowsTheAppsMessage() {
        ProfileActivity profile = RouterLogin.open(ProfileActivity.class, null);
        RouterLogin.submitLoginForm(profile, RouterLogin.address(router), RouterLogin.ACCOUNT, "wrong");

        // ShadowAlertDialog returns null until a dialog has been shown, so the test polls until
        // one exists before reading its message.
        RouterLogin.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(profile.getString(R.string.login_error_account), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void emptyAccountShowsTheAppsMessage() {
        ProfileActivity profile = RouterLogin.open(ProfileActivity.class, null);
        ProfileEditFragment form = RouterLogin.submitLoginForm(profile, RouterLogin.address(router), "", "x");

        EditText account = form.requireView().findViewById(R.id.account_edittext);
        // The expected text is built from the cannot_be_empty template with its [__TAG__]
        // placeholder replaced by the account label; no wait is needed, since the error is read as
        // soon as the submit returns.
        assertEquals(profile.getString(R.string.cannot_be_empty).replace("[__TAG__]", profile.getString(R.string.account)),
                account.getError().toString());
    }
}
