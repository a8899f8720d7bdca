/*
 * Base DialogFragment that can be shown as a dialog or embedded, offering a loading/main view
 * swap, a separate loading dialog, error alerts and exception handling. onCreate sets a no-title
 * style and takes the shared CacheManager. onViewCreated finds loading_view and main_view by id,
 * and showLoadingView and showMainView then toggle them. onStart sizes the window on large screens
 * from the overridable width and height. The loading dialog is a LoadingDialogFragment shown in
 * the parent fragment manager under a fixed tag and looked up again by that tag, so an existing
 * one is reused.
 */
package com.zalvono.dsrouter.core.widget

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.zalvono.dsrouter.core.R
import com.zalvono.dsrouter.core.util.CacheManager
import com.zalvono.dsrouter.core.util.Utils
import com.zalvono.dsrouter.core.webapi.AppWebApiException
import com.zalvono.sylibx.webapi.throwable.WebApiException
import java.util.concurrent.CancellationException

@Suppress("unused")
open class BasicDialogFragment : DialogFragment() {

    var cacheManager: CacheManager? = null
        private set

    var loadingView: View? = null

    var mainView: View? = null

    private var loadingDialog: LoadingDialogFragment? = null

    /**
     * Returns null both when the fragment is detached and when the host is not an
     * AppCompatActivity.
     */
    @Suppress("DEPRECATION")
    @Deprecated("deprecated", ReplaceWith("requireActivity()"))
    val appCompatActivity: AppCompatActivity?
        get() {
            val activity = activity
            return if (activity is AppCompatActivity) {
                activity
            } else {
                null
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NO_TITLE, R.style.DSRouterTheme_DialogWhenLarge)

        cacheManager = CacheManager.getInstance()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadingView = view.findViewById(R.id.loading_view)
        mainView = view.findViewById(R.id.main_view)
        // When embedded, showsDialog is false and the host layout is left to handle its own
        // insets.
        if (showsDialog && shouldApplyBottomContentInsets()) {
            ContentInsetsHelper.applyBottom(view)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    protected open fun getDefaultWidth(): Int {
        return resources.getDimension(R.dimen.lib__large_dialog_width).toInt()
    }

    protected open fun getDefaultHeight(): Int {
        return resources.getDimension(R.dimen.fragment_dialog_height).toInt()
    }

    override fun onStart() {
        super.onStart()

        // adjust the dialog size for large screen
        val dialog = dialog
        // On screens that are not large, the window keeps its default size.
        if (dialog != null && dialog.window != null && Utils.isLargeScreen(context)) {
            dialog.window!!.setLayout(getDefaultWidth(), getDefaultHeight())
        }
    }

    override fun onDestroyView() {
        if (dialog != null) {
            dialog!!.setDismissMessage(null)
        }
        super.onDestroyView()
    }

    fun showProgressDialog() {
        setLoadingDialogVisible(true)
    }

    fun dismissProgressDialog() {
        setLoadingDialogVisible(false)
    }

    @JvmOverloads
    fun showErrorDialog(error: String?, l: DialogInterface.OnClickListener? = null) {
        showErrorDialog(null, error, l)
    }

    fun showErrorDialog(title: String?, error: String?, l: DialogInterface.OnClickListener?) {
        // The alert is dropped silently when the fragment is detached or not marked user-visible.
        if (isAdded() && userVisibleHint) {
            AlertDialog.Builder(requireContext()).setTitle(title).setMessage(error)
                .setPositiveButton(android.R.string.ok, l).setCancelable(false).show()
        }
    }

    open fun showLoadingView() {
        if (isAdded) {
            loadingView?.visibility = View.VISIBLE
            mainView?.visibility = View.GONE
        }
    }

    open fun showMainView() {
        if (isAdded) {
            loadingView?.visibility = View.GONE
            mainView?.visibility = View.VISIBLE
        }
    }

    override fun dismiss() {
        if (!isAdded) {
            return
        }

        // Once the fragment is not resumed its state may already be saved, and a normal dismiss
        // commit could then throw IllegalStateException, so the state-loss variant is used.
        if (isResumed) {
            super.dismiss()
        } else {
            dismissAllowingStateLoss()
        }
    }

    protected open fun createLoadingDialog(): LoadingDialogFragment {
        val waitingMessage = getString(R.string.msg_waiting)
        return LoadingDialogFragment().apply {
            message = waitingMessage
        }
    }

    protected open fun destroyLoadingDialog() {
        setLoadingDialogVisible(false)
        loadingDialog = null
    }

    protected fun setLoadingDialogVisible(isVisible: Boolean) {
        // The field is empty on a recreated instance, and looking the dialog up by tag reattaches
        // to one the fragment manager still holds, so a second one is not added over it.
        if (loadingDialog == null) {
            loadingDialog = parentFragmentManager.findFragmentByTag(TAG_LOADING_DIALOG) as LoadingDialogFragment?
        }

        if (isVisible) {
            // Showing a dialog fragment that is already added would fail, so this returns early.
            if (loadingDialog?.isAdded == true) {
                return
            }

            if (loadingDialog == null) {
                loadingDialog = createLoadingDialog()
            }

            loadingDialog?.show(parentFragmentManager, TAG_LOADING_DIALOG)
        } else {
            // Uses state-loss dismissal so hiding also works after state is saved; with no dialog
            // found, nothing happens.
            loadingDialog?.dismissAllowingStateLoss()
        }
    }

    protected open fun handleException(e: Exception) {
        // Cancellation is not treated as an error, so no alert is shown for it.
        if (e is CancellationException) {
            // do nothing
        } else if (e is AppWebApiException) {
            showErrorDialog(getString(R.string.error), e.appApiErrorCode.errorString, null)
        } else if (e is WebApiException) {
            showErrorDialog(getString(R.string.error), e.webApiErrorCode.toString(requireContext()), null)
        } else {
            // Only this generic error closes the fragment when OK is pressed, and it skips dismiss
            // if the fragment is already being removed.
            showErrorDialog(
                getString(R.string.error),
                requireContext().getString(R.string.login_error_connection_error)
            ) { _, _ ->
                if (isRemoving) {
                    return@showErrorDialog
                }
                dismiss()
            }
        }
    }

    protected open fun refresh(force: Boolean) {
    }

    protected open fun shouldApplyBottomContentInsets(): Boolean = true

    companion object {
        protected const val TAG_LOADING_DIALOG = "df_loading_dialog"

        const val RESULT_CODE_ADD = 0
        const val RESULT_CODE_EDIT = 1
        const val RESULT_CODE_DELETE = 2
    }
}
