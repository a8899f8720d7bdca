package com.zalvono.dsrouter.mesh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zalvono.dsrouter.MainActivity;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.RouterLogin;
import com.zalvono.dsrouter.ShortcutActivity;
import com.zalvono.dsrouter.core.webapi.WebApiErrorCode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.router.RouterStub;

/** Mesh, from the mesh shortcut after logging in, against the stand-in router seeded with a two-node mesh. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp") // every node card and detail row laid out
public class MeshTest {
    private RouterStub router;
    private MainActivity main;
    private ShortcutActivity meshScreen; // the mesh screen the add wizard was opened from

    @Before
    public void login() throws Exception {
        router = RouterLogin.startRouter("mesh");
        main = RouterLogin.login(router);
    }

    @After
    public void stopRouter() {
        RouterLogin.stop(router);
    }

    private ShortcutActivity openMesh() {
        return RouterLogin.open(ShortcutActivity.class, new Intent(main, ShortcutActivity.class)
                .putExtra(ShortcutActivity.KEY_FRAGMENT, ShortcutActivity.FRAGMENT_MESH));
    }

    @Test
    public void topologyShowsTheNodes() {
        ShortcutActivity mesh = openMesh();
        View root = mesh.getWindow().getDecorView();
        RouterLogin.clickText(root, mesh.getString(R.string.mesh_tab_topology));
        RouterLogin.waitUntil(() -> {
            MeshTopologyFragment topology = find(MeshTopologyFragment.class, mesh.getSupportFragmentManager());
            return topology != null && topology.getView() != null
                    && RouterLogin.findText(topology.requireView(), "router-stub") != null
                    && RouterLogin.findText(topology.requireView(), "node-living-room") != null;
        });
    }

    @Test
    public void nodeDetailsShowTheNodeAndRenameReachesTheRouter() {
        ShortcutActivity mesh = openMesh();
        RouterLogin.waitUntil(() -> list(mesh, "node-living-room") != null);
        openDetails(mesh);
        // the network tab: the node's wireless uplink
        RouterLogin.waitUntil(() -> {
            MeshInfoNetworkFragment network = find(MeshInfoNetworkFragment.class, mesh.getSupportFragmentManager());
            return network != null && network.getView() != null
                    && RouterLogin.findText(network.requireView(), mesh.getString(R.string.wifi_5ghz)) != null;
        });
        RouterLogin.clickText(find(MeshInfoSystemFragment.class, mesh.getSupportFragmentManager()).requireView(), "node-living-room");
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        // a name that is no host name is refused and the dialog stays
        ((EditText) input.findViewById(R.id.input_text)).setText("node hall!");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RouterLogin.idle();
        assertTrue(input.isShowing());
        assertEquals(mesh.getString(R.string.msg_name_invalid_char), ((EditText) input.findViewById(R.id.input_text)).getError().toString());
        ((EditText) input.findViewById(R.id.input_text)).setText("node-hall");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the details reload the name from the router after the rename
        RouterLogin.waitUntil(() -> system(mesh, "node-hall") != null);
        assertTrue(router.calls().stream().anyMatch(c -> c.startsWith("SYNO.Mesh.Name#set")));
        // the router keeps the other node's name
        find(MeshInfoMainFragment.class, mesh.getSupportFragmentManager()).dismiss();
        openDetails(mesh, "router-stub", "STUB0000001");
        RouterLogin.waitUntil(() -> system(mesh, "router-stub") != null);
    }

    @Test
    public void nodeNetworkShowsABandThatALaterPollReports() {
        ShortcutActivity mesh = openMesh();
        RouterLogin.waitUntil(() -> list(mesh, "node-living-room") != null);
        openDetails(mesh);
        RouterLogin.waitUntil(() -> network(mesh, mesh.getString(R.string.wifi_5ghz)) != null);
        // the node's 2.4 GHz radio comes up after the details opened
        router.seedJson("{\"SYNO.Mesh.Network.Info\": {\"nodes\": [{\"ip_addr\": \"192.168.1.2\", \"node_id\": 1, \"parent_node_id\": 0,"
                + " \"uplink\": {\"is_ethernet_connected\": false, \"wireless_uplinks\": [{\"avg_rx_rate\": 40000000, \"avg_tx_rate\": 30000000,"
                + " \"band\": \"5G\", \"bssid\": \"aa:bb:cc:00:00:01\", \"is_connected\": true, \"signalstrength\": 80}]},"
                + " \"wifi_radios\": [{\"band\": \"2.4G\", \"bssids\": [], \"current_rate_rx\": 100, \"current_rate_tx\": 50},"
                + " {\"band\": \"5G\", \"bssids\": [], \"current_rate_rx\": 300, \"current_rate_tx\": 150}]}]}}");
        waitAnimated(() -> network(mesh, mesh.getString(R.string.wifi_2_4ghz)) != null);
        assertNotNull(network(mesh, mesh.getString(R.string.wifi_5ghz)));
    }

    @Test
    public void nodeListErrorShowsTheRoutersError() {
        router.seedJson("{\"SYNO.Mesh.Node.List\": {\"@error\": 100}}");
        ShortcutActivity mesh = openMesh();
        String unknown = WebApiErrorCode.ErrorCode.getErrorMsgByCode(100);
        RouterLogin.waitUntil(() -> RouterLogin.findText(mesh.getWindow().getDecorView(), unknown) != null
                && ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog && d.isShowing()
                        && RouterLogin.findText(d.getWindow().getDecorView(), unknown) != null));
        AlertDialog error = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog && d.isShowing())
                .map(d -> (AlertDialog) d).reduce((a, b) -> b).get();
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RouterLogin.idle();
        assertTrue(mesh.isFinishing());
    }

    @Test
    public void nodeActionsReachTheRouter() {
        ShortcutActivity mesh = openMesh();
        RouterLogin.waitUntil(() -> list(mesh, "node-living-room") != null);
        action(mesh, null, mesh.getString(R.string.mesh_action_turn_off_led), false);
        action(mesh, null, mesh.getString(R.string.mesh_action_blink_led), false);
        action(mesh, null, mesh.getString(R.string.mesh_action_reboot), true);

        // the router's LED, which was not switched, is still on
        openDetails(mesh, "router-stub", "STUB0000001");
        sheetShowing(mesh, mesh.getString(R.string.mesh_action_turn_off_led)).dismiss();
        find(MeshInfoMainFragment.class, mesh.getSupportFragmentManager()).dismiss();
        RouterLogin.idle();

        // the node's own action sheet shows the LED state the router now holds, and removes the node
        openDetails(mesh);
        action(mesh, sheetShowing(mesh, mesh.getString(R.string.mesh_action_turn_on_led)),
                mesh.getString(R.string.mesh_action_delete_and_reset), true);
        for (String call : new String[] {"SYNO.Mesh.Led.Blink#start", "SYNO.Mesh.System#reboot", "SYNO.Mesh.Setup.Removal#remove"}) {
            assertTrue(call, router.calls().stream().anyMatch(c -> c.startsWith(call) && c.contains("\"node_id_list\":[1]")));
        }
        // the node list read after the removal leaves the router alone: the mesh screen offers to add a node
        String tip = mesh.getString(R.string.mesh_setup_tip_setup_later);
        waitAnimated(() -> {
            List<String> calls = new ArrayList<>(router.calls());
            return calls.subList(calls.indexOf(calls.stream().filter(c -> c.startsWith("SYNO.Mesh.Setup.Removal#remove")).findFirst().get()),
                    calls.size()).stream().anyMatch(c -> c.startsWith("SYNO.Mesh.Node.List#get"))
                    && RouterLogin.findText(mesh.getWindow().getDecorView(), tip) != null;
        });
        waitAnimated(() -> true); // a read still on its way lands
        assertNotNull(RouterLogin.findText(mesh.getWindow().getDecorView(), tip));
        assertNull(list(mesh, "node-living-room"));
    }

    @Test
    public void rebootEndingAfterTheScreenTurnedTellsTheOtherScreens() {
        ShortcutActivity mesh = openMesh();
        RouterLogin.waitUntil(() -> list(mesh, "node-living-room") != null);
        List<Intent> told = new ArrayList<>();
        LocalBroadcastManager.getInstance(mesh).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told.add(intent);
            }
        }, new IntentFilter("com.zalvono.dsrouter.MESH_NODE_UPDATE"));
        View card = list(mesh, "node-living-room");
        while (card.findViewById(R.id.action) == null) card = (View) card.getParent();
        card.findViewById(R.id.action).performClick();
        RouterLogin.idle();
        RouterLogin.clickText(find(MeshActionDialogFragment.class, mesh.getSupportFragmentManager()).requireView(),
                mesh.getString(R.string.mesh_action_reboot));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        mesh.recreate(); // the screen turns while the reboot request runs
        RouterLogin.waitUntil(() -> !told.isEmpty());
        assertTrue(router.calls().stream().anyMatch(c -> c.startsWith("SYNO.Mesh.System#reboot")));
    }

    /** Opens the action sheet of the node details on screen and waits until it shows this text. */
    private static MeshActionDialogFragment sheetShowing(ShortcutActivity mesh, String text) {
        MeshInfoMainFragment details = find(MeshInfoMainFragment.class, mesh.getSupportFragmentManager());
        RouterLogin.waitUntil(() -> {
            ((Toolbar) details.requireDialog().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_action, 0);
            RouterLogin.idle();
            MeshActionDialogFragment sheet = find(MeshActionDialogFragment.class, mesh.getSupportFragmentManager());
            return sheet != null && sheet.getView() != null && RouterLogin.findText(sheet.requireView(), text) != null;
        });
        return find(MeshActionDialogFragment.class, mesh.getSupportFragmentManager());
    }

    @Test
    public void addNodeWizardSetsUpTheFoundNode() {
        MeshAddActivity add = openWizardScan();
        setUpFoundNode(add);
        waitAnimated(() -> RouterLogin.findText(page(add, MeshAddProcessingListFragment.class),
                add.getString(R.string.mesh_wizard_title_setup_completed)) != null);
        assertNotNull(RouterLogin.findText(page(add, MeshAddProcessingListFragment.class), "The node was added (Strong signal)"));
        assertRowReads(page(add, MeshAddProcessingListFragment.class), "node-kitchen");
        assertNull(RouterLogin.findText(page(add, MeshAddProcessingListFragment.class), add.getString(R.string.unknown_error)));
        assertTrue(router.calls().stream().anyMatch(c -> c.startsWith("SYNO.Mesh.Setup.Addition#start") && c.contains("node-kitchen")));
        step(add, MeshAddProcessingListFragment.class, R.id.next_button);
        assertTrue(add.isFinishing());
        // the mesh screen lists the node that joined, set up over Wi-Fi, by the band it joined on, not as wired
        waitAnimated(() -> list(meshScreen, "node-kitchen") != null);
        View card = list(meshScreen, "node-kitchen");
        while (card.findViewById(R.id.uplink_type) == null) card = (View) card.getParent();
        assertEquals(add.getString(R.string.wifi_5ghz), ((TextView) card.findViewById(R.id.uplink_type)).getText().toString());
    }

    @Test
    public void failedSetupOffersRetryOnlyForRetryableErrors() {
        router.seedJson(progress("wps_timeout"));
        MeshAddActivity add = openWizardScan();
        setUpFoundNode(add);
        String failed = add.getString(R.string.mesh_wizard_title_setup_error);
        waitAnimated(() -> RouterLogin.findText(page(add, MeshAddProcessingListFragment.class), failed) != null
                && page(add, MeshAddProcessingListFragment.class).findViewById(R.id.retry_button).getVisibility() == View.VISIBLE);

        // a retry starts the setup again; a failure that a retry can't mend (the router's firmware older than the node's) ends with OK
        router.seedJson(progress("cap_firmware_behind_re"));
        step(add, MeshAddProcessingListFragment.class, R.id.retry_button);
        waitAnimated(() -> page(add, MeshAddProcessingListFragment.class).findViewById(R.id.next_button).getVisibility() == View.VISIBLE);
        assertNotNull(RouterLogin.findText(page(add, MeshAddProcessingListFragment.class), failed));
        assertEquals(View.GONE, page(add, MeshAddProcessingListFragment.class).findViewById(R.id.retry_button).getVisibility());
        assertEquals(2, router.calls().stream().filter(c -> c.startsWith("SYNO.Mesh.Setup.Addition#start")).count());
    }

    @Test
    public void setupWaitingForWifiAdjustmentReconnectsThePhone() {
        // the phone is on the router's 5 GHz Wi-Fi, which the setup is about to change
        router.seedJson("{\"SYNO.Core.Network.NSM.Device.WiFiInfo\": {\"is_existed\": true, \"wifi_radio_type\": \"5G\", \"wifi_ssid\": \"HomeNet\"},"
                + " \"SYNO.Mesh.Setup.Addition.Progress\": {\"state\": \"waiting_adjust_wifi_confirm\", \"wireless_setup_progress\": []}}");
        MeshAddActivity add = openWizardScan();
        setUpFoundNode(add);
        waitAnimated(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && RouterLogin.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), add.getString(R.string.mesh_wizard_alert_title_adjust_wifi)) != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RouterLogin.waitUntil(() -> RouterLogin.findText(page(add, MeshAddAdjustWifiFragment.class), "Reconnect your phone to HomeNet") != null
                && router.calls().stream().anyMatch(c -> c.startsWith("SYNO.Mesh.Network.AdjustWifi#confirm")));

        // after the reconnect countdown the progress list goes on to the end of the setup
        router.seed("mesh");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        waitAnimated(() -> RouterLogin.findText(page(add, MeshAddProcessingListFragment.class),
                add.getString(R.string.mesh_wizard_title_setup_completed)) != null);
    }

    /** The setup progress of the scanned node, failed with this error. */
    private static String progress(String error) {
        return "{\"SYNO.Mesh.Setup.Addition.Progress\": {\"state\": \"idle\", \"ethernet_setup_progress\": [], \"wireless_setup_progress\": ["
                + "{\"serial\": \"STUB0000003\", \"name\": \"node-kitchen\", \"bssid\": \"aa:bb:cc:00:00:03\", \"status\": \"error\","
                + " \"error_message\": \"" + error + "\", \"step\": \"error\", \"percentage\": 0}]}}";
    }

    /** From the scan to the progress page: picks the found node, names it node-kitchen and confirms. */
    private static void setUpFoundNode(MeshAddActivity add) {
        // the scan result shows once the search animation has played
        waitAnimated(() -> RouterLogin.findText(page(add, MeshAddListFragment.class), "MR20-0003") != null);
        assertRowReads(page(add, MeshAddListFragment.class), "MR20-0003");
        step(add, MeshAddListFragment.class, R.id.next_button);
        RouterLogin.waitUntil(() -> page(add, MeshAddNamingPagerFragment.class).findViewById(R.id.name) != null);
        ((EditText) page(add, MeshAddNamingPagerFragment.class).findViewById(R.id.name)).setText("node-kitchen");
        step(add, MeshAddNamingPagerFragment.class, R.id.next_button);
        RouterLogin.waitUntil(() -> RouterLogin.findText(page(add, MeshAddConfirmListFragment.class), "node-kitchen") != null);
        assertRowReads(page(add, MeshAddConfirmListFragment.class), "node-kitchen");
        // the confirm page offers Next only (its layout is shared with the progress page, which shows the other buttons)
        for (int button : new int[] {R.id.retry_button, R.id.start_manage_button}) {
            assertEquals(View.GONE, page(add, MeshAddConfirmListFragment.class).findViewById(button).getVisibility());
        }
        step(add, MeshAddConfirmListFragment.class, R.id.next_button);
    }

    /** The wizard list row of this name shows its name and second line in colours that read on the page behind them. */
    static void assertRowReads(View page, String name) {
        TextView title = RouterLogin.findText(page, name);
        for (TextView text : new TextView[] {title, ((View) title.getParent()).findViewById(R.id.content)}) {
            int behind = Color.WHITE; // the window
            for (View v = text; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.getBackground() instanceof ColorDrawable && Color.alpha(((ColorDrawable) v.getBackground()).getColor()) == 255) {
                    behind = ((ColorDrawable) v.getBackground()).getColor();
                    break;
                }
            }
            assertTrue(text.getText() + " reads", ColorUtils.calculateContrast(text.getCurrentTextColor(), behind) >= 3);
        }
    }

    @Test
    public void scanNamesANodeWithoutNameByItsShortBssid() {
        // no name, a serial under six characters and a bssid of only four hex digits
        router.seedJson("{\"SYNO.Mesh.Setup.Scan.Result\": {\"ethernet_devices\": [], \"wireless_devices\": [{\"serial\": \"S3\","
                + " \"bssid\": \"aa:03\", \"model\": \"MR20\", \"build_num\": 9346, \"platform_unique\": \"mr20\", \"band\": \"5G\", \"signalstrength\": 70}]}}");
        MeshAddActivity add = openWizardScan();
        waitAnimated(() -> RouterLogin.findText(page(add, MeshAddListFragment.class), "MR20-aa03") != null);
    }

    @Test
    public void helpFromAnEmptyScanLoadsTheHelpPage() {
        router.seedJson("{\"SYNO.Mesh.Setup.Scan.Result\": {\"ethernet_devices\": [], \"wireless_devices\": []}}");
        MeshAddActivity add = openWizardScan();
        String fix = add.getString(R.string.mesh_setup_desc_fix_problem).replace("{0}", "").replace("{1}", "");
        waitAnimated(() -> RouterLogin.findText(page(add, MeshAddListFragment.class), fix) != null);
        // the LED help link reads and opens the help
        RouterLogin.clickText(page(add, MeshAddListFragment.class), add.getString(R.string.mesh_setup_led_help));
        assertEquals(MeshFaqActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        TextView link = RouterLogin.findText(page(add, MeshAddListFragment.class), fix);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);

        MeshFaqActivity faq = RouterLogin.open(MeshFaqActivity.class, shadowOf(add).getNextStartedActivity());
        RouterLogin.waitUntil(() -> {
            WebView page = webView(faq.getWindow().getDecorView());
            return page != null && "file:///android_asset/data/en/help.html".equals(shadowOf(page).getLastLoadedUrl());
        });
        // the toolbar's back arrow leaves the help
        Toolbar bar = faq.findViewById(R.id.toolbar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
        }
        assertTrue("the help goes back", faq.isFinishing());
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void mixedModeGuideShowsTheBackhaulPorts() {
        MeshAddActivity add = openWizard();
        RouterLogin.clickText(page(add, MeshAddModeFragment.class), add.getString(R.string.mesh_setup_desc_deploy_mode_mixed));
        step(add, MeshAddModeFragment.class, R.id.guide_next_button);
        // the router's ports for a wired backhaul, and their configuration behind "more info"
        RouterLogin.waitUntil(() -> RouterLogin.findText(page(add, MeshAddGuideEthernetFragment.class), "2") != null);
        TextView more = page(add, MeshAddGuideEthernetFragment.class).findViewById(R.id.more_info);
        ((Spanned) more.getText()).getSpans(0, more.length(), ClickableSpan.class)[0].onClick(more);
        MeshAddPortConfigurationActivity ports = RouterLogin.open(MeshAddPortConfigurationActivity.class, shadowOf(add).getNextStartedActivity());
        RouterLogin.waitUntil(() -> RouterLogin.findText(ports.getWindow().getDecorView(), "Mesh backhaul") != null);
        ports.finish();

        step(add, MeshAddGuideEthernetFragment.class, R.id.guide_next_button);
        RouterLogin.waitUntil(() -> page(add, MeshAddActivity.GuideLocationFragment.class).findViewById(R.id.guide_next_button) != null);
    }

    @Test
    public void mixedModeGuideWhoseBackhaulPortsFailToLoadShowsNoFreePort() {
        router.seedJson("{\"SYNO.Core.Network.PortConfStatus\": {\"@error\": 100}}");
        MeshAddActivity add = openWizard();
        RouterLogin.clickText(page(add, MeshAddModeFragment.class), add.getString(R.string.mesh_setup_desc_deploy_mode_mixed));
        step(add, MeshAddModeFragment.class, R.id.guide_next_button);
        RouterLogin.waitUntil(() -> RouterLogin.findText(page(add, MeshAddGuideEthernetFragment.class),
                add.getString(R.string.mesh_setup_title_no_available_port)) != null);
    }

    /** From the mesh screen's add menu to the wizard's first page, the deploy mode. */
    private MeshAddActivity openWizard() {
        ShortcutActivity mesh = meshScreen = openMesh();
        RouterLogin.waitUntil(() -> list(mesh, "node-living-room") != null);
        shadowOf(mesh).clickMenuItem(R.id.menu_add);
        return RouterLogin.open(MeshAddActivity.class, shadowOf(mesh).getNextStartedActivity());
    }

    /** Through the wireless mode and location guide to the node scan. */
    private MeshAddActivity openWizardScan() {
        MeshAddActivity add = openWizard();
        step(add, MeshAddModeFragment.class, R.id.guide_next_button); // wireless
        step(add, MeshAddActivity.GuideLocationFragment.class, R.id.guide_next_button);
        return add;
    }

    /** The view of the wizard page on screen if it is of this type, else an empty view. */
    private static View page(MeshAddActivity add, Class<?> type) {
        Fragment page = add.getSupportFragmentManager().findFragmentById(R.id.main_view);
        return type.isInstance(page) && page.getView() != null ? page.requireView() : new View(add);
    }

    /** Presses the button of the wizard page. */
    private static void step(MeshAddActivity add, Class<?> type, int button) {
        RouterLogin.waitUntil(() -> page(add, type).findViewById(button) != null);
        page(add, type).findViewById(button).performClick();
        RouterLogin.idle();
    }

    /** Like RouterLogin.waitUntil, with the clock running so that animations and timed polls go on. */
    private static void waitAnimated(java.util.function.BooleanSupplier condition) {
        RouterLogin.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return condition.getAsBoolean();
        });
    }

    /** Taps the living-room node's card (the list takes one tap a second) and waits for its details. */
    private static void openDetails(ShortcutActivity mesh) {
        openDetails(mesh, "node-living-room", "STUB0000002");
    }

    /** Taps the card of the node of this name and waits for the details showing its serial number. */
    private static void openDetails(ShortcutActivity mesh, String name, String serial) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RouterLogin.waitUntil(() -> list(mesh, name) != null);
        RouterLogin.clickText(list(mesh, name), name);
        RouterLogin.waitUntil(() -> system(mesh, serial) != null);
    }

    /** Picks the action in the sheet (else in the one the living-room card opens), confirms it and waits until it is done. */
    private static void action(ShortcutActivity mesh, MeshActionDialogFragment sheet, String label, boolean confirm) {
        if (sheet == null) {
            View card = list(mesh, "node-living-room");
            while (card.findViewById(R.id.action) == null) card = (View) card.getParent();
            assertTrue("the card's action button shows", card.findViewById(R.id.action).getHeight() > 0);
            card.findViewById(R.id.action).performClick();
            RouterLogin.idle();
            sheet = find(MeshActionDialogFragment.class, mesh.getSupportFragmentManager());
        }
        RouterLogin.clickText(sheet.requireView(), label);
        if (confirm) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        RouterLogin.waitUntil(() -> find(MeshActionDialogFragment.class, mesh.getSupportFragmentManager()) == null);
    }

    /** The text in the node list tab, or null. */
    private static View list(ShortcutActivity mesh, String text) {
        MeshNodeFragment list = find(MeshNodeFragment.class, mesh.getSupportFragmentManager());
        return list == null || list.getView() == null ? null : RouterLogin.findText(list.requireView(), text);
    }

    /** The text in the open node details' system tab, or null. */
    private static View system(ShortcutActivity mesh, String text) {
        MeshInfoSystemFragment system = find(MeshInfoSystemFragment.class, mesh.getSupportFragmentManager());
        return system == null || system.getView() == null ? null : RouterLogin.findText(system.requireView(), text);
    }

    /** The text in the open node details' network tab, or null. */
    private static View network(ShortcutActivity mesh, String text) {
        MeshInfoNetworkFragment network = find(MeshInfoNetworkFragment.class, mesh.getSupportFragmentManager());
        return network == null || network.getView() == null ? null : RouterLogin.findText(network.requireView(), text);
    }

    /** The first fragment of this type among the activity's fragments and their children. */
    static <T extends Fragment> T find(Class<T> type, FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
            T child = find(type, fragment.getChildFragmentManager());
            if (child != null) return child;
        }
        return null;
    }
}
