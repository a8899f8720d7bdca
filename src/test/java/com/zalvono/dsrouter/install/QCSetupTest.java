/*
 * Drives QCActivity's Quick Connect account form against a RouterStub seeded from "install-qc",
 * after logging in through RouterLogin. Setup moves past the first page, so every test starts on
 * the account and password form. One test checks that the form's own validation errors appear and
 * no Quick Connect ID is shown. The other stops the router before signing in and expects a
 * connection-failure dialog with no progress dialog left showing.
 */
package com.zalvono.dsrouter.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.zalvono.dsrouter.MainActivity;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.RouterLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.router.RouterStub;

@RunWith(RobolectricTestRunner.class)
public class QCSetupTest {
    private RouterStub router;
    private QCActivity qc;

    @Before
    public void openQuickConnectSetup() throws Exception {
        // A new router is started for every test and stopped in stopRouter, so data one test seeds
        // or stores does not carry into the next.
        router = RouterLogin.startRouter("install-qc");
        MainActivity main = RouterLogin.login(router);
        // ApplyingFragment starts it so (no extras) once the installed router reaches the internet
        qc = RouterLogin.open(QCActivity.class, new Intent(main, QCActivity.class));
        // Next on the first page brings up the account form; waitUntil then polls until
        // R.id.account exists, so no test looks up form views before they are inflated.
        RouterLogin.clickText(qc.getWindow().getDecorView(), qc.getString(R.string.btn_next));
        RouterLogin.waitUntil(() -> qc.findViewById(R.id.account) != null);
    }

    @After
    public void stopRouter() {
        RouterLogin.stop(router);
    }

    @Test
    public void refusesABadAccountOrShortPasswordBeforeAsking() {
        EditText account = qc.findViewById(R.id.account);
        account.setText("owner");
        ((EditText) qc.findViewById(R.id.password)).setText("secret1");
        qc.findViewById(R.id.next_button).performClick();
        RouterLogin.idle();
        // The account error is read from the EditText itself, while the password error below is
        // read from its TextInputLayout, hence the two different lookups.
        assertEquals(qc.getString(R.string.error_bademail), account.getError().toString());

        account.setText("owner@example.com");
        ((EditText) qc.findViewById(R.id.password)).setText("short");
        qc.findViewById(R.id.next_button).performClick();
        RouterLogin.idle();
        assertEquals(qc.getString(R.string.install_admin_password_too_short),
                ((TextInputLayout) qc.findViewById(R.id.password_input)).getError().toString());
        // With no quick_connect_id view, the flow stopped at validation and never reached the next
        // step.
        assertNull(qc.findViewById(R.id.quick_connect_id));
    }

    @Test
    public void signInThatCannotReachTheRouterShowsTheError() {
        ((EditText) qc.findViewById(R.id.account)).setText("owner@example.com");
        ((EditText) qc.findViewById(R.id.password)).setText("AccountPw1");
        // Stopping the router before the click makes the sign-in request fail, so the wait looks
        // for the error_conn_failed text inside the latest dialog.
        router.stop(); // the router is out of reach
        qc.findViewById(R.id.next_button).performClick();
        RouterLogin.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && RouterLogin.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), qc.getString(R.string.error_conn_failed)) != null);
        // getShownDialogs covers every dialog shown, not only the latest, so this checks that any
        // progress dialog opened for the request was dismissed once the error appeared.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }
}
