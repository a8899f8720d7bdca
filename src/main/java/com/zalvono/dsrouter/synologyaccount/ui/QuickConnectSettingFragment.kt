/*
 * Drives the QuickConnect settings screen by binding a settings view model and an OAuth view model
 * to the layout, then turning their LiveData signals into dialogs and requests. Each signal
 * observer ignores null and resets its LiveData to null, so every signal is handled once. IDs
 * typed into the edit dialog go back through sendSetRequest, and failures come back through the
 * exception LiveData. Two ID-in-use errors are handled here using the edit dialog's current input,
 * and all others go to the base class. Settings reload when the view is created and after login.
 */
package com.zalvono.dsrouter.synologyaccount.ui

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zalvono.dsrouter.core.Constant
import com.zalvono.dsrouter.core.util.Utils
import com.zalvono.dsrouter.core.webapi.AppWebApiException
import com.zalvono.dsrouter.core.webapi.WebApiErrorCode
import com.zalvono.dsrouter.core.widget.EulaDialogFragment
import com.zalvono.dsrouter.core.widget.InputDialog
import com.zalvono.dsrouter.synologyaccount.R
import com.zalvono.dsrouter.synologyaccount.databinding.FragmentQuickConnectSettingBinding

class QuickConnectSettingFragment : OAuthLoginableFragment() {

    companion object {

        @JvmStatic
        fun newInstance() : QuickConnectSettingFragment {
            return QuickConnectSettingFragment()
        }
    }

    private lateinit var viewModel : QuickConnectSettingViewModel
    /**
     * Shared by showEditDialog and shareAddress, so a tap on either one blocks the other until the
     * threshold has passed.
     */
    private var lastClickTime : Long = 0
    /**
     * Kept so it can be dismissed once the ID is updated, and so its input can be read back when
     * an ID-in-use error arrives.
     */
    private var editDialog : QuickConnectIdEditDialog? = null
    private lateinit var binding: FragmentQuickConnectSettingBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        binding = FragmentQuickConnectSettingBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        // Scoped to this fragment, so the view model outlives view recreation; the observers below
        // are attached to viewLifecycleOwner and are removed with the view.
        viewModel = ViewModelProvider(this).get(QuickConnectSettingViewModel::class.java)
        binding.viewModel = viewModel
        // Must be assigned before initOauthObserver runs further down.
        oauthViewModel = ViewModelProvider(this).get(OAuthViewModel::class.java)
        binding.oauthViewModel = oauthViewModel

        viewModel.isProcessing.observe(viewLifecycleOwner, Observer { processing ->
            processing?.let{ setLoadingDialogVisible(processing) }
        })

        // exception
        viewModel.exception.observe(viewLifecycleOwner, Observer { ex ->
            ex?.let {
                // Cleared before handling so that a later observer, such as one on a recreated
                // view, does not receive the same exception again.
                viewModel.exception.value = null
                handleException(ex)
            }
        })

        viewModel.isSwitchClicked.observe(viewLifecycleOwner, Observer{ clicked ->
            clicked?.let{
                // Only a switch turned off needs confirmation; true falls through to the reset
                // without action.
                if(!clicked){
                    confirmDisable()
                }
                viewModel.isSwitchClicked.value = null
            }
        })

        viewModel.isEditClicked.observe(viewLifecycleOwner, Observer { clicked ->
            clicked?.let{
                viewModel.isEditClicked.value = null
                showEditDialog()
            }
        })

        viewModel.isRequiredLogin.observe(viewLifecycleOwner, Observer { clicked ->
            clicked?.let{
                viewModel.isRequiredLogin.value = null
                confirmLogin()
            }
        })

        viewModel.isQuickConnectIdUpdated.observe(viewLifecycleOwner, Observer { done ->
            done?.let{
                viewModel.isQuickConnectIdUpdated.value = null
                // Allowing state loss avoids an exception when this arrives after the fragment
                // state is saved.
                editDialog?.dismissAllowingStateLoss()
            }
        })

        initOauthObserver()

        binding.quickconnectId.setOnClickListener{
            showEditDialog()
        }
        binding.btnShare.setOnClickListener { shareAddress() }
        setEulaLink()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, so settings are fetched again after each recreation.
        viewModel.onRefresh()
    }

    public override fun onLoginDone() {
        viewModel.onRefresh()
    }

    // Show the input window for editing QC id
    private fun showEditDialog(){
        // elapsedRealtime is monotonic, so wall-clock changes cannot break the debounce. With
        // threshold T, a tap at 1000 followed by one at 1000+T-1 is dropped. Taps are also ignored
        // while a refresh is running.
        val currentTime = SystemClock.elapsedRealtime()
        if(currentTime - lastClickTime < Constant.DIALOG_CLICK_OPEN_THRESHOLD_MILLIS || viewModel.isRefreshing.value == true){
            return
        }
        lastClickTime = currentTime

        // Closes any earlier dialog so that only one edit dialog exists.
        editDialog?.dismissAllowingStateLoss()

        val dialog = QuickConnectIdEditDialog.newInstance(
                getString(R.string.install_quickconnect_id),
                viewModel.quickConnectId.value,
                32
        )
        dialog.setOnTextInputListener (object : InputDialog.OnTextInputListener{
            override fun onTextInput(newId: String) {
                // Passes true to enable with the new ID; the outcome comes back through
                // isQuickConnectIdUpdated or exception.
                viewModel.sendSetRequest(true, newId)
            }
        })
        dialog.show(childFragmentManager, "edit")
        editDialog = dialog
    }

    private fun confirmDisable(){
        val dialog = AlertDialog.Builder(requireContext())
                .setTitle(R.string.quickconnect_disable_title)
                .setMessage(R.string.quickconnect_disable_desc)
                .setCancelable(true)
                .setPositiveButton(R.string.str_ok) { _, _ -> viewModel.sendSetRequest(false)  }
                .setNegativeButton(R.string.str_cancel, null)
                .create()
        dialog.show()
    }

    private fun setEulaLink() {
        val clickTextColor = ContextCompat.getColor(requireContext(), R.color.primary_color)
        val tosTitle = getString(R.string.install_quickconnect_tos_title)
        val privacyTitle = getString(R.string.install_quickconnect_privacy_title)
        var moreInfo = getString(R.string.install_quickconnect_id_more_info)

        // Each index is taken before its placeholder is replaced, and the privacy index is taken
        // after the first replacement. For "See {0} and {1}" with tosTitle "Terms", the link spans
        // 4 to 9, the text becomes "See Terms and {1}", and privacyIndex is then 14.
        val tosIndex = moreInfo.indexOf("{0}")
        val tosEndIndex = tosIndex + tosTitle.length
        moreInfo = moreInfo.replace("{0}", tosTitle)

        val privacyIndex = moreInfo.indexOf("{1}")
        val privacyEndIndex = privacyIndex + privacyTitle.length
        moreInfo = moreInfo.replace("{1}", privacyTitle)

        val spb = SpannableStringBuilder(moreInfo)
        spb.setSpan(object : ClickableSpan() {
            // Applies the theme color and removes the default underline from the link.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = clickTextColor
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                EulaDialogFragment.newInstance(R.string.install_quickconnect_tos_title).show(
                        childFragmentManager, EulaDialogFragment.TAG)
            }
        }, tosIndex, tosEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        spb.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.color = clickTextColor
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                EulaDialogFragment.newInstance(R.string.install_quickconnect_privacy_title).show(
                        childFragmentManager, EulaDialogFragment.TAG)
            }
        }, privacyIndex, privacyEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        binding.eulaLink.text = spb
        // Without LinkMovementMethod, the ClickableSpans would not receive taps.
        binding.eulaLink.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun shareAddress(){
        val currentTime = SystemClock.elapsedRealtime()
        if(currentTime - lastClickTime < Constant.DIALOG_CLICK_OPEN_THRESHOLD_MILLIS){
            return
        }
        lastClickTime = currentTime

        val address = viewModel.getAddress(viewModel.quickConnectId.value)
        // An empty address means there is nothing to share, so no chooser is shown.
        if(address.isEmpty()){
            return
        }

        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_TEXT, address)
        intent.type = "text/plain"
        // The chooser lets the user pick any app that accepts plain text.
        startActivity(Intent.createChooser(intent, resources.getText(R.string.wifi_qr_code_share)))
    }

    override fun handleException(e : Exception){
        var shown = false
        if(e is AppWebApiException){
            // The ID is already in use by this account, so the user is asked whether to move it
            // here.
            if(e.appApiErrorCode == WebApiErrorCode.ErrorCode.WEBAPI_ERR_QC_ID_ALREADY_IN_USED_BY_SELF){
                showConfirmReplaceDialog()
                shown = true
            }
            else if(e.appApiErrorCode == WebApiErrorCode.ErrorCode.WEBAPI_ERR_QC_ID_ALREADY_IN_USED){
                // The {0} placeholder becomes the ID from the edit dialog, or an empty string if
                // no dialog exists.
                val msg = Utils.replaceOSName(WebApiErrorCode.ErrorCode.WEBAPI_ERR_QC_ID_ALREADY_IN_USED.errorString)
                        .replace("{0}", editDialog?.input ?: "")
                showAlertDialog(message = msg)
                shown = true
            }
        }

        // Errors not handled above fall back to the base class handler.
        if(!shown){
            super.handleException(e)
        }
    }

    private fun showConfirmReplaceDialog(){
        val msg = Utils.replaceRouterName(getString(R.string.install_quickconnect_id_change_machine_confirm))
        val dialog = AlertDialog.Builder(requireContext())
                .setMessage(msg)
                .setCancelable(true)
                .setPositiveButton(R.string.str_ok) { _, _ ->
                    val id = editDialog?.input
                    // Sends the same ID again with the third argument set to true, but only while
                    // the edit dialog still holds an input.
                    if(id != null) {
                        viewModel.sendSetRequest(true, id, true)
                    }
                }
                .setNegativeButton(R.string.str_cancel) { _, _ -> }
                .create()
        dialog.show()
    }

}
