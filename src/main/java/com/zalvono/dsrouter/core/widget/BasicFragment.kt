/*
 * Base fragment that logs a screen-view event to Firebase Analytics on every resume, shows OK-only
 * alerts, keeps at most one loading dialog in the parent fragment manager under a fixed tag, and
 * turns exceptions into error alerts. handleException goes through showAlertDialog, and for
 * unknown errors the OK button leaves the screen. setLoadingDialogVisible reads and writes the
 * cached loadingDialog, re-finding it by tag so that a dialog the fragment manager restored is
 * reused.
 */
package com.zalvono.dsrouter.core.widget

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import com.zalvono.dsrouter.core.R
import com.zalvono.dsrouter.core.webapi.AppWebApiException
import com.zalvono.sylibx.webapi.throwable.WebApiException
import java.util.concurrent.CancellationException

abstract class BasicFragment : Fragment() {
    /**
     * Cached instance, kept after dismissal, so a later show reuses the same fragment and its
     * original message.
     */
    private var loadingDialog: LoadingDialogFragment? = null

    override fun onResume() {
        super.onResume()
        // The screen name is the class name with the package prefix removed, e.g.
        // "com.zalvono.dsrouter.ui.HomeFragment" is logged as "ui.HomeFragment".
        Firebase.analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
            param(FirebaseAnalytics.Param.SCREEN_NAME, javaClass.name.replace("com.zalvono.dsrouter.", ""))
        }
    }

    protected open fun showAlertDialog(title: String? = null, message: String = "", listener: DialogInterface.OnClickListener? = null) {
        // requireActivity would throw once the fragment is detached, so the alert is dropped
        // instead.
        if (!isAdded) {
            return
        }

        // Not cancelable, so back or an outside tap cannot close it; only the OK button closes it
        // and runs the listener.
        val builder = AlertDialog.Builder(requireActivity())
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(R.string.str_ok, listener)

        if (title != null) {
            builder.setTitle(title)
        }

        val dialog = builder.create()

        dialog.show()
    }

    protected open fun createLoadingDialog(customMessageId: Int? = null): LoadingDialogFragment {
        val msg = getString(customMessageId ?: R.string.msg_waiting)
        return LoadingDialogFragment().apply {
            message = msg
        }
    }

    protected fun setLoadingDialogVisible(isVisible: Boolean, customMessageId: Int? = null) {
        // After recreation the field is null while a restored dialog may still be attached under
        // the tag; looking it up first avoids showing a second one.
        if (loadingDialog == null) {
            loadingDialog = parentFragmentManager.findFragmentByTag(TAG_LOADING_DIALOG) as LoadingDialogFragment?
        }
        if (isVisible) {
            // Showing a fragment that is already added throws, so an attached dialog is left as it
            // is.
            if (loadingDialog != null && loadingDialog?.isAdded == true) {
                return
            }

            // customMessageId only affects a newly created dialog; a cached one keeps its first
            // message.
            if (loadingDialog == null) {
                loadingDialog = createLoadingDialog(customMessageId)
            }
            loadingDialog?.show(parentFragmentManager, TAG_LOADING_DIALOG)
        } else {
            // Allows hiding after the state has been saved, where a plain dismiss would throw.
            loadingDialog?.dismissAllowingStateLoss()
        }
    }

    protected open fun handleException(e: Exception) {
        if (e is CancellationException) {
            /**
             * Do nothing.
             * [CancellationException]s occur when a coroutine is cancelled.
             */
            return
        }

        when (e) {
            is AppWebApiException -> {
                showAlertDialog(
                    title = getString(R.string.error),
                    message = e.appApiErrorCode.errorString
                )
            }
            is WebApiException -> showAlertDialog(
                title = getString(R.string.error),
                message = e.webApiErrorCode.toString(requireContext())
            )
            else -> {
                // Any other exception is shown as a connection error, and pressing OK leaves the
                // screen.
                showAlertDialog(
                    title = getString(R.string.error),
                    message = requireContext().getString(R.string.login_error_connection_error)
                ) { _, _ ->
                    if (!isAdded) return@showAlertDialog
                    // Navigates up in the controller hosted by R.id.container; when that view has
                    // no NavController, findNavController throws IllegalStateException and the
                    // activity is finished instead.
                    try {
                        Navigation.findNavController(requireActivity(), R.id.container).navigateUp()
                    } catch (e: IllegalStateException) {
                        requireActivity().finish()
                    }
                }
            }
        }
    }

    companion object {
        /**
         * The same tag is used for both the lookup and show, which lets a restored dialog be found
         * again.
         */
        protected const val TAG_LOADING_DIALOG = "loading_dialog"
    }
}
