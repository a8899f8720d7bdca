/*
 * Shows the consent UI as a dialog fragment that cannot be canceled. It reports back through a
 * GDPRHelper.Callbacks found on attach, taking the parent fragment before the host context.
 * onCreateView picks the TV or the standard view generator from the app type. onResume reports
 * agreement and closes the dialog at once when the stored agreement info says no dialog is needed.
 * Callers must call setFragmentManager before show, and they may put a Bundle in the arguments,
 * which is passed back to the callbacks.
 */
package com.zalvono.sylibx.gdprhelper.internal

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.zalvono.sylibx.gdprhelper.GDPRHelper
import com.zalvono.sylibx.gdprhelper.R

class GdprDialogImpl() : DialogFragment(), IDialog {

    override fun onAttach(context: Context) {
        super.onAttach(context)
        onAttachInternal(context)
    }

    /**
     * Runs on every attach; the lookup is skipped only when the callbacks already point at the
     * current parent fragment or host.
     */
    private fun onAttachInternal(context: Context) {
        if (this::mCallbacks.isInitialized && (mCallbacks === parentFragment || mCallbacks === context)) {
            return
        }

        val parent = parentFragment
        if (parent is GDPRHelper.Callbacks) {
            mCallbacks = parent
        } else if (context is GDPRHelper.Callbacks) {
            mCallbacks = context
        }

        // If neither the parent nor the context implements the callbacks, attaching fails;
        // otherwise the instance is retained across configuration changes.
        if (!this::mCallbacks.isInitialized) {
            throw ClassCastException(
                "$context must implement GdprDialogImpl.Callbacks")
        } else {
            retainInstance = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Theme_GDPR_Dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        isCancelable = false
        val inflater = inflater.context.let { context ->
            when {
                GDPRHelper.getAppType(context).isTV -> ViewGeneratorTV.generateContentView(
                    this, inflater, container, childFragmentManager, mCallbacks)
                else -> ViewGenerator.generateContentView(this, inflater, container, mCallbacks)
            }
        }
        return inflater
    }

    override fun onResume() {
        super.onResume()
        context?.let { context ->
            val agreementInfo = GDPRHelper.getAgreementInfo(context)
            // The flag defaults to false when there are no arguments or the key is missing, and it
            // decides whether shouldShowDialog asks for the dialog again after an update.
            val showAfterUpdate = arguments?.getBoolean("show_after_update", false) ?: false
            if (!agreementInfo.shouldShowDialog(showAfterUpdate)) {
                // Agreement is reported before dismissing, so the callbacks run even when the user
                // never touched this dialog.
                mCallbacks.onGDPRAgreed(true, agreementInfo, getBundle())
                dismiss()
            }
        }
    }

    override fun onDestroyView() {
        dialog?.let {
            if (retainInstance) {
                // With a retained instance, clearing the dismiss message stops the dialog's
                // teardown during a configuration change from also dismissing this fragment.
                it.setDismissMessage(null)
            }
        }

        super.onDestroyView()
    }

    override fun dismiss() {
        dialog?.let {
            // With a live dialog, the fragment is closed through onDismiss; without one,
            // dismissAllowingStateLoss avoids failing when the host has already saved its state.
            onDismiss(it)
        } ?: run {
            dismissAllowingStateLoss()
        }
    }

    private lateinit var mCallbacks: GDPRHelper.Callbacks
    private lateinit var mFragmentManager: FragmentManager

    override fun setFragmentManager(fm: FragmentManager) {
        mFragmentManager = fm
    }

    override fun getBundle(): Bundle? {
        return arguments?.getBundle("bundle")
    }

    override fun updateBundle(newBundle: Bundle?) {
        // Reuses the existing arguments or creates new ones, and stores the caller's Bundle under
        // the key that getBundle reads.
        val arguments = arguments ?: Bundle()
        arguments.putBundle("bundle", newBundle)
        this.arguments = arguments
    }

    override fun show() {
        check(this::mFragmentManager.isInitialized) { "FragmentManager is not set, call setFragmentManager() first" }
        try {
            show(mFragmentManager, "GDPRHelper")
        } catch (e: IllegalStateException) {
            Log.e(TAG, "show AlertSupportFragment fail")
        }
    }

    companion object {
        private const val TAG = "GdprDialogImpl"
    }
}
