/*
 * RecyclerView adapter for MAC filter lists, built on SynoSimpleAdapter with row types for filter
 * profiles, devices, system devices and an allow/deny action row. Each item carries a type code;
 * onCreateViewHolder sends TYPE_DEVICE and TYPE_CUSTOM_MAC_FILTER to data-bound holders and every
 * other type to the base adapter. getItemId derives ids from the profile id or the MAC address.
 * Device rows pass info-icon taps from the holder to a listener stored on the bound item.
 */
package com.zalvono.dsrouter.wifi.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.dsrouter.core.CoreModule
import com.zalvono.dsrouter.core.util.DeviceUtil
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter
import com.zalvono.dsrouter.wifi.MacFilter
import com.zalvono.dsrouter.wifi.R
import com.zalvono.dsrouter.wifi.databinding.ItemCustomMacFilterBinding
import com.zalvono.dsrouter.wifi.databinding.ItemMacFilterDeviceBinding

open class MacFilterAdapter(val context: Context, private val items: List<Item>) : SynoSimpleAdapter(context, items) {
    /**
     * The subtitle is the device count string worked out once, at construction, from
     * profile.devices.
     */
    data class MacFilterItem(val profile: MacFilter.Profile) : TwoLineItem(profile.name, DeviceUtil.getCountString(CoreModule.applicationContext, profile.devices?.size)) {
        init {
            // This type makes onCreateViewHolder build a CustomMacFilterViewHolder for the row.
            type = TYPE_CUSTOM_MAC_FILTER
        }

        /**
         * Worked out again on every read, so it follows the current size of profile.devices,
         * unlike the subtitle fixed at construction.
         */
        val deviceCount: String
            get() = DeviceUtil.getCountString(CoreModule.applicationContext, profile.devices?.size)

        fun getAction(context: Context): String {
            return context.getString(profile.action.nameResId)
        }

        override fun isClickable(): Boolean {
            return true
        }
    }

    class SystemDeviceItem(name: String, val mac: String) : TwoLineItem(name, mac)

    class DeviceItem(name: String,
                     val mac: String,
                     val hasInfo: Boolean = false,
                     val notRemovable: Boolean = false) : TwoLineMenuItem(name, mac) {
        var infoClickListener: Item.OnClickListener? = null
            private set

        init {
            type = TYPE_DEVICE
            // Rows that show the info icon or cannot be removed get the empty-view text colour for
            // both lines.
            if (hasInfo || notRemovable) {
                setTitleColor(R.color.empty_view_text)
                setContentColor(R.color.empty_view_text)
            }
        }

        /**
         * Called by DeviceViewHolder when its info view is tapped; does nothing while no listener
         * is set.
         */
        fun notifyInfoClick() {
            infoClickListener?.onClick(this)
        }

        fun setOnInfoClickListener(l: Item.OnClickListener?) {
            infoClickListener = l
        }
    }

    override fun getItemId(position: Int): Long {
        val item = items[position]
        return if (item is MacFilterItem) {
            // Profile rows use the numeric profile id directly, so a profile keeps its id when its
            // name or device count changes.
            item.profile.id.toLong()
        } else if (item is DeviceItem) {
            item.mac.hashCode().toLong()
        } else if (item is SystemDeviceItem) {
            // Suffix keeps system device ids apart from regular device ids with the same MAC
            (item.mac + "s").hashCode().toLong()
        } else {
            // Any other item falls back to its own hashCode.
            items[position].hashCode().toLong()
        }
    }

    class ActionItem(title: String, action: MacFilter.Action) : TwoLineItem(title, CoreModule.applicationContext.getString(action.nameResId)) {
        /**
         * The constructor sets the starting subtitle itself, because the setter does not run for
         * this initial value; later assignments refresh the subtitle text.
         */
        var action: MacFilter.Action = action
            set(value) {
                field = value
                content = CoreModule.applicationContext.getString(value.nameResId)
            }

        @StringRes
        fun getTipResId(): Int {
            // Every action other than ALLOW gets the deny tip.
            return if (action == MacFilter.Action.ALLOW) {
                R.string.mac_filter_action_allow_tip
            } else {
                R.string.mac_filter_action_deny_tip
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_DEVICE -> DeviceViewHolder(parent)
            TYPE_CUSTOM_MAC_FILTER -> CustomMacFilterViewHolder(parent)
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    private inner class CustomMacFilterViewHolder(val parent: ViewGroup,
                                                  val binding: ItemCustomMacFilterBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context),
                                                      R.layout.item_custom_mac_filter, parent, false))
        : ViewHolder(binding.root) {

        private var item: MacFilterItem? = null

        override fun updateView(context: Context, item: Item) {
            super.updateView(context, item)
            // Items of another type leave the previous binding in place.
            val filter = item as? MacFilterItem
            filter?.let {
                this.item = it
                binding.viewModel = it
            }
        }
    }

    private inner class DeviceViewHolder(val parent: ViewGroup,
                                         val binding: ItemMacFilterDeviceBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context),
                                             R.layout.item_mac_filter_device, parent, false))
     : TwoLineMenuViewHolder(binding.root) {

        var deviceItem: DeviceItem? = null

        /**
         * The listener is attached once per holder and reads deviceItem at tap time, so a recycled
         * holder reports the item it currently shows.
         */
        init {
            binding.info.setOnClickListener { deviceItem?.notifyInfoClick() }
        }

        override fun updateView(context: Context, item: Item) {
            super.updateView(context, item)
            deviceItem = item as? DeviceItem
            deviceItem?.let {
                // For example, a non-removable device shows the info icon and hides the menu
                // action, while a plain device shows only the menu action.
                binding.info.visibility = if (it.hasInfo || it.notRemovable) View.VISIBLE else View.GONE
                binding.menuAction.visibility = if (!it.notRemovable) View.VISIBLE else View.GONE
            }
        }
    }

    companion object {
        /**
         * onCreateViewHolder switches on these values, which are assigned to the item types above.
         */
        const val TYPE_CUSTOM_MAC_FILTER = 21
        const val TYPE_DEVICE = 22
    }
}
