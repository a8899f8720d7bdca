/*
 * Runs an OAuth login flow from a fragment by watching a shared OAuthViewModel and turning its
 * states into dialogs. Subclasses must assign oauthViewModel before calling initOauthObserver,
 * which needs the view to exist because it uses viewLifecycleOwner. From then on, state changes
 * show or hide the loading dialog, auth intents go to the browser launcher, and errors become
 * alert messages. The launched activity's result goes back to the view model through onAuthResult,
 * and reaching DONE calls onLoginDone.
 */
package com.zalvono.dsrouter.synologyaccount.ui

import android.content.Intent
import android.content.pm.PackageManager
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import com.zalvono.dsrouter.core.util.NetworkUtil
import com.zalvono.dsrouter.core.widget.BasicFragment
import com.zalvono.dsrouter.synologyaccount.R
import com.zalvono.sylibx.webapi.throwable.WebApiException

abstract class OAuthLoginableFragment : BasicFragment() {

    abstract fun onLoginDone()

    protected lateinit var oauthViewModel: OAuthViewModel

    /**
     * Registered when the field is set up, while the fragment is being built, as AndroidX
     * requires. The callback reads oauthViewModel, so that field must be set before any result
     * comes back.
     */
    private val startOauthActivityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            val resultCode = it.resultCode
            val data = it.data
            oauthViewModel.onAuthResult(requireActivity(), 49, resultCode, data)
        }

    protected fun initOauthObserver() {
        oauthViewModel.liveAuthState.observe(viewLifecycleOwner) { authState ->
            when (authState ?: return@observe) {
                OAuthViewModel.OAuthState.IDLE -> {
                    setLoadingDialogVisible(false)
                }
                OAuthViewModel.OAuthState.LOADING -> {
                    setLoadingDialogVisible(true)
                }
                // APP_AUTH hides the loading dialog as IDLE does, while LOGIN_DSM shows it as
                // LOADING does.
                OAuthViewModel.OAuthState.APP_AUTH -> {
                    setLoadingDialogVisible(false)
                }
                OAuthViewModel.OAuthState.LOGIN_DSM -> {
                    setLoadingDialogVisible(true)
                }
                OAuthViewModel.OAuthState.DONE -> {
                    setLoadingDialogVisible(false)
                    onLoginDone()
                }
            }
        }
        oauthViewModel.liveAuthIntent.observe(viewLifecycleOwner) { intent ->
            onAuthIntent(intent ?: return@observe)
        }
        oauthViewModel.liveError.observe(viewLifecycleOwner) { error ->
            onOauthError(error ?: return@observe)
        }
    }

    protected fun getStartOauthActivityLauncher(): ActivityResultLauncher<Intent> {
        return startOauthActivityLauncher
    }

    /**
     * Cancelling or dismissing only closes the dialog; only the positive button starts
     * oauthViewModel.login().
     */
    protected fun confirmLogin() {
        val dialog = AlertDialog.Builder(requireContext())
            .setMessage(R.string.quickconnect_login_in_desc)
            .setCancelable(true)
            .setPositiveButton(R.string.str_login) { _, _ ->
                oauthViewModel.login()
            }.setNegativeButton(R.string.str_cancel, null)
            .create()
        dialog.show()
    }

    protected fun showNoBrowserFoundDialog() {
        val title = getString(R.string.oauth_error_no_browser_found_title)
        val message = getString(R.string.oauth_error_no_browser_found)
        showAlertDialog(title, message)
    }

    protected fun onAuthIntent(intent: Intent) {
        // The trailing lambda clears the auth state and then tells the user no browser was found.
        // openOAuthBrowser decides when it runs.
        oauthViewModel.openOAuthBrowser(startOauthActivityLauncher, intent) {
            oauthViewModel.resetAuthState()
            showNoBrowserFoundDialog()
        }
    }

    protected fun onOauthError(error: OAuthViewModel.Error) {
        // The state is reset before any dialog is chosen, so every error branch starts from a
        // cleared state.
        oauthViewModel.resetAuthState()
        when (error.type) {
            OAuthViewModel.Error.Type.GET_INFO -> {
                showTellUserTryLaterDialog(error.cause, error.type.name)
            }
            OAuthViewModel.Error.Type.NO_BROWSER -> {
                showNoBrowserFoundDialog()
            }
            OAuthViewModel.Error.Type.AUTH -> {
                showTellUserTryLaterDialog(error.cause, error.type.name)
            }
            OAuthViewModel.Error.Type.WEBVIEW -> {
                showBuildInWebViewAuthFailDialog(error.cause)
            }
            else -> {
                Log.e("Login onError", "${error.cause?.message ?: ""}")
                showGeneralFailDialog(error.cause, error.type.name)
            }
        }
    }

    /**
     * When the device is offline, a no-network message is shown instead of the error text.
     */
    protected fun showGeneralFailDialog(throwable: Throwable?, errorId: String?) {
        if (NetworkUtil.isNetworkOffline(requireContext())) {
            showAlertDialog(
                getString(R.string.error),
                getString(R.string.oauth_error_no_network_connection)
            )
        } else {
            showTellUserTryLaterDialog(throwable, errorId)
        }
    }

    protected fun showTellUserTryLaterDialog(throwable: Throwable?, errorId: String? = null) {
        // A WebApiException shows its own message, or an empty one if it has none. Anything else
        // shows the generic text plus the id. For example, errorId "AUTH" gives "<unexpected
        // error>(AUTH)", and a null errorId gives "(Unknown)".
        val message = when (throwable) {
            is WebApiException -> throwable.message ?: ""
            else -> "${getString(R.string.oauth_error_unexpected_error)}(${errorId ?: "Unknown"})"
        }
        // Clicking the dialog's button resets the auth state again.
        showAlertDialog(getString(R.string.error), message) { _, _ ->
            oauthViewModel.resetAuthState()
        }
    }

    /**
     * If the package named in the code can't be found, the user is asked to install a browser and
     * the method returns early. If it is found, the user is asked to update it instead.
     */
    protected fun showBuildInWebViewAuthFailDialog(throwable: Throwable?) {
        val packageManager: PackageManager = requireContext().packageManager
        var chromeInstall = true
        try {
            packageManager.getPackageInfo("com.android.chrome", 0)
        } catch (exception: PackageManager.NameNotFoundException) {
            chromeInstall = false
        }
        try {
            packageManager.getPackageInfo("com.android.chrome", 0)
        } catch (exception: PackageManager.NameNotFoundException) {
            val message = getString(R.string.oauth_webview_error_please_install_chrome_firefox)
            showAlertDialog(null, message)
            return
        }
        if (!chromeInstall) {
            val message = getString(R.string.oauth_webview_error_please_install_chrome_firefox)
            showAlertDialog(null, message)
        } else {
            val message = getString(R.string.oauth_webview_error_please_update_chrome)
            showAlertDialog(null, message)
        }
    }
}
