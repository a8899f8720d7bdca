/*
 * Shows routers' client devices in a RecyclerView, mixed with whatever other items the base
 * SynoSimpleAdapter handles. Each DeviceItem wraps one device record and tags itself with
 * TYPE_DEVICE, which onCreateViewHolder answers with DeviceViewHolder; every other view type goes
 * to the base class. At bind time the holder reads the adapter's QoS flag and the router's
 * bridge-mode setting to decide which icons, labels and colours to show. A row click passes the
 * holder's last bound DeviceItem to interactionListener.
 */
package com.zalvono.dsrouter.device

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.dsrouter.DeviceType
import com.zalvono.dsrouter.R
import com.zalvono.dsrouter.core.RouterInfoManager
import com.zalvono.dsrouter.core.util.ReadableByteConverter
import com.zalvono.dsrouter.core.webapi.NsmDeviceApi
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter
import com.zalvono.dsrouter.databinding.DeviceListItemBinding
import com.zalvono.dsrouter.legacy.util.WiFiUtil

open class DeviceListAdapter(val context: Context, private val items: List<SynoSimpleAdapter.Item>, var interactionListener: InteractionListener<DeviceItem>? = null) : SynoSimpleAdapter(context, items) {
    interface InteractionListener<T> {
        fun onClick(item: T?)
    }

    companion object {
        /**
         * View type matched in onCreateViewHolder; DeviceItem assigns it in its init block.
         */
        private const val TYPE_DEVICE = 21
    }

    /**
     * Read only inside updateView, so a change shows up only on rows bound after it.
     */
    private var isQoSEnabled = false

    fun setQoSEnabled(isQoSOn: Boolean) {
        isQoSEnabled = isQoSOn
    }

    override fun getItemId(position: Int): Long {
        val item = items[position]
        if (item is DeviceItem) {
            // Id comes from the MAC, so a device keeps the same id across refreshes and reorders
            // while its MAC is unchanged.
            return item.device.mac.hashCode().toLong()
        }
        return super.getItemId(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_DEVICE -> DeviceViewHolder(parent)
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    data class DeviceItem (
        val device: NsmDeviceApi.NsmDeviceVo.Device
    ): Item(device.hostname) {
        init {
            // Tags the item so that onCreateViewHolder builds a DeviceViewHolder for it.
            type = TYPE_DEVICE
        }

        override fun getTitle(): String = device.hostname

        val isWireless: Boolean
            get() = device.isWireless
        val wifiSsid: String
            get() = device.wifiSsid ?: ""
        val readableBand: String
            get() = WiFiUtil.toReadableBand(device.band)
        val isBanned: Boolean
            get() = if (RouterInfoManager.routerInfo.isBridgeMode) { false } else { device.isBaned }
        val isOnline: Boolean
            get() = device.isOnline

        fun getDeviceTypeDrawable(context: Context): Drawable? {
            return ContextCompat.getDrawable(context, DeviceType.getIconResID(device.devType))
        }

        fun getSignalDrawable(context: Context): Drawable? {
            return ContextCompat.getDrawable(context, device.signalIconRes)
        }

        @get:DrawableRes
        val priorityIconRes: Int
            get() = when {
                // Zero means no icon, and bridge mode wins over any QoS flag: a high-priority
                // device in bridge mode still gets 0.
                RouterInfoManager.routerInfo.isBridgeMode -> 0
                device.isHighQos -> R.drawable.icon_20_priority_high
                device.isLowQos -> R.drawable.icon_20_priority_low
                else -> 0
            }
    }

    private inner class DeviceViewHolder(val parent: ViewGroup, val binding: DeviceListItemBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.device_list_item, parent,false)):
        ViewHolder(binding.root) {

        /**
         * Kept so the click listener can report it; null until the first bind, so an earlier click
         * sends null.
         */
        private var item: DeviceItem? = null

        init {
            // The listener is looked up at click time, so reassigning interactionListener also
            // reaches holders that already exist.
            binding.root.setOnClickListener { interactionListener?.onClick(item) }
        }

        override fun updateView(context: Context, item: Item) {
            super.updateView(context, item)
            (item as? DeviceItem)?.let {item ->
                this.item = item

                binding.icon.setImageDrawable(item.getDeviceTypeDrawable(context))
                // Resource 0 clears the right-hand drawable, so recycled rows lose a stale
                // priority icon when QoS is off.
                binding.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, if (isQoSEnabled) item.priorityIconRes else 0, 0)
                binding.pauseIcon.visibility = if (item.isBanned) View.VISIBLE else View.GONE

                if (item.isWireless) {
                    binding.signalLevel.visibility = View.VISIBLE
                    binding.signalLevel.setImageDrawable(item.getSignalDrawable(context))
                } else {
                    binding.signalLevel.visibility = View.GONE
                }
                // A null SSID arrives here as an empty string, so it hides the label just as an
                // empty SSID does.
                if (item.isWireless && item.wifiSsid.isNotEmpty()) {
                    binding.wifiSsid.visibility = View.VISIBLE
                    binding.wifiSsid.text = item.wifiSsid
                } else {
                    binding.wifiSsid.visibility = View.GONE
                }
                // The band needs the device to be online as well as wireless; an offline wireless
                // device still shows its SSID but no band.
                if (item.isWireless && item.isOnline) {
                    binding.wifiBand.visibility = View.VISIBLE
                    binding.wifiBand.text = item.readableBand
                } else {
                    binding.wifiBand.visibility = View.GONE
                }

                // Both branches set every colour and icon, because a recycled holder would
                // otherwise keep the previous row's online or offline look.
                if (item.isOnline) {
                    binding.uploadText.setTextColor(ContextCompat.getColor(context, R.color.upload))
                    binding.downloadText.setTextColor(ContextCompat.getColor(context, R.color.download))
                    binding.upload.setImageResource(R.drawable.ic_upload)
                    binding.download.setImageResource(R.drawable.ic_download)
                    binding.title.setTextColor(ContextCompat.getColor(context, R.color.list_title_text))
                } else {
                    val color = ContextCompat.getColor(context, R.color.device_zero_traffic)
                    binding.uploadText.setTextColor(color)
                    binding.downloadText.setTextColor(color)
                    binding.upload.setImageResource(R.drawable.ic_upload_gray)
                    binding.download.setImageResource(R.drawable.ic_download_gray)
                    binding.title.setTextColor(ContextCompat.getColor(context, R.color.device_offline_title))
                }

                // Raw byte counts are turned into readable speed text by ReadableByteConverter.
                binding.uploadText.text = ReadableByteConverter.ReadableByte(item.device.upload).speed
                binding.downloadText.text = ReadableByteConverter.ReadableByte(item.device.download).speed
            }
        }
    }
}
