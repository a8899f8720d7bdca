/*
 * Polls a router's VPN profile lists in the background and exposes them to a list screen.
 * onRefresh clears isLoaded and calls loadData. loadData starts one coroutine that repeatedly
 * requests the L2TP, OpenVPN, OpenVPN config and PPTP lists, validates each response and rebuilds
 * listItems on the main thread. Failures go to exception, the end of each pass to isLoaded, and a
 * tap on a built item goes to isVPNProfileClicked.
 */
package com.zalvono.dsrouter.internet

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zalvono.dsrouter.core.CoreModule
import com.zalvono.dsrouter.internet.VPNListFragment.ProfileItem
import com.zalvono.dsrouter.legacy.vos.VPNStatusVo
import com.zalvono.dsrouter.webapi.VPNApi
import com.zalvono.sylibx.webapi.extension.require
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VPNListViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Resolves to the application context, which addListItem uses to turn status string resources
     * into text.
     */
    private val context: Context
        get() = getApplication()

    /**
     * Rebuilt on each successful pass in the order L2TP, OpenVPN, OpenVPN config, then PPTP.
     */
    val listItems: MutableList<ProfileItem> = mutableListOf()

    var isLoaded = MutableLiveData(false)
    /**
     * Written from the IO thread with postValue and never reset here, so observers keep seeing the
     * last failure until they clear it.
     */
    var exception: MutableLiveData<Exception?> = MutableLiveData(null)
    var isVPNProfileClicked: MutableLiveData<ProfileItem?> = MutableLiveData(null)
    /**
     * The only handle to the polling loop; loadData cancels it before replacing it.
     */
    private var pollJob: Job? = null

    /**
     * Each call ends the running polling loop and starts a new one, so a recreated view does not
     * add a loop; the loop runs until viewModelScope is cancelled.
     */
    fun onRefresh() {
        // Uses value, so onRefresh must run on the main thread; observers see the loading state
        // before the first pass finishes.
        isLoaded.value = false
        loadData()
    }

    private fun loadData() {
        pollJob?.cancel()
        pollJob = viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Reload all VPN profile lists every two seconds while the scope stays active
                do {
                    try {
                        val connectManager = CoreModule.currentConnectionManager.require()
                        // All four requests start before any await, so they run at once; the
                        // awaits below only collect them in order.
                        val l2tpRes = VPNApi.l2tpListAsync(connectManager)
                        val openvpnRes = VPNApi.openvpnListAsync(connectManager)
                        val openvpnConfRes = VPNApi.openvpnConfListAsync(connectManager)
                        val pptpRes = VPNApi.pptpListAsync(connectManager)

                        val l2tpList = l2tpRes.await().run {
                            // validate is called before data is read; an exception from it or from
                            // await skips the rebuild and goes to the catch.
                            connectManager.validate(this)
                            this.data
                        }
                        val openvpnList = openvpnRes.await().run {
                            connectManager.validate(this)
                            this.data
                        }
                        val openvpnConfList = openvpnConfRes.await().run {
                            connectManager.validate(this)
                            this.data
                        }
                        val pptpList = pptpRes.await().run {
                            connectManager.validate(this)
                            this.data
                        }

                        // The list is cleared and refilled as one step on the main thread, where
                        // the adapter reads it, so a pass that fails never leaves it half built:
                        // it keeps the previous pass's items.
                        withContext(Dispatchers.Main) {
                            listItems.clear()
                            for (profile in l2tpList) {
                                addListItem(profile)
                            }
                            for (profile in openvpnList) {
                                addListItem(profile)
                            }
                            for (profile in openvpnConfList) {
                                addListItem(profile)
                            }
                            for (profile in pptpList) {
                                addListItem(profile)
                            }
                        }

                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        exception.postValue(ex)
                    } finally {
                        // Runs after both success and failure, so isLoaded becomes true after
                        // every pass.
                        withContext(Dispatchers.Main) {
                            isLoaded.value = true
                        }
                    }
                    // The two-second wait counts from the end of a pass, so passes start at least
                    // two seconds plus request time apart.
                    delay(2000)
                } while (isActive)
            }
        }
    }

    private fun addListItem(status: VPNStatusVo) {
        // The title comes from confName and the status text from statusStringRes.
        listItems.add(ProfileItem(status.confName, context.getString(status.statusStringRes), status).apply {
            contentColor = this.status.statusColor
            setOnClickListener {
                // Inside apply, this is the new ProfileItem, so a tap publishes that exact item.
                isVPNProfileClicked.value = this
            }
        })
    }
}
