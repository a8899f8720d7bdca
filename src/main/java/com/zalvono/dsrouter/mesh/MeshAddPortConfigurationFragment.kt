/*
 * Shows one wizard step, chosen by the position that newInstance packs into the arguments along
 * with a port status object. At position 0 it shows a RecyclerView: a header row, then one row per
 * summary entry, each labelled supported or not supported from that entry's etherBh flag. Any
 * other position hides the list and shows the primary router's model and a list of models derived
 * from it. PortAdapter uses one item layout for header and port rows, and PortViewHolder fills
 * that layout according to the item's class. Arguments are read in onCreate, so newInstance is the
 * way to create this fragment.
 */
package com.zalvono.dsrouter.mesh

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.dsrouter.R
import com.zalvono.dsrouter.core.RouterInfoManager
import com.zalvono.dsrouter.core.util.Utils
import com.zalvono.dsrouter.core.webapi.NetworkPortConfStatusApi
import com.zalvono.dsrouter.core.widget.SimpleDividerItemDecoration
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter.Item
import com.zalvono.dsrouter.databinding.MeshAddPortConfigurationBinding
import com.zalvono.dsrouter.databinding.MeshAddPortItemBinding

class MeshAddPortConfigurationFragment : Fragment() {
    private lateinit var binding: MeshAddPortConfigurationBinding

    private var position = 0
    private lateinit var portVo: NetworkPortConfStatusApi.PortConfStatusVo
    private var listItems = ArrayList<Item>()
    private lateinit var adapter: PortAdapter

    /* ----------------------------------------------------------------
     * Lifecycle
     * ---------------------------------------------------------------- */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Without arguments, portVo stays uninitialised and position stays 0, so the position
            // 0 branch would throw on its first read of portVo.
            portVo = it.getSerializable("key_port_status") as NetworkPortConfStatusApi.PortConfStatusVo
            position = it.getInt(POSITION)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = MeshAddPortConfigurationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        when (position) {
            0 -> {
                binding.portInfo.visibility = View.GONE
                binding.desc.text = Utils.replaceRouterName(getString(R.string.mesh_setup_desc_port_config))
                // The header row has an empty title, because PortViewHolder fills its columns from
                // string resources instead.
                listItems.add(PortHeaderItem(""))
                for (port in portVo.summary) {
                    // Removes every "lp" in the port key, so "lp3" gives the id "3".
                    val id = port.port.replace("lp", "")
                    val title = convertPortName(port)
                    val status = port.etherBh
                    listItems.add(PortItem(id, title, status))
                }

                binding.recyclerView.apply {
                    adapter = PortAdapter(requireContext(), listItems).also {
                        it.setHasStableIds(true)
                        // Inside RecyclerView.apply, a bare adapter refers to the RecyclerView's
                        // own property, so the fragment's field needs the qualified this.
                        this@MeshAddPortConfigurationFragment.adapter = it
                    }
                    addItemDecoration(SimpleDividerItemDecoration(this@MeshAddPortConfigurationFragment.context))
                }
            }
            else -> {
                binding.recyclerView.visibility = View.GONE
                binding.title.text = getString(R.string.mesh_setup_title_supported_model)
                binding.desc.text = Utils.replaceRouterName(getString(R.string.mesh_setup_desc_supported_model))
                binding.primary.text = Utils.replaceRouterName(getString(R.string.mesh_setup_primary_router))
                binding.primaryDesc.text = RouterInfoManager.routerInfo.model
                // A known model expands to a comma-separated list of model names; any other model
                // string is shown unchanged.
                binding.wifiDesc.text = convertWifiDesc(RouterInfoManager.routerInfo.model)
                binding.tip.text = getString(R.string.mesh_setup_tip_supported_model)
            }

        }
    }
    /* ----------------------------------------------------------------
     * Convert
     * ---------------------------------------------------------------- */
    private fun convertPortName(portVo: NetworkPortConfStatusApi.Summary): String {
        // The title falls back in order: a non-empty name is used as is. With no name but a
        // display name, it uses the primary network string. With neither, the title is empty.
        if (portVo.name.isNullOrEmpty()) {
            if (!portVo.displayName.isNullOrEmpty()) {
                return getString(R.string.primary_network)
            }
            return ""
        }
        return portVo.name
    }

    private fun convertWifiDesc(model: String) : String {
        return when (model) {
            "RT6600ax" -> "RT6600ax, RT2600ac, MR2200ac"
            "RT2600ac" -> "RT2600ac, MR2200ac"
            "MR2200ac" -> "MR2200ac"
            else -> model
        }
    }

    /* ----------------------------------------------------------------
     * Companion & Class Declarations
     * ---------------------------------------------------------------- */
    companion object {
        const val POSITION = "position"
        /**
         * These are the view types set by the two item classes below and matched in
         * PortAdapter.onCreateViewHolder.
         */
        const val TYPE_PORT_HEADER = 21
        const val TYPE_PORT = 22

        fun newInstance(position: Int, portVo: NetworkPortConfStatusApi.PortConfStatusVo) =
            MeshAddPortConfigurationFragment().apply {
                arguments = Bundle().apply {
                    putInt(POSITION, position)
                    putSerializable("key_port_status", portVo)
                }
            }
    }

    class PortAdapter(context: Context,
                      private var items: ArrayList<Item>)
        : SynoSimpleAdapter(context, items) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                // Header and port rows share one layout; every other view type goes to the base
                // adapter.
                TYPE_PORT_HEADER, TYPE_PORT -> {
                    val binding = MeshAddPortItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                    PortViewHolder(binding)
                }
                else -> super.onCreateViewHolder(parent, viewType)
            }
        }

        inner class PortViewHolder(val binding: MeshAddPortItemBinding) : SynoSimpleAdapter.ViewHolder(binding.root) {
            override fun updateView(context: Context?, item: Item?) {
                super.updateView(context, item)
                // An item is either a header or a port row, never both; with a null context, no
                // text is set.
                if(item is PortHeaderItem) {
                    binding.title.text = context?.getString(R.string.mesh_setup_port_config_config)
                    binding.status.text = context?.getString(R.string.status)
                }
                if(item is PortItem) {
                    binding.id.text = item.id
                    context?.let {
                        // For example, a port with status true shows the supported label in the
                        // available colour, and one with status false shows the not-supported
                        // label.
                        binding.status.text = if (item.status) it.getString(R.string.mesh_setup_port_config_supported) else it.getString(R.string.mesh_setup_port_config_not_supported)
                        if (item.status) binding.status.setTextColor(it.getColor(R.color.mesh_add_port_available))
                    }
                }
            }
        }
    }

    class PortHeaderItem(title: String) : Item(title) {
        init {
            type = TYPE_PORT_HEADER
            isEnabled = true
        }
    }

    /**
     * id holds the number shown in the row, title the converted port name, and status the etherBh
     * flag from the summary entry.
     */
    class PortItem(var id: String, title: String, var status: Boolean) : Item(title) {
        init {
            type = TYPE_PORT
        }
    }
}
