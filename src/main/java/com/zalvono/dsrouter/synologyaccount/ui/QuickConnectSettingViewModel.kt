/*
 * Backs a QuickConnect settings screen. loadData fetches the QuickConnect state and the Synology
 * Account login state on the IO dispatcher, then publishes them through LiveData on the main
 * thread. onSwitchClick decides whether turning QuickConnect on needs a login, an ID edit or a
 * direct set request, while turning it off only raises isSwitchClicked. sendSetRequest optionally
 * sets a new alias, then enables or disables, then reloads. isWaitingForSynologyAccountLogIn
 * carries a pending enable across a login, so the next successful loadData resumes it.
 */
package com.zalvono.dsrouter.synologyaccount.ui

import android.app.Application
import android.content.Context
import android.view.View

import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.zalvono.dsrouter.core.CoreModule
import com.zalvono.dsrouter.synologyaccount.QuickConnectApi
import com.zalvono.dsrouter.synologyaccount.SynologyAccountApi
import com.zalvono.sylibx.webapi.extension.require

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class QuickConnectSettingViewModel(application: Application): AndroidViewModel(application) {
    private val context: Context
        get() = getApplication<Application>()

    var isRefreshing = MutableLiveData<Boolean>(false)
    var isProcessing = MutableLiveData<Boolean>(false)
    var isLoaded = MutableLiveData<Boolean>(false)
    var exception = MutableLiveData<Exception?>(null)
    var isEnabled = MutableLiveData<Boolean>(false)
    var quickConnectId = MutableLiveData<String?>("")
    var isSwitchClicked = MutableLiveData<Boolean?>(null)
    var isEditClicked = MutableLiveData<Boolean?>(null)
    var isRequiredLogin = MutableLiveData<Boolean?>(null)
    var isQuickConnectIdUpdated = MutableLiveData<Boolean>(false)
    var domain = ""

    var isConnectedWithId = CoreModule.isConnectedWithQuickConnectId
    var isSynologyAccountLoggedIn = false
    var  isWaitingForSynologyAccountLogIn = false

    fun onRefresh() {
        isRefreshing.value = true
        loadData()
    }

    fun getAddress(id: String?): String {
        id?.let {
            if (it.isEmpty()) return ""
        }
        return "https://$domain/$id"
    }

    fun onSwitchClick(view: View) {
        // Clicks are ignored while a load is in flight.
        if (isRefreshing.value == true) return

        // Undo the switch's own toggle; its state follows isEnabled
        if (view is SwitchCompat) view.isChecked = !view.isChecked

        if (isEnabled.value != true) {
            // The enable intent is remembered and a login is requested; loadData resumes it once
            // it sees the account logged in.
            if (!isSynologyAccountLoggedIn) {
                isWaitingForSynologyAccountLogIn = true
                isRequiredLogin.value = true
                return
            }

            // Enabling needs an alias, so with none the user is sent to edit one first.
            if (quickConnectId.value.isNullOrEmpty()) {
                isEditClicked.value = true
            } else {
                sendSetRequest(true)
            }
        } else {
            // isEnabled is true in this branch, so this always sets false.
            isSwitchClicked.value = isEnabled.value != true
        }
    }

    fun sendSetRequest(isEnabled: Boolean, newId: String? = null, isForce: Boolean = false) {
        isProcessing.value = true
        viewModelScope.launch {
            val manager = CoreModule.currentConnectionManager.require()

            withContext(Dispatchers.IO) {
                try {
                    // A new alias is set and validated before the enable call, so a rejected alias
                    // stops the enable from being sent.
                    newId?.let {
                        QuickConnectApi.setAliasAsync(manager, it, isForce).await().let { result ->
                            manager.validate(result)
                        }
                    }
                    QuickConnectApi.setAsync(manager, null, isEnabled).await().let { result ->
                        manager.validate(result)
                    }

                    // LiveData.value and loadData must run on the main thread.
                    withContext(Dispatchers.Main) {
                        isQuickConnectIdUpdated.value = true
                        loadData()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // postValue is used because this still runs on the IO dispatcher.
                    exception.postValue(e)
                } finally {
                    // Clears the processing flag on both success and failure.
                    isProcessing.postValue(false)
                }
            }
        }
    }

    internal fun loadData() {
        isRefreshing.value = true
        viewModelScope.launch {
            val manager = CoreModule.currentConnectionManager.require()
            withContext(Dispatchers.IO) {
                try {
                    // Both requests start before either is awaited, so they run concurrently; a
                    // failed validation in either skips publishing anything.
                    val quickConnectResponse = QuickConnectApi.getAsync(manager)
                    val loginResponse = SynologyAccountApi.queryAsync(manager)

                    val quickConnect = quickConnectResponse.await().let { response ->
                        manager.validate(response)
                        response.data
                    }
                    val login = loginResponse.await().let { response ->
                        manager.validate(response)
                        response.data
                    }

                    withContext(Dispatchers.Main) {
                        quickConnectId.value = quickConnect.serverAlias
                        isEnabled.value = quickConnect.enabled
                        domain = quickConnect.domain

                        isSynologyAccountLoggedIn = login.isLoggedIn

                        isLoaded.value = true
                        isRefreshing.value = false

                        // Resumes an enable that was deferred for login, following the same alias
                        // rule as onSwitchClick.
                        if (isSynologyAccountLoggedIn && isWaitingForSynologyAccountLogIn) {
                            isWaitingForSynologyAccountLogIn = false
                            if (quickConnectId.value.isNullOrEmpty()) {
                                isEditClicked.value = true
                            } else {
                                sendSetRequest(true)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A failed refresh marks the screen unloaded even if an earlier load
                    // succeeded.
                    isLoaded.postValue(false)
                    isRefreshing.postValue(false)
                    exception.postValue(e)
                }
            }
        }
    }
}
