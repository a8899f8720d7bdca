/*
 * Adapts WiFiListAdapter for the share list by building its own view holders for two view types
 * and passing every other type to the base class. Network rows inflate a data-binding layout, bind
 * each WiFiNetworkItem as the view model, and report taps through the optional shareListener.
 * Invisible rows inflate a placeholder layout and are marked with NoDividerViewHolder.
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
import com.zalvono.dsrouter.wifi.databinding.ItemInvisibleBinding
import com.zalvono.dsrouter.wifi.databinding.ItemWifiShareBinding

class WiFiShareListAdapter(
    context: Context,
    items: List<SynoSimpleAdapter.Item>,
    private val shareListener: WiFiListAdapter.InteractionListener<WiFiListAdapter.WiFiNetworkItem?>? = null
) : WiFiListAdapter(context, items, shareListener) {

    /**
     * It is an inner class so that its click handler can reach the adapter's shareListener.
     */
    private inner class WiFiNetworkViewHolder(
        val parent: ViewGroup,
        val binding: ItemWifiShareBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_wifi_share, parent, false)
    ) : SynoSimpleAdapter.ViewHolder(binding.root) {
        /**
         * Remembers the item bound most recently. A tap before the first binding sends null to the
         * listener.
         */
        private var item: WiFiListAdapter.WiFiNetworkItem? = null

        init {
            binding.itemWrapper.setOnClickListener {
                shareListener?.onNetworkClick(item)
            }
        }

        override fun updateView(context: Context, item: SynoSimpleAdapter.Item) {
            super.updateView(context, item)
            (item as? WiFiListAdapter.WiFiNetworkItem)?.let {
                this.item = it
                binding.viewModel = it
            }
        }
    }

    /**
     * Only inflates the layout. It has no binding logic and no click handling.
     */
    private class WiFiInvisibleViewHolder(
        val parent: ViewGroup,
        val binding: ItemInvisibleBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_invisible, parent, false)
    ) : SynoSimpleAdapter.ViewHolder(binding.root), NoDividerViewHolder

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 21: WiFi network item, 23: invisible item
        return when (viewType) {
            23 -> WiFiInvisibleViewHolder(parent)
            21 -> WiFiNetworkViewHolder(parent)
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

}
