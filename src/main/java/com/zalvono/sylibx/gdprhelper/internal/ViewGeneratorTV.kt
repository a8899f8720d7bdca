/*
 * Builds the TV GDPR consent view and shows the TV follow-up dialogs as DialogFragments through a
 * FragmentManager. There is no scroll gate here: the content is a plain TextView with
 * region-specific text, and both buttons are visible from the start. Agree takes focus. Clicks go
 * to UnifyButtonListener together with the FragmentManager, so follow-up dialogs also appear as
 * fragments.
 */
package com.zalvono.sylibx.gdprhelper.internal

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.zalvono.sylibx.gdprhelper.AppType
import com.zalvono.sylibx.gdprhelper.GDPRHelper
import com.zalvono.sylibx.gdprhelper.R
import com.zalvono.sylibx.gdprhelper.ui.AnalyticsDisableDialogTVFragment
import com.zalvono.sylibx.gdprhelper.ui.RequireAcceptPrivacyTVDialogFragment

@SuppressLint("InflateParams")
internal object ViewGeneratorTV : IViewGenerator {

    internal fun showRequireAcceptPrivacyDialog(fragmentManager: FragmentManager) {
        val df = RequireAcceptPrivacyTVDialogFragment()
        if (df.isAdded.not()) {
            df.show(fragmentManager, "AnalyticsDisableDialogTVFragment")
        }
    }

    /**
     * The listener is handed to the fragment; UnifyButtonListener passes one that records refusal
     * when the confirmation goes away.
     */
    internal fun showConfirmDisableUdcDialog(fragmentManager: FragmentManager, onDismissListener: DialogInterface.OnDismissListener? = null) {
        val df = AnalyticsDisableDialogTVFragment()
        df.setOnDismissListener(onDismissListener)
        df.show(fragmentManager, "AnalyticsDisableDialogTVFragment")
    }

    internal fun generateContentView(dialog: IDialog, inflater: LayoutInflater, container: ViewGroup?, fragmentManager: FragmentManager, callbacks: GDPRHelper.Callbacks): View {
        val context = inflater.context
        val v = inflater.inflate(R.layout.dialog_gdpr_layout_for_tv, container, false)

        val clickAction = View.OnClickListener {
            val isAgree = it.id == R.id.gdpr_agree

            // No scroll check here: both buttons act on the first click.
            UnifyButtonListener.onButtonClicked(it.context, fragmentManager, dialog, callbacks, isAgree)
        }

        val btnAgree = findView<TextView>(v, R.id.gdpr_agree)
        val btnSkip = findView<TextView>(v, R.id.gdpr_skip)

        // setup data
        val type = GDPRHelper.getAppType(context)
        val tvContent = v.findViewById<TextView>(R.id.intro_content)
        tvContent!!.setText(if (type.isChina) R.string.lib_gdpr_tv_tos_content_cn else R.string.lib_gdpr_tv_tos_content)

        determineButton(type, btnAgree, btnSkip)

        btnAgree.setOnClickListener(clickAction)
        btnAgree.requestFocus()
        btnSkip.setOnClickListener(clickAction)

        return v
    }

    /**
     * Same steps as the phone version, but nothing later hides skip on TV.
     */
    private fun determineButton(appType: AppType, btnAgreeRadius: TextView, btnSkip: TextView) {
        btnAgreeRadius.visibility = View.VISIBLE
        btnSkip.visibility = View.VISIBLE
        btnSkip.setText(determineNegativeButton(appType))
    }
}
