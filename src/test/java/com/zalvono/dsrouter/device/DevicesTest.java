/*
 * Exercises the device screens against a RouterStub seeded with the overview data: the device list
 * tab, a device's details dialog, the new-device screen, USB devices and Wake-on-LAN. Before a
 * screen opens, tests reshape the router's stored JSON and write it back with seed, so the app
 * reads the changed data. Most checks follow a user action through to the router by waiting until
 * router.stored holds what was sent. They then follow it back by reopening a screen that reads the
 * data again. Small helpers climb the view tree from a piece of text to its row, card or fragment,
 * and scroll lists one position at a time as a user would.
 */
package com.zalvono.dsrouter.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import org.robolectric.shadows.ShadowToast;

import stub.router.RouterStub;

/** Devices: list, details, new devices, USB devices, Wake-on-LAN, against the stand-in seeded with overview.json. */
@RunWith(RobolectricTestRunner.class)
public class DevicesTest {
    private RouterStub router;
    private MainActivity main;
    private View root;

    @Before
    public void login() throws Exception {
        router = RouterLogin.startRouter("overview");
        // a model that offers beamforming (the app asks for it by name)
        JsonObject system = router.stored("SYNO.Core.System").getAsJsonObject();
        system.addProperty("model", "RT1900ac");
        seed("SYNO.Core.System", system);
        main = RouterLogin.login(router);
        root = main.getWindow().getDecorView();
    }

    @After
    public void stopRouter() {
        RouterLogin.stop(router);
    }

    private void openTab(int id) {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(id);
        // Idling lets the fragment switch finish before callers look for its views.
        RouterLogin.idle();
    }

    private void seed(String api, JsonElement data) {
        // seedJson takes an object keyed by API name, so one API's data is wrapped as {api: data}
        // to set what the router returns for that API.
        JsonObject seed = new JsonObject();
        seed.add(api, data);
        router.seedJson(seed.toString());
    }

    /** The nearest view around the one showing this text that has this id (its row or card). */
    private static View around(View root, String text, int id) {
        // Precondition: the text must be shown inside a view with this id, otherwise the parent
        // walk has nothing to stop at.
        View view = RouterLogin.findText(root, text);
        while (view.getId() != id) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The list row showing this text. */
    private static View row(View root, String text) {
        View view = RouterLogin.findText(root, text);
        // Stops at the direct child of a RecyclerView, the item view, so ids inside the row can be
        // looked up on the result.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Opens the details of a device from the device list and returns the dialog's view. */
    private View openDetails(String hostname) {
        // Always starts from the device list tab; the newest dialog after the click is taken as
        // the details dialog.
        openTab(R.id.nav_device_list);
        OverviewTest.waitForText(root, hostname);
        RouterLogin.clickText(root, hostname);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View details = dialog.getWindow().getDecorView();
        // Waiting for the MAC address label makes sure the details have loaded before callers
        // search them.
        OverviewTest.waitForText(details, main.getString(R.string.common_mac_address));
        return details;
    }

    /** Scrolls the list until a row shows this text, as a user does. */
    private static void scrollTo(View root, RecyclerView list, String text) {
        // Stops as soon as the text is bound; if it never is, the loop ends after the last
        // position without failing.
        for (int i = 0; i < list.getAdapter().getItemCount() && RouterLogin.findText(root, text) == null; i++) {
            list.scrollToPosition(i);
            RouterLogin.idle();
        }
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        // Depth-first: each fragment is checked before its child fragments, so fragments hosted
        // inside other fragments are found too; the result is null when none matches.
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
        // the rate stands beside the name, not over it
        View row = row(root, "laptop");
        View title = row.findViewById(R.id.title), rate = row.findViewById(R.id.uploadText);
        // The title must have a width and end at or before the left edge of the upload rate, so
        // the two never overlap.
        assertTrue(title.getWidth() > 0 && title.getRight() <= rate.getLeft());
        // the search button stands out from the toolbar
        TextView search = main.findViewById(R.id.action_search);
        assertTrue(search.getWidth() > 0);
        // The casts expect a ColorDrawable toolbar and a GradientDrawable first compound drawable
        // on the search button; the two colours must differ.
        assertNotEquals(((ColorDrawable) main.findViewById(R.id.toolbar).getBackground()).getColor(),
                ((GradientDrawable) search.getCompoundDrawables()[0]).getColor().getDefaultColor());
    }

    @Test
    public void deviceListPagesStayWithTheListAfterLeavingAndComingBack() {
        openTab(R.id.nav_device_list);
        OverviewTest.waitForText(root, "laptop");
        // Leaving for the overview and coming back makes the list screen be built again.
        openTab(R.id.nav_overview);
        openTab(R.id.nav_device_list);
        OverviewTest.waitForText(root, "laptop");
        // the pages belong to the list screen, so none are left over in the activity
        assertTrue(main.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof DeviceListFragment));
    }

    @Test
    public void renamingADeviceReachesTheRouter() {
        View details = openDetails("desktop");
        // The name row inside the details dialog opens a text-input dialog for the new name.
        RouterLogin.clickText(details.findViewById(R.id.main_view), "desktop");
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.input_text)).setText("workstation");
        // The positive button sends the new name to the router.
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The list polls the router again after the change.
        OverviewTest.waitForText(root, "workstation");
    }

    @Test
    public void trafficControlStaysAsSet() {
        // The arrays run in parallel: toggling control i must change the data stored under API i.
        String[] controls = {main.getString(R.string.beamforming), main.getString(R.string.qos_high), main.getString(R.string.common_banned)};
        String[] apis = {"SYNO.Core.Network.NSM.Beamforming", "SYNO.Core.NGFW.QoS.Priority", "SYNO.Core.Network.Router.BanDevice"};
        View details = openDetails("laptop");
        // The dialog open at the start is kept so the loop can tell it apart from a details dialog
        // opened later.
        Dialog shown = ShadowDialog.getLatestDialog();
        for (int i = 0; i < controls.length; i++) {
            // i changes each round, so the lambda below captures this effectively final copy
            // instead.
            String api = apis[i];
            scrollTo(details, details.findViewById(R.id.main_view), controls[i]);
            RouterLogin.clickText(details.findViewById(R.id.main_view), controls[i]);
            // A toggle counts as done once the router's stored data for this API contains the
            // laptop's MAC address.
            RouterLogin.waitUntil(() -> router.stored(api).toString().contains("aa:bb:cc:00:00:01"));
            // the details are read again from the router meanwhile
            RouterLogin.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing() || ShadowDialog.getLatestDialog() == shown);
        }
        // Dismissing the DeviceEditFragment closes the details, so the device list underneath can
        // be checked.
        find(main.getSupportFragmentManager(), DeviceEditFragment.class).dismiss();

        // the device list shows the paused device, and its details read back what was set
        RouterLogin.waitUntil(() -> RouterLogin.findText(root, "laptop") != null && row(root, "laptop").findViewById(R.id.pause_icon).getVisibility() == View.VISIBLE);
        // Opening the details anew reads from the router, so each switch's state comes from the
        // stored values.
        View again = openDetails("laptop");
        for (String control : controls) {
            scrollTo(again, again.findViewById(R.id.main_view), control);
            assertTrue(control, switchOf(again, control).isChecked());
        }
    }

    private static CompoundButton switchOf(View root, String control) {
        // Returns the switch in the row labelled with this control.
        return row(root, control).findViewById(R.id.switch_btn);
    }

    @Test
    public void blockingAllNewDevicesAddsThemToTheMacFilter() {
        // a second device joins: the router lists it and notifies it as new
        JsonObject devices = router.stored("SYNO.Core.Network.NSM.Device").getAsJsonObject();
        // deepCopy keeps the stored second device intact; the copy gets its own MAC address and
        // host name, so it counts as a separate device.
        JsonObject camera = devices.getAsJsonArray("devices").get(1).deepCopy().getAsJsonObject();
        camera.addProperty("mac", "aa:bb:cc:00:00:06");
        camera.addProperty("hostname", "camera");
        devices.getAsJsonArray("devices").add(camera);
        seed("SYNO.Core.Network.NSM.Device", devices);
        JsonObject notified = router.stored("SYNO.Core.Network.NSM.Device.Notification").getAsJsonObject();
        // The same device is also added to the new-device notifications, so the new-device screen
        // lists it.
        notified.getAsJsonArray("new_devices").add(JsonParser.parseString("{\"first_time\": 1700000100, \"hostname\": \"camera\", \"mac\": \"aa:bb:cc:00:00:06\"}"));
        seed("SYNO.Core.Network.NSM.Device.Notification", notified);

        ShortcutActivity shortcut = OverviewTest.shortcut(main, ShortcutActivity.FRAGMENT_NEW_DEVICE);
        View list = shortcut.getWindow().getDecorView();
        OverviewTest.waitForText(list, "camera");
        // Allowing the device from its own card should remove only that card, leaving the tablet
        // card.
        RouterLogin.clickText(around(list, "camera", R.id.card_view), main.getString(R.string.allow));
        RouterLogin.waitUntil(() -> RouterLogin.findText(list, "camera") == null);
        assertNotNull(RouterLogin.findText(list, "tablet"));
        // Block-all is a menu action that asks for confirmation, which the positive button below
        // gives.
        shadowOf(shortcut).clickMenuItem(R.id.menu_block_all);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Handled notifications leave the router's list.
        OverviewTest.waitForText(list, main.getString(R.string.no_new_device));

        // The details of the device, loaded again from the router, offer to unblock it.
        View details = openDetails("tablet");
        // The unblock row can sit below the fold, so the list is scrolled before waiting for it.
        scrollTo(details, details.findViewById(R.id.main_view), main.getString(R.string.device_unblock_device));
        OverviewTest.waitForText(details, main.getString(R.string.device_unblock_device));
    }

    @Test
    public void turningOnBeamformingForADeviceThatSupportsItWarnsOfNothing() {
        JsonObject devices = router.stored("SYNO.Core.Network.NSM.Device").getAsJsonObject();
        // Sets beamforming_status to ACTIVE on the first stored device before the details for
        // laptop are opened and beamforming is switched on.
        devices.getAsJsonArray("devices").get(0).getAsJsonObject().addProperty("beamforming_status", "ACTIVE");
        seed("SYNO.Core.Network.NSM.Device", devices);
        View details = openDetails("laptop");
        String beamforming = main.getString(R.string.beamforming);
        scrollTo(details, details.findViewById(R.id.main_view), beamforming);
        RouterLogin.clickText(details.findViewById(R.id.main_view), beamforming);
        RouterLogin.waitUntil(() -> router.stored("SYNO.Core.Network.NSM.Beamforming").toString().contains("aa:bb:cc:00:00:01"));
        // With the change stored on the router, the latest toast must not be the not-supported
        // warning.
        assertNotEquals(main.getString(R.string.beamforming_not_support), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewDeviceThatLeftTheDeviceListDoesNotHideTheOthers() {
        // the router still notifies a device that is no longer in its device list
        JsonObject notified = router.stored("SYNO.Core.Network.NSM.Device.Notification").getAsJsonObject();
        // The added notification uses a MAC address that the device list does not contain.
        notified.getAsJsonArray("new_devices").add(JsonParser.parseString("{\"first_time\": 1700000100, \"hostname\": \"camera\", \"mac\": \"aa:bb:cc:00:00:06\"}"));
        seed("SYNO.Core.Network.NSM.Device.Notification", notified);

        View list = OverviewTest.shortcut(main, ShortcutActivity.FRAGMENT_NEW_DEVICE).getWindow().getDecorView();
        // The other new devices still show, and the unknown one is left out instead of the whole
        // list being emptied.
        OverviewTest.waitForText(list, "tablet");
        assertNull(RouterLogin.findText(list, "camera"));
    }

    @Test
    public void usbDevicesAreListedAndEjected() {
        View usb = OverviewTest.shortcut(main, ShortcutActivity.FRAGMENT_USB_DEVICE).getWindow().getDecorView();
        OverviewTest.waitForText(usb, "USB Disk 1");
        // Eject asks for confirmation first, which the positive button below gives.
        RouterLogin.clickText(usb, main.getString(R.string.usb_eject));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The list is read again from the router: the ejected disk is gone.
        OverviewTest.waitForText(usb, main.getString(R.string.usb_nodevice_hint));
    }

    @Test
    public void wakeOnLanAddsADeviceByMacAndWakesIt() {
        openTab(R.id.nav_settings);
        // The settings list is scrolled until the Wake-on-LAN entry is bound, since it may start
        // off screen.
        scrollTo(root, main.findViewById(R.id.main_view), main.getString(R.string.wake_on_lan_title));
        RouterLogin.clickText(root, main.getString(R.string.wake_on_lan_title));
        // An existing Wake-on-LAN entry from the seed shows that the list has loaded.
        OverviewTest.waitForText(root, "nas");

        // The add action opens a form fragment, which is then found by type through the fragment
        // tree.
        shadowOf(main).clickMenuItem(R.id.menu_add);
        RouterLogin.idle();
        WakeOnLanAddFragment add = find(main.getSupportFragmentManager(), WakeOnLanAddFragment.class);
        View form = add.requireView();
        EditText mac = form.findViewById(R.id.mac_text);
        // the picker offers the wired devices that are connected
        form.findViewById(R.id.device_button).performClick();
        View picked = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        OverviewTest.waitForText(picked, "desktop(192.168.1.12)");
        View item = RouterLogin.findText(picked, "desktop(192.168.1.12)");
        // The picked item's parent is the picker's ListView; performItemClick at its position
        // fires the list's item listener as a tap does.
        ListView devices = (ListView) item.getParent();
        devices.performItemClick(item, devices.getPositionForView(item), 0);
        RouterLogin.idle();
        // Picking a device fills the MAC address field with that device's address.
        assertEquals("aa:bb:cc:00:00:02", mac.getText().toString());
        // a device that is not connected now is typed in by hand
        mac.setText("aa:bb:cc:00:00:0a");
        ((Toolbar) form.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_save, 0);

        // The list is read again from the router after the device is added; it is offline, so it can be woken.
        OverviewTest.waitForText(root, "aa:bb:cc:00:00:0a");
        View row = row(root, "aa:bb:cc:00:00:0a");
        // Tapping the wake icon sends the request, and success is announced by a toast.
        row.findViewById(R.id.wol_btn_icon).performClick();
        RouterLogin.waitUntil(() -> main.getString(R.string.wake_on_lan_request_sent).equals(ShadowToast.getTextOfLatestToast()));
    }
}
