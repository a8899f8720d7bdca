/*
 * Applies system-bar and display-cutout insets to views through the InsetsHelper.applyWindowInsets
 * extension, on either all sides or only the bottom, and passes them on to child views. The
 * Activity variants target the first child of android.R.id.content, which is the root of the
 * layout set on the activity. Views with fitsSystemWindows set are skipped, which leaves inset
 * handling to the platform.
 */
package com.zalvono.dsrouter.core.widget

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.zalvono.sylibx.ui.style.InsetsHelper
import com.zalvono.sylibx.ui.style.InsetsHelper.applyWindowInsets
import kotlin.jvm.JvmStatic

object ContentInsetsHelper {
    @JvmStatic
    fun applyToContent(activity: Activity) {
        // When the content frame has no child, getChildAt returns null and nothing is applied.
        activity.findViewById<ViewGroup?>(android.R.id.content)
            ?.getChildAt(0)
            ?.let { apply(it) }
    }

    @JvmStatic
    fun applyBottomToContent(activity: Activity) {
        activity.findViewById<ViewGroup?>(android.R.id.content)
            ?.getChildAt(0)
            ?.let { applyBottom(it) }
    }

    @JvmStatic
    fun applyBottom(view: View) {
        // Views with fitsSystemWindows already handle insets, so adding more would apply them
        // twice.
        if (ViewCompat.getFitsSystemWindows(view)) {
            return
        }
        view.applyWindowInsets(
            InsetsHelper.Direction.BOTTOM,
            dispatchToChildren = true,
            typeMask = { WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout() }
        )
        // Asks for a new inset dispatch, so the listener also runs when insets were delivered
        // before it was attached.
        ViewCompat.requestApplyInsets(view)
    }

    @JvmStatic
    fun apply(view: View) {
        if (ViewCompat.getFitsSystemWindows(view)) {
            return
        }
        view.applyWindowInsets(
            InsetsHelper.Direction.ALL,
            dispatchToChildren = true,
            typeMask = { WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout() }
        )
        ViewCompat.requestApplyInsets(view)
    }
}
