package com.zalvono.dsrouter.device;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalvono.dsrouter.MainActivity;
import com.zalvono.dsrouter.OverviewTest;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.RouterLogin;
import com.zalvono.dsrouter.ShortcutActivity;
import com.zalvono.dsrouter.wol.WakeOnLanAddFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.router.RouterStub;

/** Devices: list, details, new devices, USB devices, Wake-on-LAN (issue 5), against the stand-in seeded with overview.json. */
@RunWith(RobolectricTestRunner.class)
public class DevicesTest {
    private RouterStub router;
    private MainActivity main;
    private View root;

    @Before
    public void login() throws Exception {
        router = RouterLogin.startRouter("overview");
        main = RouterLogin.login(router);
        root = main.getWindow().getDecorView();
    }

    @After
    public void stopRouter() {
        RouterLogin.stop(router);
    }

    private void openTab(int id) {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(id);
        RouterLogin.idle();
    }

    /** Opens the details of a device from the device list and returns the dialog's view. */
    private View openDetails(String hostname) {
        openTab(R.id.nav_device_list);
        OverviewTest.waitForText(root, hostname);
        RouterLogin.clickText(root, hostname);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View details = dialog.getWindow().getDecorView();
        OverviewTest.waitForText(details, main.getString(R.string.common_mac_address));
        return details;
    }

    /** Scrolls the list until a row shows this text, as a user does. */
    private static void scrollTo(View root, RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount() && RouterLogin.findText(root, text) == null; i++) {
            list.scrollToPosition(i);
            RouterLogin.idle();
        }
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T child = find(fragment.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    @Test
    public void deviceListShowsOnlineAndOfflineDevices() {
        openTab(R.id.nav_device_list);
        OverviewTest.waitForText(root, "laptop");
        assertNotNull(RouterLogin.findText(root, "desktop"));
    }

    @Test
    public void renamingADeviceReachesTheRouter() {
        View details = openDetails("desktop");
        RouterLogin.clickText(details.findViewById(R.id.main_view), "desktop");
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.input_text)).setText("workstation");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The list polls the router again after the change.
        OverviewTest.waitForText(root, "workstation");
    }

    @Test
    public void blockingAllNewDevicesAddsThemToTheMacFilter() {
        ShortcutActivity shortcut = OverviewTest.shortcut(main, ShortcutActivity.FRAGMENT_NEW_DEVICE);
        View list = shortcut.getWindow().getDecorView();
        OverviewTest.waitForText(list, "tablet");
        shadowOf(shortcut).clickMenuItem(R.id.menu_block_all);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Handled notifications leave the router's list.
        OverviewTest.waitForText(list, main.getString(R.string.no_new_device));

        // The details of the device, loaded again from the router, offer to unblock it.
        View details = openDetails("tablet");
        scrollTo(details, details.findViewById(R.id.main_view), main.getString(R.string.device_unblock_device));
        OverviewTest.waitForText(details, main.getString(R.string.device_unblock_device));
    }

    @Test
    public void usbDevicesAreListed() {
        OverviewTest.waitForText(OverviewTest.shortcut(main, ShortcutActivity.FRAGMENT_USB_DEVICE).getWindow().getDecorView(), "USB Disk 1");
    }

    @Test
    public void wakeOnLanAddsAWiredDeviceByMac() {
        openTab(R.id.nav_settings);
        scrollTo(root, main.findViewById(R.id.main_view), main.getString(R.string.wake_on_lan_title));
        RouterLogin.clickText(root, main.getString(R.string.wake_on_lan_title));
        OverviewTest.waitForText(root, "nas");

        shadowOf(main).clickMenuItem(R.id.menu_add);
        RouterLogin.idle();
        WakeOnLanAddFragment add = find(main.getSupportFragmentManager(), WakeOnLanAddFragment.class);
        ((EditText) add.requireView().findViewById(R.id.mac_text)).setText("aa:bb:cc:00:00:02");
        add.onOKClick();

        // The list is read again from the router after the device is added.
        OverviewTest.waitForText(root, "desktop");
    }
}
