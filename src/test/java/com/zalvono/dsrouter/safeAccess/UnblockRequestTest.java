/*
 * Drives the unblock request flow under Robolectric. Each test starts a RouterStub seeded with
 * safe access data, logs the main activity in, and stops the router afterwards. openRequests taps
 * the overview card, checks that the started intent asks ShortcutActivity for the unblock request
 * fragment, and opens that activity. The test then works each request through its action sheet,
 * which sheet finds among child fragments. Every outcome is checked twice: on screen, and through
 * storedRequests, which asks the router with the app's own ConnectionManager.
 */
package com.zalvono.dsrouter.safeAccess;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zalvono.dsrouter.MainActivity;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.RouterLogin;
import com.zalvono.dsrouter.ShortcutActivity;
import com.zalvono.dsrouter.legacy.net.ConnectionManager;
import com.zalvono.dsrouter.legacy.vos.SafeAccessUnblockRequestListVo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stub.router.RouterStub;

/** Unblock requests: the overview card opens ShortcutActivity 6, whose list accepts and denies requests on the stand-in router. */
@RunWith(RobolectricTestRunner.class)
public class UnblockRequestTest {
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

    /** The request list, opened by a tap on the overview's unblock request card. */
    private FragmentActivity openRequests() {
        View overview = main.getWindow().getDecorView();
        // Waiting first matters: if the card is not drawn yet, findText returns null and the
        // parent walk below would throw on a null card.
        RouterLogin.waitUntil(() -> RouterLogin.findText(overview, main.getString(R.string.safe_access_request)) != null);
        // a tap on the card's title lands on the card (card_view) that holds it
        View card = RouterLogin.findText(overview, main.getString(R.string.safe_access_request));
        // If no ancestor has card_view, the walk climbs past the decor view, whose parent is not a
        // View, and the cast throws, so the test errors instead of clicking some other view.
        while (card.getId() != R.id.card_view) {
            card = (View) card.getParent();
        }
        card.performClick();
        // getNextStartedActivity only returns the recorded intent; nothing is started until
        // RouterLogin.open below. The -1 default makes a missing extra fail the assertion instead
        // of matching.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ShortcutActivity.FRAGMENT_SAFE_ACCESS_UNBLOCK_REQUEST, intent.getIntExtra(ShortcutActivity.KEY_FRAGMENT, -1));
        FragmentActivity shortcut = RouterLogin.open(ShortcutActivity.class, intent);
        View root = shortcut.getWindow().getDecorView();
        // The seeded video.example.com showing is the sign that the request list has loaded.
        RouterLogin.waitUntil(() -> RouterLogin.findText(root, "video.example.com") != null);
        return shortcut;
    }

    private static View sheet(FragmentActivity activity) {
        // Only one level of child fragments is searched under each top fragment. An AssertionError
        // follows when no action sheet is open, for example before a row was tapped.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof UnblockRequestActionDialogFragment) {
                    return ((DialogFragment) child).requireDialog().getWindow().getDecorView();
                }
            }
        }
        throw new AssertionError("no UnblockRequestActionDialogFragment");
    }

    /** The domains of the requests the stand-in still holds, read through the app's own request. */
    private static List<String> storedRequests() {
        try {
            // Up to 100 requests are asked for, starting at 0. Any failure becomes an
            // AssertionError, so the test fails with its cause and callers need no throws clause.
            SafeAccessUnblockRequestListVo list = ConnectionManager.Companion.getInstance().getSafeAccessUnblockRequestCompound(0, 100).getList();
            List<String> domains = new ArrayList<>();
            for (SafeAccessUnblockRequestListVo.Request r : list.getRequests()) {
                domains.add(r.getDomain());
            }
            return domains;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void requestsVisitedAcceptedAndDenied() {
        FragmentActivity shortcut = openRequests();
        View root = shortcut.getWindow().getDecorView();
        RouterLogin.clickText(root, "games.example.com");
        RouterLogin.clickText(sheet(shortcut), main.getString(R.string.safe_access_visit_website));
        assertEquals("http://games.example.com", shadowOf(shortcut).getNextStartedActivity().getDataString());

        RouterLogin.clickText(root, "games.example.com");
        RouterLogin.clickText(sheet(shortcut), main.getString(R.string.safe_access_request_accept));
        // The expected toast text is the message template with its {0} placeholder filled with the
        // accepted domain.
        String accepted = main.getString(R.string.safe_access_request_accept_msg).replace("{0}", "games.example.com");
        // the sheet's toast shows its message in its own view
        RouterLogin.waitUntil(() -> ShadowToast.getLatestToast() != null
                && accepted.contentEquals(((TextView) ShadowToast.getLatestToast().getView()).getText()));
        // the handled request leaves the stand-in's list, and the screen reloads without it
        RouterLogin.waitUntil(() -> RouterLogin.findText(root, "games.example.com") == null);
        // After the accept, only video.example.com is still stored on the router.
        assertEquals(List.of("video.example.com"), storedRequests());
        // the overview card, read again, counts the one request left
        View overview = main.getWindow().getDecorView();
        // The expected card text fills {0} with the profile name and {2} with the remaining
        // request's time, shown as time only. 1704103320 is in seconds and is multiplied by 1000L
        // to get the milliseconds DateUtils expects.
        String left = main.getString(R.string.activity_card_single_access_request_singular).replace("{0}", "Kid")
                .replace("{2}", DateUtils.formatDateTime(main, 1704103320 * 1000L, DateUtils.FORMAT_SHOW_TIME));
        RouterLogin.waitUntil(() -> RouterLogin.findText(overview, left) != null);

        RouterLogin.clickText(root, "video.example.com");
        RouterLogin.clickText(sheet(shortcut), main.getString(R.string.safe_access_request_reject));
        // Rejecting the last request brings up the empty-state text, and the router then holds no
        // requests.
        RouterLogin.waitUntil(() -> RouterLogin.findText(root, main.getString(R.string.safe_access_no_unblock_request)) != null);
        assertEquals(List.of(), storedRequests());
    }
}
