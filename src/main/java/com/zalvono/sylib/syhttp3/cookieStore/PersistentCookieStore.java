/*
 * Saves the whole cookie map as one JSON string under "cookies" after each change and rebuilds it
 * in the constructor. The text passes through encode and decode, so subclasses can change its
 * stored form. The map is keyed by URI string, each holding a list of StoredCookie field copies.
 */
package com.zalvono.sylib.syhttp3.cookieStore;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The cookie store kept in memory by the base class, written to the shared preferences file
 * {@code name} after every change and read back when the store is created.
 */
public class PersistentCookieStore extends com.zalvono.sylib.syapi.webapi.net.PersistentCookieStore {
    private static final String KEY_COOKIES = "cookies";

    /**
     * Protected and set before decode runs, so subclasses can use it from their hooks.
     */
    protected final Context mContext;
    private final SharedPreferences mPrefs;

    public PersistentCookieStore(Context context, String name) {
        mContext = context.getApplicationContext();
        mPrefs = mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
        String stored = mPrefs.getString(KEY_COOKIES, null);
        // decode is called from the constructor, so an overriding decode runs before the
        // subclass's own constructor body and field setup.
        String json = stored == null ? null : decode(stored);
        if (json != null) {
            Map<String, List<StoredCookie>> saved = new Gson().fromJson(json,
                    new TypeToken<Map<String, List<StoredCookie>>>() {}.getType());
            Map<URI, Set<HttpCookie>> all = new HashMap<>();
            for (Map.Entry<String, List<StoredCookie>> entry : saved.entrySet()) {
                Set<HttpCookie> cookies = new HashSet<>();
                for (StoredCookie storedCookie : entry.getValue()) {
                    cookies.add(storedCookie.toHttpCookie());
                }
                // URI.create throws IllegalArgumentException for a key that is not a valid URI.
                all.put(URI.create(entry.getKey()), cookies);
            }
            setAllCookies(all);
        }
    }

    @Override
    protected void onCookieChanged() {
        // Rebuilt from the full map on each change, so one added cookie rewrites every stored one.
        Map<String, List<StoredCookie>> saved = new HashMap<>();
        for (Map.Entry<URI, Set<HttpCookie>> entry : getAllCookies().entrySet()) {
            List<StoredCookie> cookies = new ArrayList<>();
            for (HttpCookie cookie : entry.getValue()) {
                cookies.add(new StoredCookie(cookie));
            }
            saved.put(entry.getKey().toString(), cookies);
        }
        // apply writes in the background; the base class is told only after the new text is
        // queued.
        mPrefs.edit().putString(KEY_COOKIES, encode(new Gson().toJson(saved))).apply();
        super.onCookieChanged();
    }

    /**
     * How the stored text is written; kept as it is here.
     */
    protected String encode(String json) {
        return json;
    }

    /**
     * Reads back what {@link #encode(String)} wrote; null when it can't be read.
     */
    protected String decode(String stored) {
        return stored;
    }

    /**
     * Plain fields that Gson can write and read. HttpCookie's comment, comment URL, discard flag
     * and port list are not kept, so they are absent after reload.
     */
    private static class StoredCookie {
        String name;
        String value;
        String domain;
        String path;
        long maxAge;
        boolean secure;
        boolean httpOnly;
        int version;

        StoredCookie(HttpCookie cookie) {
            name = cookie.getName();
            value = cookie.getValue();
            domain = cookie.getDomain();
            path = cookie.getPath();
            maxAge = cookie.getMaxAge();
            secure = cookie.getSecure();
            httpOnly = cookie.isHttpOnly();
            version = cookie.getVersion();
        }

        HttpCookie toHttpCookie() {
            HttpCookie cookie = new HttpCookie(name, value);
            cookie.setDomain(domain);
            cookie.setPath(path);
            // A session cookie's -1 is kept as -1.
            cookie.setMaxAge(maxAge);
            cookie.setSecure(secure);
            cookie.setHttpOnly(httpOnly);
            cookie.setVersion(version);
            return cookie;
        }
    }
}
