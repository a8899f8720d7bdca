package com.zalvono.sylib.util;

import android.content.Context;

public class PackageUtils {
    /** The app's name as the help documents know it: its label. */
    public static String getSynoAppName(Context context) {
        // The label is resolved in the current configuration, so it may change with the device
        // language.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
