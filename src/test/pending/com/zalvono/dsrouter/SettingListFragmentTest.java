package com.zalvono.dsrouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalvono.dsrouter.profile.ProfileActivity;
import com.zalvono.dsrouter.profile.ProfileModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.router.RouterStub;

@RunWith(RobolectricTestRunner.class)
public class SettingListFragmentTest {
    private RouterStub router;
    private MainActivity main;

    @Before
    public void openSettings() throws Exception {
        router = RouterLogin.startRouter();
        main = RouterLogin.login(router);
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.nav_settings);
        RouterLogin.idle();
    }

    @After
    public void stopRouter() {
        RouterLogin.stop(router);
    }

    @Test
    public void listsSettingRows() {
        assertNotNull(RouterLogin.findText(main.getWindow().getDecorView(), RouterLogin.ACCOUNT));
        assertNotNull(RouterLogin.findText(main.getWindow().getDecorView(), main.getString(R.string.more_row_router_information)));
        assertNotNull(RouterLogin.findText(main.getWindow().getDecorView(), main.getString(R.string.reboot)));
    }

    @Test
    public void rebootReachesTheRouterAndLogsOut() {
        RouterLogin.clickText(main.getWindow().getDecorView(), main.getString(R.string.reboot));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        RouterLogin.waitUntil(() -> RouterLogin.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                main.getString(R.string.system_rebooting)) != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void logoutReturnsToProfileActivityWithTheRouterListed() {
        RouterLogin.clickText(main.getWindow().getDecorView(), RouterLogin.ACCOUNT);
        RouterLogin.idle();
        main.findViewById(R.id.logout_button).performClick();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ProfileActivity profile = RouterLogin.open(ProfileActivity.class, next);
        ListView list = profile.findViewById(R.id.profile_list);
        boolean listed = false;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            listed |= "router-stub".equals(((ProfileModel) list.getAdapter().getItem(i)).getName());
        }
        assertTrue(listed);
    }
}
