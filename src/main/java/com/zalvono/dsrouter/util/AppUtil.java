package com.zalvono.dsrouter.util;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.zalvono.dsrouter.App;
import com.zalvono.dsrouter.DeviceTypeManager;
import com.zalvono.dsrouter.core.CoreModule;
import com.zalvono.dsrouter.core.GlideApp;
import com.zalvono.dsrouter.core.RouterInfoManager;
import com.zalvono.dsrouter.core.util.CacheManager;
import com.zalvono.dsrouter.legacy.net.ConnectionManager;
import com.zalvono.dsrouter.net.LoginManager;
import com.zalvono.dsrouter.profile.ProfileActivity;
import com.zalvono.sylib.sycertificatemanager.CertificateStorageManager;
import com.zalvono.sylib.syhttp3.relay.utils.RelayUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Leaving the current router (log out, log in again) and the app-wide checks around it.
 */
public class AppUtil {
    /**
     * The router version this app is written for; a router asking for a newer app is refused.
     */
    private static final int[] DEFAULT_VERSION = new int[] {1, 2, 8};

    /**
     * Clears local data, notifies the server, and restarts at ProfileActivity in a fresh task.
     */
    public static void reLogin() {
        // Local state is reset before the new screen opens, so ProfileActivity starts without the
        // previous router's session.
        clearData(true);
        startProfileActivity(App.getContext());
    }

    /**
     * After the setup wizard: the certificate of the router just set up is trusted before logging
     * in to it again.
     */
    public static void reLoginWithTrustCert() {
        Context context = App.getContext();
        // This runs before reLogin, because reLogin clears the per-router state.
        CertificateStorageManager.getInstance(context)
                .addTrustedCertificate(CertificateStorageManager.getCurrentUsedCertificateItem(null));
        reLogin();
    }

    /**
     * Same as reLogin, but it turns off auto-login first so ProfileActivity stays on the list.
     */
    public static void logout(boolean clearCache) {
        clearData(clearCache);
        Context context = App.getContext();

        // The flag is written before ProfileActivity starts, so it is already false when that
        // screen opens.
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putBoolean("need_auto_login", false).apply();

        startProfileActivity(context);
    }

    private static void startProfileActivity(Context context) {
        Intent intent = new Intent(context, ProfileActivity.class);
        // The context may not be an Activity, and starting an activity from such a context needs
        // NEW_TASK. CLEAR_TASK drops the old back stack, so Back cannot return to the previous
        // router's screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Resets every per-router singleton and cache so nothing from the previous session survives.
     * The server logout goes first, while the connection state is still present.
     */
    public static void clearData(boolean notifyServer) {
        if (notifyServer) {
            ConnectionManager.getInstance().logoutAndClearData();
        }

        // From here on everything runs whether or not the server was told; with notifyServer false
        // only local state is reset.
        CacheManager.getInstance().clearCache();
        RouterInfoManager.INSTANCE.clear();
        CoreModule.clearCurrentConnectionInfo();
        DeviceTypeManager.clearInstance();
        LoginManager.clearRouterInfoInSharedPreferences(App.getContext());
        clearGlideCache();
        RelayUtil.clearAllRelayRecords();
    }

    /**
     * The memory cache is cleared on the calling (main) thread, the disk cache off it.
     */
    private static void clearGlideCache() {
        final Context context = App.getContext();
        GlideApp.get(context).clearMemory();

        // Glide throws if clearDiskCache runs on the main thread. This task may finish after the
        // new screen has opened.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                GlideApp.get(context).clearDiskCache();
            }
        });
    }

    private static int[] getVersionNumbers(String version) throws IllegalArgumentException {
        Pattern fullVersionPattern = Pattern.compile("^(\\d+)\\.(\\d+)\\.(\\d+)$");
        Pattern majorVersionPattern = Pattern.compile("^(\\d+)\\.(\\d+)$");

        Matcher fullVersionMatcher = fullVersionPattern.matcher(version);
        Matcher majorVersionMatcher = majorVersionPattern.matcher(version);
        if (fullVersionMatcher.matches()) {
            return new int[]{
                    Integer.parseInt(fullVersionMatcher.group(1)),
                    Integer.parseInt(fullVersionMatcher.group(2)),
                    Integer.parseInt(fullVersionMatcher.group(3)),
            };
        } else if (majorVersionMatcher.matches()) {
            return new int[]{
                    Integer.parseInt(majorVersionMatcher.group(1)),
                    Integer.parseInt(majorVersionMatcher.group(2)),
                    0,
            };
        } else {
            throw new IllegalArgumentException("Malformed version");
        }
    }

    /**
     * True only when the router asks for a newer app than DEFAULT_VERSION; "1.3" reads as 1.3.0,
     * and a malformed string gives false.
     */
    public static boolean isAppVersionSmallerThan(String version) {
        try {
            // NumberFormatException is an IllegalArgumentException, so an overflowing part also
            // returns false below. A null version is not caught here.
            int[] serverVersion = getVersionNumbers(version);
            // Parts are compared as numbers from the left, and the first difference decides.
            // Against {1, 2, 8}, "1.10" gives true (2 < 10) and "1.2.9" gives true, while "1.2.8"
            // and "0.9.9" give false.
            for (int i = 0; i < DEFAULT_VERSION.length; i++) {
                if (DEFAULT_VERSION[i] != serverVersion[i]) {
                    return DEFAULT_VERSION[i] < serverVersion[i];
                }
            }
        } catch (IllegalArgumentException e) {
            return false;
        }

        // Equal versions do not count as smaller.
        return false;
    }
}
