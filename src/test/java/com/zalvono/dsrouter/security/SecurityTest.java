/*
 * Drives the security settings end to end. Each test starts a RouterStub with the overview and
 * security data, logs in through MainActivity, then works the Firewall, Auto Block and Port
 * Forwarding pages by finding views by their text and clicking, picking, typing or dragging.
 * Results are checked by reopening a page, or by reading what the router stored or was called
 * with. Helpers share the activity and router fields and assume a page is open. After each action
 * the tests let the main looper run and wait for the latest dialog to close before checking
 * anything.
 */
package com.zalvono.dsrouter.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalvono.dsrouter.MainActivity;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.RouterLogin;
import com.zalvono.dsrouter.core.webapi.WebApiErrorCode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.router.RouterStub;

/** Firewall rules, allow/block list and auto-block, port forwarding, against the stand-in seeded with security.json. */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {
    /**
     * Set anew before each test; tests seed extra data into it and read back what it stored or
     * which calls it received.
     */
    private RouterStub router;
    private MainActivity main;

    /**
     * Runs before every test, so each one starts with a freshly started router and a freshly
     * logged-in activity.
     */
    @Before
    public void login() throws Exception {
        router = RouterLogin.startRouter("overview", "security");
        main = RouterLogin.login(router);
    }

    @After
    public void stopRouter() {
        // Stops this test's router so the next test's login starts its own.
        router.stop();
    }

    /**
     * Opens a settings page from the Settings tab, scrolling the list to the row with the title
     * string. It then waits until the given text appears, which shows the page has its data.
     * Returns the window's decor view, which later lookups search.
     */
    private View settings(int title, String shown) {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.nav_settings);
        RouterLogin.idle();
        View root = main.getWindow().getDecorView();
        clickInList(root, main.getString(title));
        RouterLogin.waitUntil(() -> RouterLogin.findText(root, shown) != null);
        return root;
    }

    /** Scrolls the list on screen to the row showing this text and taps it. */
    private static void clickInList(View root, String text) {
        // The list used is the first shown RecyclerView under root, so the text must belong to
        // that list.
        RouterLogin.clickText(scrollTo(root, text), text);
    }

    private static RecyclerView scrollTo(View root, String text) {
        RecyclerView list = recyclerView(root);
        // Tries positions 0, 1, 2 and so on in turn and stops as soon as the text is on screen, so
        // a row already visible needs no scrolling. If the text is never found, the list ends
        // scrolled to its last row and the caller's lookup returns null.
        for (int i = 0; RouterLogin.findText(list, text) == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // Lets the list lay out the new position before the next check.
            RouterLogin.idle();
        }
        return list;
    }

    private static RecyclerView recyclerView(View view) {
        // The search is depth-first and the first shown RecyclerView wins; one that is not shown
        // is searched into like any other group.
        if (view instanceof RecyclerView && view.isShown()) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = recyclerView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        // Null when no shown RecyclerView is found.
        return null;
    }

    private View reopen(int title, String shown) {
        // Leaving the page and opening it again through settings means the checks that follow see
        // the page as newly opened.
        Navigation.findNavController(main, R.id.container).navigateUp();
        RouterLogin.idle();
        return settings(title, shown);
    }

    /** The dialog fragment of this type now showing, its view resumed. */
    private <T extends DialogFragment> T dialog(Class<T> type) {
        // Searches the child fragments of each top-level fragment and one level below them; the
        // top-level fragments themselves are not tested. The first match in manager order is
        // returned.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) {
                    return type.cast(child);
                }
                for (Fragment inner : child.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(inner)) {
                        return type.cast(inner);
                    }
                }
            }
        }
        // Fails the test when no such dialog is open.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Runs the Save item of the fragment's own toolbar through its menu, as a tap would, then lets
     * the posted work run.
     */
    private static void save(DialogFragment fragment) {
        ((Toolbar) fragment.requireView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_save, 0);
        RouterLogin.idle();
    }

    private static void waitForProgressToEnd() {
        // Passes once the most recent dialog of any kind is closed, or when none has been shown,
        // so a dialog still showing, such as an error, also holds it.
        RouterLogin.waitUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The check box or switch in the row showing this title. */
    private static CompoundButton checkBoxOf(View root, String title) {
        // Climbs from the title's text view until an ancestor holds a compound button, so the box
        // of the nearest enclosing row is returned.
        View row = RouterLogin.findText(root, title);
        while (compoundIn(row) == null) {
            row = (View) row.getParent();
        }
        return compoundIn(row);
    }

    private static CompoundButton compoundIn(View view) {
        // The search is depth-first and counts the view itself.
        if (view instanceof CompoundButton) {
            return (CompoundButton) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CompoundButton found = compoundIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps a picker button (sized, so a finger reaches it) and picks the row showing this text. */
    private static void pick(View button, String item) {
        // The size check means the button has been laid out, not merely added.
        RouterLogin.waitUntil(button::isShown);
        assertTrue(button.getWidth() > 0 && button.getHeight() > 0);
        button.performClick();
        RouterLogin.idle();
        // The picker is taken to be the latest dialog, an AlertDialog with a list.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getCount(); i++) {
            // Compares the whole text, so "3" does not match a "30" row. Every equal row is
            // clicked, and if none matches the picker stays open.
            if (item.equals(items.getAdapter().getItem(i).toString())) {
                items.performItemClick(items, i, 0);
            }
        }
        RouterLogin.idle();
        // A pick may start a save, so this also waits for any progress dialog to close.
        waitForProgressToEnd();
    }

    private static View rowOf(View root, String title) {
        View row = RouterLogin.findText(root, title);
        // Climbs to the ListView's direct child, which is the view that performItemClick and
        // getPositionForView take.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Where a finger taps a row's control, which shows an image at a size a finger can use: the middle of its part on screen. */
    private static int[] reach(View control) {
        assertTrue(control.isShown() && ((ImageView) control).getDrawable() != null);
        // The control must be at least 40 pixels each way.
        assertTrue(control.getWidth() >= 40 && control.getHeight() >= 40);
        Rect shown = new Rect();
        // getGlobalVisibleRect is false when the control is wholly clipped; otherwise the rect is
        // its on-screen part. For example, 100,200 to 148,248 gives the point 124,224.
        assertTrue(control.getGlobalVisibleRect(shown));
        return new int[] {shown.centerX(), shown.centerY()};
    }

    private static int[] centre(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // Screen position plus half the size: a 480 by 60 view at 0,300 has its centre at 240,330.
        return new int[] {at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2};
    }

    private static boolean above(View root, String upper, String lower) {
        TextView up = RouterLogin.findText(root, upper);
        TextView low = RouterLogin.findText(root, lower);
        // False when either text is missing; callers wait on this until a reorder shows.
        return up != null && low != null && centre(up)[1] < centre(low)[1];
    }

    /** A finger on the screen at this point, as the window passes it to the list. */
    private void touch(int action, int x, int y) {
        // Down time and event time are both now, and the meta state is 0, so no modifier keys are
        // held.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        // Sent through the activity, so the window routes it to whichever view lies under the
        // point.
        main.dispatchTouchEvent(event);
        // Returns the event to its pool once it has been dispatched.
        event.recycle();
    }

    /** The list's drag, drop and remove animations post themselves again until their time is up: runs one due task a millisecond. */
    private static void animate(int ms, BooleanSupplier done) {
        // Runs at most ms steps; done is checked before each step, so a true result ends the loop
        // early.
        for (int i = 0; i < ms && !done.getAsBoolean(); i++) {
            // Moves the main looper's clock one millisecond so that tasks posted with a delay
            // become due.
            ShadowSystemClock.advanceBy(Duration.ofMillis(1));
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                // Runs a single task per step, so the animation's frames follow the advancing
                // clock.
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
    }

    /** Taps Save on the Edit mode's bar, where it shows as a word in a colour apart from the bar's own. */
    private void saveEdit() {
        // The Edit mode bar is the appcompat action mode bar, looked up from the activity.
        View bar = main.findViewById(androidx.appcompat.R.id.action_mode_bar);
        TextView save = RouterLogin.findText(bar, main.getString(R.string.menu_save));
        assertNotNull(save);
        assertEquals(1, ((ViewGroup) save.getParent()).getChildCount()); // the only action its code handles
        // The background must be a plain colour that is neither white nor the Save text's colour,
        // so the word stands apart from the bar.
        assertTrue(bar.getBackground() instanceof ColorDrawable);
        int colour = ((ColorDrawable) bar.getBackground()).getColor();
        assertTrue(colour != Color.WHITE && colour != save.getCurrentTextColor());
        save.performClick();
        RouterLogin.idle();
        waitForProgressToEnd();
    }

    @Test
    public void firewallRuleSwitchedOnReachesTheRouter() {
        // Block Telnet showing means the rule list has loaded.
        View root = settings(R.string.firewall, "Block Telnet");
        // The rule starts unchecked in the seeded data, so a checked box after reopening shows
        // that the click was sent and kept.
        assertFalse(checkBoxOf(root, "Allow NAS backup").isChecked());
        checkBoxOf(root, "Allow NAS backup").performClick();
        RouterLogin.idle();
        waitForProgressToEnd();

        // Reopening reads the rules anew, so the check reflects the router's state and not just
        // the click's local effect.
        View reloaded = reopen(R.string.firewall, "Allow NAS backup");
        assertTrue(checkBoxOf(reloaded, "Allow NAS backup").isChecked());

        // the action for traffic that matches no rule offers Allow and Block
        ListView rules = (ListView) rowOf(reloaded, "Allow NAS backup").getParent();
        // Jumps to the last row before looking for the policy row, because a ListView only has
        // views for the rows on screen.
        rules.setSelection(rules.getCount() - 1);
        RouterLogin.idle();
        View policy = RouterLogin.findText(rules, main.getString(R.string.ipv4_wan_to_lan));
        // Climbs from the policy's text to the row that is a direct child of the list, as
        // performItemClick needs.
        while (policy.getParent() != rules) {
            policy = (View) policy.getParent();
        }
        rules.performItemClick(policy, rules.getPositionForView(policy), 0);
        RouterLogin.idle();
        // Tapping the policy row opens an AlertDialog whose first two items must be Allow and
        // Block, in that order.
        ListView actions = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Allow", actions.getAdapter().getItem(0).toString());
        assertEquals("Block", actions.getAdapter().getItem(1).toString());
    }

    @Test
    public void ruleEditOffersTheRoutersServicesAndRegionsAndSavesTheNewName() {
        View root = settings(R.string.firewall, "Block Telnet");
        View row = rowOf(root, "Allow NAS backup");
        ListView rules = (ListView) row.getParent();
        // Tapping the rule's row opens its edit dialog.
        rules.performItemClick(row, rules.getPositionForView(row), 0);
        RouterLogin.idle();
        FirewallRuleEditFragment edit = dialog(FirewallRuleEditFragment.class);
        View form = edit.requireView();
        assertNotNull(RouterLogin.findText(form, "Allow")); // the rule's action
        for (int title : new int[] {R.string.common_action, R.string.source_ip, R.string.dest_ip, R.string.protocol, R.string.firewall_destination_port}) {
            assertNotNull(main.getString(title), RouterLogin.findText(form, main.getString(title)));
        }
        // the address range fields show once a range is picked
        assertFalse(form.findViewById(R.id.dst_range_ip_from_edittext).isShown());
        // The destination mode picker lists its modes by position, and RANGE's own position
        // selects it.
        form.findViewById(R.id.dst_ip_mode).performClick();
        RouterLogin.idle();
        ListView dstModes = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        dstModes.performItemClick(dstModes, FirewallRuleEditFragment.DestinationIp.RANGE.getPosition(), 0);
        RouterLogin.idle();
        assertTrue(form.findViewById(R.id.dst_range_ip_from_edittext).isShown() && form.findViewById(R.id.dst_range_ip_to_edittext).isShown());
        ((EditText) form.findViewById(R.id.dst_range_ip_from_edittext)).setText("192.168.1.100");
        ((EditText) form.findViewById(R.id.dst_range_ip_to_edittext)).setText("192.168.1.120");
        // The service picker is checked only for listing the router's Web server service, then
        // cancelled with nothing chosen.
        form.findViewById(R.id.service).performClick();
        RouterLogin.idle();
        Dialog services = dialog(SelectServiceFragment.class).requireDialog();
        RouterLogin.waitUntil(() -> RouterLogin.findText(services.getWindow().getDecorView(), "Web server") != null);
        services.cancel();
        RouterLogin.idle();

        form.findViewById(R.id.src_ip_mode).performClick();
        RouterLogin.idle();
        ListView modes = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Picking the REGION source mode opens the region picker.
        modes.performItemClick(modes, FirewallRuleEditFragment.SourceIp.REGION.getPosition(), 0);
        RouterLogin.idle();
        AlertDialog regions = (AlertDialog) dialog(SelectRegionFragment.class).requireDialog();
        ListView countries = regions.findViewById(R.id.main_view);
        // Waits for the three regions to load, then takes the first and confirms; the form must
        // then show DE.
        RouterLogin.waitUntil(() -> countries.getCount() == 3);
        countries.performItemClick(countries, 0, 0);
        regions.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RouterLogin.idle();
        assertNotNull(RouterLogin.findText(form, "DE"));

        form.findViewById(R.id.src_interface).performClick();
        RouterLogin.idle();
        ListView ifs = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Interface item 2 opens the local network picker.
        ifs.performItemClick(ifs, 2, 0);
        RouterLogin.idle();
        View nets = dialog(FirewallLocalNetworkFragment.class).requireView();
        RouterLogin.waitUntil(() -> RouterLogin.findText(nets, main.getString(R.string.firewall_rule_edit_local_network_desc)) != null);
        RouterLogin.clickText(nets, main.getString(R.string.firewall_rule_edit_local_network));
        ListView types = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Choosing type 1 in that picker makes the entry 3 - lan show.
        types.performItemClick(types, 1, 0);
        RouterLogin.idle();
        assertNotNull(RouterLogin.findText(nets, "3 - lan"));
        dialog(FirewallLocalNetworkFragment.class).dismiss();
        RouterLogin.idle();

        ((EditText) form.findViewById(R.id.name_edittext)).setText("Allow NAS sync");
        // Saves under the new name; the reopen waits for that name, so the rename must have
        // reached the router.
        save(edit);
        waitForProgressToEnd();
        reopen(R.string.firewall, "Allow NAS sync");
        // The destination range is stored as its two ends joined by a hyphen.
        assertTrue(router.stored("SYNO.Core.Security.Firewall.Rules").toString().contains("192.168.1.100-192.168.1.120"));
    }

    @Test
    public void blockListShowsTheRoutersListsAndAnAddedAddress() {
        View root = settings(R.string.auto_block, "198.51.100.66");
        assertNotNull(RouterLogin.findText(root, "192.0.2.10"));
        // The add row opens the dialog for a single blocked address.
        clickInList(root, main.getString(R.string.auto_block_add_blocked_ip));
        BlockRuleAddFragment add = dialog(BlockRuleAddFragment.class);
        ((EditText) add.requireView().findViewById(R.id.block_ip_edit_text)).setText("203.0.113.77");
        save(add);
        // The new address must show on the list before the reopen confirms that the router kept
        // it.
        RouterLogin.waitUntil(() -> RouterLogin.findText(root, "203.0.113.77") != null);
        View reloaded = reopen(R.string.auto_block, "198.51.100.66");
        // Scrolling is needed because findText only sees rows that are currently laid out.
        scrollTo(reloaded, "203.0.113.77");
        assertNotNull(RouterLogin.findText(reloaded, "203.0.113.77"));

        // deleting one added address keeps the other
        clickInList(reloaded, main.getString(R.string.auto_block_add_blocked_ip));
        BlockRuleAddFragment other = dialog(BlockRuleAddFragment.class);
        ((EditText) other.requireView().findViewById(R.id.block_ip_edit_text)).setText("203.0.113.78");
        save(other);
        RouterLogin.waitUntil(() -> RouterLogin.findText(scrollTo(reloaded, "203.0.113.78"), "203.0.113.78") != null);
        // Tapping the address asks for confirmation, and the positive button deletes it.
        clickInList(reloaded, "203.0.113.77");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RouterLogin.idle();
        waitForProgressToEnd();
        View after = reopen(R.string.auto_block, "198.51.100.66");
        // Waits on the kept address first, so the null check runs on the reloaded list.
        RouterLogin.waitUntil(() -> RouterLogin.findText(scrollTo(after, "203.0.113.78"), "203.0.113.78") != null);
        assertNull(RouterLogin.findText(after, "203.0.113.77"));
    }

    @Test
    public void autoBlockTurnedOffReachesTheRouter() {
        View root = settings(R.string.auto_block, "198.51.100.66");
        // The Auto Block row on this page opens the detail page that holds the switch.
        RouterLogin.clickText(root, main.getString(R.string.auto_block));
        // Waits for a value of 10 on the page before reading the switch, so the switch shows
        // loaded settings.
        RouterLogin.waitUntil(() -> RouterLogin.findText(root, "10") != null);
        CompoundButton enable = root.findViewById(R.id.auto_block_switch);
        assertTrue(enable.isChecked());
        enable.performClick();
        RouterLogin.idle();
        waitForProgressToEnd();

        // This leaves the detail page, so reopen's own navigateUp leaves the list page and the
        // whole path is opened again.
        Navigation.findNavController(main, R.id.container).navigateUp();
        View reloaded = reopen(R.string.auto_block, "198.51.100.66");
        RouterLogin.clickText(reloaded, main.getString(R.string.auto_block));
        // The switch must exist before its state is read, and that state is then waited on in case
        // the page fills it in after its views appear.
        RouterLogin.waitUntil(() -> reloaded.findViewById(R.id.auto_block_switch) != null);
        RouterLogin.waitUntil(() -> !((CompoundButton) reloaded.findViewById(R.id.auto_block_switch)).isChecked());
    }

    @Test
    public void autoBlockTurnedOffSendsNoExpiry() {
        View root = settings(R.string.auto_block, "198.51.100.66");
        RouterLogin.clickText(root, main.getString(R.string.auto_block));
        RouterLogin.waitUntil(() -> RouterLogin.findText(root, main.getString(R.string.auto_block_attempts)) != null);
        // Expiry is switched on first, so the later checks show that turning Auto Block off also
        // drops it.
        RouterLogin.clickText(root, main.getString(R.string.auto_block_expire_enable));
        waitForProgressToEnd();
        ((CompoundButton) root.findViewById(R.id.auto_block_switch)).performClick();
        RouterLogin.idle();
        waitForProgressToEnd();
        // the screen now shows no expiry, and the router is sent none, as the expiry switch turned off sends
        assertFalse(((CompoundButton) root.findViewById(R.id.block_expire_switch)).isChecked());
        String last = null;
        // Calls are walked in order, so last ends up as the most recent AutoBlock set call.
        for (String call : router.calls()) {
            if (call.startsWith("SYNO.Core.Security.AutoBlock#set")) {
                last = call;
            }
        }
        // The failure message is the call itself.
        assertFalse(last, last.contains("expire"));
    }

    @Test
    public void autoBlockAttemptsMinutesAndDaysArePickedByTapping() {
        View root = settings(R.string.auto_block, "198.51.100.66");
        RouterLogin.clickText(root, main.getString(R.string.auto_block));
        RouterLogin.waitUntil(() -> RouterLogin.findText(root, main.getString(R.string.auto_block_attempts)) != null);
        // Each pick waits for any progress dialog to close before the next one starts.
        pick(root.findViewById(R.id.max_login_attempts_button), "3");
        pick(root.findViewById(R.id.within_mins_button), "30");
        // The days picker is used only after expiry has been switched on.
        RouterLogin.clickText(root, main.getString(R.string.auto_block_expire_enable));
        waitForProgressToEnd();
        pick(root.findViewById(R.id.block_expire_button), "7");

        Navigation.findNavController(main, R.id.container).navigateUp();
        View reloaded = reopen(R.string.auto_block, "198.51.100.66");
        RouterLogin.clickText(reloaded, main.getString(R.string.auto_block));
        // The expiry days label showing means the reloaded page has expiry set.
        RouterLogin.waitUntil(() -> RouterLogin.findText(reloaded, main.getString(R.string.auto_block_expired_day)) != null);
        assertEquals("3", ((TextView) reloaded.findViewById(R.id.max_login_attempts_text)).getText().toString());
        assertEquals("30", ((TextView) reloaded.findViewById(R.id.within_mins_text)).getText().toString());
        assertEquals("7", ((TextView) reloaded.findViewById(R.id.unblock_after_days_text)).getText().toString());
    }

    @Test
    public void portForwardingShowsRulesAndKeepsAnAddedRuleAndSettings() {
        // Game server and Console are seeded rules.
        View root = settings(R.string.port_forward, "Game server");
        assertNotNull(RouterLogin.findText(root, "Console"));
        clickInList(root, main.getString(R.string.menu_add));
        PortForwardingEditFragment edit = dialog(PortForwardingEditFragment.class);
        View form = edit.requireView();
        // The new-rule form is ready once its service field has been filled.
        RouterLogin.waitUntil(() -> ((EditText) form.findViewById(R.id.service_edit_text)).length() > 0);
        pick(form.findViewById(R.id.device_button), "desktop(192.168.1.12)");
        // the game server's port is taken: the form says so and saves nothing
        ((EditText) form.findViewById(R.id.outer_port_edit_text)).setText("27015");
        ((EditText) form.findViewById(R.id.inner_port_edit_text)).setText("80");
        save(edit);
        // Save reports the clash on the outer port field, naming the protocol and port, and the
        // form stays open.
        assertEquals("Port already in use: UDP: 27015", String.valueOf(((EditText) form.findViewById(R.id.outer_port_edit_text)).getError()));
        pick(form.findViewById(R.id.service_button), "HTTPS"); // its name, port 443 and TCP
        save(edit);
        // The added rule shows on the list once it has been saved.
        RouterLogin.waitUntil(() -> RouterLogin.findText(root, "HTTPS") != null);
        View reloaded = reopen(R.string.port_forward, "HTTPS");
        clickInList(reloaded, "HTTPS");
        View opened = dialog(PortForwardingEditFragment.class).requireView();
        // Opening the rule again must show the chosen device's address and the HTTPS port.
        RouterLogin.waitUntil(() -> "192.168.1.12".equals(((EditText) opened.findViewById(R.id.ip_edit_text)).getText().toString()));
        assertEquals("443", ((EditText) opened.findViewById(R.id.outer_port_edit_text)).getText().toString());
        dialog(PortForwardingEditFragment.class).dismiss();
        RouterLogin.idle();
        assertNotNull(RouterLogin.findText(scrollTo(reloaded, "Console"), "Console")); // the router's own UPnP rule stays

        String lease = main.getString(R.string.port_forward_upnp_enable_lease_file);
        // The Settings row opens the port forwarding settings dialog. Toggling the lease option,
        // saving, then opening the dialog again shows whether the router kept the change.
        clickInList(reloaded, main.getString(R.string.settings));
        PortForwardingSettingFragment setting = dialog(PortForwardingSettingFragment.class);
        RouterLogin.waitUntil(() -> RouterLogin.findText(setting.requireView(), lease) != null);
        checkBoxOf(setting.requireView(), lease).performClick();
        save(setting);
        waitForProgressToEnd();
        clickInList(reloaded, main.getString(R.string.settings));
        View rows = dialog(PortForwardingSettingFragment.class).requireView();
        RouterLogin.waitUntil(() -> RouterLogin.findText(rows, lease) != null);
        assertTrue(checkBoxOf(rows, lease).isChecked());
    }

    @Test
    public void portForwardingDeleteRetriedAfterAFailedSaveDeletesTheSameRule() {
        // two rules of the app's, and a router that refuses the first save
        router.seedJson("{\"SYNO.Core.Network.Router.PortForward\": {\"rules\": ["
                + "{\"id\": 0, \"enabled\": true, \"type\": \"port_forward\", \"service\": \"Game server\", \"sourcePort\": \"27015\", \"targetPort\": \"27015\", \"targetIP\": \"192.168.1.20\", \"protocol\": \"udp\"},"
                + " {\"id\": 1, \"enabled\": true, \"type\": \"port_forward\", \"service\": \"Web server\", \"sourcePort\": \"80\", \"targetPort\": \"80\", \"targetIP\": \"192.168.1.12\", \"protocol\": \"tcp\"}]},"
                + " \"SYNO.Core.Network.Router.PortForward#set\": {\"@error\": 100}}");
        // The seeded rules are on the list once Web server appears.
        View root = settings(R.string.port_forward, "Web server");
        clickInList(root, "Game server");
        PortForwardingEditFragment edit = dialog(PortForwardingEditFragment.class);
        RouterLogin.waitUntil(() -> ((EditText) edit.requireView().findViewById(R.id.service_edit_text)).length() > 0);
        // The expected text is the message WebApiErrorCode gives for code 100.
        String error = WebApiErrorCode.ErrorCode.getErrorMsgByCode(100);
        // The first delete is refused; the second, made after the refusal is cleared, must remove
        // the same rule.
        for (int attempt = 0; attempt < 2; attempt++) {
            ((Toolbar) edit.requireView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_delete, 0);
            RouterLogin.idle();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            RouterLogin.idle();
            if (attempt == 0) {
                // The refusal shows as a framework AlertDialog with that message, and its positive
                // button closes it.
                RouterLogin.waitUntil(() -> ShadowDialog.getLatestDialog().isShowing()
                        && RouterLogin.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), error) != null);
                ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                // Clears the seeded refusal so that the next set succeeds.
                router.seedJson("{\"SYNO.Core.Network.Router.PortForward#set\": null}");
            }
        }
        // Game server is gone and Web server is kept, so the retry did not remove a different
        // rule.
        RouterLogin.waitUntil(() -> !router.stored("SYNO.Core.Network.Router.PortForward").toString().contains("Game server"));
        assertTrue(router.stored("SYNO.Core.Network.Router.PortForward").toString().contains("Web server"));
    }

    @Test
    public void portForwardingEditRefusedForAPortInUseStaysOpenAndKeepsTheRule() {
        // Web server holds TCP 80, and Admin is about to be edited to take that same port.
        router.seedJson("{\"SYNO.Core.Network.Router.PortForward\": {\"rules\": ["
                + "{\"id\": 0, \"enabled\": true, \"type\": \"port_forward\", \"service\": \"Web server\", \"sourcePort\": \"80\", \"targetPort\": \"80\", \"targetIP\": \"192.168.1.12\", \"protocol\": \"tcp\"},"
                + " {\"id\": 1, \"enabled\": true, \"type\": \"port_forward\", \"service\": \"Admin\", \"sourcePort\": \"8080\", \"targetPort\": \"8080\", \"targetIP\": \"192.168.1.20\", \"protocol\": \"tcp\"}]}}");
        View root = settings(R.string.port_forward, "Admin");
        clickInList(root, "Admin");
        PortForwardingEditFragment edit = dialog(PortForwardingEditFragment.class);
        EditText outer = edit.requireView().findViewById(R.id.outer_port_edit_text);
        RouterLogin.waitUntil(() -> outer.length() > 0);
        outer.setText("80");
        // the web server's port is taken: OK again still refuses it and keeps the screen open
        for (int attempt = 0; attempt < 2; attempt++) {
            // Clearing the error first makes each pass prove that its own save set the error.
            outer.setError(null);
            save(edit);
            assertEquals("Port already in use: TCP: 80", String.valueOf(outer.getError()));
        }
        // The dialog is still added after both refusals.
        assertTrue(edit.isAdded());
        edit.dismiss();
        RouterLogin.idle();
        clickInList(root, "Admin");
        EditText reopened = dialog(PortForwardingEditFragment.class).requireView().findViewById(R.id.outer_port_edit_text);
        RouterLogin.waitUntil(() -> reopened.length() > 0);
        // Reopening Admin shows its port still at 8080, so nothing was saved.
        assertEquals("8080", reopened.getText().toString());
    }

    @Test
    public void portForwardingAddOpenedAfterTheSessionEndedAsksToLogInAgain() {
        View root = settings(R.string.port_forward, "Game server");
        // Seeded only after the page has loaded, so the failure reaches what the add tap requests
        // and not the list itself.
        router.seedJson("{\"SYNO.Core.Network.NSM.Device\": {\"@error\": 119}}");
        clickInList(root, main.getString(R.string.menu_add));
        String timeout = main.getString(R.string.login_error_session_timeout);
        RouterLogin.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && RouterLogin.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), timeout) != null);
        // The form stays added behind the session-timeout message.
        assertTrue(dialog(PortForwardingEditFragment.class).isAdded());
    }

    @Test
    public void firewallRuleMovedAndRemovedInEditModeStaySoAfterSave() {
        View root = settings(R.string.firewall, "Block Telnet");
        // Edit mode shows each row's drag handle and remove button.
        root.findViewById(R.id.menu_edit).performClick();
        RouterLogin.idle();
        // the second rule's handle drags it above the first
        int[] from = reach(rowOf(root, "Allow NAS backup").findViewById(R.id.drag_handle));
        // The drop point is 20 pixels above the centre of the Block Telnet row.
        int to = centre(rowOf(root, "Block Telnet"))[1] - 20;
        touch(MotionEvent.ACTION_DOWN, from[0], from[1]);
        for (int step = 1; step <= 10; step++) {
            // Ten even steps using integer division: going from y 500 to 377, step 3 is at 500 +
            // (-123 * 3) / 10 = 500 - 36 = 464.
            touch(MotionEvent.ACTION_MOVE, from[0], from[1] + (to - from[1]) * step / 10);
            // About one frame's worth of time between moves, with no early stop.
            animate(16, () -> false);
        }
        touch(MotionEvent.ACTION_UP, from[0], to);
        // Allows up to 2 seconds for the drop animation and ends once the order shows flipped.
        animate(2000, () -> above(root, "Allow NAS backup", "Block Telnet"));
        saveEdit();
        View moved = reopen(R.string.firewall, "Allow NAS backup");
        // After reloading, the new order must still hold.
        assertTrue(above(moved, "Allow NAS backup", "Block Telnet"));

        // the row's remove button drops the rule
        moved.findViewById(R.id.menu_edit).performClick();
        RouterLogin.idle();
        int[] remove = reach(rowOf(moved, "Allow NAS backup").findViewById(R.id.remove_image));
        // A down and then an up at the remove button's centre make one tap.
        touch(MotionEvent.ACTION_DOWN, remove[0], remove[1]);
        touch(MotionEvent.ACTION_UP, remove[0], remove[1]);
        // Runs the remove animation until the row has gone.
        animate(2000, () -> RouterLogin.findText(moved, "Allow NAS backup") == null);
        saveEdit();
        View after = reopen(R.string.firewall, "Block Telnet");
        assertNull(RouterLogin.findText(after, "Allow NAS backup"));
        // The rule must be gone from both the reloaded screen and the router's stored rules.
        assertFalse(router.stored("SYNO.Core.Security.Firewall.Rules").toString().contains("Allow NAS backup"));
    }
}
