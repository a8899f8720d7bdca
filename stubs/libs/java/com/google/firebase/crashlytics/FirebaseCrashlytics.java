// Stand-in for firebase-crashlytics (no registry here serves it; the crash report service can't be had):
// the members the app calls, collecting nothing.
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
    }

    public void deleteUnsentReports() {
    }
}
