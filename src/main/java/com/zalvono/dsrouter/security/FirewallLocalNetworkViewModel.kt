/*
 * Backs the picker that chooses which local networks a firewall rule applies to. The rule's
 * current interface list decides the starting mode, "all" or "specific", and seeds the editable
 * selection. onRefresh loads LAN entities from the web API and turns them into selectable items.
 * updateListItems then rebuilds listItems from the mode item plus either a tip or the entity
 * items. Clicks surface through LiveData, entity clicks edit the selection, and getInterface and
 * isValid read the result.
 */
package com.zalvono.dsrouter.security

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import com.zalvono.dsrouter.R
import com.zalvono.dsrouter.core.CoreModule
import com.zalvono.dsrouter.core.webapi.NetworkEntityApi
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter
import com.zalvono.sylibx.webapi.extension.require
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FirewallLocalNetworkViewModel(
    application: Application,
    val selectInterface: List<String>
) : AndroidViewModel(application) {
    /**
     * create(modelClass) ignores the requested class and always builds this view model from the
     * stored arguments. The extras overload defers to the interface default.
     */
    class Factory(
        val application: Application,
        val selectInterface: List<String>
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
            return super.create(modelClass, extras)
        }

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return FirewallLocalNetworkViewModel(application, selectInterface) as T
        }
    }

    private val context: Context get() = getApplication()
    val listItems: MutableList<SynoSimpleAdapter.Item> = mutableListOf()

    var isLoaded = MutableLiveData(false)
    var exception = MutableLiveData<Exception?>(null)

    var isTypeClicked = MutableLiveData<FirewallLocalNetworkAdapter.NetworkTypeItem?>(null)
    var isNetworkClicked = MutableLiveData<FirewallLocalNetworkAdapter.EntityItem?>(null)
    private var entityItems = mutableListOf<FirewallLocalNetworkAdapter.EntityItem>()
    private val newSelectInterface = mutableListOf<String>()
    private lateinit var typeItem: FirewallLocalNetworkAdapter.NetworkTypeItem
    private lateinit var descItem: SynoSimpleAdapter.TipItem

    init {
        val type: FirewallLocalNetworkAdapter.LocalNetworkType
        // Only the first entry decides the mode: ["lbr1", "lan"] gives SPECIFIC, while [] or
        // ["lan"] gives ALL.
        if (selectInterface.isNotEmpty() && selectInterface[0] != "wan" && selectInterface[0] != "lan") {
            type = FirewallLocalNetworkAdapter.LocalNetworkType.SPECIFIC
        } else {
            type = FirewallLocalNetworkAdapter.LocalNetworkType.ALL
        }

        // The copy keeps only entity ids so it can be matched against loaded entity ids. remove
        // drops only the first "wan" and "lan".
        newSelectInterface.addAll(selectInterface.toMutableList())
        newSelectInterface.remove("wan")
        newSelectInterface.remove("lan")

        typeItem = FirewallLocalNetworkAdapter.NetworkTypeItem(
            context.getString(R.string.firewall_rule_edit_local_network),
            type
        ).apply {
            // The listener publishes the type item itself. listItems does not change until
            // updateListItems is called again.
            setOnClickListener { isTypeClicked.value = this }
        }
        descItem =
            SynoSimpleAdapter.TipItem(context.getString(R.string.firewall_rule_edit_local_network_desc))
    }

    fun onRefresh() {
        isLoaded.value = false
        loadData()
    }

    private fun loadData() {
        viewModelScope.launch {
            try {
                val connectionManager = CoreModule.currentConnectionManager.require()
                val response = NetworkEntityApi.listAsync(connectionManager).await()
                connectionManager.validate(response)

                // Each entity starts selected when its id appears in the stripped selection copied
                // in init.
                val networks = response.data.lan
                synchronized(this) {
                    entityItems.clear()
                    // Numbers 1 and 2 are reserved for the unnamed primary and guest networks
                    var count = 3
                    networks.forEach {
                        val entityItem = FirewallLocalNetworkAdapter.EntityItem(
                            if (it.name.isNullOrEmpty()) convertDefaultName(it.id) else "$count - ${it.name}",
                            it.id,
                            newSelectInterface.contains(it.id)
                        ).apply {
                            setOnClickListener {
                                updateSelectInterface(this)
                                isNetworkClicked.value = this
                            }
                        }

                        // The primary network is always listed first
                        if (it.id == "lbr0") entityItems.add(0, entityItem) else entityItems.add(
                            entityItem
                        )
                        // Only named networks advance the counter. For unnamed lbr0, a named
                        // "Office", an unnamed guest and a named "Lab", the labels are "1 - …", "3
                        // - Office", "2 - …" and "4 - Lab".
                        if (!it.name.isNullOrEmpty()) count++
                    }
                    // The list is rebuilt from the fresh entities before isLoaded turns true in
                    // finally.
                    updateListItems()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                exception.postValue(e)
            } finally {
                // finally runs on success and failure, so any loading indicator always clears.
                withContext(Dispatchers.Main) { isLoaded.value = true }
            }
        }
    }

    /**
     * This must be called again after the mode changes, because listItems is a plain list that
     * observers do not watch.
     */
    fun updateListItems() {
        listItems.clear()
        listItems.add(typeItem)
        if (typeItem.type == FirewallLocalNetworkAdapter.LocalNetworkType.ALL) {
            listItems.add(descItem)
        } else {
            listItems.addAll(entityItems)
        }
    }

    private fun updateSelectInterface(item: FirewallLocalNetworkAdapter.EntityItem) {
        // This reads the item's selected flag, so the flag must already hold its new value when
        // the click listener runs.
        if (item.selected) newSelectInterface.add(item.id)
        else newSelectInterface.remove(item.id)
    }

    /**
     * In ALL mode the result is ["lan"] whatever entities were ticked. Otherwise the live
     * selection list itself is returned.
     */
    fun getInterface(): List<String> {
        return if (typeItem.type == FirewallLocalNetworkAdapter.LocalNetworkType.ALL) {
            arrayListOf("lan")
        } else newSelectInterface
    }

    fun isValid(): Boolean {
        // SPECIFIC mode needs at least one selected entity.
        return typeItem.type == FirewallLocalNetworkAdapter.LocalNetworkType.ALL || newSelectInterface.isNotEmpty()
    }

    /**
     * Any id other than "lbr0", null included, gets number 2 and the guest label.
     */
    private fun convertDefaultName(id: String?): String {
        return "${if (id == "lbr0") 1 else 2} - ${
            context.getString(
                if (id == "lbr0") R.string.wifi_network_primary
                else R.string.wifi_network_guest
            )
        }"
    }

}
