/*
 * Backs an account screen by fetching QuickConnect and account state from the current connection
 * manager on the IO dispatcher and publishing it through LiveData on the main thread. logout signs
 * out and then reloads through loadData. isRefreshing and isProcessing are reset in finally
 * blocks, and any failure is posted to exception. getLogoutMessage depends on
 * isQuickConnectEnabled, which only a completed load sets.
 */
package com.zalvono.dsrouter.synologyaccount.ui

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zalvono.dsrouter.core.CoreModule
import com.zalvono.dsrouter.synologyaccount.QuickConnectApi
import com.zalvono.dsrouter.synologyaccount.R
import com.zalvono.dsrouter.synologyaccount.SynologyAccountApi
import com.zalvono.sylibx.webapi.extension.require
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.MalformedURLException
import java.util.Locale

class SynologyAccountViewModel @Throws(MalformedURLException::class) constructor(application: Application) : AndroidViewModel(application) {

    companion object {
        const val SYNO_ACCOUNT_URL = "https://account.zalvono.com/"
    }

    private val context: Context get() = getApplication<Application>()

    // QuickConnect
    var isQuickConnectEnabled = false
    // Synology Account
    var isRefreshing = MutableLiveData(false)
    var isProcessing = MutableLiveData(false)
    var isLoaded = MutableLiveData(false)
    var exception = MutableLiveData<Exception>(null)

    fun onRefresh() {
        isRefreshing.value = true
        loadData()
    }

    var isLoggedIn = MutableLiveData(false)
    var isActivated = MutableLiveData(false)
    var account = MutableLiveData("")

    /**
     * Read from CoreModule once, when the view model is built, and loadData never updates it.
     */
    var isConnectedWithId = CoreModule.isConnectedWithQuickConnectId

    fun getLoginButtonString(isLoggedIn: Boolean): String {
        return context.getString(if (isLoggedIn) R.string.logout_title else R.string.str_login)
    }

    fun getRegisterButtonString(isLoggedIn: Boolean): String {
        return context.getString(if (isLoggedIn) R.string.synology_account_open_web else R.string.install_myds_create_account)
    }

    /**
     * QuickConnect off gives the plain confirm text. With it on, a session connected by
     * QuickConnect ID gets the disallow text and any other session gets the confirm-disable text.
     */
    fun getLogoutMessage(): String {
        return if (isQuickConnectEnabled) {
            if (isConnectedWithId)
                context.getString(R.string.synology_account_logout_disallow)
            else
                context.getString(R.string.synology_account_logout_confirm_disable)
        } else context.getString(R.string.synology_account_logout_confirm)
    }


    fun logout() {
        // Set synchronously before launching so observers react at once, which means this must be
        // called on the main thread.
        isProcessing.value = true

        viewModelScope.launch {
            val connectionManager = CoreModule.currentConnectionManager.require()
            withContext(Dispatchers.IO) {
                try {
                    val dfd = SynologyAccountApi.logoutAsync(connectionManager, false)
                    val result = dfd.await()
                    connectionManager.validate(result)
                    // Switching back to Main is required because loadData writes
                    // isRefreshing.value directly.
                    withContext(Dispatchers.Main) {
                        loadData()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    exception.postValue(e)
                } finally {
                    isProcessing.postValue(false)
                }
            }
        }
    }

    internal fun loadData() {
        // Set with value rather than postValue, so callers must be on the main thread.
        isRefreshing.value = true

        viewModelScope.launch {
            val connectionManager = CoreModule.currentConnectionManager.require()
            withContext(Dispatchers.IO) {
                try {

                    // Both requests start before either is awaited, so they run concurrently. A
                    // QuickConnect validation failure throws before the account result is read.
                    val dfd1 = QuickConnectApi.getAsync(connectionManager)
                    val dfd2 = SynologyAccountApi.queryAsync(connectionManager)

                    val result1 = dfd1.await()
                    connectionManager.validate(result1)
                    val quickConnectVo: QuickConnectApi.QuickConnectVo = result1.data

                    val result2 = dfd2.await()
                    connectionManager.validate(result2)
                    val accountVo = result2.data

                    // All fields are written together on Main so observers never see account data
                    // mixed with stale QuickConnect state.
                    withContext(Dispatchers.Main) {
                        account.value = accountVo.account
                        isLoggedIn.value = accountVo.isLoggedIn
                        isActivated.value = accountVo.activated
                        isQuickConnectEnabled = quickConnectVo.enabled
                        isLoaded.value = true
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    exception.postValue(e)
                } finally {
                    // Uses postValue because this still runs on the IO dispatcher.
                    isRefreshing.postValue(false)
                }
            }
        }
    }

    fun getInitial(name: String?): String {
        // "alice" gives "A", while null or "" gives "". Locale.US keeps uppercasing independent of
        // the device locale.
        return name?.takeIf { it.isNotEmpty() }?.substring(0, 1)?.uppercase(Locale.US) ?: ""
    }
}
