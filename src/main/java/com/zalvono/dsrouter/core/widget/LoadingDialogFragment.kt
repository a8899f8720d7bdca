/*
 * Non-cancelable dialog fragment that shows a progress layout with an optional message.
 * onCreateDialog reads message once, so it must be set before the dialog is shown. The built
 * AlertDialog is kept in alertDialog, and cancellations are passed on to onCancelListener.
 */
package com.zalvono.dsrouter.core.widget

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.zalvono.dsrouter.core.R

class LoadingDialogFragment : DialogFragment() {
    var alertDialog: AlertDialog? = null
    var message: String? = null

    var onCancelListener: DialogInterface.OnCancelListener? = null

    init {
        // Set in init so the back key and outside taps cannot close it; the dialog is meant to be
        // closed by dismiss.
        isCancelable = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = LayoutInflater.from(context)

        @SuppressLint("InflateParams")
        val view = inflater.inflate(R.layout.view_loading_progress, this.view as ViewGroup?, false)
        // With a null message the layout's own text stays.
        message?.let {
            view.findViewById<TextView?>(R.id.msg)?.text = it
        }

        val dialog = AlertDialog.Builder(requireContext())
            .setView(view)
            .create()

        alertDialog = dialog

        return dialog
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Runs after the DialogFragment's own cancel handling.
        onCancelListener?.let {
            it.onCancel(dialog)
        }
    }
}
