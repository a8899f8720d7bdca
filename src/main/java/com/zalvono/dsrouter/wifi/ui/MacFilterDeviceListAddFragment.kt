/*
 * Shows a toolbar screen for adding a device by name and MAC address, keeping the input in an
 * activity-scoped MacFilterDeviceListViewModel that is bound to the layout. onCreateView resets
 * the add fields and observes isAddFinished and exception, so the screen closes when the add
 * finishes and errors go to handleException. The ok or save toolbar item calls onAddDevice. The
 * device button opens a chooser of getAvailableDevices, and picking one copies its hostname and
 * upper-cased MAC into the view model.
 */
package com.zalvono.dsrouter.wifi.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.zalvono.dsrouter.core.webapi.NsmDeviceApi
import com.zalvono.dsrouter.core.widget.AlertDialog
import com.zalvono.dsrouter.core.widget.BasicToolBarFragment
import com.zalvono.dsrouter.wifi.R
import com.zalvono.dsrouter.wifi.databinding.FragmentMacFilterDeviceListAddBinding
import java.util.Locale

/**
 * Fragment for adding a device to the MAC filter list.
 */
class MacFilterDeviceListAddFragment : BasicToolBarFragment() {
    private lateinit var binding: FragmentMacFilterDeviceListAddBinding
    private lateinit var viewModel: MacFilterDeviceListViewModel

    companion object {
        const val TAG_ADD_DEVICE = "add_device"

        fun newInstance(): MacFilterDeviceListAddFragment {
            return MacFilterDeviceListAddFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMacFilterDeviceListAddBinding.inflate(inflater, container, false).apply {
            lifecycleOwner = viewLifecycleOwner
            deviceButton.setOnClickListener {
                showSelectDeviceDialog()
            }
        }
        // The view model is taken from the activity, so it may still hold values from an earlier
        // add; resetAddFields clears them each time this view is created.
        viewModel = ViewModelProvider(requireActivity()).get(MacFilterDeviceListViewModel::class.java).apply {
            resetAddFields()
        }
        binding.viewModel = viewModel

        viewModel.isAddFinished.observe(viewLifecycleOwner, {
            if (it == true) {
                // Setting the flag back to false keeps a later observer from seeing the stale true
                // value and dismissing a new screen at once.
                viewModel.isAddFinished.value = false
                dismissAllowingStateLoss()
            }
        })

        viewModel.isLoaded.observe(viewLifecycleOwner, {
            // Intentionally empty observer
        })

        viewModel.exception.observe(viewLifecycleOwner, {
            if (it != null) {
                handleException(it)
            }
        })

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(getString(R.string.wake_on_lan_add_title))
        showCancelNavigationIcon()
        createToolbarMenu()
    }

    private fun createToolbarMenu() {
        toolBar?.apply {
            inflateMenu(R.menu.edit)
            // The listener returns true for every item, so all clicks count as handled. Both ok
            // and save trigger the same add.
            setOnMenuItemClickListener { menuItem ->
                when (menuItem.itemId) {
                    R.id.menu_ok, R.id.menu_save -> {
                        viewModel.onAddDevice()
                    }
                }
                true
            }
            // When type is 2, the ok item is shown in place of save. For any other type the menu's
            // own visibility is left unchanged.
            if (viewModel.type == 2) {
                menu.findItem(R.id.menu_save).isVisible = false
                menu.findItem(R.id.menu_ok).isVisible = true
            }
        }
    }

    private fun showSelectDeviceDialog() {
        val availableDevices = viewModel.getAvailableDevices()
        // With no candidates, an error dialog is shown and no chooser opens.
        if (availableDevices.isEmpty()) {
            showErrorDialog(getString(R.string.no_device_can_set))
            return
        }
        val adapter: ArrayAdapter<NsmDeviceApi.NsmDeviceVo.Device> = object : ArrayAdapter<NsmDeviceApi.NsmDeviceVo.Device>(
            requireContext(), R.layout.syno_simple_item_two_line, android.R.layout.select_dialog_item,
            availableDevices
        ) {
            // getView is overridden so each row shows the hostname and MAC on two lines, instead
            // of the adapter's default single text from the item's toString.
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                var view = convertView
                val holder: DeviceViewHolder
                // A recycled row already carries its holder in tag, so the findViewById lookups
                // run once per inflated row.
                if (view != null) {
                    holder = view.tag as DeviceViewHolder
                } else {
                    view = LayoutInflater.from(context).inflate(R.layout.syno_simple_item_two_line, parent, false)
                    holder = DeviceViewHolder(view)
                    view.tag = holder
                }
                // Render the device Item
                getItem(position)?.apply {
                    holder.title?.text = hostname
                    holder.content?.text = mac.uppercase(Locale.US)
                }
                return view!!
            }
        }

        AlertDialog.Builder(requireContext())
            .setTitle(R.string.select_device)
            .setAdapter(adapter) { dialog, which ->
                val device = availableDevices[which]
                // Both field errors are cleared because the chosen values replace whatever input
                // had been flagged.
                viewModel.name.value = device.hostname
                viewModel.mac.value = device.mac.uppercase(Locale.US)
                viewModel.nameError.set(null)
                viewModel.macError.set(null)
            }
            .setNegativeButton(R.string.str_cancel, null)
            .show()
    }

    /**
     * Both views stay null when no view is given, so callers use safe calls.
     */
    class DeviceViewHolder(view: View?) {
        var title: TextView? = null
        var content: TextView? = null

        init {
            if (view != null) {
                title = view.findViewById(R.id.title)
                content = view.findViewById(R.id.content)
            }
        }
    }
}
