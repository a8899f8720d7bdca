/*
 * App-info helpers for the consent screens: the app's label as its display name, its version code,
 * and whether the screen counts as large.
 */
package com.zalvono.sylibx.gdprhelper.internal

import android.content.Context
import android.content.res.Configuration
import androidx.core.content.pm.PackageInfoCompat

internal object Util {

    fun getAppDisplayName(context: Context): String =
        context.applicationInfo.loadLabel(context.packageManager).toString()

    /** The app's version code, or -1 when it cannot be read. */
    fun getAppVersion(context: Context): Long = try {
        // Any failure, not only a missing package, gives -1.
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))
    } catch (e: Exception) {
        -1L
    }

    /**
     * Size classes are ordered, so an extra-large screen also passes, while normal and small
     * screens do not.
     */
    fun isLargeScreen(context: Context): Boolean =
        (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
            Configuration.SCREENLAYOUT_SIZE_LARGE
}
