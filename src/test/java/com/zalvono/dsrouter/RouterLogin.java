package com.zalvono.dsrouter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalvono.dsrouter.profile.ProfileActivity;
import com.zalvono.dsrouter.profile.ProfileEditFragment;

import com.google.firebase.FirebaseApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.router.RouterStub;

/**
 * Test helper: the stand-in router on 127.0.0.1, and logging in to it the way a user does, from
 * ProfileActivity through the login form.
 */
public final class RouterLogin {
    public static final String ACCOUNT = "admin";
    public static final String PASSWORD = "Passw0rd";

    private RouterLogin() {
    }

    /** The stand-in with its base and overview seeds (every login lands on the overview) plus the given seeds, started on a free port. */
    public static RouterStub startRouter(String... seeds) throws IOException {
        // the manifest's FirebaseInitProvider does this on a device; Robolectric starts no providers
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        // The ButterKnife flag is static, so a previous test in the same JVM may have left it off.
        enableClicks();
        awaitHistoryMigration();
        // Every router gets the overview seed, since every login lands on the overview; the
        // caller's seeds are added after it.
        RouterStub router = new RouterStub(ACCOUNT, PASSWORD).seed("overview").seed(seeds);
        router.start();
        return router;
    }

    /** ButterKnife turns clicks off until its posted re-enable runs; a test that ends first leaves them off. */
    public static void enableClicks() {
        try {
            // The field is private and static, hence setAccessible and the null target; if
            // ButterKnife renames it, every start fails with an AssertionError.
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * App.onCreate re-stores the saved routers on a background thread, iterating and sorting their list;
     * waits for it so that a test's own change to that list can't collide with it.
     */
    public static void awaitHistoryMigration() {
        // key_version reads 0 until the migration has stored a version.
        waitUntil(() -> android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getInt("key_version", 0) > 0);
    }

    /**
     * Static, so it outlives a single test; only stop empties it, and a test that skips stop
     * leaves its activities to the next test's stop.
     */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    /** Starts and resumes an activity; {@link #stop} closes it again. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(controller);
        return controller.get();
    }

    /**
     * Closes every activity opened through {@link #open}, newest first, so that their view models' polls end
     * with the test instead of running on into the next one, then stops the router.
     */
    public static void stop(RouterStub router) {
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            try {
                OPENED.get(i).close();
            } catch (RuntimeException e) {
                // a framework dialog of Play services (android.app.DialogFragment) can't be torn down under Robolectric
            }
        }
        // Cleared even when a close threw, so no controller is closed twice.
        OPENED.clear();
        router.stop();
    }

    public static String address(RouterStub router) {
        return "127.0.0.1:" + router.getPort();
    }

    /** Logs in to the router and returns the MainActivity the login opens, resumed. */
    public static MainActivity login(RouterStub router) {
        ProfileActivity profile = open(ProfileActivity.class, null);
        submitLoginForm(profile, address(router), ACCOUNT, PASSWORD);
        // Robolectric records the start of MainActivity but does not launch it, so it is opened
        // here from the recorded intent.
        Intent main = waitForStartedActivity(profile);
        return open(MainActivity.class, main);
    }

    /** Opens the add-router form of ProfileActivity, fills it in and presses its login button. */
    public static ProfileEditFragment submitLoginForm(ProfileActivity profile, String address, String account, String password) {
        profile.findViewById(R.id.add_button).performClick();
        idle();
        ProfileEditFragment form = null;
        for (Fragment fragment : profile.getSupportFragmentManager().getFragments()) {
            // If several forms are attached, the last one wins; with none, form stays null and
            // requireView throws.
            if (fragment instanceof ProfileEditFragment) {
                form = (ProfileEditFragment) fragment;
            }
        }
        View view = form.requireView();
        ((EditText) view.findViewById(R.id.address_edittext)).setText(address);
        ((EditText) view.findViewById(R.id.account_edittext)).setText(account);
        ((EditText) view.findViewById(R.id.password_edittext)).setText(password);
        view.findViewById(R.id.login_button).performClick();
        return form;
    }

    /** Runs the main looper until the activity has started another one; fails after 60 s. */
    public static Intent waitForStartedActivity(Activity activity) {
        // A one-element array, because the lambda may only capture effectively final locals;
        // getNextStartedActivity removes the intent it returns, so it must be kept from the first
        // non-null call.
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Runs the main looper, where the app's network results arrive, until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) {
        // The deadline is wall-clock, so time spent in the condition and in idle counts against
        // the 60 s.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                throw new AssertionError("timed out waiting for the app; toast: "
                        + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + "; dialog: "
                        + (dialog == null ? null : findTexts(dialog.getWindow().getDecorView())));
            }
            try {
                // The sleep gives background threads time to post their results before the looper
                // runs again.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    /** The visible TextView under root showing exactly this text, or null. */
    public static TextView findText(View root, String text) {
        // A hidden or gone view is skipped together with all its children.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals, since getText may return a Spanned rather than a String.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the row or button showing this text (the app may still be loading it), then clicks it as a tap does. */
    public static void clickText(View root, String text) {
        waitUntil(() -> findText(root, text) != null);
        View view = findText(root, text);
        // Climbs from the label to its first clickable ancestor, the row or button a tap would
        // reach.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String findTexts(View view) {
        // Unlike findText, this also collects texts of hidden views, each followed by a space.
        if (view instanceof TextView) return ((TextView) view).getText() + " ";
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.append(findTexts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }
}
