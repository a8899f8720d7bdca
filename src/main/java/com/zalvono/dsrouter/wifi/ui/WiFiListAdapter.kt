/*
 * A RecyclerView adapter that extends `SynoSimpleAdapter` with three row kinds for the Wi-Fi list:
 * section headers, network rows and dividers. Each item class sets its `type` in `init`.
 * `onCreateViewHolder` uses that type to choose the matching holder and passes any other type to
 * the base adapter. Network rows bind a `WiFiNetworkItem` to their layout through data binding and
 * forward menu and row taps to `interactionListener`. `WiFiNetworkItem` builds its list of
 * displayable radios once, at construction, and the layout reads them by index through
 * `getRadioItem`.
 */
package com.zalvono.dsrouter.wifi.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.dsrouter.core.widget.NoDividerViewHolder
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter
import com.zalvono.dsrouter.wifi.R
import com.zalvono.dsrouter.wifi.WiFiNetwork
import com.zalvono.dsrouter.wifi.WiFiNetwork.Radio
import com.zalvono.dsrouter.wifi.WiFiNetwork.RadioType
import com.zalvono.dsrouter.wifi.databinding.ItemWifiDividerBinding
import com.zalvono.dsrouter.wifi.databinding.ItemWifiHeaderBinding
import com.zalvono.dsrouter.wifi.databinding.ItemWifiNetworkBinding

open class WiFiListAdapter(
    val context: Context,
    private val items: List<SynoSimpleAdapter.Item>,
    var interactionListener: InteractionListener<WiFiNetworkItem>? = null
) : SynoSimpleAdapter(context, items) {

    companion object {
        const val TYPE_WIFI_NETWORK = 21
        const val TYPE_WIFI_HEADER = 22
        const val TYPE_WIFI_DIVIDER = 23
    }

    interface InteractionListener<in T> {
        fun onMenuClick(item: T)
        fun onNetworkClick(item: T)
    }

    /**
     * Holders inflate their own layout with the default `binding` argument, so only the parent is
     * passed here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            TYPE_WIFI_NETWORK -> WiFiNetworkViewHolder(parent)
            TYPE_WIFI_HEADER -> WiFiHeaderViewHolder(parent)
            TYPE_WIFI_DIVIDER -> WiFiDividerViewHolder(parent)
            else -> super.onCreateViewHolder(parent, viewType)
        }

    private inner class WiFiNetworkViewHolder(
        val parent: ViewGroup,
        val binding: ItemWifiNetworkBinding =
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.item_wifi_network,
                parent,
                false
            )
    ) : ViewHolder(binding.root), NoDividerViewHolder {
        private var item: WiFiNetworkItem? = null

        init {
            // Both handlers use the item stored by the last `updateView` call. The listener is
            // read at click time, so replacing `interactionListener` takes effect without
            // rebinding.
            binding.menuAction.setOnClickListener { interactionListener?.onMenuClick(item!!) }
            binding.itemWrapper.setOnClickListener { interactionListener?.onNetworkClick(item!!) }
        }

        /**
         * Only a `WiFiNetworkItem` is stored and bound. Any other item type leaves the previous
         * binding as it was.
         */
        override fun updateView(context: Context, item: Item) {
            super.updateView(context, item)
            (item as? WiFiNetworkItem)?.let {
                this.item = it
                binding.viewModel = it
            }
        }
    }

    private class WiFiDividerViewHolder(
        val parent: ViewGroup,
        val binding: ItemWifiDividerBinding =
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.item_wifi_divider,
                parent,
                false
            )
    ): ViewHolder(binding.root), NoDividerViewHolder

    private class WiFiHeaderViewHolder(
        val parent: ViewGroup,
        val binding: ItemWifiHeaderBinding =
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.item_wifi_header,
                parent,
                false
            )
    ) : ViewHolder(binding.root), NoDividerViewHolder

    data class WiFiHeaderItem(
        val text: String
    ) : Item(text) {
        init {
            // Setting the type here sends every header item to `WiFiHeaderViewHolder`.
            type = TYPE_WIFI_HEADER
        }
    }

    /**
     * Being a data class, equality and hashing depend only on `wifiNetwork`.
     */
    data class WiFiNetworkItem(
        val wifiNetwork: WiFiNetwork
    ) : Item("") {

        init {
            type = TYPE_WIFI_NETWORK
        }

        data class RadioItem(
            val enable: Boolean = false,
            val radioType: RadioType = RadioType.UNKNOWN,
            val ssid: String = ""
        ) {
            constructor(radio: Radio) : this(radio.enable, radio.radioType, radio.ssid)

            /**
             * Set only by the `radioListItems` builder, which marks just the final entry.
             */
            var isLast = false

            /**
             * False for the default `RadioItem()` that `getRadioItem` returns when the index is
             * out of range.
             */
            val isVisible: Boolean
                get() = radioType != RadioType.UNKNOWN

            fun getRadioName(context: Context): String {
                return context.getString(radioType.nameResId)
            }
        }

        /**
         * In smart-connect mode, this keeps only the first `SMART_CONNECT` radio, or nothing if
         * there is none. Otherwise it keeps every radio that is neither `UNKNOWN` nor
         * `SMART_CONNECT`, in list order. For example, three radios where the middle one is
         * `UNKNOWN` give two items, and the second is marked last.
         */
        private val radioListItems: List<RadioItem> =
            ArrayList<RadioItem>().apply {
                if (wifiNetwork.isSmartConnect) {
                    val smartConnectRadio =
                        wifiNetwork.radioList.find { it.radioType == RadioType.SMART_CONNECT }
                    smartConnectRadio?.let {
                        add(RadioItem(it))
                    }
                } else {
                    wifiNetwork.radioList.forEach {
                        val radioItem = RadioItem(it)
                        if (radioItem.radioType != RadioType.UNKNOWN && radioItem.radioType != RadioType.SMART_CONNECT) {
                            add(radioItem)
                        }
                    }
                }

                // Needed because `last()` throws on an empty list.
                if (isNotEmpty()) {
                    last().isLast = true
                }
            }

        fun getNetworkName(context: Context) = wifiNetwork.getDisplayName(context)

        /**
         * An index past the end returns an `UNKNOWN` placeholder whose `isVisible` is false. The
         * layout can therefore ask for a fixed number of slots whatever the radio count.
         */
        fun getRadioItem(index: Int): RadioItem {
            return if (radioListItems.size > index) {
                radioListItems[index]
            } else {
                RadioItem()
            }
        }
    }

    class WiFiDividerItem : Item("") {

        init {
            // Routes dividers to `WiFiDividerViewHolder`, which binds no data.
            type = TYPE_WIFI_DIVIDER
        }
    }
}
