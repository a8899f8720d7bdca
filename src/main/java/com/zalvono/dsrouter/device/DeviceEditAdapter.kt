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
        fun onIconClick(item: T?)
        fun onValidChange(item: T?, isChecked: Boolean): Boolean
    }

    enum class TCType {
        HIGH_PRIORITY, LOW_PRIORITY, BEAMFORMING, BAN_DEVICE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_HOSTNAME -> HostnameViewHolder(TrafficHostnameItemBinding.inflate(inflater, parent, false))
            TYPE_SWITCH -> SwitchViewHolder(TrafficSwitchItemBinding.inflate(inflater, parent, false))
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    private inner class HostnameViewHolder(val binding: TrafficHostnameItemBinding) : ViewHolder(binding.root) {
        init {
            binding.icon.setOnClickListener { listener.onIconClick(mItem) }
        }

        override fun updateView(context: Context, item: Item) {
            super.updateView(context, item)
            binding.viewModel = item as HostnameItem
            binding.executePendingBindings()
        }
    }

    private inner class SwitchViewHolder(val binding: TrafficSwitchItemBinding) : ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener { binding.switchBtn.toggle() }
            binding.switchBtn.setOnCheckedChangeListener { button, isChecked ->
                val item = mItem as SwitchItem
                if (isChecked == item.getEditable()) return@setOnCheckedChangeListener
                if (listener.onValidChange(item, isChecked)) {
                    item.setEditable(isChecked)
                    item.notifyValueChange()
                } else {
                    button.isChecked = !isChecked
                }
            }
        }

        override fun updateView(context: Context, item: Item) {
            super.updateView(context, item)
            binding.viewModel = item as SwitchItem
            binding.switchBtn.isChecked = item.getEditable()
            binding.executePendingBindings()
        }
    }

    /** A switch row: title, usage against the limit, and whether it is on. */
    class SwitchItem(title: String, private val limit: String, private var checked: Boolean) : Item(title) {
        var tcType: TCType? = null
        private var valueChangeListener: (() -> Unit)? = null

        init {
            setType(TYPE_SWITCH)
        }

        fun getLimit(): String = limit

        fun setTcType(type: TCType) {
            tcType = type
        }

        fun getEditable(): Boolean = checked

        fun setEditable(value: Boolean) {
            checked = value
        }

        fun notifyValueChange() {
            valueChangeListener?.invoke()
        }

        fun setOnValueChangeListener(listener: () -> Unit) {
            valueChangeListener = listener
        }
    }

    /** The name row; its icon shows the device type. */
    class HostnameItem(title: String, content: String, devType: String) : TwoLineItem(title, content) {
        private var type: DeviceType = DeviceType.valueOf(devType)

        init {
            setType(TYPE_HOSTNAME)
        }

        fun getDevType(): DeviceType = type

        fun setDevType(devType: DeviceType) {
            type = devType
        }
    }

    companion object {
        private const val TYPE_HOSTNAME = TYPE_CUSTOM + 1
        private const val TYPE_SWITCH = TYPE_CUSTOM + 2
    }
}
