/*
 * Checks how OAuthUtil turns a PKCE login config into a sign-in intent, and when
 * AppAuthInfo.LoginInfo accepts a config. One test builds a LoginInfo, sets its state and hash
 * method, and then reads both the page intent and the serialized AppAuth request out of the intent
 * that getAuthIntent returns. The other test compares getSuccess for a complete config, an empty
 * authorization endpoint and a null config.
 */
package com.zalvono.dsrouter.synologyaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import com.zalvono.dsrouter.synologyaccount.ui.WebViewActivity;

import net.openid.appauth.AuthorizationRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class OAuthUtilTest {
    /**
     * Only the authorization endpoint varies; the audience, client id, redirect URI, scopes and
     * token endpoint are fixed, so the assertions can compare them with known strings.
     */
    private static SynologyAccountLoginApi.PKCEConfig config(String authEndpoint) {
        return new SynologyAccountLoginApi.PKCEConfig("router", authEndpoint, "router-app", "synorouter://account/login",
                "openid email", "http://127.0.0.1:1/token");
    }

    @Test
    public void withNoBrowserTheSignInPageOpensInTheAppsWebView() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // an installed app is signed
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[] {new Signature("00")};
        AppAuthInfo.LoginInfo info = new AppAuthInfo.LoginInfo(config("http://127.0.0.1:1/authorize"));
        // With the plain method the challenge is not hashed, so the test expects this exact string
        // both as the state parameter and as code_challenge.
        info.setState("challenge0123456789abcdefghijklmnopqrstuvwxyz");
        info.setHashMethod("plain");

        Intent intent = OAuthUtil.INSTANCE.getAuthIntent(context, info);

        // The page to show travels inside the returned intent as the authIntent extra, next to the
        // serialized request in authRequest.
        Intent page = intent.getParcelableExtra("authIntent");
        assertEquals(WebViewActivity.class.getName(), page.resolveActivity(context.getPackageManager()).getClassName());
        Uri uri = page.getData();
        assertEquals("/authorize", uri.getPath());
        assertEquals("challenge0123456789abcdefghijklmnopqrstuvwxyz", uri.getQueryParameter("state"));
        assertEquals("challenge0123456789abcdefghijklmnopqrstuvwxyz", uri.getQueryParameter("code_challenge"));
        // The audience parameter comes from the config's first argument.
        assertEquals("router", uri.getQueryParameter("audience"));
        AuthorizationRequest request = AuthorizationRequest.jsonDeserialize(intent.getStringExtra("authRequest"));
        assertEquals("synorouter://account/login", request.redirectUri.toString());
    }

    @Test
    public void anIncompleteConfigIsRefused() {
        assertTrue(new AppAuthInfo.LoginInfo(config("http://127.0.0.1:1/authorize")).getSuccess());
        // An empty authorization endpoint is enough to make the info report failure, and a null
        // config does the same.
        assertFalse(new AppAuthInfo.LoginInfo(config("")).getSuccess());
        assertFalse(new AppAuthInfo.LoginInfo(null).getSuccess());
    }
}
