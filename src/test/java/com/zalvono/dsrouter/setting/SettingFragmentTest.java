/*
 * Drives the app's settings screens through Robolectric against a RouterStub that RouterLogin
 * starts and logs into. Before each test, openSettings switches the bottom navigation to settings
 * and opens the more-info row, then waits for the version label, so both tests begin on that
 * screen. The first test checks the version, the analytics opt-out and its confirming dialog, the
 * help page, and listing, opening and removing a trusted certificate. The second checks that the
 * certificate list drops an entry deleted from storage while the list was paused. Both tests write
 * certificates through the CertificateStorageManager returned by getInstance(main) and then read
 * the list back from the screen.
 */
package com.zalvono.dsrouter.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalvono.dsrouter.MainActivity;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.RouterLogin;
import com.zalvono.dsrouter.RouterPreference;
import com.zalvono.sylib.sycertificatemanager.CertificateItem;
import com.zalvono.sylib.sycertificatemanager.CertificateStorageManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import stub.router.RouterStub;

/** App settings: version, analytics choice, help and the trusted certificates. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp") // the whole settings list laid out, the row to open among it
public class SettingFragmentTest {
    /** A self-signed certificate of CN router.example, as one the user trusted at a login over HTTPS. */
    private static final String CERTIFICATE = "-----BEGIN CERTIFICATE-----\n"
            + "MIICSDCCAbGgAwIBAgIUfo7fOAKy6K6MZYnAFsG+yTfliv8wDQYJKoZIhvcNAQEL\n"
            + "BQAwNjEXMBUGA1UEAwwOcm91dGVyLmV4YW1wbGUxGzAZBgNVBAoMElN0YW5kLWlu\n"
            + "IFJvdXRlciBDQTAeFw0yNjEyMTMwNTM2MzRaFw0zNjEyMTAwNTM2MzRaMDYxFzAV\n"
            + "BgNVBAMMDnJvdXRlci5leGFtcGxlMRswGQYDVQQKDBJTdGFuZC1pbiBSb3V0ZXIg\n"
            + "Q0EwgZ8wDQYJKoZIhvcNAQEBBQADgY0AMIGJAoGBAOX1rJrU4/8A4WfJ11UEXm7X\n"
            + "7gauGu3hrQhmpKlJPNhNWmsjCvb2GRQqbjumXpMsK6BJ5Sr1nIy3zMeC+gUumi6n\n"
            + "lhlu5T/SNY1xhZZHIkidw/57NDc4awH4sS9271NxzT4xIuDmTlQkSeveGJrpSX7G\n"
            + "CC2bg7YlMf8HWaLr64FhAgMBAAGjUzBRMB0GA1UdDgQWBBQVQkwimHPPfl/O9YSP\n"
            + "gu/+Zi3vGzAfBgNVHSMEGDAWgBQVQkwimHPPfl/O9YSPgu/+Zi3vGzAPBgNVHRMB\n"
            + "Af8EBTADAQH/MA0GCSqGSIb3DQEBCwUAA4GBAKGfUaNt0SPfny7p2C1hzD7Txqsl\n"
            + "BeDNlhG8sUtVL3H4itBpfBwJHSZe/GkVY2Zm3gw44aAa6P//hG8NekgKOqNbxB+E\n"
            + "6NbgW1uaKtSi0H4IKlVK3Yn1rKZmMHZQG8H7mV0uUaQPrdtt5fUVnf4rBa3q8AH7\n"
            + "MqdaD9MdMjatO6+4\n"
            + "-----END CERTIFICATE-----\n";

    /**
     * Set anew before each test. root is the main window's decor view, so text lookups cover every
     * view in that window.
     */
    private RouterStub router;
    private MainActivity main;
    private View root;

    @Before
    public void openSettings() throws Exception {
        router = RouterLogin.startRouter();
        main = RouterLogin.login(router);
        root = main.getWindow().getDecorView();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.nav_settings);
        // Lets the navigation switch run on the main looper before clickText looks for the
        // more-info row.
        RouterLogin.idle();
        RouterLogin.clickText(root, main.getString(R.string.more_row_more_info));
        // Waits for the version label because the more-info screen is not shown at once after the
        // click.
        RouterLogin.waitUntil(() -> RouterLogin.findText(root, main.getString(R.string.setting_version)) != null);
    }

    @After
    public void stopRouter() {
        // Runs after each test, whether it passed or failed, so every test works against its own
        // router from startRouter.
        RouterLogin.stop(router);
    }

    @Test
    public void showsVersionKeepsAnalyticsChoiceOpensHelpAndManagesCertificates() throws Exception {
        // The version is matched as the literal 2.2.0-001, so this assertion must change with the
        // displayed version string.
        assertNotNull(RouterLogin.findText(root, "2.2.0-001"));
        // the toolbar names the screen opened from the settings list
        assertEquals(main.getString(R.string.more_row_more_info), main.getSupportActionBar().getTitle().toString());

        // analytics: on by default, turned off (the app says what that means), kept
        assertNotNull(RouterLogin.findText(root, main.getString(R.string.str_on)));
        RouterLogin.clickText(root, main.getString(R.string.title_analytics));
        // The switch title keeps a {0} slot for the app name, so the app name is put in place of
        // {0} to build the exact text that is clicked.
        String switchTitle = main.getString(R.string.share_analytics_switch).replace("{0}", main.getString(R.string.app_name));
        RouterLogin.waitUntil(() -> RouterLogin.findText(root, switchTitle) != null);
        assertFalse(switchTitle.contains("__TAG__")); // the app's name as written, no placeholder left in it
        assertEquals(main.getString(R.string.title_analytics), main.getSupportActionBar().getTitle().toString());
        RouterLogin.clickText(root, switchTitle);
        // Clicking the switch while it is on shows a confirmation, and getLatestDialog returns
        // that dialog. Its message must be the text that explains what disabling analytics means.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.message_disable_firebase), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The preference turns false only once the positive button confirms the choice.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(RouterPreference.isShareAnalytics());
        // Going back returns to the more-info screen, whose analytics row must now read off. This
        // shows that the choice outlives the screen that made it.
        main.getOnBackPressedDispatcher().onBackPressed();
        RouterLogin.waitUntil(() -> RouterLogin.findText(root, main.getString(R.string.str_off)) != null);

        // help
        RouterLogin.clickText(root, main.getString(R.string.str_help));
        // getNextStartedActivity takes the intent that the help row started, and open builds
        // AppHelpActivity from that intent.
        AppHelpActivity help = RouterLogin.open(AppHelpActivity.class, shadowOf(main).getNextStartedActivity());
        // The help screen's content view holds the WebView as its first child.
        WebView page = (WebView) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
        // Under the English test locale, the help page is loaded from the en folder of the app's
        // assets.
        assertEquals("file:///android_asset/data/en/help.html", shadowOf(page).getLastLoadedUrl());

        // certificates: a trusted one listed, opened and removed
        X509Certificate x509 = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(CERTIFICATE.getBytes(StandardCharsets.US_ASCII)));
        CertificateStorageManager certificates = CertificateStorageManager.getInstance(main);
        // The certificate is stored before the list opens and is keyed by the host and port
        // router.example:8001, so the list must pick it up from storage.
        certificates.addTrustedCertificate(new CertificateItem.Builder().parse(x509, "router.example:8001").build());
        RouterLogin.clickText(root, main.getString(R.string.setting_certificates));
        CertificateManageActivity manager = RouterLogin.open(CertificateManageActivity.class, shadowOf(main).getNextStartedActivity());
        View list = manager.getWindow().getDecorView();
        // the list says what it is and which section the certificate is in; the how-to link has its words
        RouterLogin.waitUntil(() -> RouterLogin.findText(list, main.getString(R.string.setting_certificates)) != null);
        assertNotNull(RouterLogin.findText(list, main.getString(R.string.certificate_trusted)));
        assertNotNull(RouterLogin.findText(list, main.getString(R.string.str_how_to_create_trusted_certificate)));
        // Clicking the entry opens its details in the same window, and the loop below then finds
        // the detail labels there.
        RouterLogin.clickText(list, "router.example");
        // its details are labelled
        for (int label : new int[] {R.string.certificate_issued_by, R.string.str_certificate_expire, R.string.certificate_sha256, R.string.certificate_sha1}) {
            assertNotNull(RouterLogin.findText(list, main.getString(label)));
        }
        // Removing the certificate must empty both the screen, which then shows the none text, and
        // the stored trusted set.
        RouterLogin.clickText(list, main.getString(R.string.certificate_remove));
        assertNotNull(RouterLogin.findText(list, main.getString(R.string.certificate_none)));
        assertTrue(certificates.getAllTrustedCertificateItems().isEmpty());
    }

    @Test
    public void certificateRemovedWhileTheListIsAwayIsGoneOnReturn() throws Exception {
        X509Certificate x509 = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(CERTIFICATE.getBytes(StandardCharsets.US_ASCII)));
        CertificateStorageManager certificates = CertificateStorageManager.getInstance(main);
        // The same certificate is stored under two host:port keys, which gives the list two
        // entries that differ only in their address.
        CertificateItem other = new CertificateItem.Builder().parse(x509, "other.example:8001").build();
        certificates.addTrustedCertificate(new CertificateItem.Builder().parse(x509, "router.example:8001").build());
        certificates.addTrustedCertificate(other);
        RouterLogin.clickText(root, main.getString(R.string.setting_certificates));
        // Built with an ActivityController instead of RouterLogin.open, so the test can drive
        // pause and resume itself.
        ActivityController<CertificateManageActivity> manager = Robolectric.buildActivity(
                CertificateManageActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        View list = manager.get().getWindow().getDecorView();
        // Waits for the entry that will be deleted, to prove it was listed before the deletion.
        RouterLogin.waitUntil(() -> RouterLogin.findText(list, "other.example:8001") != null);
        certificates.deleteTrustedCertificate(other); // as another app sharing the certificates does
        // The pause and resume cycle is what makes the list re-read storage. Without it, the
        // deleted entry would stay on screen.
        manager.pause().resume();
        RouterLogin.idle();
        assertNull(RouterLogin.findText(list, "other.example:8001"));
        // Only the deleted entry goes away, and router.example:8001 stays listed.
        assertNotNull(RouterLogin.findText(list, "router.example:8001"));
        // Ends the lifecycle that the controller started, so the activity is destroyed before the
        // next test.
        manager.pause().stop().destroy();
    }
}
