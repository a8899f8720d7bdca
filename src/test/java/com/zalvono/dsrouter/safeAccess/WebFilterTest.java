/*
 * Exercises the web filter list against a RouterStub seeded with Safe Access filters. openFilters
 * switches the bottom navigation to Safe Access, clicks the web filter menu item and waits until
 * the list dialog shows the seeded Homework filter. The list and its action sheet are
 * DialogFragments that may sit at any depth of the fragment tree, so find searches recursively and
 * dialogView returns the found dialog's decor view. The add and edit screens are activities
 * started for a result: openForResult opens them from the recorded intent, and returnResult passes
 * their result back to the main activity with receiveResult. Every change is checked in the list
 * and through storedFilter.
 */
package com.zalvono.dsrouter.safeAccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalvono.dsrouter.MainActivity;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.RouterLogin;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.vos.SafeAccessFilterConfigVo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stub.router.RouterStub;

/** Web filters: Safe Access home menu -> SettingWebFilterFragment, against the stand-in router. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class WebFilterTest {
    private RouterStub router;
    private MainActivity main;

    @Before
    public void login() throws Exception {
        router = RouterLogin.startRouter("safeaccess", "safeaccess-filters");
        main = RouterLogin.login(router);
    }

    @After
    public void stopRouter() {
        RouterLogin.stop(router);
    }

    /** The web filter list, opened from the Safe Access home's menu. */
    private View openFilters() {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.nav_safe_access);
        // "Kid" appearing shows that the Safe Access home has loaded before its menu item is
        // clicked.
        RouterLogin.waitUntil(() -> RouterLogin.findText(main.getWindow().getDecorView(), "Kid") != null);
        shadowOf(main).clickMenuItem(R.id.menu_web_filter);
        // Pending main-thread work runs here so the list dialog can be shown before the wait below
        // looks inside it.
        RouterLogin.idle();
        RouterLogin.waitUntil(() -> RouterLogin.findText(dialogView(SettingWebFilterFragment.class), "Homework") != null);
        return dialogView(SettingWebFilterFragment.class);
    }

    private <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        // The search is depth-first: each fragment is tested, then its child fragments, and the
        // first match wins. It returns null if nothing matches, so dialogView then throws a
        // NullPointerException.
        for (Fragment f : fm.getFragments()) {
            T found = type.isInstance(f) ? type.cast(f) : find(f.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private View dialogView(Class<? extends DialogFragment> type) {
        return find(main.getSupportFragmentManager(), type).requireDialog().getWindow().getDecorView();
    }

    /** Opens the action sheet of a filter row through its menu button and taps one action. */
    private void filterAction(String filter, int action) {
        // The walk starts at the filter's text view and climbs until an ancestor contains
        // menu_action. That ancestor is the row holding both the name and its menu button.
        View row = RouterLogin.findText(dialogView(SettingWebFilterFragment.class), filter);
        while (row.findViewById(R.id.menu_action) == null) {
            row = (View) row.getParent();
        }
        ImageView button = row.findViewById(R.id.menu_action);
        // 48dp in pixels, for example 96 at density 2.0. The button must be shown, at least that
        // wide and tall, and carry an icon before it is clicked.
        int finger = Math.round(48 * main.getResources().getDisplayMetrics().density);
        assertTrue(button.isShown() && button.getWidth() >= finger && button.getHeight() >= finger);
        assertNotNull(button.getDrawable());
        button.performClick();
        RouterLogin.idle();
        // After idle, the WebFilterActionDialogFragment sheet is looked up fresh and the chosen
        // action's label is tapped on it.
        RouterLogin.clickText(dialogView(WebFilterActionDialogFragment.class), main.getString(action));
    }

    /** Closes the web filter list with Back and opens it again from the Safe Access home. */
    private View reopenFilters() {
        // Back is sent to the list's own dialog. After idle, the fragment must be absent from the
        // whole tree, so openFilters below builds a new list rather than finding the old one.
        find(main.getSupportFragmentManager(), SettingWebFilterFragment.class).requireDialog().onBackPressed();
        RouterLogin.idle();
        assertNull(find(main.getSupportFragmentManager(), SettingWebFilterFragment.class));
        return openFilters();
    }

    /** Types into the input dialog now showing and presses its OK button. */
    private static void input(String text) {
        // The input dialog must be the most recently shown dialog; its positive button submits the
        // typed text.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_text)).setText(text);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RouterLogin.idle();
    }

    /** Starts the activity the list fragment started for a result, and hands its result back to the list. */
    private <T extends Activity> T openForResult(Class<T> type) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The recorded intent must name the expected activity class before that activity is built
        // from it.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return RouterLogin.open(type, intent);
    }

    private void returnResult(Activity started) {
        // The activity finishes itself after saving. Waiting for isFinishing ensures its result
        // code and data are set before they are read.
        RouterLogin.waitUntil(started::isFinishing);
        // The original request intent goes back with the result, so the main activity can route it
        // to the fragment that started the activity.
        shadowOf(main).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        RouterLogin.idle();
    }

    /** The filter the stand-in holds under this name, read through the app's own list request, or null. */
    private static SafeAccessFilterConfigVo.FilterConfig storedFilter(String name) {
        try {
            // The first entry of the compound result holds the SafeAccessFilterConfigVo. Names are
            // compared exactly and the first match is returned. Any failure becomes an
            // AssertionError.
            CompoundResultVo result = (CompoundResultVo) WebApiConnectionManager.getInstance().safeAccessFilterConfigListRequest().getData();
            for (SafeAccessFilterConfigVo.FilterConfig config : result.getResult().get(0).getDataByClassType(SafeAccessFilterConfigVo.class).getFilterConfigs()) {
                if (name.equals(config.getName())) {
                    return config;
                }
            }
            return null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void customFilterCreatedEditedRenamedCopiedAndDeleted() {
        View list = openFilters();
        // The list shows the seeded child filter before any custom filter exists.
        assertNotNull(RouterLogin.findText(list, main.getString(R.string.safe_access_filter_child)));

        // create: a name and the block type, then one blocked domain
        RouterLogin.clickText(list, main.getString(R.string.safe_access_customize_web_filter));
        WebFilterAddActivity add = openForResult(WebFilterAddActivity.class);
        EditText name = add.findViewById(R.id.input_text);
        // The name field starts with the default custom filter name, its {0} filled with 1.
        assertEquals(main.getString(R.string.safe_access_customize_web_filter_default).replace("{0}", "1"), name.getText().toString());
        name.setText("Homework");
        shadowOf(add).clickMenuItem(R.id.menu_next);
        // Homework already exists, so Next is refused with the duplicate-name error on the field
        // and the screen stays on the name step.
        assertEquals(main.getString(R.string.safe_access_filter_config_name_redundant_err), name.getError());
        name.setText("Games");
        shadowOf(add).clickMenuItem(R.id.menu_next);
        RouterLogin.idle();
        // idle between steps lets each new step, and then the input dialog, be shown before it is
        // used.
        shadowOf(add).clickMenuItem(R.id.menu_add);
        RouterLogin.idle();
        input("games.example.org");
        shadowOf(add).clickMenuItem(R.id.menu_save);
        returnResult(add);
        RouterLogin.waitUntil(() -> RouterLogin.findText(dialogView(SettingWebFilterFragment.class), "Games") != null);
        // The new filter reached the router with type NORMAL and exactly the one typed domain.
        assertEquals("NORMAL", storedFilter("Games").getType());
        assertEquals(List.of("games.example.org"), storedFilter("Games").getDomains());

        // edit its domains: an allowed one next to the blocked one
        RouterLogin.clickText(dialogView(SettingWebFilterFragment.class), "Games");
        WebFilterEditActivity edit = openForResult(WebFilterEditActivity.class);
        RouterLogin.waitUntil(() -> RouterLogin.findText(edit.getWindow().getDecorView(), "games.example.org") != null);
        shadowOf(edit).clickMenuItem(R.id.menu_add);
        RouterLogin.idle();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The add menu offers the allowed choice first and the blocked choice second; position 0
        // picks allowed.
        assertEquals("Add an allowed website", choices.getAdapter().getItem(0).toString());
        assertEquals("Add a blocked website", choices.getAdapter().getItem(1).toString());
        choices.performItemClick(null, 0, 0);
        RouterLogin.idle();
        input("school.example.org");
        assertNotNull(RouterLogin.findText(edit.getWindow().getDecorView(), "school.example.org"));
        shadowOf(edit).clickMenuItem(R.id.menu_save);
        returnResult(edit);
        // The allowed domain is stored as an exception domain, and the blocked list is unchanged.
        assertEquals(List.of("school.example.org"), storedFilter("Games").getExceptionDomains());
        assertEquals(List.of("games.example.org"), storedFilter("Games").getDomains());

        // the blocked website removed with its row's delete button is gone on reopening
        RouterLogin.clickText(dialogView(SettingWebFilterFragment.class), "Games");
        WebFilterEditActivity second = openForResult(WebFilterEditActivity.class);
        RouterLogin.waitUntil(() -> RouterLogin.findText(second.getWindow().getDecorView(), "games.example.org") != null);
        View row = (View) RouterLogin.findText(second.getWindow().getDecorView(), "games.example.org").getParent();
        // A nonzero height is checked first, because performClick would also succeed on a button
        // that has no size on screen.
        assertTrue(row.findViewById(R.id.delete).getHeight() > 0);
        row.findViewById(R.id.delete).performClick();
        RouterLogin.idle();
        shadowOf(second).clickMenuItem(R.id.menu_save);
        returnResult(second);
        // A new edit activity still shows school.example.org but not games.example.org, so the
        // removal outlasted the screen that made it.
        RouterLogin.clickText(dialogView(SettingWebFilterFragment.class), "Games");
        View reopened = openForResult(WebFilterEditActivity.class).getWindow().getDecorView();
        RouterLogin.waitUntil(() -> RouterLogin.findText(reopened, "school.example.org") != null);
        assertNull(RouterLogin.findText(reopened, "games.example.org"));

        // rename, copy and delete: the list reloads from the stand-in after each
        filterAction("Games", R.string.common_rename);
        input("Arcade");
        RouterLogin.waitUntil(() -> RouterLogin.findText(dialogView(SettingWebFilterFragment.class), "Arcade") != null);
        assertNull(storedFilter("Games"));
        assertNotNull(storedFilter("Arcade"));
        // Closing and reopening checks a newly built list, not just the view that was updated in
        // place.
        View renamed = reopenFilters();
        assertNotNull(RouterLogin.findText(renamed, "Arcade"));
        assertNull(RouterLogin.findText(renamed, "Games"));

        // a copy holds the same domains under a new name, here the one the rename freed
        filterAction("Arcade", R.string.common_copy);
        input("Games");
        RouterLogin.waitUntil(() -> RouterLogin.findText(dialogView(SettingWebFilterFragment.class), "Games") != null);
        assertEquals(List.of("school.example.org"), storedFilter("Games").getExceptionDomains());

        // Delete asks for confirmation first; the positive button of the latest dialog confirms
        // it.
        filterAction("Arcade", R.string.delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RouterLogin.waitUntil(() -> RouterLogin.findText(dialogView(SettingWebFilterFragment.class), "Arcade") == null);
        assertNull(storedFilter("Arcade"));
        // Games, the copy, survives the deletion of the filter it was copied from.
        View afterDelete = reopenFilters();
        assertNotNull(RouterLogin.findText(afterDelete, "Games"));
        assertNull(RouterLogin.findText(afterDelete, "Arcade"));
    }

    @Test
    public void onlyAFilterNoProfileUsesIsDeleted() {
        openFilters();
        // Homework is in use by the seeded profile, so its deletion is refused.
        filterAction("Homework", R.string.delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The expected message fills {0} with the profile name preceded by a space, " Kid".
        String inUse = main.getString(R.string.safe_access_web_filter_is_in_use).replace("{0}", " Kid");
        RouterLogin.waitUntil(() -> RouterLogin.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), inUse) != null);
        // The refused delete leaves Homework stored on the router.
        assertNotNull(storedFilter("Homework"));
        // Dismissing the refusal before the next action keeps it from being mistaken for the new
        // confirmation dialog below.
        ShadowDialog.getLatestDialog().dismiss();
        RouterLogin.idle();

        // the refusal for one filter does not hold for the next one asked about
        filterAction("Weekend", R.string.delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Weekend is deleted from the list and from the router, while Homework still shows.
        RouterLogin.waitUntil(() -> RouterLogin.findText(dialogView(SettingWebFilterFragment.class), "Weekend") == null);
        assertNull(storedFilter("Weekend"));
        assertNotNull(RouterLogin.findText(dialogView(SettingWebFilterFragment.class), "Homework"));
    }
}
