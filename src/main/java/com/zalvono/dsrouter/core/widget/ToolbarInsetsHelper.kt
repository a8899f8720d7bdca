package com.zalvono.dsrouter.core.widget

import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.zalvono.sylibx.ui.style.InsetsHelper
import com.zalvono.sylibx.ui.style.InsetsHelper.applyWindowInsets

object ToolbarInsetsHelper {
    /**
     * Pads the toolbar's top edge by the status bar and display cutout, so it is drawn below them.
     */
    @JvmStatic
    fun apply(toolbar: Toolbar) {
        // A toolbar that fits system windows already gets the inset, so padding it here would
        // count it twice.
        if (ViewCompat.getFitsSystemWindows(toolbar)) {
            return
        }
        toolbar.applyWindowInsets(
            InsetsHelper.Direction.TOP,
            typeMask = { WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout() }
        )
        // Requests insets now so the padding applies without waiting for the next dispatch.
        ViewCompat.requestApplyInsets(toolbar)
    }
}
