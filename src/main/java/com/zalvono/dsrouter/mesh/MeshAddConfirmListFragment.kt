/*
 * Shows a confirmation list of mesh nodes passed in through the fragment arguments, and on the
 * next button asks the router to start mesh setup for them, then moves to a processing screen. The
 * node list is read once in onCreate, turned into list rows by updateView after the adapter
 * exists, and handed unchanged to both the setup request and the next fragment. The request shape
 * is chosen from the router's reported capabilities. When the task completes, the processing
 * fragment replaces this one. On error the button is re-enabled so the user can try again.
 */
package com.zalvono.dsrouter.mesh

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.zalvono.dsrouter.BasicListButterKnifeFragment
import com.zalvono.dsrouter.R
import com.zalvono.dsrouter.core.util.TimeUtil
import com.zalvono.dsrouter.core.util.Utils
import com.zalvono.dsrouter.core.widget.SimpleDividerItemDecoration
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter
import com.zalvono.dsrouter.databinding.MeshAddListConfirmBinding
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager
import com.zalvono.dsrouter.legacy.net.WebApiTask
import com.zalvono.dsrouter.legacy.vos.MeshSetupScanResultVo
import com.zalvono.dsrouter.legacy.vos.MeshSetupV2RequestVo
import java.io.IOException

class MeshAddConfirmListFragment : BasicListButterKnifeFragment() {

    private lateinit var binding: MeshAddListConfirmBinding

    /**
     * Holds the nodes from the arguments, or an empty list when none were given, in which case no
     * rows are shown and the request lists are empty.
     */
    private lateinit var mNodes: ArrayList<MeshSetupScanResultVo.NodeListBean>

    private val mItems: MutableList<MeshAddListAdapter.MeshItem> = arrayListOf()
    private lateinit var adapter: SynoSimpleAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument gives null here, which falls back to an empty list.
        val serializable = arguments?.getSerializable(KEY_NODES) as ArrayList<MeshSetupScanResultVo.NodeListBean>?
        mNodes = serializable ?: arrayListOf()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = MeshAddListConfirmBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter must exist before updateView runs, because updateView calls
        // notifyDataSetChanged on it.
        adapter = MeshAddListAdapter(context, mItems).apply {
            setHasStableIds(true)
        }
        val dividerItemDecoration = SimpleDividerItemDecoration(
            activity,
            ContextCompat.getColor(requireContext(), R.color.mesh_add_divider_color)
        )
        binding.mainView.apply {
            addItemDecoration(dividerItemDecoration)
            // The qualified this is needed because, inside apply, a bare adapter would refer to
            // the RecyclerView's own adapter property.
            adapter = this@MeshAddConfirmListFragment.adapter
        }
        binding.nextButton.setOnClickListener { onNextClick() }

        updateView()
        showMainView()
    }

    fun onNextClick() {
        // Disabling the button stops a second setup request while one is running; only onShowError
        // turns it back on.
        binding.nextButton.isEnabled = false

        object : WebApiTask<Boolean>() {
            @Throws(IOException::class)
            override fun taskBody(): Boolean {
                val api = WebApiConnectionManager.getInstance()
                // The checks are ordered, so network-entity support wins over Ethernet-setup
                // support, and a router with neither gets the older request.
                val responseVo = when {
                    api.webApiCapability.supportNetworkEntity() -> {
                        // Nodes in Ethernet-setup standby are sent as new nodes with their PIN,
                        // and the rest as rejoins. For example, three nodes with one in standby
                        // give one new entry and two rejoin entries. No BSSID is sent in this
                        // branch.
                        val newVo = mNodes.filter { it.isEthernetSetupStandBy }.map {
                            MeshSetupV2RequestVo(it.name, wpsApPin = it.pinCode, serial = it.serial)
                        }
                        val rejoinVo = mNodes.filter { !it.isEthernetSetupStandBy }.map {
                            MeshSetupV2RequestVo(it.name, serial = it.serial)
                        }
                        api.meshSetupStartV2Request(newVo, rejoinVo)
                    }
                    api.webApiCapability.supportEthernetSetupMesh() -> {
                        // This branch splits the nodes the same way, but passes the BSSID
                        // positionally, and rejoin entries carry only the name and BSSID.
                        val newVo = mNodes.filter { it.isEthernetSetupStandBy }.map {
                            MeshSetupV2RequestVo(it.name, it.bssid, it.pinCode, it.serial)
                        }
                        val rejoinVo = mNodes.filter { !it.isEthernetSetupStandBy }.map {
                            MeshSetupV2RequestVo(it.name, it.bssid)
                        }
                        api.meshSetupStartV2Request(newVo, rejoinVo)
                    }
                    else -> {
                        // The two lists stay index-aligned, so the i-th BSSID belongs to the i-th
                        // name.
                        val bssidList: MutableList<String> = mutableListOf()
                        val nameList: MutableList<String> = mutableListOf()
                        mNodes.forEach {
                            bssidList.add(it.bssid)
                            nameList.add(it.name)
                        }
                        api.meshSetupStartRequest(bssidList, nameList)
                    }
                }
                // onComplete does not read this value.
                return responseVo.success
            }

            override fun onShowError(msg: String) {
                Utils.showToast(context, msg)
                binding.nextButton.isEnabled = true
            }

            override fun onComplete(result: Boolean) = showProcessingFragment()
            override fun onFinish() {}
        }.asyncExecute()
    }

    private fun showProcessingFragment() {
        // The same node list is passed on, so the processing screen tracks exactly the nodes that
        // were submitted.
        val fragment = MeshAddProcessingListFragment.newInstance(mNodes)
        // The safe call skips the transaction when the fragment has no fragment manager, for
        // example when it is detached.
        fragmentManager?.beginTransaction()?.run {
            setCustomAnimations(
                R.anim.enter_from_right,
                R.anim.exit_to_left,
                R.anim.enter_from_left,
                R.anim.exit_to_right
            )
            replace(R.id.main_view, fragment, MeshAddActivity.TAG_PROCESSING_FRAGMENT)
            // The back stack entry lets Back return to this list, using the reverse animations.
            addToBackStack(MeshAddActivity.TAG_PROCESSING_FRAGMENT)
            commit()
        }
    }

    private fun updateView() {
        // Clearing first keeps repeated calls from duplicating rows.
        mItems.clear()
        val uptimeString = getString(R.string.common_uptime)
        val serialNum = getString(R.string.common_serial_number)
        mNodes.forEach {
            // A node with an uptime of 0 gets its serial number as the second line instead of a
            // formatted uptime.
            val secondTitle = if (it.uptime != 0) {
                String.format("%s: %s", uptimeString, TimeUtil.getFormatDate(requireContext(), it.uptime.toLong()))
            } else {
                String.format("%s: %s", serialNum, it.serial)
            }
            val item = MeshAddListAdapter.NodeItem(it.name, secondTitle, it, false, true)
            mItems.add(item)
        }
        adapter.notifyDataSetChanged()
    }

    companion object {
        private const val KEY_NODES = "nodes"

        @JvmStatic
        fun newInstance(nodes: ArrayList<MeshSetupScanResultVo.NodeListBean>): MeshAddConfirmListFragment {
            return MeshAddConfirmListFragment().apply {
                arguments = bundleOf(KEY_NODES to nodes)
            }
        }
    }
}
