/*
 * Extends SynoSimpleAdapter with two row kinds: a name row whose icon click is reported, and
 * switch rows whose toggles the listener can accept or refuse. onCreateViewHolder creates these
 * two holders for the two custom view types and hands every other type to the base adapter. Each
 * holder keeps the item from its last updateView call and reads it in its click callbacks. An
 * accepted switch change is written into the SwitchItem, whose own change callback is then run; a
 * refused change flips the switch back.
 */
package com.zalvono.dsrouter.device

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.dsrouter.DeviceType
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter
import com.zalvono.dsrouter.databinding.TrafficHostnameItemBinding
import com.zalvono.dsrouter.databinding.TrafficSwitchItemBinding

/**
 * Device details list: the plain rows of SynoSimpleAdapter plus a name row with the device type
 * icon and traffic control switches whose changes the listener may refuse.
 */
class DeviceEditAdapter(
    context: Context,
    items: List<SynoSimpleAdapter.Item>,
    private val listener: InteractionListener<SynoSimpleAdapter.Item>
) : SynoSimpleAdapter(context, items) {

    interface InteractionListener<T> {
        /**
         * Receives the row's last bound item, which is null if the icon is clicked before any
         * bind.
         */
        fun onIconClick(item: T?)
        /**
         * Returning true keeps the new switch state; returning false makes the holder turn the
         * switch back.
         */
        fun onValidChange(item: T?, isChecked: Boolean): Boolean
    }

    enum class TCType {
        HIGH_PRIORITY, LOW_PRIORITY, BEAMFORMING, BAN_DEVICE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            // Both custom layouts are inflated against parent for layout params, without
            // attaching, as RecyclerView requires.
            TYPE_HOSTNAME -> HostnameViewHolder(TrafficHostnameItemBinding.inflate(inflater, parent, false))
            TYPE_SWITCH -> SwitchViewHolder(TrafficSwitchItemBinding.inflate(inflater, parent, false))
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    private inner class HostnameViewHolder(val binding: TrafficHostnameItemBinding) :
        SynoSimpleAdapter.ViewHolder(binding.root) {
        private var hostnameItem: HostnameItem? = null

        init {
            // Reads hostnameItem when clicked, not when registered, so a recycled holder reports
            // the item it currently shows.
            binding.icon.setOnClickListener { listener.onIconClick(hostnameItem) }
        }

        override fun updateView(context: Context, item: SynoSimpleAdapter.Item) {
            super.updateView(context, item)
            // The cast assumes the view type matched a HostnameItem; any other item type throws
            // ClassCastException.
            hostnameItem = item as HostnameItem
            binding.viewModel = item
            // Applies the new viewModel now rather than on the next frame, so a recycled row does
            // not briefly show the previous item.
            binding.executePendingBindings()
        }
    }

    private inner class SwitchViewHolder(val binding: TrafficSwitchItemBinding) :
        SynoSimpleAdapter.ViewHolder(binding.root) {
        private var switchItem: SwitchItem? = null

        init {
            // A tap anywhere on the row toggles the switch, which then runs the same
            // checked-change path as a direct tap.
            binding.root.setOnClickListener { binding.switchBtn.toggle() }
            // Does nothing until the first updateView has set switchItem.
            binding.switchBtn.setOnCheckedChangeListener { button, isChecked ->
                val item = switchItem ?: return@setOnCheckedChangeListener
                // A rebind sets the item's own state, which is no change.
                if (isChecked == item.getEditable()) return@setOnCheckedChangeListener
                if (listener.onValidChange(item, isChecked)) {
                    item.setEditable(isChecked)
                    item.notifyValueChange()
                } else {
                    // Reverting fires this listener again with the item's unchanged state, and the
                    // equality check above ends that call. For example, if the item is off and the
                    // user turns it on, a refusal sets the switch off, and false equals false.
                    button.isChecked = !isChecked
                }
            }
        }

        override fun updateView(context: Context, item: SynoSimpleAdapter.Item) {
            super.updateView(context, item)
            // switchItem is set before isChecked so the listener compares against this item's
            // state and returns early. In the other order a recycled holder would compare with its
            // old item and could pass this state change to the listener as a user toggle.
            switchItem = item as SwitchItem
            binding.viewModel = item
            binding.switchBtn.isChecked = item.getEditable()
            binding.executePendingBindings()
        }
    }

    /** A switch row: title, usage against the limit, and whether it is on. */
    class SwitchItem(title: String, val limit: String, private var checked: Boolean) : SynoSimpleAdapter.Item(title) {
        /**
         * Stays null until setTcType is called, so tcType can be null.
         */
        private var tc: TCType? = null
        /**
         * At most one callback is held; each setOnValueChangeListener call replaces the previous
         * one.
         */
        private var valueChangeListener: (() -> Unit)? = null

        init {
            // This type makes onCreateViewHolder create a SwitchViewHolder for this item.
            setType(TYPE_SWITCH)
        }

        val tcType: TCType?
            get() = tc

        fun setTcType(tcType: TCType) {
            tc = tcType
        }

        /**
         * The current on/off state. It starts from the constructor's checked argument and changes
         * only through setEditable.
         */
        fun getEditable(): Boolean = checked

        fun setEditable(value: Boolean) {
            checked = value
        }

        fun setOnValueChangeListener(listener: () -> Unit) {
            valueChangeListener = listener
        }

        fun notifyValueChange() {
            // Does nothing if no callback has been set.
            valueChangeListener?.invoke()
        }
    }

    /** The name row; its icon shows the device type. */
    class HostnameItem(title: String, content: String, devTypeName: String) : SynoSimpleAdapter.TwoLineItem(title, content) {
        /**
         * valueOf matches constant names exactly; a name with no matching DeviceType throws
         * IllegalArgumentException when the item is built.
         */
        private var deviceType: DeviceType = DeviceType.valueOf(devTypeName)

        init {
            // This type makes onCreateViewHolder create a HostnameViewHolder for this item.
            setType(TYPE_HOSTNAME)
        }

        val devType: DeviceType
            get() = deviceType

        fun setDevType(devType: DeviceType) {
            deviceType = devType
        }
    }

    companion object {
        /**
         * Offsets from TYPE_CUSTOM keep the two custom types apart from each other and from
         * TYPE_CUSTOM itself.
         */
        private const val TYPE_HOSTNAME = SynoSimpleAdapter.TYPE_CUSTOM + 1
        private const val TYPE_SWITCH = SynoSimpleAdapter.TYPE_CUSTOM + 2
    }
}
