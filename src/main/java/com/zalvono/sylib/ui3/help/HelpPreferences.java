/*
 * Reads the app's installed version name, and stores or reads back a release version string in the
 * private "AppInfo" preferences, with "0" as the fallback when either source has nothing.
 */
package com.zalvono.sylib.ui3.help;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class HelpPreferences {

    private static final String KEY_RELEASE_VERSION = "release_version";
    private static final String DEFAULT_VERION = "0";
    private static final String PREFERENCE = "AppInfo";

    public static String getReleaseVersionInBuild(Context context) {
        String releaseVersion = "";
        try {
            // Looks up this app's own package; if that lookup fails, the version falls back to
            // "0".
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null) {
                releaseVersion = packageInfo.versionName;
            } else {
                releaseVersion = DEFAULT_VERION;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            releaseVersion = DEFAULT_VERION;
        }
        return releaseVersion;
    }

    public static void setReleaseVersion(Context context, String newer) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        // apply writes to disk in the background, but getReleaseVersion sees the new value at
        // once.
        edit.putString(KEY_RELEASE_VERSION, newer).apply();
    }

    public static String getReleaseVersion(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
        // Returns "0" until setReleaseVersion has stored a value.
        String version = pref.getString(KEY_RELEASE_VERSION, DEFAULT_VERION);
        return version;
    }
}
