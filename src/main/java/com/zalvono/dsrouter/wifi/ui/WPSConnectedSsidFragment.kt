/*
 * Lets the user pick one SSID from a list of radio items, with the SSID passed in already checked,
 * and returns the choice as a fragment result. newInstance packs the selected SSID and the list
 * into arguments, and onCreate unpacks them. onCreateView builds the adapter over the items list,
 * and onViewCreated fills that list, which needs the adapter to exist. Item listeners track the
 * chosen title and keep only one radio item checked. onOKClick publishes the result under
 * REQUEST_SSID and dismisses.
 */
package com.zalvono.dsrouter.wifi.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.zalvono.dsrouter.core.databinding.FragmentToolbarDialogRecyclerViewBinding
import com.zalvono.dsrouter.core.widget.BasicToolBarFragment
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter
import com.zalvono.dsrouter.wifi.R

class WPSConnectedSsidFragment : BasicToolBarFragment() {

    private lateinit var binding: FragmentToolbarDialogRecyclerViewBinding
    private lateinit var ssidList: ArrayList<String>
    private val items: MutableList<SynoSimpleAdapter.Item> = mutableListOf()
    private lateinit var adapter: SynoSimpleAdapter
    /**
     * Holds the checked radio item so it can be unchecked when another one is picked.
     */
    private var selectedItem: SynoSimpleAdapter.RadioItem? = null
    private var selectedSsid: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        val bundle = arguments
        selectedSsid = arguments?.getString(KEY_SSID).toString()
        // A list stored under KEY_SSID_LIST must be present for this cast to succeed, which
        // newInstance guarantees.
        ssidList = bundle?.getStringArrayList(KEY_SSID_LIST) as ArrayList<String>
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentToolbarDialogRecyclerViewBinding.inflate(inflater, container, false)
        // Pull-to-refresh is turned off because the list comes only from arguments.
        binding.swipeRefreshLayout.swipeRefreshLayout.isEnabled = false
        val recyclerView = binding.swipeRefreshLayout.mainView
        adapter = SynoSimpleAdapter(requireContext(), items).apply {
            setHasStableIds(true)
        }
        recyclerView.adapter = adapter
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showBackNavigationIcon()
        inflateSaveMenu()
        setTitle(getString(R.string.wps_connected_ssid))
        // This runs after onCreateView, because createList notifies the adapter created there.
        createList()
    }

    private fun createList() {
        // items is a fragment field that outlives the view, so it is cleared to avoid duplicate
        // rows when the view is recreated.
        items.clear()
        for (ssid in ssidList) {
            val radioItem = SynoSimpleAdapter.RadioItem(ssid, ssid == selectedSsid)
            if (radioItem.isChecked) {
                selectedItem = radioItem
            }
            // A click records the chosen title, and that title is what onOKClick returns.
            radioItem.setOnClickListener {
                selectedSsid = it.title
            }
            radioItem.setOnValueChangeListener {
                // The previous item is unchecked and the list redrawn before the new item is
                // stored, so only one item stays checked.
                selectedItem?.setChecked(false)
                adapter.notifyDataSetChanged()
                selectedItem = it as SynoSimpleAdapter.RadioItem
            }
            items.add(radioItem)
        }
        adapter.notifyDataSetChanged()
    }


    override fun onOKClick() {
        val intent = Intent()
        intent.putExtra(KEY_SSID, selectedSsid)
        // The parent fragment manager carries the result, under REQUEST_SSID with the SSID at
        // KEY_SSID.
        parentFragmentManager.setFragmentResult(REQUEST_SSID, bundleOf(KEY_SSID to selectedSsid))
        dismiss()
    }

    companion object {
        const val KEY_SSID = "ssid"
        const val KEY_SSID_LIST = "ssid_list"
        const val REQUEST_SSID = "request_ssid"

        /**
         * Use this factory to create the fragment, since onCreate reads both argument keys it
         * sets.
         */
        fun newInstance(selectedSsid: String, ssid: ArrayList<String>): WPSConnectedSsidFragment {
            val fragment = WPSConnectedSsidFragment()
            val bundle = Bundle()
            bundle.putString(KEY_SSID, selectedSsid)
            bundle.putStringArrayList(KEY_SSID_LIST, ssid)
            fragment.arguments = bundle
            return fragment
        }
    }
}
