package com.zalvono.dsrouter.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.zalvono.dsrouter.MainActivity;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.RouterLogin;
import com.zalvono.dsrouter.ShortcutActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stub.router.RouterStub;

/** Firmware update (issue 13, job 1) from the shortcut after logging in, against the stand-in router seeded with update.json. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp") // the whole settings and status list laid out
public class UpgradeTest {
    private RouterStub router;

    @After
    public void stopRouter() {
        RouterLogin.stop(router);
    }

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
        waitForText(root, "Update update download 1.3.2-9500");
        assertNotNull(RouterLogin.findText(root, "RT100"));

        // auto update: notify only -> update all, saved on the router and shown after a reload
        RouterLogin.clickText(root, main.getString(R.string.update_type_notify_only));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        RouterLogin.waitUntil(() -> router.calls().contains("SYNO.Core.Upgrade.Setting#set"));
        ShortcutActivity again = openUpdate(main);
        View reloaded = again.getWindow().getDecorView();
        waitForText(reloaded, main.getString(R.string.update_type_update_all));

        // download, then the router has it and offers the upgrade
        RouterLogin.clickText(reloaded, main.getString(R.string.update_btn_download));
        RouterLogin.waitUntil(() -> router.calls().contains("SYNO.Mesh.Upgrade.Download#start"));
        router.seedJson("{\"SYNO.Mesh.Upgrade#status\": {\"allow_upgrade\": true, \"status\": \"ready_upgrade\", \"reason\": \"\","
                + " \"require_volume_size\": 0, \"patch_info\": {\"isReboot\": true, \"restart_all\": false,"
                + " \"restart_some\": false, \"upgradetype\": \"normal\"}}}");
        waitForText(reloaded, main.getString(R.string.update_btn_upgrade));
        RouterLogin.clickText(reloaded, main.getString(R.string.update_btn_upgrade));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RouterLogin.waitUntil(() -> router.calls().contains("SYNO.Mesh.Upgrade#start"));
        Intent progress = RouterLogin.waitForStartedActivity(again);
        assertEquals(UpdateProgressActivity.class.getName(), progress.getComponent().getClassName());
        assertTrue(progress.getSerializableExtra(UpdateProgressActivity.ARG_PATCH_INFO) != null);
    }
}
