package com.zalvono.dsrouter.safeAccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalvono.dsrouter.MainActivity;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.RouterLogin;
import com.zalvono.dsrouter.ShortcutActivity;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.vos.SafeAccessFilterConfigVo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.router.RouterStub;

/** The Safe Access jobs, each from the login to the stand-in router and the way the app reaches the screen. */
@RunWith(RobolectricTestRunner.class)
public class SafeAccessTest {
    private RouterStub router;
    private MainActivity main;

    @Before
    public void login() throws Exception {
        router = RouterLogin.startRouter("safeaccess");
        main = RouterLogin.login(router);
    }

    @After
    public void stopRouter() {
        RouterLogin.stop(router);
    }

    private View openHome() {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.nav_safe_access);
        View root = main.getWindow().getDecorView();
        RouterLogin.waitUntil(() -> RouterLogin.findText(root, "Kid") != null);
        return root;
    }

    /** Opens a profile card from the home list, as a tap on it does. */
    private FragmentActivity openProfile(String name) {
        RouterLogin.clickText(openHome(), name);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ProfileInfoActivity.class.getName(), intent.getComponent().getClassName());
        FragmentActivity info = RouterLogin.open(ProfileInfoActivity.class, intent);
        RouterLogin.waitUntil(() -> RouterLogin.findText(info.getWindow().getDecorView(), name) != null);
        return info;
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RouterLogin.idle();
    }

    private static View dialogView(FragmentActivity activity, Class<? extends DialogFragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return ((DialogFragment) f).getDialog().getWindow().getDecorView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static SafeAccessFilterConfigVo.FilterConfig storedFilter(int id) throws Exception {
        CompoundResultVo result = (CompoundResultVo) WebApiConnectionManager.getInstance().safeAccessFilterConfigGetRequest(id).getData();
        return result.getResult().get(0).getDataByClassType(SafeAccessFilterConfigVo.class).getFilterConfigs().get(0);
    }

    @Test
    public void homeListsProfilesAndPausesOne() {
        View root = openHome();
        assertNotNull(RouterLogin.findText(root, "Dad"));
        // Kid is the only profile not paused, so the only one offering Pause
        RouterLogin.clickText(root, main.getString(R.string.safe_access_pause));
        confirm();
        RouterLogin.waitUntil(() -> RouterLogin.findText(root, main.getString(R.string.safe_access_pause)) == null);
    }

    @Test
    public void profileShowsQuotaAndResumes() {
        FragmentActivity info = openProfile("Dad");
        View root = info.getWindow().getDecorView();
        RouterLogin.clickText(root, main.getString(R.string.safe_access_resume));
        confirm();
        RouterLogin.waitUntil(() -> RouterLogin.findText(root, main.getString(R.string.safe_access_pause)) != null);
    }

    @Test
    public void deviceUsageOpensDeviceDetails() {
        FragmentActivity info = openProfile("Kid");
        RouterLogin.clickText(info.getWindow().getDecorView(), main.getString(R.string.safe_access_device_usage_status));
        RouterLogin.waitUntil(() -> RouterLogin.findText(dialogView(info, DeviceListFragment.class), "kid-tablet") != null);
        RouterLogin.clickText(dialogView(info, DeviceListFragment.class), "kid-tablet");
        RouterLogin.waitUntil(() -> RouterLogin.findText(dialogView(info, DeviceInfoFragment.class), main.getString(R.string.safe_access_site_blocked)) != null);
    }

    @Test
    public void blockedSiteAllowedForTheProfilesFilter() throws Exception {
        FragmentActivity info = openProfile("Kid");
        RouterLogin.clickText(info.getWindow().getDecorView(), main.getString(R.string.safe_access_site_blocked));
        RouterLogin.waitUntil(() -> RouterLogin.findText(dialogView(info, ProfileBlockSitePagerFragment.class), "games.example.com") != null);
        RouterLogin.clickText(dialogView(info, ProfileBlockSitePagerFragment.class), "games.example.com");
        RouterLogin.clickText(dialogView(info, ProfileBlockActionDialogFragment.class), main.getString(R.string.safe_access_add_to_web_filter));
        confirm();
        RouterLogin.waitUntil(() -> storedFilterQuietly(5).getExceptionDomains().contains("games.example.com"));
    }

    @Test
    public void webFilterRenamedFromTheList() {
        openHome();
        shadowOf(main).clickMenuItem(R.id.menu_web_filter);
        RouterLogin.waitUntil(() -> RouterLogin.findText(dialogView(main, SettingWebFilterFragment.class), "Homework") != null);
        View list = dialogView(main, SettingWebFilterFragment.class);
        assertNotNull(RouterLogin.findText(list, main.getString(R.string.safe_access_filter_child)));
        View row = RouterLogin.findText(list, "Homework");
        while (row.findViewById(R.id.menu_action) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.menu_action).performClick();
        RouterLogin.idle();
        RouterLogin.clickText(dialogView(main, WebFilterActionDialogFragment.class), main.getString(R.string.common_rename));
        android.app.Dialog input = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) input.findViewById(R.id.input_text)).setText("Homework2");
        ((AlertDialog) input).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RouterLogin.waitUntil(() -> RouterLogin.findText(dialogView(main, SettingWebFilterFragment.class), "Homework2") != null);
    }

    @Test
    public void unblockRequestAccepted() {
        Intent intent = new Intent(main, ShortcutActivity.class).putExtra(ShortcutActivity.KEY_FRAGMENT, ShortcutActivity.FRAGMENT_SAFE_ACCESS_UNBLOCK_REQUEST);
        FragmentActivity shortcut = RouterLogin.open(ShortcutActivity.class, intent);
        View root = shortcut.getWindow().getDecorView();
        RouterLogin.waitUntil(() -> RouterLogin.findText(root, "games.example.com") != null);
        RouterLogin.clickText(root, "games.example.com");
        RouterLogin.clickText(dialogView(shortcut, UnblockRequestActionDialogFragment.class), main.getString(R.string.safe_access_request_accept));
        String msg = main.getString(R.string.safe_access_request_accept_msg).replace("{0}", "games.example.com");
        RouterLogin.waitUntil(() -> msg.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static SafeAccessFilterConfigVo.FilterConfig storedFilterQuietly(int id) {
        try {
            return storedFilter(id);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
