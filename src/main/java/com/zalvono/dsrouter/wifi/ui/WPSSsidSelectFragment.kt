/*
 * Dialog that lists the given SSIDs as radio choices, with the current one checked, and returns
 * the tapped one to its caller as a fragment result. newInstance packs the current SSID and the
 * list into arguments, and onCreate unpacks them. onCreateView attaches an adapter over items, and
 * onViewCreated then fills items, so createList relies on the adapter already existing.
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

class WPSSsidSelectFragment : BasicToolBarFragment() {

    private lateinit var binding: FragmentToolbarDialogRecyclerViewBinding
    private lateinit var adapter: SynoSimpleAdapter

    private lateinit var ssid: java.util.ArrayList<String>
    private lateinit var selectedSsid: String

    private val items: MutableList<SynoSimpleAdapter.Item> = mutableListOf()

    companion object {
        const val REQUEST_SSID = "request_ssid"

        const val KEY_SSID = "ssid"
        const val KEY_SSID_LIST = "ssid_list"

        fun newInstance(selectedSsid: String, ssid: java.util.ArrayList<String>): WPSSsidSelectFragment {
            val fragment = WPSSsidSelectFragment()
            val bundle = Bundle()
            bundle.putString(KEY_SSID, selectedSsid)
            bundle.putStringArrayList(KEY_SSID_LIST, ssid)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        // toString turns a missing value into the text "null", which normally matches no entry and
        // leaves every radio unchecked.
        selectedSsid = arguments?.getString(KEY_SSID).toString()
        // The cast fails if the list argument is absent, so the fragment has to be built through
        // newInstance.
        ssid = arguments?.getStringArrayList(KEY_SSID_LIST) as java.util.ArrayList<String>
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentToolbarDialogRecyclerViewBinding.inflate(inflater, container, false)

        binding.swipeRefreshLayout.swipeRefreshLayout.isEnabled = false
        binding.swipeRefreshLayout.mainView.adapter = SynoSimpleAdapter(requireContext(), items).also {
            adapter = it
            it.setHasStableIds(true)
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showBackNavigationIcon()
        setTitle(getString(R.string.wifi_ssid))

        createList()
    }

    private fun createList() {
        // Cleared first so a recreated view does not append a second copy of each SSID.
        items.clear()
        for (ssidStr in ssid) {
            // This is an exact, case-sensitive comparison: with [Home, Guest] and Guest selected,
            // only the second radio is checked.
            val checked = (ssidStr == selectedSsid)
            val item = SynoSimpleAdapter.RadioItem(ssidStr, checked)
            item.setOnClickListener {
                val ssField = it.title
                saveData(ssField)
            }
            items.add(item)
        }
        adapter.notifyDataSetChanged()
    }

    fun saveData(ssid: String) {
        val data = Intent()
        data.putExtra(KEY_SSID, ssid)
        // The listener that WPSSsidFragment registers under REQUEST_SSID picks this up, reads
        // KEY_SSID back and updates its view model.
        parentFragmentManager.setFragmentResult(REQUEST_SSID,
            bundleOf(KEY_SSID to ssid)
        )
        dismiss()
    }
}
