/*
 * Exercises ProfileActivity with a router record written into the HistoryManager singleton before
 * the activity is built, which is what links the stored records to the list on screen. The edit
 * and remove tests act through a row's popup menu and then check both the list and the stored
 * record. The auto-login test stores a record and a preference, then expects the activity to start
 * MainActivity by itself. Records must be added before setupActivity runs, or the list will not
 * show them.
 */
package com.zalvono.dsrouter.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;

import com.zalvono.dsrouter.MainActivity;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.RouterLogin;
import com.zalvono.dsrouter.profile.HistoryItemVo.HistoryItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import stub.router.RouterStub;

/** The launcher: saved routers listed, edited and removed through a row's menu; auto-login. */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {
    /** Opens ProfileActivity with one router saved by an earlier login. */
    private static ProfileActivity openWithSavedRouter() {
        RouterLogin.enableClicks();
        RouterLogin.awaitHistoryMigration();
        HistoryManager.getInstance().addOrUpdateRecord(
                new HistoryItem("Home router", "SN-SAVED", "192.168.1.1", "admin", "", false, false, false));
        // setupActivity brings the activity to the visible state, so the list is already filled
        // and the assertion below proves the record is on screen before any test acts on it.
        ProfileActivity activity = Robolectric.setupActivity(ProfileActivity.class);
        assertNotNull(RouterLogin.findText(activity.getWindow().getDecorView(), "192.168.1.1"));
        return activity;
    }

    /** Taps the more button of the row showing this name and picks the menu entry, as a user does. */
    private static void chooseFromRowMenu(View root, String name, int entry) {
        View row = RouterLogin.findText(root, name);
        // findText returns the view that holds the text, which may sit deep inside the row.
        // Climbing until the parent is the ListView yields the row itself, so the more button
        // found next belongs to the same record. The loop assumes the text lies inside a ListView.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.more).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Entries are matched by their shown title rather than by id, so the test follows what a
        // user reads; every entry whose title matches is invoked.
        for (int i = 0; i < menu.getMenu().size(); i++) {
            MenuItem item = menu.getMenu().getItem(i);
            if (root.getContext().getString(entry).contentEquals(item.getTitle())) {
                menu.getMenu().performIdentifierAction(item.getItemId(), 0);
            }
        }
        // Idling lets work queued by the menu action run before the caller inspects the screen.
        RouterLogin.idle();
    }

    @Test
    public void editsSavedRouter() {
        ProfileActivity activity = openWithSavedRouter();
        View root = activity.getWindow().getDecorView();
        chooseFromRowMenu(root, "Home router", R.string.profile_edit);

        // The form is found among the attached fragments by type; if no ProfileEditFragment is
        // attached, the loop does nothing and the assertions below fail.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ProfileEditFragment) {
                View form = fragment.requireView();
                ((EditText) form.findViewById(R.id.address_edittext)).setText("192.168.1.2");
                RouterLogin.clickText(form, activity.getString(R.string.save));
            }
        }

        assertNotNull(RouterLogin.findText(root, "192.168.1.2"));
        // The change must show both in the list and in the stored record, so a save that only
        // updated one of them fails here.
        assertEquals("192.168.1.2", HistoryManager.getInstance().getHistoryBySerial("SN-SAVED").getAddress());
    }

    @Test
    public void removesSavedRouter() {
        View root = openWithSavedRouter().getWindow().getDecorView();
        chooseFromRowMenu(root, "Home router", R.string.profile_remove);

        assertNull(RouterLogin.findText(root, "Home router"));
        assertNull(HistoryManager.getInstance().getHistoryBySerial("SN-SAVED"));
    }

    @Test
    public void autoLoginOpensMainActivityWithNotificationPage() throws Exception {
        RouterStub router = RouterLogin.startRouter();
        try {
            // The record holds the router's address and the working credentials, with the second
            // flag set where the other test leaves it off.
            HistoryManager.getInstance().addOrUpdateRecord(new HistoryItem("router-stub", "SN-AUTO",
                    RouterLogin.address(router), RouterLogin.ACCOUNT, RouterLogin.PASSWORD, false, true, false));
            // commit writes the preference synchronously, so need_auto_login is in place before
            // the activity reads it.
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                    .edit().putBoolean("need_auto_login", true).commit();

            Intent start = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)
                    .putExtra(MainActivity.KEY_REDIRECT_PAGE, "update");
            // The redirect extra given to ProfileActivity is expected to reach the MainActivity
            // intent unchanged.
            ProfileActivity activity = RouterLogin.open(ProfileActivity.class, start);

            Intent main = RouterLogin.waitForStartedActivity(activity);
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
            assertEquals("update", main.getStringExtra(MainActivity.KEY_REDIRECT_PAGE));
        } finally {
            RouterLogin.stop(router);
        }
    }
}
