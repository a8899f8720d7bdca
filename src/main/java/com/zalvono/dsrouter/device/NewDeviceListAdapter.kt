/*
 * Adapts a list of items for a RecyclerView and adds a device row type to what the base adapter
 * already handles. DeviceItem rows get their own view type, an id taken from the device MAC, and a
 * data-bound layout. In that layout the card, accept and block views pass clicks to an optional
 * listener. Other items and view types go to the base adapter. The listener is read when a click
 * happens, so it can be set or replaced after rows are bound.
 */
package com.zalvono.dsrouter.device

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.dsrouter.DeviceType
import com.zalvono.dsrouter.R
import com.zalvono.dsrouter.core.webapi.NsmDeviceApi
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter
import com.zalvono.dsrouter.databinding.NewDeviceListItemBinding

class NewDeviceListAdapter constructor(
        val context: Context,
        private val items: List<SynoSimpleAdapter.Item>,
        var interactionListener: InteractionListener<DeviceItem>? = null
) : SynoSimpleAdapter(context, items) {

    companion object {
        /**
         * View type set by every DeviceItem and matched in onCreateViewHolder to build a
         * DeviceViewHolder.
         */
        private const val TYPE_DEVICE = 21
    }

    interface InteractionListener<T> {
        fun onItemClicked(item: T)
        fun onAcceptClicked(item: T)
        fun onBlockClicked(item: T)
    }

    override fun getItemId(position: Int): Long {
        val item = items[position]
        if(item is DeviceItem){
            // The id comes from the MAC string's hash, so a device keeps the same id whatever its
            // position in the list.
            return item.device.mac.hashCode().toLong()
        }
        return super.getItemId(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            when (viewType) {
                TYPE_DEVICE -> DeviceViewHolder(parent)
                else -> super.onCreateViewHolder(parent, viewType)
            }

    data class DeviceItem(val hostname: String, val formatTime: String, val device: NsmDeviceApi.NsmDeviceVo.Device) : SynoSimpleAdapter.Item(hostname) {
        init {
            type = TYPE_DEVICE
        }

        val desc: String
            get() = formatTime

        @get:DrawableRes
        val deviceTypeDrawable: Int
            get() = DeviceType.getIconResID(device.devType)
    }


    private inner class DeviceViewHolder(
            val parent: ViewGroup,
            val binding: NewDeviceListItemBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.new_device_list_item, parent, false)
    ) : SynoSimpleAdapter.ViewHolder(binding.root) {

        override fun updateView(context: Context, item: Item) {
            super.updateView(context, item)
            // Items that are not a DeviceItem get only the base update, with no click listeners
            // set here.
            val deviceItem = item as? DeviceItem ?: return
            binding.item = deviceItem

            // Listeners are reset on every bind, so a recycled holder reports its current item,
            // not the one it showed before.
            binding.cardView.setOnClickListener { interactionListener?.onItemClicked(deviceItem) }
            binding.accept.setOnClickListener { interactionListener?.onAcceptClicked(deviceItem) }
            binding.block.setOnClickListener { interactionListener?.onBlockClicked(deviceItem) }
        }
    }
}
