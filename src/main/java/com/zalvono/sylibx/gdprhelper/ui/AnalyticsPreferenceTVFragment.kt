package com.zalvono.sylibx.gdprhelper.ui

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.fragment.app.Fragment

import com.zalvono.sylibx.gdprhelper.GDPRHelper
import com.zalvono.sylibx.udcutil.core.UdcUtil

/**
 *   [positionButtonId] is the id of the button that turns analytics on
 *   Let [onOffClickListener] to handle the on/off button click
 */
public abstract class AnalyticsPreferenceTVFragment : Fragment() {

    /**
     * Any clicked view whose id differs from this is treated as the off button.
     */
    protected abstract val positionButtonId: Int

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val isEnable = isUdcEnabled()
        // save current status if never trigger before
        GDPRHelper.setUdcStatus(view.context, isEnable)
    }

    protected fun isUdcEnabled(): Boolean {
        // With no context, collection is reported as off.
        val context = context ?: return false
        return GDPRHelper.onGetUdcEnableStatusCallback.invoke(context)
    }

    protected abstract fun notifyPreferenceChanged(isEnable: Boolean)

    protected abstract fun updateCheckedIcon()

    protected val onOffClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            // The click decides on or off only by the clicked view's id.
            val isOnButton = view.id == positionButtonId
            view.context.toggleEnableInternal(isOnButton)
        }

        private fun Context.toggleEnableInternal(isEnable: Boolean) {
            val appForce = GDPRHelper.onPrefsChangedCallback.invoke(isEnable)
            if (isEnable != appForce) {
                Log.w("GDPRHelper", "### Warning ### Prefs set enable to $isEnable, but app force $appForce")
            }

            // the user turned it off and the app agrees
            if (isEnable == appForce && !appForce) {
                val dialog = AnalyticsDisableDialogTVFragment()
                // A fresh dialog is created on each call, so this check passes for every new
                // instance.
                if (!dialog.isAdded) {
                    dialog.show(childFragmentManager, "AnalyticsDisableDialogTVFragment")
                }
            }
            // The app's answer, not the button pressed, is applied and saved.
            UdcUtil.setEnabledByUser(appForce)

            // save current status if UI changed
            GDPRHelper.setUdcStatus(this, appForce)

            // Subclasses are told the final state before they refresh their icons.
            notifyPreferenceChanged(appForce)
            updateCheckedIcon()
        }
    }

}
