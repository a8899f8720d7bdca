/*
 * Shows a firewall rule's local-network choices in a RecyclerView built on SynoSimpleAdapter,
 * adding a checkable entity row type. Rows whose item type is TYPE_ENTITY are built by
 * EntityViewHolder, which flips the bound EntityItem's selected flag on tap, shows or hides the
 * check mark, and calls notifyClick on the item. NetworkTypeItem holds an ALL or SPECIFIC choice
 * and keeps its second line in step with it. The items belong to the caller's list, and the
 * adapter reads them by position.
 */
package com.zalvono.dsrouter.security

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.dsrouter.R
import com.zalvono.dsrouter.core.CoreModule
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter
import com.zalvono.dsrouter.databinding.ItemFirewallLocalNetworkBinding

class FirewallLocalNetworkAdapter(val context: Context, private val items: List<SynoSimpleAdapter.Item>) :
    SynoSimpleAdapter(context, items) {
    /**
     * Stable ids are taken from each item's hashCode, so equal items share an id.
     */
    override fun getItemId(position: Int): Long {
        return items[position].hashCode().toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only TYPE_ENTITY rows get EntityViewHolder, which is why its updateView can cast to
        // EntityItem; every other type is left to the base adapter.
        return if (viewType == TYPE_ENTITY) {
            EntityViewHolder(parent)
        } else super.onCreateViewHolder(parent, viewType)
    }

    private inner class EntityViewHolder constructor(
        val parent: ViewGroup,
        val binding: ItemFirewallLocalNetworkBinding = DataBindingUtil.inflate<ItemFirewallLocalNetworkBinding>(
            LayoutInflater.from(parent.context),
            R.layout.item_firewall_local_network,
            parent,
            false
        )
    ) : SynoSimpleAdapter.ViewHolder(binding.root) {
        private var item: EntityItem? = null

        init {
            // The listener is set once but reads whichever item is bound now, since holders are
            // reused across positions; the check mark is changed in place without a rebind.
            binding.itemWrapper.setOnClickListener(View.OnClickListener {
                val entityItem = item
                if (entityItem != null) {
                    entityItem.selected = !entityItem.selected
                    binding.check.visibility = if (entityItem.selected) View.VISIBLE else View.GONE
                    entityItem.notifyClick()
                }
            })
        }

        override fun updateView(context: Context, item: Item) {
            super.updateView(context, item)
            this.item = item as EntityItem
            // Rebinding always restores the check mark from the item's own flag, so a reused
            // holder never keeps a stale mark.
            binding.check.visibility = if (this.item!!.selected) View.VISIBLE else View.GONE
        }
    }

    data class EntityItem constructor(val text: String, val id: String, var selected: Boolean) :
        SynoSimpleAdapter.Item(text) {
        init {
            // Setting the type here routes every EntityItem to EntityViewHolder.
            setType(TYPE_ENTITY)
            isEnabled = true
        }
    }

    enum class LocalNetworkType(val id: Int, titleResId: Int) {
        /**
         * id also serves as the checked index in the type dialog, so it must match the order of
         * that dialog's string array.
         */
        ALL(0, R.string.all), SPECIFIC(1, R.string.firewall_rule_edit_specific);

        val titleResId: Int

        init {
            this.titleResId = titleResId
        }
    }

    class NetworkTypeItem(title: String, type: LocalNetworkType) :
        SynoSimpleAdapter.TwoLineItem(title, CoreModule.applicationContext.getString(type.titleResId)) {
        // Renamed getter avoids clashing with the item's own int type accessor.
        var type: LocalNetworkType = type
            @JvmName("getType_2") get
            set(value) {
                field = value
                // Changing the type rewrites the second line with that type's title, so picking
                // SPECIFIC shows the firewall_rule_edit_specific text.
                setContent(CoreModule.applicationContext.getString(value.titleResId))
            }
    }

    companion object {
        const val TYPE_ENTITY = 21
    }
}
