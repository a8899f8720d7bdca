/*
 * Static helpers: a version check and update backed by the cookie_migrator preferences, and a copy
 * of every cookie from one named store to another.
 */
package com.zalvono.sylib.syhttp3.cookieStore;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.HttpCookie;
import java.net.URI;

/**
 * Moves cookies from a plain {@link PersistentCookieStore} into a
 * {@link CipherPersistentCookieStore}, and keeps a version number per key so it is done once.
 */
public class CookieMigrator {
    private static final String PREF_NAME = "cookie_migrator";

    public static boolean isNeedMigrate(Context context, String key, int version) {
        // A key never updated counts as 0, so version 1 needs migration the first time; a stored 2
        // checked against 3 also gives true.
        return getCookiePrefVersion(context, key, 0) < version;
    }

    public static int getCookiePrefVersion(Context context, String key, int defaultVersion) {
        return prefs(context).getInt(key, defaultVersion);
    }

    public static void updateCookieVersion(Context context, String key, int version) {
        // apply writes to disk in the background, though later reads see the new value at once.
        prefs(context).edit().putInt(key, version).apply();
    }

    /**
     * Does not touch the version; the caller records it with updateCookieVersion after this
     * returns.
     */
    public static void migrateToCipherPrefs(Context context, String fromName, String toName, boolean removeOld) {
        PersistentCookieStore from = new PersistentCookieStore(context, fromName);
        CipherPersistentCookieStore to = new CipherPersistentCookieStore(context, toName);
        for (URI uri : from.getURIs()) {
            for (HttpCookie cookie : from.get(uri)) {
                to.add(uri, cookie);
            }
        }
        if (removeOld) {
            // Runs only after every cookie has been copied, so the old ones are dropped once the
            // copy is done.
            from.removeAll();
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
