/*
 * Builds the phone GDPR consent view and the two follow-up AlertDialogs used by
 * UnifyButtonListener. generateContentView inflates the layout, fills the IntroView with terms
 * text and region-specific links, and routes both buttons through one click handler. Until the
 * content is scrolled to the bottom, agree reads as a scroll prompt, skip is hidden, and tapping
 * agree scrolls instead of agreeing. Scroll events and a posted first check keep the buttons in
 * step with the scroll position.
 */
package com.zalvono.sylibx.gdprhelper.internal

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zalvono.sylib.uiguideline.widget.IntroView
import com.zalvono.sylibx.gdprhelper.AppType
import com.zalvono.sylibx.gdprhelper.GDPRHelper
import com.zalvono.sylibx.gdprhelper.GDPRStrings
import com.zalvono.sylibx.gdprhelper.R
import com.zalvono.sylibx.ui.style.InsetsHelper

@SuppressLint("InflateParams")
internal object ViewGenerator : IViewGenerator {

    internal fun showRequireAcceptPrivacyDialog(context: Context) {
        val dialog = getAlertDialogBuilder(context)
            .setMessage(
                context.getString(
                    R.string.lib_gdpr_must_accept_to_use_app,
                    Util.getAppDisplayName(context)
                )
            )
            .setPositiveButton(R.string.str_ok, null)
        dialog.show()
    }

    /**
     * dialogFooterCb runs on OK; with null the dialog just closes and nothing is recorded.
     */
    internal fun showConfirmDisableUdcDialog(context: Context, dialogFooterCb: DialogInterface.OnClickListener? = null) {
        val dialog = getAlertDialogBuilder(context)
            .setMessage(R.string.lib_gdpr_disable_effect_next_launch)
            .setPositiveButton(R.string.str_ok, dialogFooterCb)
        dialog.show()
    }

    fun getAlertDialogBuilder(context: Context): AlertDialog.Builder = AlertDialog.Builder(context, R.style.Theme_GDPR_AlertDialog_Udc)

    internal fun generateContentView(dialog: IDialog, inflater: LayoutInflater, container: ViewGroup?, callbacks: GDPRHelper.Callbacks): View {
        val context = inflater.context
        val v = inflater.inflate(R.layout.dialog_gdpr_layout, container, false)

        val intro = findView<IntroView>(v, R.id.gdpr_introview)
        // Links open through an ACTION_VIEW intent; NEW_TASK lets a non-activity context start it,
        // and any exception from starting it is swallowed.
        intro.setLinkClickListener { view, link ->
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                view.context.startActivity(intent)
            } catch (ignore: Exception) {
            }
        }

        val clickAction = View.OnClickListener {
            val isAgree = it.id == R.id.gdpr_agree
            // Skip clicks go straight through; agree clicks are held back until
            // isContentReachBottom is true.
            if (isAgree && !intro.isContentReachBottom()) {
                // For long content, guide user to scroll it to bottom
                intro.scrollDownContent()
            } else {
                // No FragmentManager is passed here, so any follow-up dialog is an AlertDialog.
                UnifyButtonListener.onButtonClicked(it.context, null, dialog, callbacks, isAgree)
            }
        }

        val btnAgree = findView<TextView>(v, R.id.gdpr_agree)
        val btnSkip = findView<TextView>(v, R.id.gdpr_skip)

        // setup data
        val type = GDPRHelper.getAppType(context)
        determineContent(context, type, intro)
        determineButton(type, btnAgree, btnSkip)
        determineLinks(context, type, intro)

        btnAgree.setOnClickListener(clickAction)
        btnSkip.setOnClickListener(clickAction)

        intro.setContentScrollListener { _, _, _, _, _ ->
            checkAndChangeAgreeButton(intro, btnAgree, btnSkip)
        }
        // Posted so the reset to the top and the first button check run after the current setup
        // returns, and the bottom test starts from the top.
        intro.post {
            scrollToTop(intro)
            checkAndChangeAgreeButton(intro, btnAgree, btnSkip)
        }

        // Apply bottom and horizontal window insets to the content view
        with(InsetsHelper) { v.applyWindowInsets(InsetsHelper.Direction.BOTTOM or InsetsHelper.Direction.HORIZONTAL) }

        return v
    }

    private fun determineContent(context: Context, appType: AppType, intro: IntroView) {
        intro.setContent(GDPRStrings.getTosContent(context, appType))
    }

    /**
     * Both buttons are forced visible here; checkAndChangeAgreeButton may hide skip again
     * afterwards.
     */
    private fun determineButton(appType: AppType, btnAgreeRadius: TextView, btnSkip: TextView) {
        btnAgreeRadius.visibility = View.VISIBLE
        btnSkip.visibility = View.VISIBLE
        btnSkip.setText(determineNegativeButton(appType))
    }

    /**
     * China shows two links, EULA and privacy; other types show one terms link that opens the
     * global privacy URL.
     */
    private fun determineLinks(context: Context, appType: AppType, intro: IntroView) {
        val isChina = appType.isChina
        intro.setIsMultiLink(isChina)
        if (isChina) {
            intro.setLink(R.string.lib_gdpr_eula_link)
            intro.setLinkAction(context.getString(R.string.eula_url_china))
            intro.setLink2(R.string.lib_gdpr_privacy_link)
            intro.setLinkAction2(context.getString(R.string.privacy_url_china))
        } else {
            intro.setLink(R.string.lib_gdpr_tos_link)
            intro.setLinkAction(context.getString(R.string.privacy_url_global))
        }
    }

    /**
     * Runs on every scroll change. At the bottom, agree gets the accept label (China has its own)
     * and skip reappears. Otherwise agree reads as a scroll prompt and skip is INVISIBLE, so it
     * keeps its space.
     */
    private fun checkAndChangeAgreeButton(intro: IntroView, btnAgree: TextView, btnSkip: TextView) {
        val context = intro.context
        val type = GDPRHelper.getAppType(context)

        if (intro.isContentReachBottom()) {
            btnAgree.setText(
                if (type.isChina)
                    R.string.lib_gdpr_tos_btn_cn_udc_accept
                else
                    R.string.lib_gdpr_tos_btn_accept
            )
            btnSkip.visibility = View.VISIBLE
        } else {
            btnAgree.setText(R.string.lib_gdpr_tos_scroll_down_btn)
            btnSkip.visibility = View.INVISIBLE
        }
    }

    /**
     * Resets the scroll view returned by getSynoScrollView to the origin.
     */
    private fun scrollToTop(intro: IntroView) {
        intro.getSynoScrollView().scrollTo(0, 0)
    }
}
