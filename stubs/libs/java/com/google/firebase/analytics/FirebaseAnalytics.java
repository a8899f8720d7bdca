// Stand-in for firebase-analytics' FirebaseAnalytics: the served 17.4.0 is older than the API the app logs
// with (Event.SCREEN_VIEW, Param.SCREEN_NAME), and the analytics service can't be had here. Just the members
// the app calls; nothing is sent.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

public final class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
    }

    public void setUserProperty(String name, String value) {
    }

    /**
     * The flag is dropped here; the library keeps the setting across app launches.
     */
    public void setAnalyticsCollectionEnabled(boolean enabled) {
    }

    public static class Event {
        public static final String SCREEN_VIEW = "screen_view";
    }

    public static class Param {
        public static final String SCREEN_NAME = "screen_name";
    }
}
