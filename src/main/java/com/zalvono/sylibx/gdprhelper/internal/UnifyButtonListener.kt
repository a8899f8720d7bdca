/*
 * Routes the GDPR dialog's agree and negative clicks, using the app type from GDPRHelper and the
 * stored earlier UDC consent. A China negative click only shows an acceptance-required notice and
 * leaves the dialog open. A global negative click after earlier consent first asks for
 * confirmation, then records refusal. Every other click records the choice, restores orientation,
 * notifies callbacks and dismisses. Fragment dialogs are used only for TV with a FragmentManager.
 */
package com.zalvono.sylibx.gdprhelper.internal

import android.content.Context
import android.util.Log
import androidx.fragment.app.FragmentManager
import com.zalvono.sylibx.gdprhelper.GDPRHelper

internal object UnifyButtonListener {

    /**
     * @param fragmentManager is required on TV, where the dialogs are shown as fragments
     */
    internal fun onButtonClicked(context: Context, fragmentManager: FragmentManager?, dialog: IDialog, callbacks: GDPRHelper.Callbacks, isPositiveBtn: Boolean) {
        val type = GDPRHelper.getAppType(context)
        val isGlobalNegative = isPositiveBtn.not() && type.isGlobal

        when {
            // The China check comes first, so a China negative click never reaches the agreement
            // path and nothing is stored.
            isPositiveBtn.not() && type.isChina -> showRequireAcceptPrivacyDialog(type.isTV, context, fragmentManager)
            isGlobalNegative && GDPRHelper.sPreviousAgreeUdc -> showConfirmDisableUdcDialog(type.isTV, context, fragmentManager, dialog, callbacks)
            else -> agreeAndFinishGdprDialog(context, dialog, callbacks, isPositiveBtn)
        }
    }

    internal fun showRequireAcceptPrivacyDialog(isTV: Boolean, context: Context, fragmentManager: FragmentManager?) {
        if (isTV && fragmentManager != null) {
            ViewGeneratorTV.showRequireAcceptPrivacyDialog(fragmentManager)
        } else {
            ViewGenerator.showRequireAcceptPrivacyDialog(context)
        }
    }

    internal fun showConfirmDisableUdcDialog(isTV: Boolean, context: Context, fragmentManager: FragmentManager?, iDialog: IDialog, callbacks: GDPRHelper.Callbacks) {
        if (isTV && fragmentManager != null) {
            ViewGeneratorTV.showConfirmDisableUdcDialog(fragmentManager) {
                // Refusal is recorded only once the confirmation ends: through its dismiss
                // listener on TV, through its OK button on phones.
                agreeAndFinishGdprDialog(context, iDialog, callbacks, false)
            }
        } else {
            ViewGenerator.showConfirmDisableUdcDialog(context) { _, _ ->
                agreeAndFinishGdprDialog(context, iDialog, callbacks, false)
            }
        }
    }

    private fun agreeAndFinishGdprDialog(context: Context, dialog: IDialog, callbacks: GDPRHelper.Callbacks, agreeUdc: Boolean) {
        // The choice is stored before the callback, so getAgreementInfo already reflects it.
        GDPRHelper.setAgreePrivacyStatement(context, agreeUdc)
        tryRestoreActivityOrientation(dialog)
        callbacks.onGDPRAgreed(true, GDPRHelper.getAgreementInfo(context), dialog.getBundle())
        dialog.dismiss()
    }

    private fun tryRestoreActivityOrientation(dialog: IDialog) {
        try {
            val args = dialog.getArguments()
            val activity = dialog.getActivity()
            if (activity != null && args != null) {
                if (args.getBoolean("change_orientation")) {
                    activity.setRequestedOrientation(args.getInt("orientation"))
                }
            }
        } catch (e: Exception) {
            Log.w("GDPRHelper", "Can not restore orientation : $e")
        }
    }
}
