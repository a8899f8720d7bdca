/*
 * Builds the searchable settings menu: one list of section headers and rows, a reboot button at
 * the end, and navigation to each setting's screen. createList makes every possible entry, keeps
 * those whose mode, version and support bit masks match the connected router, and folds each
 * section's keywords into its header. SettingListAdapter keeps a snapshot of that list and, on
 * each search query, refills the same list object the fragment owns with the entries whose title
 * or keywords contain the text. The typed query is saved before navigating away and put back when
 * the options menu is rebuilt. The reboot button asks for confirmation, reboots through
 * ConnectionManager and then offers a logout.
 */
package com.zalvono.dsrouter

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Filter
import android.widget.Filterable
import androidx.appcompat.widget.SearchView
import androidx.navigation.findNavController
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.dsrouter.core.CoreModule
import com.zalvono.dsrouter.core.RouterInfoManager
import com.zalvono.dsrouter.core.databinding.FragmentRecyclerViewBinding
import com.zalvono.dsrouter.core.util.Utils
import com.zalvono.dsrouter.core.widget.AlertDialog
import com.zalvono.dsrouter.core.widget.SimpleDividerItemDecoration
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter
import com.zalvono.dsrouter.databinding.SettingAccountItemBinding
import com.zalvono.dsrouter.databinding.SettingItemBinding
import com.zalvono.dsrouter.legacy.net.ConnectionManager
import com.zalvono.dsrouter.legacy.widget.BasicListFragment
import com.zalvono.dsrouter.util.AppUtil
import com.zalvono.dsrouter.util.FirebaseAnalyticsUtil

class SettingListFragment : BasicListFragment() {
    /**
     * View types for rows; onCreateViewHolder picks the account or setting layout from them and
     * passes any other type to the base adapter.
     */
    companion object {
        const val TYPE_ACCOUNT = 21
        const val TYPE_SETTING = 22
    }

    /**
     * Bit masks for three separate checks. createList keeps an entry only when its mask shares at
     * least one bit with the current state in each check. For example, MODE_NOT_BRIDGE is 1 or 2 =
     * 3 in value terms as 1|4 = 5, and in bridge mode the current mask is 2, so 5 and 2 = 0 and
     * the row is hidden.
     */
    private object Flag {
        // 0:RoutingMode   |1:BridgeMode   |2:ClientMode
        const val MODE_ROUTER = 1
        const val MODE_BRIDGE = 1 shl 1
        const val MODE_CLIENT = 1 shl 2

        const val MODE_NOT_CLIENT = MODE_ROUTER or MODE_BRIDGE
        const val MODE_NOT_BRIDGE = MODE_ROUTER or MODE_CLIENT

        const val MODE_ALL = MODE_ROUTER or MODE_BRIDGE or MODE_CLIENT

        // 0:SRM1.3|1:SRM1.2
        const val VERSION_SRM1_3 = 1
        const val VERSION_SRM1_2 = 1 shl 1

        const val VERSION_ALL = VERSION_SRM1_3 or VERSION_SRM1_2

        // 0:Always   |1:Mesh   |2:WiFi
        const val SUPPORT_ALWAYS = 1
        const val SUPPORT_MESH = 1 shl 1
        const val SUPPORT_WIFI = 1 shl 2
    }

    /**
     * Built once in onCreate and kept with the fragment, so a rebuilt view reattaches the same
     * adapter with its current filter result.
     */
    private lateinit var adapter: SettingListAdapter
    /**
     * The adapter holds this same list object, so its filter results replace the contents seen
     * here as well.
     */
    private var items = mutableListOf<SynoSimpleAdapter.Item>()
    /**
     * Search text saved by navigateByLink and put back by initSearchView; empty means nothing to
     * restore.
     */
    private var queryText = ""

    private lateinit var fragmentBinding: FragmentRecyclerViewBinding
    private lateinit var searchView: SearchView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        // Cleared first so a second call cannot append a second copy of the menu.
        items.clear()
        createList()
        // The cast does not copy, so the fragment and adapter share one list.
        adapter = SettingListAdapter(requireContext(), items as ArrayList<SynoSimpleAdapter.Item>)
        // Row ids come from getItemId, which hashes the item rather than its position, so a row
        // keeps its id when filtering moves it.
        adapter.setHasStableIds(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        fragmentBinding = FragmentRecyclerViewBinding.inflate(inflater, container, false)
        fragmentBinding.mainView.addItemDecoration(SimpleDividerItemDecoration(context))
        fragmentBinding.mainView.adapter = adapter
        return fragmentBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setRefreshable(false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.more_settings, menu)
        val searchItem = menu.findItem(R.id.action_search)
        initSearchView(searchItem)
    }

    /**
     * Called each time the options menu is created, which also restores a query saved before
     * navigating to a setting.
     */
    private fun initSearchView(searchItem: MenuItem) {
        searchView = searchItem.actionView as SearchView
        searchView.imeOptions = EditorInfo.IME_ACTION_DONE
        // Lets the expanded search field take the full toolbar width.
        searchView.maxWidth = Integer.MAX_VALUE
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                // While a saved query is still pending, empty text is ignored, so the filtered
                // rows already in the adapter are not reset to the full list before the query is
                // put back.
                if (queryText.isNotEmpty() && newText.isNullOrEmpty()) {
                    return false
                }
                // Text equal to the pending saved query skips filtering, since the adapter already
                // shows that result.
                if (queryText.isEmpty() || queryText != newText) {
                    adapter.getFilter().filter(newText)
                }
                return false
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }
        })

        // The view is expanded before setQuery so the text lands in a visible field; clearing
        // queryText afterwards lets later edits filter normally.
        if (queryText.isNotEmpty()) {
            searchItem.expandActionView()
            searchView.setQuery(queryText, false)
            queryText = ""
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        val item = menu.findItem(R.id.action_search)
        // The menu may not contain the search item, in which case no collapse handling is
        // attached.
        if (item == null)
            return

        item.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                // Filtering with "" restores every row, because every title contains the empty
                // string.
                queryText = ""
                adapter.getFilter().filter("")
                return true
            }
        })

        super.onPrepareOptionsMenu(menu)
    }

    /**
     * Shared by headers, setting rows and the account row, so createList can test the three masks
     * and the adapter can search keywords without knowing the concrete type. Keywords are mutable
     * because createList appends section titles to them.
     */
    private interface SettingFilterable {
        val keywords: MutableList<String>
        val modeFlag: Int
        val versionFlag: Int
        val supportFlag: Int
    }

    /**
     * Filterable adapter over the shared list; filtering reads from filterList and writes the
     * result back into items.
     */
    private class SettingListAdapter(context: Context, private var items: ArrayList<SynoSimpleAdapter.Item>) : SynoSimpleAdapter(context, items), Filterable {
        // To leave a list that is filterable
        var filterList = ArrayList<Item>()

        /**
         * Snapshot of the full list at construction; every search starts from it, so widening a
         * query brings back rows an earlier, narrower query removed.
         */
        init {
            filterList.addAll(items)
        }

        override fun getItemId(i: Int): Long {
            return items[i].hashCode().toLong()
        }

        override fun getItemCount(): Int {
            return if (items.isEmpty()) {
                0
            } else items.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                TYPE_SETTING -> {
                    val content = SettingItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                    SettingViewHolder(content)
                }
                TYPE_ACCOUNT -> {
                    val content = SettingAccountItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                    AccountViewHolder(content)
                }
                else -> super.onCreateViewHolder(parent, viewType)
            }
        }

        /**
         * The platform Filter runs performFiltering off the main thread and publishResults on it.
         * Matching is case-insensitive. For example, "DNS" keeps the Internet row through its
         * "dns" keyword and the Internet header through the keywords createList copied into it.
         */
        override fun getFilter(): Filter {
            return object : Filter() {
                override fun performFiltering(charSequence: CharSequence): FilterResults {
                    val searchKeyword = charSequence.toString()
                    val filteredList = mutableListOf<Item>()
                    for (item in filterList) {
                        // Entries outside SettingFilterable, such as the reboot button, can match
                        // only by title.
                        val containKeyword = if (item is SettingFilterable) {
                            item.keywords.any { it.contains(searchKeyword, true) } || item.getTitle().contains(searchKeyword, true)
                        } else item.getTitle().contains(searchKeyword, true)

                        if (containKeyword) {
                            filteredList.add(item)
                        }
                    }
                    val filterResults = FilterResults()
                    filterResults.values = filteredList
                    return filterResults
                }

                override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                    // Replaces the shared list's contents in place, so the fragment's items also
                    // hold only the matching entries until the next filter.
                    items.clear()
                    items.addAll(filterResults.values as Collection<Item>)
                    notifyDataSetChanged()
                }
            }
        }

        /**
         * Shows the saved login's address and a circle with the first letter of the user name.
         */
        inner class AccountViewHolder(val binding: SettingAccountItemBinding) : SynoSimpleAdapter.ViewHolder(binding.root) {
            override fun updateView(context: Context?, item: Item?) {
                super.updateView(context, item)

                (item as? AccountItem)?.let {
                    binding.address.text = it.address
                    // Takes the first letter of the user name; an empty name from the preferences
                    // default leaves the circle blank.
                    binding.circle.text = it.getTitle().firstOrNull()?.uppercaseChar()?.toString() ?: ""
                }
            }
        }

        /**
         * Sets the row icon from the SettingItem's drawable resource.
         */
        inner class SettingViewHolder(val binding: SettingItemBinding) : SynoSimpleAdapter.ViewHolder(binding.root) {
            override fun updateView(context: Context?, item: Item?) {
                super.updateView(context, item)

                (item as? SettingItem)?.let { binding.icon.setImageResource(it.icon) }
            }
        }
    }


    /**
     * Builds every possible entry, drops the ones the current router does not match, links each
     * row with its section header for search, and appends the reboot button. The order in allItems
     * decides which header each row belongs to.
     */
    private fun createList() {
        // Shared preference
        val prefs = PreferenceManager.getDefaultSharedPreferences(requireContext())

        val loginInfoItem = SettingHeaderItem(getString(R.string.more_section_login_information))
        // The title is the stored user name, shown as the first letter in the circle by
        // AccountViewHolder. Its keywords let "logout" find this row.
        val account = AccountItem(
                prefs.getString("user", "")!!,
                prefs.getString("address", "")!!,
                R.id.action_nav_settings_to_loginInfoFragment,
                listOf("logout", getString(R.string.logout_title))
        )

        // The header uses the same masks as its rows, so the whole wireless section disappears
        // together in client mode or when the support mask lacks SUPPORT_WIFI.
        val wirelessItem = SettingHeaderItem(getString(R.string.wifi), Flag.MODE_NOT_CLIENT, supportFlag = Flag.SUPPORT_WIFI)
        val wirelessNetwork = SettingItem(
                getString(R.string.wifi), R.drawable.ic_category_wifi_settings,
                R.id.action_nav_settings_to_WiFiListFragment,
                mutableListOf("wifi", "ssid", getString(R.string.wifi_network_guest), getString(R.string.smart_connect), getString(R.string.password)),
                Flag.MODE_NOT_CLIENT, versionFlag = Flag.VERSION_SRM1_3, Flag.SUPPORT_WIFI
        )
        val shareWifi = SettingItem(getString(R.string.wifi_qr_code_title), R.drawable.ic_category_share_wifi, R.id.action_nav_settings_to_WiFiShareListFragment, mutableListOf("wifi"),
                Flag.MODE_NOT_CLIENT, versionFlag = Flag.VERSION_SRM1_3, Flag.SUPPORT_WIFI)
        val wps = SettingItem(getString(R.string.wps), R.drawable.ic_category_wps, R.id.action_nav_settings_to_WPSMainFragment, mutableListOf("wifi"),
                Flag.MODE_NOT_CLIENT, versionFlag = Flag.VERSION_SRM1_3, Flag.SUPPORT_WIFI)

        // Each Pre13 entry shares its title with a newer entry but links to another screen.
        // Because the current version mask is exactly 1 or 2, only one entry of each pair passes
        // the filter.
        val wirelessNetworkPre13 = SettingItem(
                getString(R.string.wifi), R.drawable.ic_category_wifi_settings,
                R.id.action_nav_settings_to_LegacyWiFiPagerFragment,
                mutableListOf("wifi", "ssid", getString(R.string.wifi_network_guest), getString(R.string.smart_connect), getString(R.string.password)),
                Flag.MODE_NOT_CLIENT, versionFlag = Flag.VERSION_SRM1_2, Flag.SUPPORT_WIFI
        )
        val shareWifiPre13 = SettingItem(getString(R.string.wifi_qr_code_title), R.drawable.ic_category_share_wifi, R.id.action_nav_settings_to_wiFiQRCodeListFragment, mutableListOf("wifi"),
                Flag.MODE_NOT_CLIENT, versionFlag = Flag.VERSION_SRM1_2, Flag.SUPPORT_WIFI)
        val wpsPre13 = SettingItem(getString(R.string.wps), R.drawable.ic_category_wps, R.id.action_nav_settings_to_WPSFragment, mutableListOf("wifi"),
                Flag.MODE_NOT_CLIENT, versionFlag = Flag.VERSION_SRM1_2, Flag.SUPPORT_WIFI)

        // SUPPORT_MESH (2) is present in the current support mask only when isSupportAddMesh is
        // set and isWDSMode is not, so this row needs both conditions.
        val meshNetwork = SettingItem(getString(R.string.mesh_node), R.drawable.ic_category_wifi_point, R.id.action_nav_settings_to_meshMainPagerFragment,
                mutableListOf("wifi", "mesh", getString(R.string.mesh_node)),
                Flag.MODE_NOT_CLIENT, versionFlag = Flag.VERSION_ALL, Flag.SUPPORT_MESH)
        val wirelessMacFilter = SettingItem(getString(R.string.wifi_mac_filter), R.drawable.ic_category_mac_filter, R.id.action_nav_settings_to_MacFilterMainFragment,
                mutableListOf("wifi", "block", getString(R.string.deny), getString(R.string.tm_title_device)),
                Flag.MODE_NOT_CLIENT, versionFlag = Flag.VERSION_SRM1_3, Flag.SUPPORT_WIFI)

        val internetItem = SettingHeaderItem(getString(R.string.internet))
        val internet = SettingItem(
                getString(R.string.internet), R.drawable.ic_category_internet,
                R.id.action_nav_settings_to_internetMainFragment, mutableListOf("pppoe", "dhcp", "dns", "isp", "ip", "ipv6", "dslite", "ds-lite", getString(R.string.gateway))
        )
        // MODE_NOT_BRIDGE hides traffic monitoring in bridge mode; its link is handled separately
        // in navigateByLink.
        val trafficMonitor = SettingItem(getString(R.string.traffic_monitor), R.drawable.ic_category_traffic_monitor, R.id.action_nav_settings_to_monitorFragment,
                modeFlag = Flag.MODE_NOT_BRIDGE)
        val vpn = SettingItem(getString(R.string.net_interface_vpn), R.drawable.ic_category_vpn, R.id.action_nav_settings_to_VPNListFragment)
        val upnp = SettingItem(getString(R.string.port_forward), R.drawable.ic_category_port_forwarding, R.id.action_nav_settings_to_portInfoFragment,
                mutableListOf("upnp", getString(R.string.common_port)), modeFlag = Flag.MODE_NOT_BRIDGE)

        // This header and its two rows carry VERSION_SRM1_3 only, so the section is absent on
        // older firmware.
        val accountItem = SettingHeaderItem(getString(R.string.more_section_account_management), versionFlag = Flag.VERSION_SRM1_3)
        val synologyAccount = SettingItem(
                getString(R.string.synology_account), R.drawable.ic_category_synology_account,
                R.id.action_nav_settings_to_SynologyAccountFragment,
                mutableListOf("login", "logout", getString(R.string.install_myds_login_title), getString(R.string.logout_title)),
                versionFlag = Flag.VERSION_SRM1_3
        )
        val quickConnect = SettingItem(getString(R.string.quickconnect), R.drawable.ic_category_quickconnect, R.id.action_nav_settings_to_QuickConnectSettingFragment,
                versionFlag = Flag.VERSION_SRM1_3)

        val securityItem = SettingHeaderItem(getString(R.string.security))
        val firewall = SettingItem(
                getString(R.string.firewall), R.drawable.ic_category_firewall,
                R.id.action_nav_settings_to_firewallRulesFragment,
                mutableListOf("wan", "lan", "ip", getString(R.string.safe_access_block), getString(R.string.allow), getString(R.string.deny), getString(R.string.common_port)),
                modeFlag = Flag.MODE_NOT_BRIDGE
        )
        val autoBlock = SettingItem(
                getString(R.string.auto_block), R.drawable.ic_category_ip_blocking,
                R.id.action_nav_settings_to_allowBlockListFragment,
                mutableListOf("ip", getString(R.string.safe_access_block), getString(R.string.deny))
        )

        val systemItem = SettingHeaderItem(getString(R.string.more_section_system))
        val routerInfo = SettingItem(
                getString(R.string.more_row_router_information), R.drawable.ic_category_router_info,
                R.id.action_nav_settings_to_routerInfoFragment,
                mutableListOf("srm", "sn", "ip", "led", "cpu", "memory", getString(R.string.common_version), getString(R.string.model),
                        getString(R.string.common_serial_number), getString(R.string.common_uptime), getString(R.string.memory_utilization))
        )
        val updateFirmware = SettingItem(getString(R.string.update_title), R.drawable.ic_category_update, R.id.action_nav_settings_to_upgradeFragment, mutableListOf("srm", getString(R.string.common_version)))
        val pushService = SettingItem(
                getString(R.string.more_row_notification_settings), R.drawable.ic_category_notification_settings,
                R.id.action_nav_settings_to_notificationSettingFragment,
                mutableListOf(getString(R.string.push_service))
        )
        val wakeOnLan = SettingItem(
                getString(R.string.wake_on_lan_title), R.drawable.ic_category_wol,
                R.id.action_nav_settings_to_wakeOnLanFragment,
                mutableListOf("wol", getString(R.string.tm_title_device))
        )
        val usbDevice = SettingItem(getString(R.string.more_row_usb_device), R.drawable.ic_category_usb_device, R.id.action_nav_settings_to_USBDeviceListFragment,
                mutableListOf(getString(R.string.tm_title_device), getString(R.string.device_list_sd), getString(R.string.usb_eject)))

        val moreSettingItem = SettingHeaderItem(getString(R.string.others))
        val moreSetting = SettingItem(
                getString(R.string.more_row_more_info), R.drawable.ic_category_info,
                R.id.action_nav_settings_to_settingFragment,
                mutableListOf("app", getString(R.string.common_version), getString(R.string.str_help), getString(R.string.document_title), getString(R.string.title_analytics))
        )

        // Order matters: the keyword fold assigns each row to the nearest header above it, so a
        // row moved across a header changes which section a search for that header keeps.
        val allItems = listOf<SynoSimpleAdapter.Item>(
                // Account
                loginInfoItem,
                account,
                // Wireless
                wirelessItem,
                wirelessNetwork,
                shareWifi,
                wps,
                wirelessNetworkPre13,
                shareWifiPre13,
                wpsPre13,
                meshNetwork,
                wirelessMacFilter,
                // Internet
                internetItem,
                internet,
                trafficMonitor,
                vpn,
                upnp,
                // Synology
                accountItem,
                synologyAccount,
                quickConnect,
                // Security
                securityItem,
                firewall,
                autoBlock,
                // System
                systemItem,
                routerInfo,
                updateFirmware,
                pushService,
                wakeOnLan,
                usbDevice,
                // More info
                moreSettingItem,
                moreSetting
        )

        // Filter items for current environment
        val currentModeFlag = when {
            // Router mode is checked before bridge mode, and any other state counts as client
            // mode.
            RouterInfoManager.routerInfo.isRouterMode -> Flag.MODE_ROUTER
            RouterInfoManager.routerInfo.isBridgeMode -> Flag.MODE_BRIDGE
            else -> Flag.MODE_CLIENT
        }
        // Exactly one version bit is set, which keeps the Pre13 pairs mutually exclusive.
        val currentVersionFlag = if (CoreModule.isSRM1Point3Later()) Flag.VERSION_SRM1_3 else Flag.VERSION_SRM1_2
        // WDS mode wins over mesh support and leaves only SUPPORT_ALWAYS, which hides every
        // wireless and mesh entry. Without WDS, mesh support gives 1|4|2 = 7, and otherwise 1|4 =
        // 5.
        val currentSupportFlag = when {
            RouterInfoManager.routerInfo.isWDSMode -> Flag.SUPPORT_ALWAYS
            RouterInfoManager.routerInfo.isSupportAddMesh -> Flag.SUPPORT_ALWAYS or Flag.SUPPORT_WIFI or Flag.SUPPORT_MESH
            else -> Flag.SUPPORT_ALWAYS or Flag.SUPPORT_WIFI
        }

        // Every entry in allItems is a header, setting or account item, so the cast always
        // succeeds. Example: the wireless header has modeFlag 3 and supportFlag 4; in WDS router
        // mode 3 and 1 = 1 passes, but 4 and 1 = 0 drops it.
        val filteredItems = allItems.filter {
            val filterable = it as SettingFilterable
            filterable.modeFlag and currentModeFlag != 0 && filterable.versionFlag and currentVersionFlag != 0 && filterable.supportFlag and currentSupportFlag != 0
        }

        // Collect each section's keywords into its header and tag each row with its header title
        filteredItems.fold(null as SettingHeaderItem?) { header, item ->
            val current = if (item is SettingHeaderItem) item else header
            current?.run {
                // Copies the entry's title and keywords into its section header, so a search
                // matching any row also keeps that row's header visible. A header is also passed
                // its own entry here when it first appears.
                addKeywords(item)
                // The row gets the header title only after its own keywords were copied, so a
                // search for the section name keeps its rows without the title going into the
                // header twice.
                if (item is SettingItem || item is AccountItem) {
                    (item as SettingFilterable).keywords.add(title)
                }
            }
            // The returned header is carried to the next entry; an entry before the first header
            // would get null and be skipped.
            current
        }

        items.addAll(filteredItems)
        // The reboot button is added after the mask filter and the keyword fold, so it appears in
        // every mode and search matches it only by its title.
        items.add(SynoSimpleAdapter.ButtonItem(getString(R.string.reboot), true).apply { setOnClickListener { askForReboot() } })
    }

    /**
     * Defaults make a header visible in every mode, version and support state unless a narrower
     * mask is given. Its keywords start empty and are filled by createList.
     */
    private inner class SettingHeaderItem(title: String, override val modeFlag: Int = Flag.MODE_ALL, override val versionFlag: Int = Flag.VERSION_ALL, override val supportFlag: Int = Flag.SUPPORT_ALWAYS)
        : SynoSimpleAdapter.HeaderItem(title), SettingFilterable {
        override val keywords = mutableListOf<String>()

        /**
         * Adds the item's title and, for searchable entries, all of its keywords, so the header
         * matches any search that one of its rows matches.
         */
        fun addKeywords(item: SynoSimpleAdapter.Item) {
            keywords.run {
                add(item.getTitle())
                if (item is SettingFilterable) {
                    addAll(item.keywords)
                }
            }
        }
    }

    /**
     * TYPE_SETTING makes the adapter build a SettingViewHolder for it. icon is a drawable resource
     * and link a navigation action id passed to navigateByLink on click.
     */
    private inner class SettingItem(title: String, var icon: Int, val link: Int, override val keywords: MutableList<String> = mutableListOf(),
                                    override val modeFlag: Int = Flag.MODE_ALL, override val versionFlag: Int = Flag.VERSION_ALL, override val supportFlag: Int = Flag.SUPPORT_ALWAYS)
        : SynoSimpleAdapter.Item(title), SettingFilterable {

        init {
            type = TYPE_SETTING
            isEnabled = true
        }

        override fun notifyClick() {
            navigateByLink(link)
        }

        override fun isClickable(): Boolean {
            return true
        }
    }

    /**
     * The keywords are copied into a mutable list so createList can append the section title. The
     * masks are fixed to show this row in every state.
     */
    private inner class AccountItem(title: String, val address: String, private val link: Int, keywords: List<String>)
        : SynoSimpleAdapter.Item(title), SettingFilterable {
        override val keywords: MutableList<String> = keywords.toMutableList()
        override val modeFlag = Flag.MODE_ALL
        override val versionFlag = Flag.VERSION_ALL
        override val supportFlag: Int = Flag.SUPPORT_ALWAYS

        init {
            type = TYPE_ACCOUNT
            isEnabled = true
        }

        override fun notifyClick() {
            navigateByLink(link)
        }

        override fun isClickable(): Boolean {
            return true
        }
    }

    /**
     * Asks for confirmation, shows a progress dialog, then reboots. The progress dialog is
     * dismissed on both the success and the failure callback, so neither path leaves it on screen.
     */
    private fun askForReboot() {
        AlertDialog.Builder(requireContext())
                .setMessage(R.string.reboot_warning)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    val progress = ProgressDialog(requireContext())
                    progress.setMessage(getString(R.string.msg_waiting))
                    progress.show()
                    FirebaseAnalyticsUtil.logReboot()
                    // On success the logout prompt follows; on failure the error message is shown
                    // as a toast and the user stays on this screen.
                    ConnectionManager.instance.rebootAndClearData({
                        progress.dismiss()
                        rebootLogoutConfirm()
                    }) {
                        progress.dismiss()
                        Utils.showToast(requireContext(), it.message)
                    }
                }
                .setNegativeButton(android.R.string.cancel, null)
                .create()
                .show()
    }

    /**
     * Shown once the reboot request succeeds; confirming calls AppUtil.logout with false.
     */
    private fun rebootLogoutConfirm() {
        AlertDialog.Builder(requireContext())
                .setMessage(R.string.system_rebooting)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    AppUtil.logout(false)
                }.create().apply {
                    // Touching outside cannot dismiss this dialog, so only its OK button closes
                    // it.
                    setCanceledOnTouchOutside(false)
                }
                .show()
    }

    /**
     * Saves the search text first so initSearchView can restore the same filtered list on return.
     * This needs the options menu to have been created, because searchView is set only in
     * initSearchView.
     */
    private fun navigateByLink(link: Int) {
        // Store query keyword
        queryText = searchView.query.toString()

        // The traffic monitor opens in ShortcutActivity, with the fragment chosen by the
        // "key_fragment" extra, instead of going through the navigation graph; every other link
        // goes through MainActivity's navigation controller.
        if (link == R.id.action_nav_settings_to_monitorFragment) {
            val intent = Intent(requireActivity(), ShortcutActivity::class.java)
            intent.putExtra("key_fragment", 7)
            startActivity(intent)
            return
        }

        (activity as MainActivity).findNavController(R.id.container).navigate(link)
    }
}
