// Stand-in for the PersistentCookieJar library (not served by any registry here): just the members the app calls.
package com.franmontiel.persistentcookiejar;

import okhttp3.CookieJar;

/** A cookie jar that can forget its session cookies or all cookies. */
public interface ClearableCookieJar extends CookieJar {
    void clearSession();

    void clear();
}
