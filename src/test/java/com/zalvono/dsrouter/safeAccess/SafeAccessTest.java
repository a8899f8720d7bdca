/*
 * Drives the Safe Access screens under Robolectric against a RouterStub started with the
 * "safeaccess" seed, logged into before each test and stopped after it. Tests tap texts and menu
 * items through RouterLogin, build each newly started activity from the intent the previous one
 * queued, and check both what the screens show and what the router now holds, read back through
 * the app's own WebApiConnectionManager requests. Shared helpers find fragments at any depth,
 * confirm the newest dialog and press a dialog toolbar's up arrow. They also advance the main
 * looper's clock so that timed polls fire and the screens' double-tap guards let the next tap
 * through.
 */
package com.zalvono.dsrouter.safeAccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalvono.dsrouter.MainActivity;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.RouterLogin;
import com.zalvono.dsrouter.core.data.InternetSchedule;
import com.zalvono.dsrouter.core.data.WeekDay;
import com.zalvono.dsrouter.core.util.TimeUtil;
import com.zalvono.dsrouter.core.webapi.WebApiErrorCode;
import com.zalvono.dsrouter.core.widget.CustomTimePicker;
import com.zalvono.dsrouter.core.widget.SettingScheduleDayEditFragment;
import com.zalvono.dsrouter.core.widget.SettingScheduleFragment;
import com.zalvono.dsrouter.core.widget.SettingScheduleTimePickFragment;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.vos.SafeAccessFilterConfigVo;
import com.zalvono.dsrouter.legacy.vos.SafeAccessProfileListVo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import stub.router.RouterStub;

/** Safe Access, each test from the login to the stand-in router seeded with safeaccess.json. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class SafeAccessTest {
    /**
     * Started fresh in login and stopped in stopRouter, so a seedJson call made at the start of a
     * test affects only that test; its calls() entries are matched by their method-name prefix,
     * e.g. "SYNO.Core.Network.NSM.Device#get".
     */
    private RouterStub router;
    /**
     * The logged-in main screen; the Safe Access home list sits in its bottom navigation, and the
     * profile and add screens are started from it.
     */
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

    /**
     * Switches the bottom navigation to Safe Access and blocks until the profile "Dad" shows,
     * which means the home list has been read from the router; returns the decor view for further
     * lookups.
     */
    private View openHome() {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.nav_safe_access);
        View root = main.getWindow().getDecorView();
        RouterLogin.waitUntil(() -> RouterLogin.findText(root, "Dad") != null);
        return root;
    }

    /** Opens a profile card from the home list, as a tap on it does. */
    private FragmentActivity openProfile(String name) {
        RouterLogin.clickText(openHome(), name);
        // The tap only queues the intent under Robolectric, so its target is checked before
        // RouterLogin.open builds ProfileInfoActivity from it, and the wait ensures the profile
        // has loaded its name.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ProfileInfoActivity.class.getName(), intent.getComponent().getClassName());
        FragmentActivity info = RouterLogin.open(ProfileInfoActivity.class, intent);
        RouterLogin.waitUntil(() -> RouterLogin.findText(info.getWindow().getDecorView(), name) != null);
        return info;
    }

    /** Presses the positive button of the newest showing dialog that offers it (Play services may show its own). */
    private static void confirm() {
        // Its text identifies the Google Play services error dialog, which may be showing too and
        // must be skipped.
        String playServices = RuntimeEnvironment.getApplication().getString(R.string.error_no_google_play_service);
        List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks the shown dialogs from newest to oldest so the topmost confirmation is pressed
        // rather than an older one still in the list.
        for (int i = shown.size() - 1; i >= 0; i--) {
            android.app.Dialog dialog = shown.get(i);
            // The button is null when the dialog is no longer showing or is neither the AppCompat
            // nor the framework AlertDialog, so such dialogs are passed over.
            View button = !dialog.isShowing() ? null : dialog instanceof AlertDialog
                    ? ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                    : dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE) : null;
            if (button != null && RouterLogin.findText(dialog.getWindow().getDecorView(), playServices) == null) {
                button.performClick();
                RouterLogin.idle();
                return;
            }
        }
        // Reached when no showing dialog other than the Play services one offers a positive
        // button, failing the test at the step that expected a confirmation.
        throw new AssertionError("no dialog to confirm");
    }

    /** The window of the shown dialog fragment of this type, at any depth of the activity's fragments. */
    private static View dialogView(FragmentActivity activity, Class<? extends DialogFragment> type) {
        // Fails with the fragment's simple name when it is not attached or has no dialog, so a
        // lookup inside RouterLogin.waitUntil keeps failing until the dialog is up.
        DialogFragment found = find(activity.getSupportFragmentManager(), type);
        if (found == null || found.getDialog() == null) {
            throw new AssertionError("no " + type.getSimpleName());
        }
        return found.getDialog().getWindow().getDecorView();
    }

    /**
     * Depth-first over each manager's fragments in order, descending into a fragment's child
     * manager before moving on, so a dialog shown by a nested fragment is still found; null when
     * nothing matches.
     */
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

    /**
     * Counts visible TextViews whose text equals the given text exactly; an invisible or gone view
     * ends the walk, so its whole subtree counts 0. Example: two cards each showing a visible
     * "Resume" give 2.
     */
    private static int count(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return 0;
        }
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText()) ? 1 : 0;
        }
        int n = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += count(((ViewGroup) view).getChildAt(i), text);
            }
        }
        return n;
    }

    /** The stand-in's filters, read through the app's own request. */
    private static List<SafeAccessFilterConfigVo.FilterConfig> storedFilters() {
        try {
            // Sends the app's filter-config request directly and reads the first result of its
            // compound response; any failure becomes an AssertionError so callers, including wait
            // conditions, need no throws clause.
            CompoundResultVo result = (CompoundResultVo) WebApiConnectionManager.getInstance().safeAccessFilterConfigGetRequest(null).getData();
            return result.getResult().get(0).getDataByClassType(SafeAccessFilterConfigVo.class).getFilterConfigs();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Linear search by exact name; null when no stored filter carries it.
     */
    private static SafeAccessFilterConfigVo.FilterConfig storedFilter(String name) {
        for (SafeAccessFilterConfigVo.FilterConfig filter : storedFilters()) {
            if (name.equals(filter.getName())) {
                return filter;
            }
        }
        return null;
    }

    @Test
    public void homeListsProfilesAndPausesOne() {
        View root = openHome();
        assertNotNull(RouterLogin.findText(root, "Kid"));
        assertNotNull(RouterLogin.findText(root, "Homework"));
        String pause = main.getString(R.string.safe_access_pause);
        // Kid is the only profile not paused, so the only one offering Pause; the list reloads from the router
        RouterLogin.clickText(root, pause);
        confirm();
        // Passes once no Pause label remains and exactly two visible Resume labels show, i.e. the
        // list was read again after the router accepted the pause.
        RouterLogin.waitUntil(() -> RouterLogin.findText(root, pause) == null
                && count(root, main.getString(R.string.safe_access_resume)) == 2);
    }

    @Test
    public void homeReadsTheRoutersDevicesAgainOnItsPoll() {
        openHome();
        RouterLogin.waitUntil(() -> deviceReads() > 0);
        long first = deviceReads();
        // the home reads the devices every 10 s: the looper's clock runs on until a read comes
        RouterLogin.waitUntil(() -> {
            // Each round moves the main looper's clock half a second, so a 10 s poll fires after
            // about 20 rounds; without advancing the clock no second read would ever be scheduled.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return deviceReads() > first;
        });
    }

    private long deviceReads() {
        // Number of device-list reads the router has recorded so far; the poll test compares it
        // before and after advancing the clock.
        return router.calls().stream().filter(c -> c.startsWith("SYNO.Core.Network.NSM.Device#get")).count();
    }

    @Test
    public void profileResumesAndTheHomeListReloads() {
        FragmentActivity info = openProfile("Dad");
        View root = info.getWindow().getDecorView();
        RouterLogin.clickText(root, main.getString(R.string.safe_access_resume));
        confirm();
        // The profile's own screen switches to offering Pause once the router accepts the resume.
        RouterLogin.waitUntil(() -> RouterLogin.findText(root, main.getString(R.string.safe_access_pause)) != null);
        // the home list, told by broadcast, reads both profiles running from the router
        View home = main.getWindow().getDecorView();
        // The main screen stays alive under the profile screen, so its decor view can be checked
        // for the reloaded home list.
        RouterLogin.waitUntil(() -> count(home, main.getString(R.string.safe_access_pause)) == 2);
    }

    @Test
    public void deviceUsageOpensDeviceDetails() {
        FragmentActivity info = openProfile("Kid");
        RouterLogin.clickText(info.getWindow().getDecorView(), main.getString(R.string.safe_access_device_usage_status));
        // The device list is a dialog fragment of the profile screen; waiting for the device name
        // covers its load before the tap opens that device's details.
        RouterLogin.waitUntil(() -> RouterLogin.findText(dialogView(info, DeviceListFragment.class), "kid-tablet") != null);
        RouterLogin.clickText(dialogView(info, DeviceListFragment.class), "kid-tablet");
        RouterLogin.waitUntil(() -> RouterLogin.findText(dialogView(info, DeviceInfoFragment.class), main.getString(R.string.safe_access_site_blocked)) != null);
    }

    @Test
    public void blockedSiteAllowedForTheProfilesFilter() {
        FragmentActivity info = openProfile("Kid");
        RouterLogin.clickText(info.getWindow().getDecorView(), main.getString(R.string.safe_access_site_blocked));
        RouterLogin.waitUntil(() -> RouterLogin.findText(dialogView(info, ProfileBlockSitePagerFragment.class), "games.example.com") != null);
        assertNull(RouterLogin.findText(dialogView(info, ProfileBlockSitePagerFragment.class), main.getString(R.string.no_data)));
        // the app loads pages until one comes back empty: each of the profile's sites shows once, another profile's not at all
        RouterLogin.waitUntil(() -> router.calls().stream().anyMatch(c -> c.startsWith("SYNO.SafeAccess.Log#list") && c.contains("\"offset\":100")));
        long settled = System.currentTimeMillis() + 1000;
        RouterLogin.waitUntil(() -> System.currentTimeMillis() > settled);
        View sites = dialogView(info, ProfileBlockSitePagerFragment.class);
        // Exactly one row for the site shows that sites from several pages are not listed twice.
        assertEquals(1, count(sites, "games.example.com"));
        assertNotNull(RouterLogin.findText(sites, "tracker.example.com"));
        assertNull(RouterLogin.findText(sites, "phish.example.com"));
        RouterLogin.clickText(dialogView(info, ProfileBlockSitePagerFragment.class), "games.example.com");
        // The site's action sheet adds it as an exception to the profile's web filter; confirm()
        // accepts the dialog that follows.
        RouterLogin.clickText(dialogView(info, ProfileBlockActionDialogFragment.class), main.getString(R.string.safe_access_add_to_web_filter));
        confirm();
        // Polls the router's stored filters until the one named Homework lists the site among its
        // exception domains.
        RouterLogin.waitUntil(() -> storedFilter("Homework").getExceptionDomains().contains("games.example.com"));
        // the page's toolbar shows its title, and its back arrow closes the page
        View page = dialogView(info, ProfileBlockSitePagerFragment.class);
        assertEquals(main.getString(R.string.safe_access_site_blocked), ((Toolbar) page.findViewById(R.id.toolbar)).getTitle().toString());
        // Leaving through the up arrow must remove the page fragment from the profile screen.
        up(page);
        RouterLogin.waitUntil(() -> find(info.getSupportFragmentManager(), ProfileBlockSitePagerFragment.class) == null);
    }

    /** Opens the profile's Edit screen from its menu. */
    private static ProfileEditActivity openEdit(FragmentActivity info) {
        // The menu tap queues ProfileEditActivity's intent; waiting for the name field ensures its
        // layout is inflated before callers type into it.
        shadowOf(info).clickMenuItem(R.id.menu_edit);
        ProfileEditActivity edit = RouterLogin.open(ProfileEditActivity.class, shadowOf(info).getNextStartedActivity());
        RouterLogin.waitUntil(() -> edit.findViewById(R.id.name) != null);
        return edit;
    }

    /** Taps the up arrow of a full-screen dialog's toolbar, which hands its settings back to the screen under it. */
    private static void up(View dialog) {
        // The first ImageButton child of the toolbar is taken as the up arrow; the looper is idled
        // after the press so the dialog's settings reach the screen beneath.
        ViewGroup toolbar = dialog.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
                RouterLogin.idle();
                return;
            }
        }
        throw new AssertionError("no up arrow");
    }

    private static void pause() {
        // Moves the main looper's clock one second so the next tap is not swallowed by a screen's
        // double-tap guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void profileRenamedFromItsEditScreen() {
        FragmentActivity info = openProfile("Dad");
        ProfileEditActivity edit = openEdit(info);
        // Shortest weekday label, the text the schedule rows and quota rows show for Monday in the
        // test's locale.
        String monday = DateUtils.getDayOfWeekString(Calendar.MONDAY, DateUtils.LENGTH_SHORTEST);
        // the internet schedule turned on shows its routine and daily rows
        RouterLogin.clickText(edit.getWindow().getDecorView(), main.getString(R.string.safe_access_internet_schedule));
        View schedule = dialogView(edit, SettingScheduleFragment.class);
        // Turning the schedule's switch on must reveal both the Daily routine row and the per-day
        // rows.
        schedule.findViewById(R.id.switch_btn).performClick();
        RouterLogin.idle();
        assertNotNull(RouterLogin.findText(schedule, main.getString(R.string.safe_access_daily)));
        assertNotNull(RouterLogin.findText(schedule, monday));
        // Mondays blocked 00:00-01:00: the day's editor, its Add blocked time row, the time picker's OK
        String blocked = new InternetSchedule.BlockTime(0, 100).getTimeRangeString();
        View day = openDay(edit, schedule, monday);
        RouterLogin.clickText(day, main.getString(R.string.safe_access_add_blocked_time));
        Toolbar pick = dialogView(edit, SettingScheduleTimePickFragment.class).findViewById(R.id.toolbar);
        // The picker is confirmed through its toolbar menu item, not a dialog button.
        pick.getMenu().performIdentifierAction(R.id.menu_ok, 0);
        RouterLogin.idle();
        assertNotNull(RouterLogin.findText(day, blocked));
        // Two up arrows in order: the day editor hands its rules to the schedule, then the
        // schedule hands them to the Edit screen.
        up(day);
        up(schedule);
        // a daily time limit of 1 h 15 min on Mondays (a user's taps come a second apart, as the screens' double-tap guards want)
        pause();
        RouterLogin.clickText(edit.getWindow().getDecorView(), main.getString(R.string.safe_access_time_quota));
        View quota = dialogView(edit, SettingQuotaFragment.class);
        quota.findViewById(R.id.switch_btn).performClick();
        RouterLogin.idle();
        pause();
        RouterLogin.clickText(quota, monday);
        // Tapping the quota's Monday row opens a framework AlertDialog holding a CustomTimePicker,
        // set below to 1 hour 15 minutes.
        android.app.AlertDialog picker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((CustomTimePicker) picker.findViewById(R.id.timePicker)).setHour(1);
        ((CustomTimePicker) picker.findViewById(R.id.timePicker)).setMinute(15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RouterLogin.idle();
        // 1 h 15 min is 60 + 15 = 75 minutes, formatted as the quota row shows it.
        String limit = TimeUtil.getFormatQuotaTime(main, 75);
        assertNotNull(RouterLogin.findText(quota, limit));
        up(quota);
        ((EditText) edit.findViewById(R.id.name)).setText("Papa");
        shadowOf(edit).clickMenuItem(R.id.menu_save);
        RouterLogin.waitUntil(edit::isFinishing);
        // Read straight from the router: the profile with id 2, the one opened as Dad, must now
        // carry the new name.
        assertEquals("Papa", storedProfileName(2));

        // the profile's screen and the home list read the new name back
        shadowOf(info).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the profile's screen reads the router every 5 s
        RouterLogin.waitUntil(() -> RouterLogin.findText(info.getWindow().getDecorView(), "Papa") != null);
        RouterLogin.waitUntil(() -> RouterLogin.findText(main.getWindow().getDecorView(), "Papa") != null);
        // Edit opened again shows the limit saved
        ProfileEditActivity again = openEdit(info);
        // The reopened Edit screen must start from the saved name, not the one it was first opened
        // with.
        assertEquals("Papa", ((EditText) again.findViewById(R.id.name)).getText().toString());
        RouterLogin.clickText(again.getWindow().getDecorView(), main.getString(R.string.safe_access_time_quota));
        RouterLogin.waitUntil(() -> RouterLogin.findText(dialogView(again, SettingQuotaFragment.class), limit) != null);
        up(dialogView(again, SettingQuotaFragment.class));
        // and the Monday block time
        pause();
        RouterLogin.clickText(again.getWindow().getDecorView(), main.getString(R.string.safe_access_internet_schedule));
        assertNotNull(RouterLogin.findText(openDay(again, dialogView(again, SettingScheduleFragment.class), monday), blocked));
    }

    /** Taps a day's row of the internet schedule, which opens that day's editor. */
    @Test
    public void editingOneDayOfTheDefaultScheduleLeavesTheOthers() {
        // Changing the start of Monday's first rule in the default schedule must leave Tuesday's
        // and the routine's first rules at 0, which fails if the days share rule objects.
        InternetSchedule schedule = InternetSchedule.createDefaultInternetSchedule();
        schedule.getRules(WeekDay.DAY_MONDAY).get(0).setStartTime(600);
        assertEquals(0, schedule.getRules(WeekDay.DAY_TUESDAY).get(0).getStartTime());
        assertEquals(0, schedule.getRules(WeekDay.DAY_ROUTINE).get(0).getStartTime());
    }

    /**
     * Pauses before the tap so the schedule accepts it and after it so the day editor's dialog is
     * up before dialogView looks for it.
     */
    private static View openDay(FragmentActivity edit, View schedule, String day) {
        pause();
        RouterLogin.clickText(schedule, day);
        pause();
        return dialogView(edit, SettingScheduleDayEditFragment.class);
    }

    @Test
    public void deviceTickedOnTheEditScreenIsSaved() {
        FragmentActivity info = openProfile("Dad");
        ProfileEditActivity edit = openEdit(info);
        pause();
        // The devices row reads the singular label with its {0} placeholder filled with 1, the
        // profile's device count before the edit.
        RouterLogin.clickText(edit.getWindow().getDecorView(), main.getString(R.string.safe_access_device_singular).replace("{0}", "1"));
        View devices = dialogView(edit, ProfileEditDeviceFragment.class);
        RouterLogin.waitUntil(() -> RouterLogin.findText(devices, "tv") != null);
        assertNotNull(RouterLogin.findText(devices, main.getString(R.string.safe_access_assign_devices)));
        RouterLogin.clickText(devices, "tv");
        // Ticking tv and leaving through the up arrow must raise the Edit screen's row to the
        // plural label with 2.
        up(devices);
        String two = main.getString(R.string.safe_access_device_plural).replace("{0}", "2");
        assertNotNull(RouterLogin.findText(edit.getWindow().getDecorView(), two));
        shadowOf(edit).clickMenuItem(R.id.menu_save);
        RouterLogin.waitUntil(edit::isFinishing);
        // the profile's screen and its Edit screen opened again read both devices back
        shadowOf(info).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // Five seconds of looper time lets the profile screen's periodic read pick up the saved
        // devices.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        RouterLogin.waitUntil(() -> RouterLogin.findText(info.getWindow().getDecorView(), two) != null);
        View again = openEdit(info).getWindow().getDecorView();
        RouterLogin.waitUntil(() -> RouterLogin.findText(again, two) != null);
    }

    @Test
    public void profileWhoseRemovalFailsStaysOpenWithTheError() {
        // The error is seeded on the remove method alone, so the profile list and the other reads
        // still succeed.
        router.seedJson("{\"SYNO.SafeAccess.AccessControl.Profile#remove\": {\"@error\": 100}}");
        ProfileEditActivity edit = openEdit(openProfile("Dad"));
        pause();
        RouterLogin.clickText(edit.getWindow().getDecorView(), main.getString(R.string.delete));
        confirm();
        // The expected dialog text is the app's message for this code, looked up through
        // WebApiErrorCode.
        String error = WebApiErrorCode.ErrorCode.getErrorMsgByCode(100);
        RouterLogin.waitUntil(() -> ShadowDialog.getLatestDialog().isShowing()
                && RouterLogin.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), error) != null);
        // A failed removal must keep the Edit screen open and leave the profile on the router.
        assertFalse(edit.isFinishing());
        assertNotNull(storedProfileId("Dad"));
    }

    /** The profiles the stand-in holds, read through the app's own list request. */
    private static List<SafeAccessProfileListVo.Profile> storedProfiles() {
        try {
            CompoundResultVo result = (CompoundResultVo) WebApiConnectionManager.getInstance().safeAccessProfileListRequest(false).getData();
            // Sends the app's profile-list request and reads the second result of its compound
            // response; failures become AssertionErrors.
            return result.getResult().get(1).getDataByClassType(SafeAccessProfileListVo.class).getProfiles();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Null when no stored profile has this id.
     */
    private static String storedProfileName(int profileId) {
        for (SafeAccessProfileListVo.Profile profile : storedProfiles()) {
            if (profile.getProfileId() == profileId) {
                return profile.getName();
            }
        }
        return null;
    }

    /**
     * Null when no stored profile has this exact name, which the removal test uses to prove the
     * profile is still there.
     */
    private static Integer storedProfileId(String name) {
        for (SafeAccessProfileListVo.Profile profile : storedProfiles()) {
            if (name.equals(profile.getName())) {
                return profile.getProfileId();
            }
        }
        return null;
    }

    @Test
    public void profileAddedByTheWizard() {
        openHome();
        shadowOf(main).clickMenuItem(R.id.menu_add);
        ProfileAddActivity add = RouterLogin.open(ProfileAddActivity.class, shadowOf(main).getNextStartedActivity());
        View root = add.getWindow().getDecorView();
        String kid = main.getString(R.string.safe_access_add_profile_child);
        RouterLogin.waitUntil(() -> RouterLogin.findText(root, kid) != null);
        // The wizard's pages in order: the child profile type, the device tv, the name, then save;
        // each Next moves one page.
        RouterLogin.clickText(root, kid);
        shadowOf(add).clickMenuItem(R.id.menu_next);
        RouterLogin.waitUntil(() -> RouterLogin.findText(root, "tv") != null);
        RouterLogin.clickText(root, "tv");
        shadowOf(add).clickMenuItem(R.id.menu_next);
        // Idled so the naming step's fragment has its view before its name field is filled.
        RouterLogin.idle();
        ((EditText) find(add.getSupportFragmentManager(), ProfileAddStepNamingFragment.class).requireView().findViewById(R.id.name)).setText("Teen");
        shadowOf(add).clickMenuItem(R.id.menu_next);
        RouterLogin.idle();
        shadowOf(add).clickMenuItem(R.id.menu_save);
        RouterLogin.waitUntil(add::isFinishing);
        // The router must hold the new profile before its screen is opened from the home list.
        assertNotNull(storedProfileId("Teen"));
        // the home list reads the new profile, and its screen its device
        FragmentActivity info = openProfile("Teen");
        RouterLogin.waitUntil(() -> RouterLogin.findText(info.getWindow().getDecorView(), main.getString(R.string.safe_access_device_singular).replace("{0}", "1")) != null);
    }
}
