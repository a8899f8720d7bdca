/*
 * Builds OAuth sign-in intents with AppAuth and opens web pages, choosing between Chrome or
 * Firefox custom tabs and an in-app WebViewActivity. The singleton keeps one AuthState:
 * getAuthIntent replaces it, and onActivityAuthResult later updates that same object from the
 * browser's result. Callers must therefore start the intent from getAuthIntent with
 * AUTH_REQUEST_CODE and pass the result back afterwards. WebViewActivity is switched on or off at
 * runtime, mostly when no external browser is found, so it only resolves as a handler while it is
 * enabled.
 */
package com.zalvono.dsrouter.synologyaccount

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri

import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat

import com.zalvono.dsrouter.synologyaccount.ui.WebViewActivity

import net.openid.appauth.AppAuthConfiguration
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.browser.BrowserAllowList
import net.openid.appauth.browser.BrowserMatcher
import net.openid.appauth.browser.Browsers
import net.openid.appauth.browser.DelimitedVersion
import net.openid.appauth.browser.VersionRange
import net.openid.appauth.browser.VersionedBrowserMatcher

object OAuthUtil {
    const val AUTH_REDIRECT_URI_VALUE = "synorouter://account/login"
    const val LOGOUT_REDIRECT_URI_VALUE = "synorouter://account/logout"
    const val AUTH_REQUEST_CODE = 49
    const val RESPONSE_TYPE_VALUE = "code"
    private const val COMMON_BROWSE_URL = "https://www.zalvono.com"

    /**
     * Replaced on every getAuthIntent call, so a late result from an earlier request updates the
     * newest state instead of its own.
     */
    private var mAuthState: AuthState? = null

    /**
     * Within this object it is only ever set, to false, by getAuthIntent.
     */
    var authWithBuildInWebView: Boolean = false

    /**
     * Matches Chrome by package and signature set, in custom-tab mode, version 75 or later.
     */
    private val mChromeTabMatcher = VersionedBrowserMatcher(
        "com.android.chrome",
        Browsers.Chrome.SIGNATURE_SET,
        true,
        VersionRange.atLeast(DelimitedVersion.parse("75"))
    )

    /**
     * Matches Firefox in custom-tab mode at any version, with LENIENT signature matching passed to
     * SynoBrowserMatcher.
     */
    private val mFirefoxTabMatcher = SynoBrowserMatcher(
        SynoBrowserMatcher.SignatureMatchType.LENIENT,
        "org.mozilla.firefox",
        WebViewActivity.FIREFOX_SIGNATURE_SET,
        true,
        VersionRange.ANY_VERSION
    )

    /**
     * Built lazily in getBrowserMatcher because it needs a Context for this app's package name.
     */
    private lateinit var mWebViewMatcher: BrowserMatcher

    /**
     * DONT_KILL_APP lets the component state change without stopping the running process.
     */
    fun setEnableWebView(context: Context, enable: Boolean) {
        context.packageManager.setComponentEnabledSetting(
            ComponentName(context, WebViewActivity::class.java),
            if (enable) PackageManager.COMPONENT_ENABLED_STATE_ENABLED else PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP
        )
    }

    fun openWebPage(
        context: Context,
        uri: Uri?,
        flags: Int? = null,
        useExternalBrowserOnly: Boolean = false
    ) {
        // The WebView is enabled only when external browsers are allowed and none is found; for
        // example, useExternalBrowserOnly = true always disables it. This runs before the query
        // below so that the query sees the new state.
        setEnableWebView(context, !(useExternalBrowserOnly || hasAvailableBrowser(context)))
        // A null uri only toggles the WebView and launches nothing.
        uri?.apply {
            (
                getResolvableViewIntent(
                    this,
                    context,
                    flags,
                    useExternalBrowserOnly
                )
                    ?: throw ActivityNotFoundException("No available browser")
                ).run {
                    context.startActivity(this)
                }
        }
    }

    /**
     * True when at least one enabled, exported activity handles ACTION_VIEW for the fixed https
     * URL.
     */
    private fun hasAvailableBrowser(context: Context) =
        context.packageManager.queryIntentActivities(
            Intent(Intent.ACTION_VIEW, Uri.parse(COMMON_BROWSE_URL)),
            PackageManager.MATCH_ALL
        ).find {
            it?.activityInfo?.enabled == true && it.activityInfo?.exported == true
        }?.activityInfo?.packageName != null

    @Throws(Exception::class)
    fun getAuthIntent(context: Context, authInfo: AppAuthInfo.LoginInfo): Intent {
        // Only a successful LoginInfo carries usable endpoints and client data.
        if (!authInfo.success) throw IllegalArgumentException("Parameter \"authInfo\" must be a succeed AppAuthInfo.LoginInfo")
        authWithBuildInWebView = false
        // The application context backs the AuthorizationService, while the given context is still
        // used for the browser matcher and the tab colours.
        val ctx = context.applicationContext
        mAuthState = AuthState(createAuthServiceConfig(authInfo))
        val authRequest = createAuthRequest(authInfo)
        val authService = AuthorizationService(
            ctx,
            getAppAuthConfiguration(context)
        )
        val customTabsIntent = authService.createCustomTabsIntentBuilder(authRequest.toUri())
            .run {
                setupCustomTab(context, this)
            }.build()
        // The caller has to launch this with AUTH_REQUEST_CODE, or onActivityAuthResult will
        // ignore the result.
        return authService.getAuthorizationRequestIntent(authRequest, customTabsIntent)
    }

    private fun getResolvableViewIntent(
        uri: Uri,
        context: Context,
        flags: Int?,
        useExternalBrowserOnly: Boolean
    ): Intent? {
        // Candidates are queried with the same flags that the returned intent will carry.
        val browsers = context.packageManager.queryIntentActivities(
            composeIntent(Intent.ACTION_VIEW, uri, flags),
            PackageManager.MATCH_ALL
        )

        return Intent(Intent.ACTION_VIEW, uri).apply {
            flags?.let { this.flags = it }
            // Enabled activities that are exported or belong to this app, skipping this app when only external browsers are allowed
            browsers.find {
                it?.run {
                    // With external-only set, this app's own handlers, such as the WebView, are
                    // skipped.
                    if (useExternalBrowserOnly && activityInfo.packageName == context.packageName) return@find false
                    activityInfo.enabled &&
                        activityInfo.exported.run {
                            // This reduces to "exported or owned by this app"; for example, an
                            // enabled but non-exported activity of another package is rejected.
                            this || (!this && activityInfo.packageName == context.packageName)
                        }
                } ?: false
            }?.activityInfo?.packageName?.run {
                // Pins the intent to the first accepted package; if there is no match, the whole
                // function returns null, which openWebPage turns into ActivityNotFoundException.
                setPackage(this)
            } ?: run {
                return null
            }
        }
    }

    private fun composeIntent(action: String, uri: Uri, flags: Int? = null) =
        Intent(action, uri).apply {
            flags?.let {
                setFlags(it)
            }
        }

    /**
     * Returns the stored AuthState only for AUTH_REQUEST_CODE with RESULT_OK and non-null data;
     * every other case, a missing state, or an IllegalArgumentException from the update yields
     * null.
     */
    fun onActivityAuthResult(requestCode: Int, resultCode: Int, data: Intent?): AuthState? {
        if (requestCode == AUTH_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                data?.run {
                    val response = AuthorizationResponse.fromIntent(this)
                    val authEx = AuthorizationException.fromIntent(this)

                    return try {
                        mAuthState?.update(response, authEx)
                        mAuthState
                    } catch (ex: IllegalArgumentException) {
                        null
                    }
                }
            }
        }
        return null
    }

    private fun createAuthServiceConfig(appAuthInfo: AppAuthInfo.LoginInfo): AuthorizationServiceConfiguration {
        // The third argument, the registration endpoint, is left null.
        return AuthorizationServiceConfiguration(
            Uri.parse(appAuthInfo.authUrl),
            Uri.parse(appAuthInfo.tokenUrl),
            null
        )
    }

    private fun getAppAuthConfiguration(context: Context): AppAuthConfiguration {
        return AppAuthConfiguration.Builder()
            .setBrowserMatcher(getBrowserMatcher(context))
            .build()
    }

    /**
     * Order matters, since the allow list is tried in sequence. If Firefox is the default, Firefox
     * comes before Chrome; if any browser exists, Chrome comes first. If there is none, the
     * WebView is enabled and its matcher is appended last as the fallback.
     */
    private fun getBrowserMatcher(context: Context): BrowserMatcher {
        if (!::mWebViewMatcher.isInitialized) {
            mWebViewMatcher = SynoBrowserMatcher(
                context.packageName, false, VersionRange.ANY_VERSION
            )
        }
        return if (getDefaultBrowser(context) == "org.mozilla.firefox") {
            setEnableWebView(context, false)
            BrowserAllowList(
                mFirefoxTabMatcher,
                mChromeTabMatcher
            )
        } else if (hasAvailableBrowser(context)) {
            setEnableWebView(context, false)
            BrowserAllowList(
                mChromeTabMatcher,
                mFirefoxTabMatcher
            )
        } else {
            setEnableWebView(context, true)
            BrowserAllowList(
                mChromeTabMatcher,
                mFirefoxTabMatcher,
                mWebViewMatcher
            )
        }
    }

    /**
     * With MATCH_DEFAULT_ONLY, returns the package of the first enabled, exported default handler,
     * or null when there is none.
     */
    private fun getDefaultBrowser(context: Context): String? {
        val browsers = context.packageManager.queryIntentActivities(
            Intent(Intent.ACTION_VIEW, Uri.parse(COMMON_BROWSE_URL)),
            PackageManager.MATCH_DEFAULT_ONLY
        )

        return browsers.find {
            it?.activityInfo?.enabled == true && it.activityInfo?.exported == true
        }?.activityInfo?.packageName
    }

    /**
     * Builds its own service configuration from the same LoginInfo used for the AuthState.
     */
    private fun createAuthRequest(appAuthInfo: AppAuthInfo.LoginInfo): AuthorizationRequest {
        val servConf = createAuthServiceConfig(appAuthInfo)
        return AuthorizationRequest.Builder(
            servConf, appAuthInfo.clientId, appAuthInfo.responseType,
            Uri.parse(appAuthInfo.redirectUri)
        )
            .setAdditionalParameters(appAuthInfo.additional)
            .setScope(appAuthInfo.scope)
            .setState(appAuthInfo.state)
            .setCodeVerifier(
                appAuthInfo.state, appAuthInfo.state, appAuthInfo.hashMethod
            ).build()
    }

    private fun setupCustomTab(context: Context, builder: CustomTabsIntent.Builder): CustomTabsIntent.Builder {
        builder.setShowTitle(true)
            .setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary))
        // If the drawable cannot be loaded, the tab keeps its default close icon.
        val bitmap = getBitmapFromVectorDrawable(context, R.drawable.icon_toolbar_back_dark)
        bitmap?.let {
            builder.setCloseButtonIcon(it)
        }
        return builder
    }

    private fun getBitmapFromVectorDrawable(context: Context, drawableId: Int): Bitmap? {
        return ContextCompat.getDrawable(context, drawableId)?.let {
            // The bitmap is sized to the drawable's intrinsic dimensions, and the bounds are set
            // to the full canvas before drawing so that the vector fills it.
            Bitmap.createBitmap(
                it.intrinsicWidth,
                it.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            ).apply {
                val canvas = Canvas(this)
                it.setBounds(0, 0, canvas.width, canvas.height)
                it.draw(canvas)
            }
        }
    }
}
