/*
 * Fills the base dialog's TextView with the next-launch notice and forwards the dialog's dismissal
 * to an optional listener.
 */
package com.zalvono.sylibx.gdprhelper.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.zalvono.sylibx.gdprhelper.R

/** Tells the user that turning off usage data collection takes effect on next launch. */
internal class AnalyticsDisableDialogTVFragment : AlertDialogTVFragment() {

    /**
     * Not saved with the fragment, so a dialog the system re-creates has no listener until one is
     * set again.
     */
    private var mOnDismissListener: DialogInterface.OnDismissListener? = null

    fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        mOnDismissListener = listener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The base class's view carries this id, so the lookup finds it; !! would throw otherwise.
        view.findViewById<TextView>(R.id.description)!!.setText(R.string.lib_gdpr_disable_effect_next_launch)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Called after the fragment's own dismissal handling.
        mOnDismissListener?.onDismiss(dialog)
    }
}
