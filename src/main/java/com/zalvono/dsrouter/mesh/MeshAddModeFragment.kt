/*
 * Shows a two-row radio list for choosing between wireless and mixed deployment, and moves the
 * mesh-add guide to the matching next screen. Each ModeItem carries the TYPE_MODE view type, so
 * ModeAdapter binds it with a ModeViewHolder that colours checked and unchecked rows differently.
 * Item click listeners record the choice in mode, and value-change listeners keep selectedItem as
 * the one checked row. The next button reads mode to put either the location guide or the Ethernet
 * guide in main_view, keeping this screen on the back stack.
 */
package com.zalvono.dsrouter.mesh

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.RecyclerView

import com.zalvono.dsrouter.R
import com.zalvono.dsrouter.core.widget.SimpleDividerItemDecoration
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter.Item
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter.RadioItem
import com.zalvono.dsrouter.databinding.MeshAddModeBinding
import com.zalvono.dsrouter.databinding.MeshAddModeItemBinding

class MeshAddModeFragment : Fragment() {
    private lateinit var binding :MeshAddModeBinding
    private var selectedItem :  ModeItem? = null
    private var listItems = mutableListOf<Item>()
    private lateinit var adapter: ModeAdapter
    /**
     * Decides where the next button goes; item clicks set it, value changes do not.
     */
    private var mode = Mode.WIRELESS

    enum class Mode {
        WIRELESS, MIX
    }

    companion object {
        /**
         * View type shared by ModeItem and ModeAdapter.onCreateViewHolder.
         */
        const val TYPE_MODE = 21
        @JvmStatic
        fun newInstance(): MeshAddModeFragment {
            return MeshAddModeFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = MeshAddModeBinding.inflate(inflater, container, false)
        binding.recyclerView.also {
            // The cast holds because mutableListOf builds a java.util.ArrayList on the JVM.
            adapter = ModeAdapter(requireContext(), listItems as ArrayList<Item>)
            adapter.setHasStableIds(true)
            it.adapter = adapter
            it.addItemDecoration(SimpleDividerItemDecoration(context))
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as MeshAddActivity).setCloseButtonShowed(true)

        // The button follows the last item clicked; after navigating, mode goes back to WIRELESS
        // whichever row stays checked.
        binding.guideNextButton.setOnClickListener {
            when (mode) {
                Mode.WIRELESS -> showGuideLocationFragment()
                Mode.MIX -> showGuidePortFragment()
            }
            mode = Mode.WIRELESS
        }

        // Runs after onCreateView has set adapter, which the item listeners and the final notify
        // use.
        addListItem()
    }

    private fun addListItem() {
        // Clearing first keeps a recreated view from holding the two rows twice.
        listItems.clear()

        // Starts checked and recorded as selectedItem, matching the default mode of WIRELESS.
        ModeItem(getString(R.string.mesh_setup_desc_deploy_mode_wireless), true).also { item ->
            selectedItem = item
            item.setOnClickListener {
                mode = Mode.WIRELESS
            }
            // The old selection is unchecked and the reporting item becomes selectedItem; a full
            // notify redraws both rows with their new colours.
            item.setOnValueChangeListener {
                selectedItem?.setChecked(false)
                selectedItem = it as ModeItem
                adapter.notifyDataSetChanged()
            }
            listItems.add(item)
        }

        // Starts unchecked; clicking it sets mode to MIX, which sends the next button to the
        // Ethernet guide.
        ModeItem(getString(R.string.mesh_setup_desc_deploy_mode_mixed), false).also { item ->
            item.setOnClickListener {
                mode = Mode.MIX
            }
            item.setOnValueChangeListener {
                selectedItem?.setChecked(false)
                selectedItem = it as ModeItem
                adapter.notifyDataSetChanged()
            }
            listItems.add(item)
        }
        adapter.notifyDataSetChanged()
    }

    class ModeItem(title: String, checked: Boolean): RadioItem(title, checked) {
        init {
            // Fixing the type to TYPE_MODE makes ModeAdapter create a ModeViewHolder for this row.
            type = TYPE_MODE
            isEnabled = true
        }
    }

    class ModeAdapter(context: Context, private var items: ArrayList<Item>) : SynoSimpleAdapter(context, items) {
        inner class ModeViewHolder(val binding: MeshAddModeItemBinding) : RadioViewHolder(binding.root) {
            override fun updateView(context: Context, item: Item) {
                super.updateView(context, item)
                (item as? ModeItem)?.let {
                    binding.title.text = it.title
                    // A checked row gets white text on the selected background; an unchecked row
                    // gets the title colour on white.
                    val textColor = if (it.isChecked) R.color.white else R.color.safe_access_type_title_color
                    val bgColor = if (it.isChecked) R.color.safe_access_type_selected_bg_color else R.color.white
                    binding.title.setTextColor(ContextCompat.getColor(context, textColor))
                    binding.root.setBackgroundColor(ContextCompat.getColor(context, bgColor))
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                // Only view type TYPE_MODE uses the mode row layout; any other type falls back to
                // the base adapter.
                TYPE_MODE -> ModeViewHolder(MeshAddModeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
                else -> super.onCreateViewHolder(parent, viewType)
            }
        }
    }

    private fun showGuideLocationFragment() {
        val fragment = MeshAddActivity.GuideLocationFragment.newInstance()
        val ft: FragmentTransaction = parentFragmentManager.beginTransaction()
        // The four animations slide the new screen in from the right, and the back-stack entry
        // replays them in reverse when Back returns here.
        ft.setCustomAnimations(R.anim.enter_from_right,
            R.anim.exit_to_left,
            R.anim.enter_from_left,
            R.anim.exit_to_right
        )
            .replace(R.id.main_view, fragment)
            .addToBackStack(null)
            .commit()
    }

    private fun showGuidePortFragment() {
        // Same transaction as showGuideLocationFragment, but it opens
        // MeshAddGuideEthernetFragment.
        val fragment = MeshAddGuideEthernetFragment.newInstance()
        val ft: FragmentTransaction = parentFragmentManager.beginTransaction()
        ft.setCustomAnimations(R.anim.enter_from_right,
            R.anim.exit_to_left,
            R.anim.enter_from_left,
            R.anim.exit_to_right
        )
            .replace(R.id.main_view, fragment)
            .addToBackStack(null)
            .commit()
    }

}
