/*
 * Covers firmware updates against a RouterStub seeded with "update". One test reads the update
 * status and saves the auto-update type. It then downloads the firmware, reseeds the status as
 * ready and confirms the upgrade, which starts UpdateProgressActivity with the patch info. Another
 * test runs the progress screen through a reboot: the router's ping fails, then succeeds, and the
 * test logs in again from the ProfileActivity that the screen starts. A third test checks that a
 * failed step shows the router's error and closes the screen. Calls are checked through the list
 * of requests that the router records, using the helper called.
 */
package com.zalvono.dsrouter.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.zalvono.dsrouter.MainActivity;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.RouterLogin;
import com.zalvono.dsrouter.ShortcutActivity;
import com.zalvono.dsrouter.profile.ProfileActivity;
import com.zalvono.dsrouter.webapi.UpgradeApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stub.router.RouterStub;

/**
 * Firmware update after logging in: the update screen (ShortcutActivity 5) and the progress screen, against
 * the stand-in router seeded with update.json.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp") // the whole settings and status list laid out
public class UpgradeTest {
    /**
     * Each test starts its own router, and stopRouter shuts it down afterwards.
     */
    private RouterStub router;

    @After
    public void stopRouter() {
        RouterLogin.stop(router);
    }

    /**
     * Opening it a second time loads the update status from the router again, which is how the
     * test shows a saved setting came back.
     */
    private static ShortcutActivity openUpdate(MainActivity main) {
        return RouterLogin.open(ShortcutActivity.class, new Intent(main, ShortcutActivity.class)
                .putExtra(ShortcutActivity.KEY_FRAGMENT, ShortcutActivity.FRAGMENT_UPDATE));
    }

    private static void waitForText(View root, String text) {
        RouterLogin.waitUntil(() -> RouterLogin.findText(root, text) != null);
    }

    @Test
    public void showsStatusSavesAutoUpdateDownloadsAndStartsTheUpgrade() throws Exception {
        router = RouterLogin.startRouter("update");
        MainActivity main = RouterLogin.login(router);
        ShortcutActivity update = openUpdate(main);
        View root = update.getWindow().getDecorView();
        // an update the router can download: the message offers it with the Download button
        waitForText(root, update.getString(R.string.update_pat_download).replace("{0}", "1.3.2-9500"));
        waitForText(root, update.getString(R.string.update_btn_download));
        // RT100 is the model name from the seed.
        assertNotNull(RouterLogin.findText(root, "RT100"));

        // auto update: notify only -> update all, saved on the router and shown after a reload
        RouterLogin.clickText(root, main.getString(R.string.update_type_notify_only));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Picking the second list item (update all) makes the screen save the setting to the
        // router.
        RouterLogin.waitUntil(() -> called(router, "SYNO.Core.Upgrade.Setting#set"));
        ShortcutActivity again = openUpdate(main);
        View reloaded = again.getWindow().getDecorView();
        waitForText(reloaded, main.getString(R.string.update_type_update_all));

        // download, then the router has it and offers the upgrade
        waitForText(reloaded, main.getString(R.string.update_btn_download));
        RouterLogin.clickText(reloaded, main.getString(R.string.update_btn_download));
        RouterLogin.waitUntil(() -> called(router, "SYNO.Mesh.Upgrade.Download#start"));
        // The router now reports the download as done and the upgrade as allowed, so the next
        // status check offers the Upgrade button.
        router.seedJson("{\"SYNO.Mesh.Upgrade#status\": {\"allow_upgrade\": true, \"status\": \"ready_upgrade\", \"reason\": \"\","
                + " \"require_volume_size\": 0, \"patch_info\": {\"isReboot\": true, \"restart_all\": false,"
                + " \"restart_some\": false, \"upgradetype\": \"normal\"}}}");
        waitForText(reloaded, main.getString(R.string.update_btn_upgrade));
        RouterLogin.clickText(reloaded, main.getString(R.string.update_btn_upgrade));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button of the confirmation must send the upgrade start.
        RouterLogin.waitUntil(() -> called(router, "SYNO.Mesh.Upgrade#start"));
        // The progress screen is started from the reloaded update screen, not from the first one.
        Intent progress = RouterLogin.waitForStartedActivity(again);
        assertEquals(UpdateProgressActivity.class.getName(), progress.getComponent().getClassName());
        // The patch info goes with it; the progress screen is opened with one in the other tests
        // too.
        assertTrue(progress.getSerializableExtra(UpdateProgressActivity.ARG_PATCH_INFO) != null);
    }

    /** Runs the main looper with its clock moving on, so the progress (3 s) and ping (5 s) polls come round; fails after 60 s. */
    private static void waitPolling(java.util.function.BooleanSupplier condition) {
        // Each check moves the clock 500 ms, so a 3 s poll fires within 6 checks and a 5 s poll
        // within 10.
        RouterLogin.waitUntil(() -> {
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            return condition.getAsBoolean();
        });
    }

    @Test
    public void progressWaitsForTheRebootAndLogsInAgain() throws Exception {
        router = RouterLogin.startRouter("update");
        MainActivity main = RouterLogin.login(router);
        View root = RouterLogin.open(UpdateProgressActivity.class, new Intent(main, UpdateProgressActivity.class).putExtra(
                UpdateProgressActivity.ARG_PATCH_INFO, new UpgradeApi.UpgradeStatusVo.PatchInfoBean(true, false, false, "normal")))
                .getWindow().getDecorView();
        // The seeded progress must show before the reboot step is seeded.
        waitForText(root, "40");
        assertNull(RouterLogin.findText(root, main.getString(R.string.btn_start_manage))); // the install wizard's button, not this screen's

        // the router goes down to reboot: the screen asks it to, then waits for its ping to come back
        router.seedJson("{\"SYNO.Mesh.Upgrade#progress\": {\"step\": \"reboot\", \"percent\": 100, \"total_percentage\": 100},"
                + " \"@pingpong\": {\"success\": false}}");
        // Counting the calls first lets the wait look only at pings sent after the router went
        // down.
        int before = router.calls().size();
        // Ping requests are recorded as the bare path, so they are matched whole instead of with
        // called.
        waitPolling(() -> RouterLogin.findText(root, main.getString(R.string.update_waiting_reboot)) != null
                && router.calls().stream().skip(before).anyMatch("webman/pingpong.cgi"::equals));
        assertTrue(called(router, "SYNO.Core.System#reboot"));
        // A ping that succeeds with boot_done ends the wait, and the screen then starts
        // ProfileActivity.
        router.seedJson("{\"@pingpong\": {\"success\": true, \"boot_done\": true}}");
        Intent[] started = new Intent[1];
        // Each poll takes the next activity started from the application, until ProfileActivity
        // comes up.
        waitPolling(() -> (started[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && started[0].getComponent().getClassName().equals(ProfileActivity.class.getName()));

        ProfileActivity profile = RouterLogin.open(ProfileActivity.class, started[0]);
        // Logging in again from the profile screen must lead back to MainActivity.
        RouterLogin.submitLoginForm(profile, RouterLogin.address(router), RouterLogin.ACCOUNT, RouterLogin.PASSWORD);
        assertEquals(MainActivity.class.getName(), RouterLogin.waitForStartedActivity(profile).getComponent().getClassName());
    }

    @Test
    public void aFailedUpgradeShowsTheRoutersErrorAndClosesTheProgress() throws Exception {
        router = RouterLogin.startRouter("update");
        // The error shown joins err_desc and err_msg with a space, for example "Checksum mismatch"
        // and "(code 3)" giving "Checksum mismatch (code 3)".
        router.seedJson("{\"SYNO.Mesh.Upgrade#progress\": {\"step\": \"failed\", \"err_desc\": \"Checksum mismatch\","
                + " \"err_msg\": \"(code 3)\"}}");
        MainActivity main = RouterLogin.login(router);
        UpdateProgressActivity progress = RouterLogin.open(UpdateProgressActivity.class, new Intent(main, UpdateProgressActivity.class)
                .putExtra(UpdateProgressActivity.ARG_PATCH_INFO, new UpgradeApi.UpgradeStatusVo.PatchInfoBean(true, false, false, "normal")));
        // The dialog here is a framework AlertDialog rather than the androidx one, which is why
        // the cast below differs.
        RouterLogin.waitUntil(() -> ShadowDialog.getLatestDialog() != null && RouterLogin.findText(
                ShadowDialog.getLatestDialog().getWindow().getDecorView(), String.format(progress.getString(R.string.update_error_unknown), "Checksum mismatch (code 3)")) != null);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RouterLogin.idle();
        // Confirming the error dialog closes the progress screen.
        assertTrue(progress.isFinishing());
    }

    private static boolean called(RouterStub router, String call) {
        // The trailing space makes the whole method name match, so "...#set" does not also count a
        // call whose method only begins with "set".
        return router.calls().stream().anyMatch(c -> c.startsWith(call + " "));
    }
}
