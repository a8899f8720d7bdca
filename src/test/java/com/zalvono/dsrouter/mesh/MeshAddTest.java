/*
 * Walks MeshAddActivity through its steps against a RouterStub seeded from "mesh" and "mesh-add".
 * Each test opens the activity with is_first_time_install, and one also sets is_cap_upgrading.
 * Each test logs in, seeds extra JSON to steer the setup (Wi-Fi adjustment, an upgrade, an empty
 * scan), opens the activity with an explicit Intent and moves through it page by page. waitFor
 * finds the expected fragment anywhere in the fragment tree, clickNext presses its button, and
 * waitAdvancing runs the main looper 200 ms per poll so delayed steps and polls fire. A test
 * passes on the fragments reached, the texts shown, a flag stored on the router, or the activity
 * started next.
 */
package com.zalvono.dsrouter.mesh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalvono.dsrouter.MainActivity;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.RouterLogin;
import com.zalvono.dsrouter.update.UpdateProgressActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.router.RouterStub;

/**
 * The add-node wizard as the first-time install opens it, and its router-upgrade step (the wizard from the mesh screen is
 * in MeshTest), against the stand-in router seeded with one node to find (mesh-add).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp") // the whole settings list laid out, the row to open among it
public class MeshAddTest {
    /**
     * Each test sets this itself, because it seeds extra JSON between starting the router and
     * logging in; stopRouter runs after every test.
     */
    private RouterStub router;

    @After
    public void stopRouter() {
        RouterLogin.stop(router);
    }

    @Test
    public void firstTimeInstallAdjustsThePhonesWifiThenFinishes() throws Exception {
        router = RouterLogin.startRouter("mesh", "mesh-add");
        // the router waits for the phone, on 5 GHz, to move before the node joins
        router.seedJson("{\"SYNO.Mesh.Setup.Addition.Progress\": {\"state\": \"waiting_adjust_wifi_confirm\", \"ethernet_setup_progress\": [],"
                + " \"wireless_setup_progress\": [{\"serial\": \"STUB0000003\", \"name\": \"node-kitchen\", \"bssid\": \"02:11:22:33:44:03\","
                + " \"status\": \"processing\", \"step\": \"waiting_ready_to_join\", \"percentage\": 60}]}}");
        RouterLogin.login(router);
        // as install's ApplyFinishFragment opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeshAddActivity.class).putExtra("is_first_time_install", true);
        MeshAddActivity add = RouterLogin.open(MeshAddActivity.class, intent);
        walkToProcessing(add, "node-kitchen");

        // The first dialog the processing step raises is the adjust-Wi-Fi confirmation; its
        // positive button leads to MeshAddAdjustWifiFragment.
        waitAdvancing(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MeshAddAdjustWifiFragment adjust = waitFor(add, MeshAddAdjustWifiFragment.class);
        assertNotNull(RouterLogin.findText(adjust.requireView(), "Reconnect your phone to stub-wifi"));
        // This seed comes only after the adjust page's text has been asserted, so the wizard
        // cannot move past that page before it is checked.
        router.seed("mesh-add"); // Wi-Fi confirmed, the node has joined

        MeshAddProcessingListFragment processing = waitFor(add, MeshAddProcessingListFragment.class);
        // The completed title is awaited before the row's colours are checked through
        // MeshTest.assertRowReads.
        waitAdvancing(() -> RouterLogin.findText(processing.requireView(), add.getString(R.string.mesh_wizard_title_setup_completed)) != null);
        MeshTest.assertRowReads(processing.requireView(), "node-kitchen");
        processing.requireView().findViewById(R.id.next_button).performClick();
        waitFor(add, MeshAddFirstTimeInstallFinishFragment.class).requireView().findViewById(R.id.start_manage_button).performClick();
        // The install counts as finished once the router holds welcome_installer_mesh_finish as
        // true under this API; the stored value is read as a Gson object.
        waitAdvancing(() -> router.stored("SYNO.Core.Network.NSM.WelcomeInstaller.Mesh").getAsJsonObject()
                .get("welcome_installer_mesh_finish").getAsBoolean());
    }

    @Test
    public void capUpgradeMovesOnToTheUpgradeProgress() throws Exception {
        router = RouterLogin.startRouter("mesh", "mesh-add");
        // The seeded upgrade status reports unequal mesh versions with the upgrade allowed, so the
        // activity opens on MeshCapUpgradeFragment showing router_checking.
        router.seedJson("{\"SYNO.Mesh.Upgrade\": {\"status\": \"mesh_version_not_equal\", \"allow_upgrade\": true, \"reason\": \"\","
                + " \"require_volume_size\": 0, \"patch_info\": {\"reboot\": true, \"restart_all\": false, \"restart_some\": false, \"upgradetype\": \"\"}}}");
        RouterLogin.login(router);
        // as install's ApplyFinishFragment opens it while the router brings its firmware to the node's
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeshAddActivity.class)
                .putExtra("is_first_time_install", true).putExtra("is_cap_upgrading", true);
        MeshAddActivity add = RouterLogin.open(MeshAddActivity.class, intent);
        MeshCapUpgradeFragment upgrade = waitFor(add, MeshCapUpgradeFragment.class);
        assertNotNull(RouterLogin.findText(upgrade.requireView(), add.getString(R.string.router_checking)));

        // Changing the status to "upgrading" is what lets the fragment move on, so the wait below
        // expects UpdateProgressActivity to start.
        router.seedJson("{\"SYNO.Mesh.Upgrade\": {\"status\": \"upgrading\"}}"); // the equal upgrade has started
        Intent[] started = new Intent[1];
        // A one-element array lets the lambda hand out the intent, because getNextStartedActivity
        // removes the intent it returns and a second call would not return it again.
        waitAdvancing(() -> (started[0] = shadowOf(add).getNextStartedActivity()) != null);
        assertEquals(UpdateProgressActivity.class.getName(), started[0].getComponent().getClassName());
    }

    @Test
    public void firstTimeInstallWithNoNodeFoundStartsManaging() throws Exception {
        router = RouterLogin.startRouter("mesh", "mesh-add");
        // An empty scan result makes the list show found_no_node, and searching again shows
        // found_nothing_again.
        router.seedJson("{\"SYNO.Mesh.Setup.Scan.Result\": {\"wireless_devices\": [], \"ethernet_devices\": []}}");
        RouterLogin.login(router);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeshAddActivity.class).putExtra("is_first_time_install", true);
        MeshAddActivity add = RouterLogin.open(MeshAddActivity.class, intent);
        clickNext(add, MeshAddModeFragment.class, R.id.guide_next_button);
        clickNext(add, MeshAddActivity.GuideLocationFragment.class, R.id.guide_next_button);
        MeshAddListFragment list = waitFor(add, MeshAddListFragment.class);
        waitAdvancing(() -> RouterLogin.findText(list.requireView(), add.getString(R.string.mesh_setup_title_found_no_node)) != null);

        list.requireView().findViewById(R.id.search_button).performClick();
        waitAdvancing(() -> RouterLogin.findText(list.requireView(), add.getString(R.string.mesh_setup_title_found_nothing_again)) != null);
        // With no node found, start_manage_button still sets the finish flag on the router and
        // then starts MainActivity.
        list.requireView().findViewById(R.id.start_manage_button).performClick();
        waitAdvancing(() -> router.stored("SYNO.Core.Network.NSM.WelcomeInstaller.Mesh").getAsJsonObject()
                .get("welcome_installer_mesh_finish").getAsBoolean());
        assertEquals(MainActivity.class.getName(), RouterLogin.waitForStartedActivity(add).getComponent().getClassName());
    }

    private static MeshAddProcessingListFragment walkToProcessing(MeshAddActivity add, String name) {
        // Next on the confirm page starts the setup; the processing fragment is returned once it
        // is resumed.
        walkToConfirm(add, name).requireView().findViewById(R.id.next_button).performClick();
        return waitFor(add, MeshAddProcessingListFragment.class);
    }

    private static MeshAddConfirmListFragment walkToConfirm(MeshAddActivity add, String name) {
        clickNext(add, MeshAddModeFragment.class, R.id.guide_next_button);
        clickNext(add, MeshAddActivity.GuideLocationFragment.class, R.id.guide_next_button);
        MeshAddListFragment list = waitFor(add, MeshAddListFragment.class);
        // Waits for the scanned node's label before pressing Next, so a node is listed to pick.
        waitAdvancing(() -> RouterLogin.findText(list.requireView(), "MR20-000003") != null);
        list.requireView().findViewById(R.id.next_button).performClick();

        MeshAddNamingFragment naming = waitFor(add, MeshAddNamingFragment.class);
        // The name is typed into the fragment's mNameView field directly, not looked up by view
        // id.
        naming.mNameView.setText(name);
        naming.requireView().findViewById(R.id.next_button).performClick();
        MeshAddConfirmListFragment confirm = waitFor(add, MeshAddConfirmListFragment.class);
        // The confirm list is returned only after it shows the chosen name.
        waitAdvancing(() -> RouterLogin.findText(confirm.requireView(), name) != null);
        return confirm;
    }

    /** Settings -> mesh nodes -> menu add, and the MeshAddActivity that starts. */
    private static void clickNext(FragmentActivity activity, Class<? extends Fragment> step, int button) {
        // waitFor ensures the step's fragment is resumed with a view before the click; idle then
        // runs the work the click posted.
        waitFor(activity, step).requireView().findViewById(button).performClick();
        RouterLogin.idle();
    }

    /** Waits, letting the clock run (animations, polls), until a fragment of this type shows its view. */
    private static <T extends Fragment> T waitFor(FragmentActivity activity, Class<T> type) {
        // A holder array, because the lambda cannot assign a local variable; it keeps the fragment
        // found by the last poll.
        Object[] found = new Object[1];
        waitAdvancing(() -> {
            T fragment = find(type, activity.getSupportFragmentManager());
            found[0] = fragment;
            // Both a view and the resumed state are required, so a fragment still being added, or
            // one being replaced, is not clicked.
            return fragment != null && fragment.getView() != null && fragment.isResumed();
        });
        return type.cast(found[0]);
    }

    /** Like RouterLogin.waitUntil, but moves the main looper's clock on so that delayed steps run. */
    private static void waitAdvancing(BooleanSupplier condition) {
        RouterLogin.waitUntil(() -> {
            // Robolectric's main looper clock does not move by itself here; each poll advances it
            // 200 ms, so postDelayed steps, animations and polling timers come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return condition.getAsBoolean();
        });
    }

    /** The first fragment of this type among the activity's fragments and their children. */
    static <T extends Fragment> T find(Class<T> type, FragmentManager manager) {
        // The search is depth-first: each fragment is checked before its children, and the
        // children before its later siblings. It returns null when no fragment matches, including
        // for an empty manager.
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
            T child = find(type, fragment.getChildFragmentManager());
            if (child != null) return child;
        }
        return null;
    }
}
