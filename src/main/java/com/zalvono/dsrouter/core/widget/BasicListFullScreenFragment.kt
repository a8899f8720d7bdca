/*
 * Shows the list dialog full screen: a no-title style with the app theme, a window animation and
 * MATCH_PARENT sizes returned from the default-size overrides. showNavigationUpIcon sends both the
 * toolbar back icon and the system back key to onOKClick. The back-key part needs the dialog to be
 * a ComponentDialog and the view lifecycle to exist.
 */
package com.zalvono.dsrouter.core.widget

import android.app.Dialog
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import androidx.activity.ComponentDialog
import androidx.activity.OnBackPressedCallback
import com.zalvono.dsrouter.core.R

open class BasicListFullScreenFragment : BasicListDialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set before onCreateDialog builds the dialog, so it is set in onCreate.
        setStyle(
            STYLE_NO_TITLE,
            R.style.DSRouterTheme
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.attributes?.windowAnimations = R.style.DialogAnimation
        return dialog
    }

    fun showNavigationUpIcon() {
        // Without a toolbar no icon is set and no back callback is registered either.
        toolBar ?: return

        toolBar?.setNavigationIcon(R.drawable.navi_back)
        toolBar?.setNavigationOnClickListener { onOKClick() }

        // Debug builds fail fast; release builds only log the missing back handling
        val componentDialog = dialog as? ComponentDialog
        if (componentDialog == null) {
            // Masks the application flags with FLAG_DEBUGGABLE; with no context the flags count as
            // 0, which is treated as a release build.
            val isDebuggable = (context?.applicationInfo?.flags ?: 0) and ApplicationInfo.FLAG_DEBUGGABLE != 0
            val msg = "dialog is not a ComponentDialog; back key will skip onOKClick()"
            if (isDebuggable) {
                // error() throws IllegalStateException with this message.
                error(msg)
            } else {
                Log.w("FullScreenFragment", msg)
            }
            return
        }

        // Bound to viewLifecycleOwner, so the callback is removed when the view is destroyed; this
        // requires a created view, since viewLifecycleOwner throws before onCreateView.
        componentDialog.onBackPressedDispatcher.addCallback(viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    onOKClick()
                }
            }
        )
    }

    override fun getDefaultHeight(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getDefaultWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }
}
