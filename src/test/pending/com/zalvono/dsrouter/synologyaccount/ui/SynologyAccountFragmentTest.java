package com.zalvono.dsrouter.synologyaccount.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalvono.dsrouter.MainActivity;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.RouterLogin;

import net.openid.appauth.AuthorizationManagementActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;

import stub.oauth.OAuthStub;
import stub.router.RouterStub;

@RunWith(RobolectricTestRunner.class)
public class SynologyAccountFragmentTest {
    private RouterStub router;
    private OAuthStub signIn;

    @After
    public void stop() {
        RouterLogin.stop(router);
        signIn.stop();
    }

    @Test
    public void signsInThroughTheSignInPageAndOut() throws Exception {
        router = RouterLogin.startRouter("account");
        signIn = new OAuthStub("me@example.com");
        signIn.start();
        router.seedJson(signIn.pkceConfigSeed());
        MainActivity main = RouterLogin.login(router);
        // an installed app is signed (the sign-in looks at the signatures of the browsers, the app's WebView among them)
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).signatures =
                new Signature[] {new Signature("00")};
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.nav_settings);
        RouterLogin.idle();
        RouterLogin.clickText(main.getWindow().getDecorView(), main.getString(R.string.synology_account));
        RouterLogin.waitUntil(() -> main.findViewById(R.id.login_button) != null
                && main.getString(R.string.str_login).contentEquals(((TextView) main.findViewById(R.id.login_button)).getText()));

        // no browser here: the sign-in page opens in the app's own WebViewActivity
        main.findViewById(R.id.login_button).performClick();
        Intent[] auth = new Intent[1];
        RouterLogin.waitUntil(() -> (auth[0] = shadowOf(main).peekNextStartedActivityForResult() == null ? null
                : shadowOf(main).getNextStartedActivityForResult().intent) != null);
        ActivityController<AuthorizationManagementActivity> flow =
                Robolectric.buildActivity(AuthorizationManagementActivity.class, auth[0]).setup();
        Intent page = shadowOf(flow.get()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.resolveActivity(main.getPackageManager()).getClassName());

        // the sign-in page answers with the redirect to the app
        HttpURLConnection http = (HttpURLConnection) new URL(page.getData().toString()).openConnection();
        http.setInstanceFollowRedirects(false);
        Uri redirect = Uri.parse(http.getHeaderField("Location"));
        flow.pause().newIntent(AuthorizationManagementActivity.createResponseHandlingIntent(main, redirect)).resume();
        shadowOf(main).receiveResult(auth[0], Activity.RESULT_OK, shadowOf(flow.get()).getResultIntent());

        RouterLogin.waitUntil(() -> "me@example.com".contentEquals(((TextView) main.findViewById(R.id.email)).getText()));

        main.findViewById(R.id.login_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RouterLogin.waitUntil(() -> main.getString(R.string.str_login).contentEquals(((TextView) main.findViewById(R.id.login_button)).getText()));
    }
}
