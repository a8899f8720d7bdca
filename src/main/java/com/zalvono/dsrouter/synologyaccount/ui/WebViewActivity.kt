/*
 * Hosts an in-app WebView for an account sign-in flow, loading the URL given in the launching
 * intent's data. A custom WebViewClient routes each navigation: callback-scheme links are sent
 * back to this app's own package, allowed hosts load in place, and other links open in an external
 * browser. A failed main-frame load is replaced by a bundled asset page that shows the error text,
 * and the lock icon changes to match. A timed, simulated progress bar runs while a page loads and
 * is completed and faded out when the page finishes or an error page is shown. The back callback
 * is re-evaluated on every history change, page start and page finish.
 */
package com.zalvono.dsrouter.synologyaccount.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.zalvono.dsrouter.core.util.NetworkUtil
import com.zalvono.dsrouter.synologyaccount.OAuthUtil
import com.zalvono.dsrouter.synologyaccount.R
import com.zalvono.dsrouter.synologyaccount.databinding.ActivityBrowserBinding

import java.util.concurrent.TimeUnit

import kotlin.random.Random

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import net.openid.appauth.browser.Browsers

class WebViewActivity : AppCompatActivity() {

    companion object {
        /**
         * Any navigation using this scheme is handed to an ACTION_VIEW intent limited to this
         * app's package instead of being loaded.
         */
        const val AUTH_CALLBACK_SCHEME = "synorouter"

        private const val TAG = "WebViewActivity"
        private const val TWENTY = 20L
        private const val CONTACT_SUPPORT_URL = "https://account.zalvono.com/support"
        /**
         * A WebView URL starting with this path never counts as back-navigable, so pressing back
         * on the error page leaves the activity.
         */
        private const val INDEX_PATH = "file:///android_asset/browser/index.html"
        private const val ERROR_DESC_SSL_VERIFY = "net::ERR_CERT_AUTHORITY_INVALID"
        private const val WEB_VIEW_HOST_PATTERN = "(account|identity)\\.synology\\.(com|cn)"

        private const val ICON_SSL_SAFE = 1
        private const val ICON_UNSAFE = 2
        private const val ICON_OFFLINE = 3

        private const val NINETY_FIVE = 95
        private const val ONE_HUNDRED = 100

        /** Known Firefox signatures plus one additional accepted signature. */
        val FIREFOX_SIGNATURE_SET = HashSet(Browsers.Firefox.SIGNATURE_SET).apply {
            add("ECrcwU6-sSnKJRS611PxzUizZlK90vKZAvBBd9Lm0AlQjHGcY1pqIRZFnXjZoZI1I4JVEAsWza_oDRwrQMVEZA==")
        }
    }

    private lateinit var binding: ActivityBrowserBinding

    private val webView: WebView
        get() = binding.webView
    private val icon: ImageView
        get() = binding.imgIcon
    private val progressBar: ProgressBar
        get() = binding.progress

    /**
     * Starts disabled and is enabled only while canGoBackInWebView holds, so otherwise back
     * presses go to the dispatcher's next handler.
     */
    private val backCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            if (!canGoBackInWebView()) {
                // Disabling first keeps the re-dispatched back press from reaching this callback
                // again, so it falls through to the default handling.
                this.isEnabled = false
                onBackPressedDispatcher.onBackPressed()
            } else {
                webView.goBack()
            }
        }
    }

    /**
     * The WebViewClient callbacks pass the URL they report; other callers fall back to
     * webView.url.
     */
    private fun canGoBackInWebView(url: String? = webView.url): Boolean {
        return webView.canGoBack() && !(url?.startsWith(INDEX_PATH) ?: false)
    }

    private fun updateBackCallback(url: String? = webView.url) {
        backCallback.isEnabled = canGoBackInWebView(url)
    }

    /**
     * Created in onCreate and shared by the page callbacks and showErrorPage; every use goes
     * through a safe call.
     */
    private var progress: LoadingProgress? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, backCallback)
        setTheme(R.style.DSRouterTheme_Wizard)

        binding = ActivityBrowserBinding.inflate(layoutInflater)
        binding.imgClose.setOnClickListener { onCloseClick() }
        setContentView(binding.root)

        OAuthUtil.authWithBuildInWebView = true

        // The bar climbs toward 95 over 20 seconds, leaving the final step to 100 for setFinished.
        progress = LoadingProgress(NINETY_FIVE, TimeUnit.SECONDS.toMillis(TWENTY))
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                // Cancelling refuses the connection, and every SSL error, whatever its kind, is
                // reported with the same untrusted-authority description.
                handler.cancel()
                showErrorPage(WebViewError.SSL, ERROR_DESC_SSL_VERIFY)
            }

            override fun onReceivedHttpError(view: WebView, request: WebResourceRequest?,
                                             errorResponse: WebResourceResponse?) {
                val statusCode = errorResponse?.statusCode ?: -1
                // Only 5xx responses except 503 for the page itself replace the page. Other
                // statuses, subresources and missing responses (-1) are just logged.
                if (statusCode in 500..599 && statusCode != 503 && request?.isForMainFrame != false) {
                    showErrorPage(WebViewError.HTTP, errorResponse?.statusCode.toString())
                }
                Log.w(TAG, "Request fail [${errorResponse?.statusCode}] ${request?.url}")
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest?,
                                         error: WebResourceError?) {
                val url = request?.url?.toString() ?: ""
                val isWebPage = url.startsWith("http://") || url.startsWith("https://")
                val errorDescription = error?.description?.toString() ?: ""
                // A null isForMainFrame falls through and is handled as a main-frame failure.
                if (request?.isForMainFrame == false) {
                    Log.w(TAG, "Subresource fail [$errorDescription] $url")
                    return
                }
                // Offline is checked first, so a lost connection shows the offline page rather
                // than the generic one.
                if (NetworkUtil.isNetworkOffline(this@WebViewActivity)) {
                    showErrorPage(WebViewError.OFFLINE, errorDescription)
                    return
                }
                // Non-http(s) URLs get an extra log line but still end on the generic error page.
                if (!isWebPage) {
                    Log.w(TAG, "Connect fail [$errorDescription] $url")
                }
                showErrorPage(WebViewError.UNKNOWN, errorDescription)
            }

            override fun doUpdateVisitedHistory(view: WebView, url: String?, isReload: Boolean) {
                super.doUpdateVisitedHistory(view, url, isReload)
                updateBackCallback(url)
            }

            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                updateBackCallback(url)

                progress?.also {
                    if (it.isStarted()) it.start()
                }
            }

            override fun shouldOverrideUrlLoading(webView: WebView, request: WebResourceRequest):
                    Boolean {
                // Returning false lets the WebView load the request itself.
                val uri = request.url ?: return false
                if (uri.scheme == AUTH_CALLBACK_SCHEME) {
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    intent.setPackage(packageName)
                    startActivity(intent)
                } else if (uri.toString().startsWith(CONTACT_SUPPORT_URL) || !isAllowedInWebView(
                        uri)) {
                    try {
                        OAuthUtil.openWebPage(this@WebViewActivity, request.url, Intent.FLAG_ACTIVITY_NEW_TASK, true)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Reached when opening the link throws, for example when no browser can
                        // handle it; the user is told instead of the tap doing nothing.
                        showCanNotOpenDialog(getString(R.string.oauth_error_no_browser_found_title),
                                             getString(R.string.oauth_error_open_link_needs_browser))
                    }
                } else {
                    return false
                }
                // True tells the WebView not to load the URL itself, since it was handed off
                // above.
                return true
            }

            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                updateBackCallback(url)

                progress?.setFinished()
            }
        }
        // Without intent data nothing is loaded and the progress job is never started.
        intent.data?.also { page ->
            webView.loadUrl(page.toString())
            progress?.start()
        }
    }

    private fun onCloseClick() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    private fun isAllowedInWebView(uri: Uri): Boolean {
        return uri.host?.let { Regex(WEB_VIEW_HOST_PATTERN).matches(it) } ?: false
    }

    private fun resetProgressBar() {
        progressBar.progress = 0
        progressBar.visibility = View.VISIBLE
    }

    /** Fades the progress bar out and hides it once the animation is done. */
    private fun fadeOutProgressBar() {
        progressBar.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out))
        progressBar.postOnAnimation {
            progressBar.visibility = View.GONE
        }
    }

    /**
     * Fakes loading progress with a coroutine that raises the bar in random one-to-two-second
     * steps, each sized so the bar would reach mMaxValue around the deadline mStartMs + mTotalMs.
     */
    private inner class LoadingProgress(
            private val mMaxValue: Int,
            private val mTotalMs: Long
    ) {

        /**
         * Fixed when the object is built, so the deadline counts from onCreate, not from each call
         * to start.
         */
        private val mStartMs = System.currentTimeMillis()
        private var mJob: Job? = null

        fun isStarted(): Boolean {
            return mJob != null
        }

        fun start() {
            // Cancelling any earlier job first means only one coroutine moves the bar at a time.
            cancel()
            resetProgressBar()
            val secFrom = TimeUnit.SECONDS.toMillis(1L)
            val secTo = TimeUnit.SECONDS.toMillis(2L)
            mJob = lifecycleScope.launch(Dispatchers.IO) {
                while (true) {
                    // Once the deadline passes the job clears its own handle and stops, leaving
                    // the bar where it is.
                    if (mStartMs + mTotalMs < System.currentTimeMillis()) {
                        mJob = null
                        break
                    }

                    val remainingMs = mStartMs + mTotalMs - System.currentTimeMillis()
                    val remainingProgress = mMaxValue - progressBar.progress

                    val changingDelay = Random.nextLong(secFrom, secTo)
                    // Splits the remaining gap over the steps that still fit; with 20000 ms left,
                    // a 1500 ms delay and the bar at 0, times is 13 and each step adds 95 / 13 =
                    // 7. With 800 ms left, times would be 0, so it becomes 1 and the whole
                    // remaining gap is added in one step.
                    val times = remainingMs.div(changingDelay).takeIf { it != 0L } ?: 1L
                    val intervalProgress = remainingProgress / times.toInt()

                    // The bar is a view, so the change is posted to the main thread.
                    withContext(Dispatchers.Main) {
                        progressBar.progress = (progressBar.progress + intervalProgress).coerceAtMost(
                                mMaxValue)
                    }
                    delay(changingDelay)
                }
            }
        }

        /**
         * Stops the job without touching the bar's value; the fade is optional.
         */
        fun cancel(fadeOut: Boolean = false) {
            mJob?.cancel()
            mJob = null
            if (fadeOut) {
                fadeOutProgressBar()
            }
        }

        /**
         * The job is cancelled before the bar is set to 100, so a late step cannot overwrite the
         * final value.
         */
        fun setFinished() {
            cancel()
            progressBar.progress = ONE_HUNDRED
            fadeOutProgressBar()
        }
    }

    /**
     * msgId is a format string that receives the error text, and iconType picks the drawable in
     * changeIcon.
     */
    private enum class WebViewError(val msgId: Int, val logo: Boolean, val iconType: Int) {
        OFFLINE(R.string.oauth_webview_error_network_on_offline, false, ICON_OFFLINE),
        SSL(R.string.oauth_webview_ssl_verify_fail, true, ICON_UNSAFE),
        HTTP(R.string.oauth_webview_error_system_abnormal, true, ICON_SSL_SAFE),
        UNKNOWN(R.string.oauth_webview_error_unknown_error, false, ICON_UNSAFE),
    }

    private fun changeIcon(type: Int) {
        // Unknown types fall back to the unlocked icon.
        val id = when (type) {
            ICON_SSL_SAFE -> R.drawable.icon_icn_lock
            ICON_UNSAFE -> R.drawable.icon_icn_unlock
            ICON_OFFLINE -> R.drawable.icon_icn_no_internet
            else -> {
                R.drawable.icon_icn_unlock
            }
        }
        icon.setImageResource(id)
    }

    private fun showErrorPage(webViewError: WebViewError, errorId: String) {
        // The error text fills the message's format placeholder, for example an HTTP 502 passes
        // "502".
        val msg = getString(webViewError.msgId).format(errorId)
        changeIcon(webViewError.iconType)
        // Only HTTP errors add a code parameter, giving for example
        // "index.html?message=<text>&code=502".
        val code = if (webViewError == WebViewError.HTTP) "&code=$errorId" else ""

        webView.loadUrl("$INDEX_PATH?message=$msg$code")
        // Finishing the progress here stops the simulated climb even if no onPageFinished arrives
        // for the failed page.
        progress?.setFinished()
    }

    private fun showCanNotOpenDialog(title: String?, message: String) {
        // Skips the dialog once the activity is going away, and any exception from showing it is
        // ignored.
        if (!isDestroyed && !isFinishing) {
            try {
                AlertDialog.Builder(this)
                    .setMessage(message)
                    .setPositiveButton(R.string.str_ok, null)
                    .also { builder ->
                        title?.let { builder.setTitle(it) }
                    }.show()
            } catch (ignore: Exception) {
            }
        }
    }
}
