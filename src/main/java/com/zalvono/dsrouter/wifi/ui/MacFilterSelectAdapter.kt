/*
 * Shows MAC filter profiles as two-line radio rows and checks the row whose profile id equals the
 * id the caller last passed in. Each row item wraps a MacFilter.Profile and builds its second line
 * from the profile's device count and action. A separate item, with id -1, stands for choosing no
 * profile. The view holder sets the radio button from selectedProfileId, which the setter only
 * stores, so the caller must redraw the list after changing it.
 */
package com.zalvono.dsrouter.wifi.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.zalvono.dsrouter.core.CoreModule
import com.zalvono.dsrouter.core.util.DeviceUtil
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter
import com.zalvono.dsrouter.wifi.MacFilter
import com.zalvono.dsrouter.wifi.R
import com.zalvono.dsrouter.wifi.databinding.ItemMacFilterSelectBinding

open class MacFilterSelectAdapter(
    val context: Context,
    private val items: List<SynoSimpleAdapter.Item>
) : SynoSimpleAdapter(context, items) {

    /**
     * Null leaves every row unchecked, and -1 checks only the no-profile row.
     */
    private var selectedProfileId: Int? = null

    companion object {
        const val TYPE_MAC_FILTER_SELECT = 21
        const val TYPE_MAC_FILTER_SELECT_SYSTEM = 22
    }

    fun setSelectedProfileId(id: Int?) {
        selectedProfileId = id
    }

    /**
     * Profile rows use their profile id, so the no-profile row yields -1L; any other row falls
     * back to its hash code.
     */
    override fun getItemId(position: Int): Long {
        val item = items[position]
        return if (item is MacFilterSelectItem) item.profileId.toLong()
        else items[position].hashCode().toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_MAC_FILTER_SELECT -> MacFilterSelectViewHolder(parent)
            // Both row types get the same view holder, and any other type goes to the base
            // adapter.
            TYPE_MAC_FILTER_SELECT_SYSTEM -> MacFilterSelectViewHolder(parent)
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    private inner class MacFilterSelectViewHolder(
        val parent: ViewGroup,
        val binding: ItemMacFilterSelectBinding =
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.item_mac_filter_select,
                parent,
                false
            )
    ) : TwoLineRadioMenuViewHolder(binding.root) {

        override fun updateView(context: Context, item: Item) {
            super.updateView(context, item)
            (item as? MacFilterSelectItem)?.let {
                binding.viewModel = it
                // This is compared again on every bind, so a redraw after setSelectedProfileId
                // moves the check mark; a selected id of 3 checks only the row whose profileId is
                // 3.
                binding.radioButton.isChecked = selectedProfileId?.let { id ->
                    it.profileId == id
                } ?: false
            }
        }
    }

    open class MacFilterSelectItem(val profile: MacFilter.Profile) : TwoLineRadioMenuItem(
        profile.name,
        getInfo(profile),
        true
    ) {

        init {
            this.type = TYPE_MAC_FILTER_SELECT
        }

        override fun getContent(): String = getInfo(profile)

        open val profileId: Int get() = profile.id

        companion object {

            /**
             * Joins the device count string and the action's label with " / ", both read through
             * the application context.
             */
            private fun getInfo(profile: MacFilter.Profile): String {
                val context = CoreModule.applicationContext
                return DeviceUtil.getCountString(context, profile.devices?.size) + " / " +
                        context.getString(profile.action.nameResId)
            }
        }
    }

    /**
     * A placeholder DENY profile with empty lists, id -1 and the none label; its menu is hidden
     * and its second line is a fixed description.
     */
    class MacFilterSystemSelectItem : MacFilterSelectItem(
        MacFilter.Profile(
            MacFilter.Action.DENY,
            listOf(),
            -1,
            CoreModule.applicationContext.getString(R.string.none),
            listOf()
        )
    ) {

        init {
            this.isMenuVisible = false
        }

        override fun getContent(): String = CoreModule.applicationContext.getString(R.string.mac_filter_none_desc)

        override val profileId: Int get() = -1
    }
}
