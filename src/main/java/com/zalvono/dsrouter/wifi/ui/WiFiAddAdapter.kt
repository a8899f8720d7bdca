/*
 * Adds two row kinds to SynoSimpleAdapter: a section header and an SSID entry row. Each item sets
 * its kind in init, using the private type codes. onCreateViewHolder maps those codes to this
 * file's holders and passes every other type to the base adapter. The SSID row binds the whole
 * WiFiAddViewModel to its layout, so its fields are driven by data binding rather than by per-item
 * values.
 */
package com.zalvono.dsrouter.wifi.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.dsrouter.core.widget.NoDividerViewHolder
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter
import com.zalvono.dsrouter.wifi.R
import com.zalvono.dsrouter.wifi.databinding.ItemSsidAddBinding
import com.zalvono.dsrouter.wifi.databinding.ItemWifiHeaderBinding

class WiFiAddAdapter(val context: Context, private val items: List<SynoSimpleAdapter.Item>) :
    SynoSimpleAdapter(context, items) {

    companion object {
        /**
         * onCreateViewHolder matches on these codes; any other type falls through to the base
         * adapter.
         */
        private const val TYPE_WIFI_ADD_SSID = 21
        private const val TYPE_WIFI_ADD_HEADER = 22
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_WIFI_ADD_SSID -> {
                WiFiSSIDViewHolder(parent)
            }

            TYPE_WIFI_ADD_HEADER -> {
                WiFiHeaderViewHolder(parent)
            }

            else -> {
                super.onCreateViewHolder(parent, viewType)
            }
        }
    }

    /**
     * Declares no updateView override, so binding is left to the base ViewHolder.
     */
    private class WiFiHeaderViewHolder(
        val parent: ViewGroup,
        val binding: ItemWifiHeaderBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.item_wifi_header, parent, false
        )
    ) : ViewHolder(binding.root), NoDividerViewHolder {
    }

    private class WiFiSSIDViewHolder(
        val parent: ViewGroup,
        val binding: ItemSsidAddBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.item_ssid_add, parent, false
        )
    ) : ViewHolder(binding.root), NoDividerViewHolder {
        private var item: WiFiAddSSIDItem? = null

        /**
         * The cast throws if this holder is given any item other than WiFiAddSSIDItem. The
         * parent's context must also be a LifecycleOwner for the LiveData bindings to update.
         */
        override fun updateView(context: Context, item: Item) {
            super.updateView(context, item)
            this.item = item as WiFiAddSSIDItem
            binding.lifecycleOwner = parent.context as LifecycleOwner
            binding.viewModel = item.wifiAddViewModel
        }
    }

    /**
     * Its title is always the fixed text "title". Equality comes from the view model it carries.
     */
    data class WiFiAddSSIDItem(val wifiAddViewModel: WiFiAddViewModel) :
        Item("title") {
        init {
            type = TYPE_WIFI_ADD_SSID
        }
    }

    /**
     * The header text doubles as the base Item's title.
     */
    data class WiFiAddHeaderItem(val text: String) : Item(text) {
        init {
            type = TYPE_WIFI_ADD_HEADER
        }
    }

}
