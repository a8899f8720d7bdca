/*
 * Shows one of three device lists (all, wireless or wired) from an activity-scoped view model in a
 * RecyclerView, split into online and offline sections whose headers carry counts. onCreateView
 * picks the source list from the "type" argument and builds a DeviceList whose backing list the
 * adapter reads directly. Observers for load state, query text and the filtering flag all go
 * through onQueryTextChanged. That method either runs the hostname filter or restores the full
 * list, then sets isListItemUpdated so the empty view, the new-device banner and the adapter
 * refresh. Instances must come from create, because onCreate throws without arguments.
 */
package com.zalvono.dsrouter.device

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import com.zalvono.dsrouter.R
import com.zalvono.dsrouter.RouterPreference
import com.zalvono.dsrouter.ShortcutActivity
import com.zalvono.dsrouter.core.CoreModule
import com.zalvono.dsrouter.core.webapi.AppWebApiException
import com.zalvono.dsrouter.core.widget.BasicFragment
import com.zalvono.dsrouter.core.widget.SimpleDividerItemDecoration
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter.HeaderItem
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter.Item
import com.zalvono.dsrouter.databinding.FragmentDeviceListBinding
import com.zalvono.dsrouter.device.DeviceListAdapter.DeviceItem
import com.zalvono.sylibx.webapi.throwable.WebApiException
import java.util.concurrent.CancellationException
import java.util.regex.Pattern

class DeviceListFragment : BasicFragment(),
    DeviceListAdapter.InteractionListener<DeviceItem>, Filterable {
    companion object {
        private const val DEVICE_LIST_TYPE_ALL = 0
        private const val DEVICE_LIST_TYPE_WIRELESS = 1
        private const val DEVICE_LIST_TYPE_WIRED = 2

        /**
         * Stores the type under "type"; onCreateView throws for any value other than the three
         * constants above.
         */
        fun create(type: Int): DeviceListFragment {
            val fragment = DeviceListFragment()
            val args = bundleOf("type" to type)

            fragment.arguments = args
            return fragment
        }
    }

    private val viewModel: DeviceListViewModel by activityViewModels()

    private lateinit var binding: FragmentDeviceListBinding
    private lateinit var adapter: DeviceListAdapter
    private lateinit var deviceList: DeviceList
    /**
     * Points at the view model's list for this fragment's type; both the filter and the unfiltered
     * reset read from it.
     */
    private lateinit var unfilterItems: List<DeviceItem>
    private var type = 0

    /**
     * Keeps one mutable list that is rebuilt in place, so the adapter, which holds this same list,
     * sees each update after notifyDataSetChanged.
     */
    class DeviceList(val context: Context) {
        /**
         * The two header objects are created once and only retitled, so the same instances are
         * reused on every rebuild.
         */
        private val onlineHeaderItem = HeaderItem(context.getString(R.string.devices_section_online) + ": 0")
        private val offlineHeaderItem = HeaderItem(context.getString(R.string.devices_section_offline) + ": 0")

        private val allItemList: MutableList<Item>

        fun updateItemList(itemList: List<DeviceItem>) {
            val onlineList = itemList.filter {it.device.isOnline}
            val offlineList = itemList.filterNot {it.device.isOnline}

            updateItemList(onlineList, offlineList)
        }

        /**
         * Rebuilds in the order online header, online items, offline header, offline items. For
         * example, 3 online and 0 offline gives 5 entries with titles ending ": 3" and ": 0". When
         * both lists are empty, no headers are added and the list stays empty, though the titles
         * still get set to 0.
         */
        fun updateItemList(onlineList: List<DeviceItem>, offlineList: List<DeviceItem>) {
            onlineHeaderItem.setTitle(context.getString(R.string.devices_section_online) + ": " + onlineList.size)
            offlineHeaderItem.setTitle(context.getString(R.string.devices_section_offline) + ": " + offlineList.size)

            allItemList.clear()
            if (onlineList.isEmpty() && offlineList.isEmpty()) {
                return
            }

            allItemList.add(onlineHeaderItem)
            allItemList.addAll(onlineList)
            allItemList.add(offlineHeaderItem)
            allItemList.addAll(offlineList)
        }

        /**
         * Returns the backing mutable list itself, not a snapshot.
         */
        val itemList: List<Item>
            get() = allItemList

        init {
            allItemList = mutableListOf()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.run {
            type = getInt("type")
        } ?: throw IllegalStateException()

        setHasOptionsMenu(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding =
            FragmentDeviceListBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel

        when (type) {
            DEVICE_LIST_TYPE_ALL -> unfilterItems = viewModel.allList
            DEVICE_LIST_TYPE_WIRELESS -> unfilterItems = viewModel.wirelessList
            DEVICE_LIST_TYPE_WIRED -> unfilterItems = viewModel.wiredList
            else -> throw IllegalStateException("unsupported device list type")
        }

        deviceList = DeviceList(requireContext())
        deviceList.updateItemList(unfilterItems)

        val context: Context = requireContext()
        // The adapter keeps this list reference, so later updates must mutate deviceList rather
        // than replace its list.
        adapter = DeviceListAdapter(context, deviceList.itemList, this)
        adapter.setHasStableIds(true)
        binding.recyclerView.adapter = adapter
        binding.newDevice.root.setOnClickListener {
            openNewDevicePage()
        }

        viewModel.isListItemUpdated.observe(viewLifecycleOwner) {
            // Headers are added only together with at least one device, so a count of 2 or less
            // means no devices. The empty view appears only after loading has finished.
            if (viewModel.isLoaded.value == true && adapter.itemCount <= 2) {
                binding.emptyView.visibility = View.VISIBLE
                binding.recyclerView.visibility = View.GONE
            } else {
                binding.emptyView.visibility = View.GONE
                binding.recyclerView.visibility = View.VISIBLE
            }

            updateNewDeviceTip()
            adapter.notifyDataSetChanged()
        }

        // When loading finishes, the current query is applied again to the new data.
        viewModel.isLoaded.observe(viewLifecycleOwner) { _ ->
            onQueryTextChanged(viewModel.queryText.value)
        }

        // An error text is shown only while data has not loaded yet; after loading, errors leave
        // the list as it is. A null exception hides the error view only once data is loaded, and
        // cancellations are ignored.
        viewModel.exception.observe(viewLifecycleOwner) { exception ->
            val isLoaded = viewModel.isLoaded.value

            if (exception == null) {
                if (isLoaded == true) {
                    binding.errorView.errorView.visibility = View.GONE
                }
            } else if (exception !is CancellationException) {
                if (exception is AppWebApiException) {
                    // if app api exception
                    if (isLoaded != true) {
                        showErrorView(exception.appApiErrorCode.errorString)
                    }
                } else if (exception is WebApiException) {
                    // if webapi exception
                    if (isLoaded != true) {
                        showErrorView(exception.webApiErrorCode.toString(requireContext()))
                    }
                } else {
                    exception.printStackTrace()

                    // others
                    if (isLoaded != true) {
                        showErrorView(getString(R.string.login_error_connection_error))
                    }
                }
            }
        }

        // Passing null becomes an empty constraint when filtering is on, so the list empties until
        // text is entered. When filtering is off, the full list is restored.
        viewModel.isFiltering.observe(viewLifecycleOwner) {
            onQueryTextChanged(null)
        }

        viewModel.queryText.observe(viewLifecycleOwner) { queryText ->
            onQueryTextChanged(queryText)
        }

        // A null value is skipped; otherwise the adapter's QoS state changes and every row is
        // redrawn.
        viewModel.isQoSEnabled.observe(viewLifecycleOwner) { enable ->
            if (enable != null) {
                adapter.setQoSEnabled(enable)
                adapter.notifyDataSetChanged()
            }
        }

        val dividerItemDecoration = SimpleDividerItemDecoration(context)
        binding.recyclerView.addItemDecoration(dividerItemDecoration)
        return binding.root
    }

    private fun showErrorView(errorMsg: String) {
        binding.errorView.errorView.visibility = View.VISIBLE
        binding.errorView.errorView.text = errorMsg
    }

    /**
     * Filtering finishes asynchronously through publishResults. The unfiltered path updates the
     * list and signals right away.
     */
    private fun onQueryTextChanged(queryText: String?) {
        if (viewModel.isFiltering.value == true) {
            filter.filter(queryText ?: "")
        } else {
            deviceList.updateItemList(unfilterItems)
            viewModel.isListItemUpdated.value = true
        }
    }

    /**
     * On routers where isSRM1Point3Point1Later holds, a clicked device whose MAC matches a
     * new-device entry, ignoring case, is marked familiar first. The edit dialog opens in every
     * case, with a null device if the item is null.
     */
    override fun onClick(item: DeviceItem?) {
        if (CoreModule.isSRM1Point3Point1Later() && item != null) {
            viewModel.newDevicesList?.newDevices?.firstOrNull { it.mac.equals(item.device.mac, ignoreCase = true) }?.run {
                viewModel.setDeviceFamiliar(item.device.mac)
            }
        }

        DeviceEditFragment.newInstance(item?.device).show(parentFragmentManager, null)
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * Android's Filter runs this off the main thread. The source items are copied into a
             * fresh list before looping. The constraint is quoted, so regex characters match
             * literally as a case-insensitive substring of the hostname; "pho" matches "MyPhone".
             * An empty constraint returns no items.
             */
            override fun performFiltering(constraint: CharSequence): FilterResults {
                val filterResults = FilterResults()

                val filtered = arrayListOf<Item>()
                if (constraint.isNotEmpty()) {
                    val pattern =
                        Pattern.compile(Pattern.quote(constraint.toString()),
                            Pattern.CASE_INSENSITIVE)

                    val itemCopy = arrayListOf<Item>()
                    itemCopy.addAll(unfilterItems)

                    for (item in itemCopy) {
                        if (item is DeviceItem && pattern.matcher(item.device.hostname)
                                .find()
                        ) {
                            filtered.add(item)
                        }
                    }
                }
                filterResults.values = filtered
                filterResults.count = filtered.size

                return filterResults
            }

            /**
             * Runs on the main thread and re-sections the matches into online and offline, then
             * triggers the same refresh observer as the unfiltered path.
             */
            override fun publishResults(constraint: CharSequence, results: FilterResults) {
                deviceList.updateItemList(results.values as List<DeviceItem>)
                viewModel.isListItemUpdated.value = true
            }
        }
    }

    /**
     * If newDevicesList is null, the banner is left exactly as it was.
     */
    private fun updateNewDeviceTip() {
        viewModel.newDevicesList?.let { newDevicesList ->
            when (newDevicesList.newDevices.size) {
                0 -> {
                    binding.newDevice.root.visibility = View.GONE
                }

                1 -> {
                    binding.newDevice.root.visibility = View.VISIBLE
                    binding.newDevice.title.text = getString(R.string.device_new_device_alert)
                }

                else -> {
                    binding.newDevice.root.visibility = View.VISIBLE
                    // The plural text has its "{0}" placeholder replaced by the count, so 3 new
                    // devices inserts "3".
                    binding.newDevice.title.text =
                        getString(R.string.device_new_device_alert_plural).replace(
                            "{0}",
                            newDevicesList.newDevices.size.toString()
                        )
                }
            }

            if (newDevicesList.newDevices.isNotEmpty()) {
                // If the first new device's firstTime is no later than the stored last-seen time,
                // the plain icon is shown. Otherwise the bubble icon marks devices that appeared
                // after the page was last opened.
                if (newDevicesList.newDevices[0].firstTime <= RouterPreference.getNewDeviceTipLastTime()
                ) {
                    binding.newDevice.icon.setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.icon_wifi
                        )
                    )
                } else {
                    binding.newDevice.icon.setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.icon_wifi_with_bubble
                        )
                    )
                }
            }
        }
    }

    /**
     * Saves the first new device's firstTime as the last-seen time, so the next updateNewDeviceTip
     * shows the plain icon, then starts ShortcutActivity with a "key_fragment" extra.
     */
    private fun openNewDevicePage() {
        viewModel.newDevicesList?.let { newDevicesList ->
            if (newDevicesList.newDevices.isNotEmpty()) {
                RouterPreference.setNewDeviceTipLastTime(newDevicesList.newDevices[0].firstTime)
            }
        }
        val intent = Intent(requireActivity(), ShortcutActivity::class.java)
        intent.putExtra("key_fragment", 12)
        startActivity(intent)
    }
}
