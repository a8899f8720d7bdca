/*
 * Runs a Synology account OAuth sign-in or sign-up for a screen and reports progress through
 * LiveData. login or register fetches a credential challenge and PKCE config over the current
 * connection manager, builds an authorization intent, and publishes it with state APP_AUTH. The UI
 * launches that intent through openOAuthBrowser, then passes the result to onAuthResult. On
 * success, doPKCELoginDSM sends the authorization code to the server and ends in DONE. Failures
 * while fetching, building the intent or exchanging the code post IDLE plus an Error whose type
 * names the failing stage.
 */
package com.zalvono.dsrouter.synologyaccount.ui

import android.app.Activity
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zalvono.dsrouter.core.CoreModule
import com.zalvono.dsrouter.synologyaccount.AppAuthInfo
import com.zalvono.dsrouter.synologyaccount.OAuthUtil
import com.zalvono.dsrouter.synologyaccount.RemoteCredentialChallengeApi
import com.zalvono.dsrouter.synologyaccount.SynologyAccountLoginApi
import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.extension.require
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.openid.appauth.AuthState

class OAuthViewModel : AndroidViewModel {
    /**
     * Read through getApplication, so the context outlives any Activity that observes this model.
     */
    private val context: Context
        get() = getApplication()
    /**
     * Set to viewModelScope in the constructor, so a running code exchange is cancelled when the
     * model is cleared.
     */
    private val scopeForAuth: CoroutineScope

    val liveError: MutableLiveData<Error> = MutableLiveData()

    /**
     * Cancels only the fetch started by login or register; a code exchange already running in
     * doPKCELoginDSM is not affected.
     */
    fun cancelRetrieve() {
        retrieveJob?.cancel()
    }

    fun resetAuthState() {
        liveAuthState.postValue(OAuthState.IDLE)
    }

    /**
     * Posts IDLE before the error so observers see the flow stopped. postValue may be called from
     * any thread, which lets doPKCELoginDSM call this from its IO coroutine.
     */
    private fun notifyAuthFail(type: Error.Type, cause: Throwable?) {
        liveAuthState.postValue(OAuthState.IDLE)
        liveError.postValue(Error(type, cause))
    }

    fun login() {
        liveAuthState.postValue(OAuthState.LOADING)
        retrieveOAuthIntent(Action.LOGIN)
    }

    fun register() {
        liveAuthState.postValue(OAuthState.LOADING)
        retrieveOAuthIntent(Action.REGISTER)
    }

    /**
     * Only ActivityNotFoundException reaches onFail; any other exception from launch propagates to
     * the caller.
     */
    fun openOAuthBrowser(launcher: ActivityResultLauncher<Intent>, authIntent: Intent, onFail: (Exception) -> Unit) {
        try {
            launcher.launch(authIntent)
        } catch (e: ActivityNotFoundException) {
            onFail(e)
        }
    }

    private fun loginDSM(authState: AuthState) {
        liveAuthState.postValue(OAuthState.LOGIN_DSM)
        doPKCELoginDSM(authState, scopeForAuth)
    }

    private var retrieveJob: Job? = null
    private fun retrieveOAuthIntent(action: Action) {
        val context = context
        // Switches to the main dispatcher before reporting, so the IO coroutine below can call it
        // directly.
        val notifyFail: suspend (Error.Type, Exception) -> Unit = { type, e ->
            withContext(Dispatchers.Main) {
                notifyAuthFail(type, e)
            }
        }
        retrieveJob = viewModelScope.launch (Dispatchers.IO) {
            val appAuthInfo: AppAuthInfo.LoginInfo
            try {
                val currentCM = CoreModule.currentConnectionManager.require()
                // Both requests start before either is awaited, so they run concurrently. If the
                // challenge fails, the config result is never awaited.
                val challengeDeferred = RemoteCredentialChallengeApi.getAsync(currentCM)
                val configDeferred = SynologyAccountLoginApi.pkceConfigGetAsync(currentCM)
                val challengeResp = challengeDeferred.await()
                // Each response is validated before its data is read; any exception here is
                // reported as GET_INFO.
                currentCM.validate(challengeResp)
                val challengeInfo = challengeResp.data

                val appConfigResp = configDeferred.await()
                currentCM.validate(appConfigResp)
                // REGISTER selects the register config, and LOGIN and LOGIN_SET_UP both select
                // login. A null config still builds LoginInfo, and its outcome is then read from
                // success.
                val appConfig = if (action == Action.REGISTER) appConfigResp.dataOrNull?.register
                                else appConfigResp.dataOrNull?.login
                appAuthInfo = AppAuthInfo.LoginInfo(appConfig)
                // The server challenge becomes the OAuth state value, and its hash method is
                // carried alongside it.
                appAuthInfo.state = challengeInfo.challenge
                appAuthInfo.hashMethod = challengeInfo.hashMethod
            } catch (e: Exception) {
                notifyFail(Error.Type.GET_INFO, e)
                return@launch
            }
            // When success is false, throwable is used only if it is an Exception; otherwise a
            // generic RuntimeException is used, so every reported Error has a cause.
            if (appAuthInfo.success) {
                val authIntent: Intent
                try {
                    authIntent = OAuthUtil.getAuthIntent(context, appAuthInfo)
                } catch (e: ActivityNotFoundException) {
                    notifyFail(Error.Type.NO_BROWSER, e)
                    return@launch
                } catch (e: Exception) {
                    notifyFail(Error.Type.GET_INFO, e)
                    return@launch
                }
                // Both values are set on Main, with the state set first, so an observer of the
                // intent already sees APP_AUTH.
                withContext(Dispatchers.Main) {
                    liveAuthState.value = OAuthState.APP_AUTH
                    liveAuthIntent.value = (authIntent)
                }
            } else {
                if (appAuthInfo.throwable is Exception)
                    notifyFail(Error.Type.GET_INFO, appAuthInfo.throwable as Exception)
                else
                    notifyFail(Error.Type.GET_INFO, RuntimeException("Can not get auth url"))
            }
        }
    }

    private fun doPKCELoginDSM(response: AuthState, coroutineScope: CoroutineScope) {
        coroutineScope.launch (Dispatchers.IO) {
            try {
                val currentCM: ConnectionManager = CoreModule.currentConnectionManager.require()

                // A missing response, code verifier or authorization code throws at the !!
                // operators and is reported as AUTH. The server receives the verifier and code
                // together with the client id, token endpoint and redirect URI.
                val response = response.lastAuthorizationResponse
                val request = response!!.request

                val deferred = SynologyAccountLoginApi.pkceLoginAsync(currentCM, request.codeVerifier!!, response.authorizationCode!!, request.clientId, request.configuration.tokenEndpoint.toString(), request.redirectUri.toString())
                val result = deferred.await()
                currentCM.validate(result)
                liveAuthState.postValue(OAuthState.DONE)
            } catch (e: Exception) {
                notifyAuthFail(Error.Type.AUTH, e)
            }
        }
    }

    fun onAuthResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        val isWebView = OAuthUtil.authWithBuildInWebView
        var authState: AuthState? = null

        // Reset anyway.
        OAuthUtil.authWithBuildInWebView = false
        // Only request code 49 with RESULT_OK is parsed. Anything else, such as a cancelled
        // browser, leaves authState null and falls through to resetAuthState without posting an
        // error.
        if (requestCode == 49 && resultCode == Activity.RESULT_OK) {
            authState = OAuthUtil.onActivityAuthResult(requestCode, resultCode, data)
        }

        if (authState != null) {
            if (authState.lastAuthorizationResponse != null && authState.authorizationException == null) {
                loginDSM(authState)
                return
            } else {
                Log.e("OAuthViewModel", "Auth with exception " + (if ((isWebView)) "[WebView]" else "") + ": " + authState.authorizationException)
                if (isWebView) {
                    notifyAuthFail(Error.Type.WEBVIEW, RuntimeException("WebView Fail"))
                } else {
                    notifyAuthFail(Error.Type.AUTH, RuntimeException("Auth status error"))
                }
            }
        }
        // Also reached after a failure, where notifyAuthFail has already posted IDLE.
        resetAuthState()
    }

    override fun onCleared() {
        super.onCleared()
        OAuthUtil.setEnableWebView(context, false)
    }

    /**
     * None of the methods here pass LOGIN_SET_UP.
     */
    enum class Action {
        LOGIN, REGISTER, LOGIN_SET_UP
    }

    /**
     * A normal run moves IDLE, LOADING, APP_AUTH, LOGIN_DSM, DONE, and any failure returns to
     * IDLE.
     */
    enum class OAuthState {
        IDLE, LOADING, APP_AUTH, LOGIN_DSM, DONE
    }

    class Error(val type: Type, var cause: Throwable? = null) {
        enum class Type {
            NONE, GET_INFO, NO_BROWSER, AUTH, WEBVIEW
        }
    }

    constructor(application: Application) : super(application) {
        this.scopeForAuth = viewModelScope
    }

    val liveAuthState: MutableLiveData<OAuthState> = MutableLiveData<OAuthState>()
    /**
     * Holds the last built intent and is never cleared in this class.
     */
    val liveAuthIntent: MutableLiveData<Intent?> = MutableLiveData<Intent?>()
}
