/*
 * Edits the allow and block domain lists of one web filter config as a list screen. In edit mode a
 * loader fetches the config by id, and its domains and exception domains fill the block and allow
 * lists. In new mode the lists start empty and only the type passed in the arguments is set. After
 * each change, updateItem rebuilds the flat list the adapter shows, and then updateView picks the
 * empty or main view and refreshes. Domains are added through a validated input dialog capped by
 * limits that may be read from the router, and removed through a delete button on each row;
 * collectData and isDirty let the host read the result back.
 */
package com.zalvono.dsrouter.safeAccess

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.dsrouter.R
import com.zalvono.dsrouter.core.Constant
import com.zalvono.dsrouter.core.CoreModule
import com.zalvono.dsrouter.core.databinding.FragmentRecyclerViewBinding
import com.zalvono.dsrouter.core.util.Utils
import com.zalvono.dsrouter.core.widget.AlertDialog
import com.zalvono.dsrouter.core.widget.InputDialog
import com.zalvono.dsrouter.core.widget.SimpleDividerItemDecoration
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter
import com.zalvono.dsrouter.legacy.vos.SafeAccessFilterConfigVo
import com.zalvono.dsrouter.legacy.widget.BasicListFragment
import com.zalvono.dsrouter.loader.SafeAccessFilterConfigListLoader
import com.zalvono.dsrouter.safeAccess.WebFilterHelper.FilterConfigType
import com.zalvono.dsrouter.util.AppUtil
import com.zalvono.dsrouter.webapi.SafeAccessDomainLimitApi
import com.zalvono.sylibx.webapi.extension.require
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WebFilterCustomUrlFragment : BasicListFragment() {

    /**
     * Built in onCreateView around the same items list object, so rebuilding that list in place is
     * enough for the adapter to see new rows.
     */
    private lateinit var adapter: URLAdapter
    private lateinit var binding: FragmentRecyclerViewBinding

    // Argument
    private var filterConfigId = 0
    // 0: edit an existing config, 1: new config
    private var customMode = 0
    /**
     * Stays null in edit mode until the loader finishes or onDataUpdated runs; it picks the add
     * dialog, the limit check and the empty-view text.
     */
    private var filterConfigType: FilterConfigType? = null

    /**
     * Baseline for isDirty: the loaded config in edit mode, or an empty config that isDirty
     * creates on first use in new mode.
     */
    private var oldFilterConfig: SafeAccessFilterConfigVo.FilterConfig? = null

    /**
     * Display list handed to the adapter by reference; it is rebuilt by updateItem and never
     * reassigned.
     */
    private val items: MutableList<SynoSimpleAdapter.Item> = ArrayList()
    /**
     * allowItems and blockItems are the source of truth; collectData writes them back as exception
     * domains and domains.
     */
    private val allowItems: MutableList<SynoSimpleAdapter.Item> = ArrayList()
    private val blockItems: MutableList<SynoSimpleAdapter.Item> = ArrayList()
    private lateinit var allowHeaderItem: SynoSimpleAdapter.Item
    private lateinit var blockHeaderItem: SynoSimpleAdapter.Item

    // Datatable limit
    private var domainLimit = FILTER_CONFIG_DOMAIN_COUNT_LIMIT
    /**
     * Both limits start at 100 and are replaced only if getDomainLimit succeeds.
     */
    private var exceptDomainLimit = FILTER_CONFIG_DOMAIN_COUNT_LIMIT

    /**
     * Attached to every UrlItem and fired by its delete button; removing from both lists is
     * harmless because a row lives in only one of them.
     */
    private val onDeleteClickListener = SynoSimpleAdapter.Item.OnClickListener { item: SynoSimpleAdapter.Item? ->
        allowItems.remove(item)
        blockItems.remove(item)
        updateItem()
        updateView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the arguments are read so the header items exist for any later updateItem
        // call.
        initItem()
        val args = arguments
        if (args != null) {
            // Missing keys give -1; a mode of -1 matches neither branch of onViewCreated's check
            // for 0, so nothing is loaded and it behaves like new mode.
            filterConfigId = args.getInt("filter_config_id", -1)
            customMode = args.getInt("filter_config_mode", -1)
            if (customMode == 1) {
                val type = args.getString(KEY_FILTER_CONFIG_TYPE)
                // Only new mode reads the type here; an absent type falls back to BLOCK, while
                // edit mode learns the type from the loaded config.
                filterConfigType = if (type != null) {
                    WebFilterHelper.getFilterConfigType(type)
                } else {
                    FilterConfigType.BLOCK
                }
                return
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentRecyclerViewBinding.inflate(inflater, container, false).apply {
            lifecycleOwner = viewLifecycleOwner
        }
        val mainView = binding.mainView
        adapter = URLAdapter(context, items).apply {
            setHasStableIds(true)
        }
        mainView.addItemDecoration(SimpleDividerItemDecoration(activity))
        mainView.adapter = adapter
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setRefreshable(false)
        setHasOptionsMenu(true)

        // Starts a background fetch and does not wait; adds made before it finishes use the
        // defaults.
        getDomainLimit()

        // Only edit mode (0) loads from the router; other modes show the empty view at once.
        if (customMode == 0) {
            setRefreshing(true)
            startLoading()
        } else {
            updateView()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.webfilter_url, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_add) {
            // An edit-mode BLOCK config lets the user choose which list to add to; otherwise the
            // dialog targets filterConfigType directly, so a null type before loading ends up in
            // the block list.
            if (customMode == 0 && filterConfigType == FilterConfigType.BLOCK) {
                showAddDomainDialog()
            } else {
                showAddDialog(filterConfigType)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Updates only the type and view; the domain lists are left as they are.
     */
    fun onDataUpdated(config: SafeAccessFilterConfigVo.FilterConfig) {
        filterConfigType = WebFilterHelper.getFilterConfigType(config.type)
        updateView()
    }

    private fun showAddDomainDialog() {
        val builder = AlertDialog.Builder(toolBarActivity)
        // Item index 0 maps to the allow list and 1 to the block list.
        builder.setItems(R.array.safe_access_webfilter_url_add) { _: DialogInterface?, which: Int ->
            when (which) {
                0 -> showAddDialog(FilterConfigType.ALLOW)
                1 -> showAddDialog(FilterConfigType.BLOCK)
                else -> {
                }
            }
        }
        builder.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopLoading()
    }

    private fun updateView() {
        // Guards calls that arrive from loader callbacks when the fragment is no longer attached.
        if (!isAdded) {
            return
        }
        if (items.isEmpty()) {
            // The hint text is set only for allow configs or new mode; for example, a new BLOCK
            // config shows the block-list description, while an edit-mode block config keeps the
            // default empty text.
            if (filterConfigType == FilterConfigType.ALLOW || customMode == 1) {
                val emptyView = emptyView
                if (emptyView is TextView) {
                    val resId = if (filterConfigType == FilterConfigType.ALLOW) {
                        R.string.safe_access_allow_list_desc
                    } else {
                        R.string.safe_access_block_list_desc
                    }
                    emptyView.setText(resId)
                }
            }
            showEmptyView()
        } else {
            showMainView()
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Sorts both sides in place before comparing, so order does not count: old [b, a] against new
     * [a, b] gives false. In new mode the empty baseline makes any added domain count as a change.
     */
    val isDirty: Boolean
        get() {
            if (oldFilterConfig == null) {
                oldFilterConfig = SafeAccessFilterConfigVo.FilterConfig()
            }
            val newFilterConfig = SafeAccessFilterConfigVo.FilterConfig()
            collectData(newFilterConfig)
            oldFilterConfig!!.exceptionDomains.sort()
            oldFilterConfig!!.domains.sort()
            newFilterConfig.exceptionDomains.sort()
            newFilterConfig.domains.sort()
            return oldFilterConfig!!.exceptionDomains != newFilterConfig.exceptionDomains ||
                    oldFilterConfig!!.domains != newFilterConfig.domains
        }

    private fun startLoading() {
        // initLoader reuses a live loader with this id instead of starting a new one.
        LoaderManager.getInstance(this).initLoader(FILTER_CONFIG_LIST_LOADER, null, mFilterConfigLoaderCallbacks)
    }

    private fun stopLoading() {
        LoaderManager.getInstance(this).destroyLoader(FILTER_CONFIG_LIST_LOADER)
    }

    private val mFilterConfigLoaderCallbacks: LoaderManager.LoaderCallbacks<List<SafeAccessFilterConfigVo.FilterConfig>> =
        object : LoaderManager.LoaderCallbacks<List<SafeAccessFilterConfigVo.FilterConfig>> {
            override fun onCreateLoader(id: Int, args: Bundle?): Loader<List<SafeAccessFilterConfigVo.FilterConfig>> {
                return when (id) {
                    FILTER_CONFIG_LIST_LOADER -> SafeAccessFilterConfigListLoader(context, filterConfigId)
                    else -> null!!
                }
            }

            override fun onLoadFinished(
                loader: Loader<List<SafeAccessFilterConfigVo.FilterConfig>>,
                data: List<SafeAccessFilterConfigVo.FilterConfig>
            ) {
                // A permission failure sends the user to log in again, and any other exception
                // closes the activity after the dialog; both return before the data is read.
                if (loader is SafeAccessFilterConfigListLoader) {
                    if (loader.isNoPermission) {
                        showErrorDialog(getString(R.string.login_error_session_timeout)) { _: DialogInterface?, _: Int -> AppUtil.reLogin() }
                        return
                    } else if (loader.hasException()) {
                        showErrorDialog(loader.exceptionMsg) { _: DialogInterface?, _: Int ->
                            activity!!.finish()
                        }
                        return
                    }
                }

                // Only the first config is used; its domains are appended to the block list and
                // its exception domains to the allow list.
                oldFilterConfig = data[0]
                addUrls(data[0].domains, FilterConfigType.BLOCK)
                addUrls(data[0].exceptionDomains, FilterConfigType.ALLOW)
                filterConfigType = WebFilterHelper.getFilterConfigType(data[0].type)
                updateView()
            }

            override fun onLoaderReset(loader: Loader<List<SafeAccessFilterConfigVo.FilterConfig>>) {}
        }

    private fun initItem() {
        allowItems.clear()
        blockItems.clear()
        allowHeaderItem = SynoSimpleAdapter.HeaderItem(getString(R.string.safe_access_allow_list))
        blockHeaderItem = SynoSimpleAdapter.HeaderItem(getString(R.string.safe_access_block_list))
        updateItem()
    }

    /**
     * The allow section always comes first, and a header is added only when its section has rows;
     * for example, allow [a] with an empty block list gives [allow header, a].
     */
    private fun updateItem() {
        items.clear()
        if (allowItems.isNotEmpty()) {
            items.add(allowHeaderItem)
            items.addAll(allowItems)
        }
        if (blockItems.isNotEmpty()) {
            items.add(blockHeaderItem)
            items.addAll(blockItems)
        }
    }

    /**
     * Replaces the config's lists with the row titles in display order.
     */
    fun collectData(config: SafeAccessFilterConfigVo.FilterConfig) {
        config.exceptionDomains.clear()
        for (item in allowItems) {
            config.exceptionDomains.add(item.title)
        }
        config.domains.clear()
        for (item in blockItems) {
            config.domains.add(item.title)
        }
    }

    private fun showAddDialog(action: FilterConfigType?) {
        // The dialog title follows the action, and a null action gets the blocked-domain title;
        // the input is also capped at the URL length constant.
        val input = InputDialog.newInstance(
            getString(if (action == FilterConfigType.ALLOW) R.string.safe_access_add_allowed_domain else R.string.safe_access_add_blocked_domain),
            "",
            Constant.MAX_WEB_FILTER_URL_LENGTH
        )
        input.setHint(getString(R.string.domain))
        input.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS or InputType.TYPE_TEXT_VARIATION_URI or InputType.TYPE_CLASS_TEXT)
        input.setOnTextInputValidator(InputDialog.OnTextInputValidator { view: EditText ->
            val inputDomain = view.text.toString().lowercase(Locale.getDefault())
            if (TextUtils.isEmpty(inputDomain)) {
                view.error = getString(R.string.cannot_be_empty).replace("[__TAG__]", getString(R.string.domain))
                return@OnTextInputValidator false
            }
            val domain = Utils.getDomainFromUrlStr(inputDomain)
            if (domain == null) {
                view.error = getString(R.string.error_bad_domain_name)
                return@OnTextInputValidator false
            } else if (domain.toByteArray().size > Constant.MAX_WEB_FILTER_URL_LENGTH) {
                view.error = getString(R.string.character_limit_alert)
                return@OnTextInputValidator false
            } else if (!Utils.checkDomainOnlyValid(domain)) {
                view.error = getString(R.string.error_bad_domain_name)
                return@OnTextInputValidator false
            }

            // Duplicates are checked only inside the target list, so the same domain can sit in
            // both the allow and the block list.
            if (action == FilterConfigType.ALLOW) {
                for (item in allowItems) {
                    if (TextUtils.equals(item.title, domain)) {
                        // trimIndent leaves the message and the domain in parentheses on separate
                        // lines.
                        view.error = "\n                        ${getString(R.string.domain_name_exist)}\n                        ($domain)\n                        "
                            .trimIndent()
                        return@OnTextInputValidator false
                    }
                }
            } else {
                for (item in blockItems) {
                    if (TextUtils.equals(item.title, domain)) {
                        view.error = "\n                        ${getString(R.string.domain_name_exist)}\n                        ($domain)\n                        "
                            .trimIndent()
                        return@OnTextInputValidator false
                    }
                }
            }
            true
        })
        // Repeats the lowercase and extraction steps so the added value matches what the validator
        // accepted.
        input.setOnTextInputListener { text ->
            onAdd(
                action,
                Utils.getDomainFromUrlStr(
                    text.lowercase(Locale.getDefault())
                )
            )
        }
        input.show(parentFragmentManager, null)
    }

    /**
     * Appends without limit or duplicate checks and ignores a null list; it rebuilds items but
     * does not refresh the view, so callers run updateView after it.
     */
    fun addUrls(urls: List<String>?, type: FilterConfigType) {
        if (urls == null) {
            return
        }
        for (domain in urls) {
            val item = UrlItem(domain)
            item.setOnClickListener(onDeleteClickListener)
            if (type == FilterConfigType.ALLOW) {
                allowItems.add(item)
            } else {
                blockItems.add(item)
            }
        }
        updateItem()
    }

    private fun onAdd(action: FilterConfigType?, domain: String?) {
        // The check rejects the add that would exceed the limit: with a limit of 100 and 100 rows,
        // 100 + 1 > 100 shows the error. A null action skips both checks and is added to the block
        // list.
        if (action == FilterConfigType.ALLOW && allowItems.size + 1 > exceptDomainLimit) {
            showErrorDialog(
                getString(R.string.safe_access_domain_limit_err),
                getString(R.string.safe_access_allow_list),
                null
            )
            return
        } else if (action == FilterConfigType.BLOCK && blockItems.size + 1 > domainLimit) {
            showErrorDialog(
                getString(R.string.safe_access_domain_limit_err),
                getString(R.string.safe_access_block_list),
                null
            )
            return
        }
        val item = UrlItem(domain)
        item.setOnClickListener(onDeleteClickListener)
        if (action == FilterConfigType.ALLOW) {
            allowItems.add(item)
        } else {
            blockItems.add(item)
        }
        updateItem()
        updateView()
    }

    private fun getDomainLimit() {
        // The limits are fetched only when CoreModule.isSRM1Point3Later() is true; otherwise both
        // stay at the default.
        if (!CoreModule.isSRM1Point3Later()) {
            return
        }

        // Runs as a fire-and-forget coroutine on the IO dispatcher; any failure is printed and
        // leaves the current limits.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val connectionManager = CoreModule.currentConnectionManager.require()
                val async = SafeAccessDomainLimitApi.getAsync(connectionManager)
                val response = async.await()
                connectionManager.validate(response)
                val data = response.data
                // maxBlockDomains caps the block list and macExceptionDomains caps the allow list.
                domainLimit = data.maxBlockDomains
                exceptDomainLimit = data.macExceptionDomains
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private class URLAdapter(context: Context?, items: List<SynoSimpleAdapter.Item>) : SynoSimpleAdapter(context, items) {
        private val items = items

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // URL rows use the domain row layout with a delete button; headers and other types go
            // to the base adapter.
            if (viewType == TYPE_URL) {
                return UrlViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.domain_list_item, parent, false)
                )
            }
            return super.onCreateViewHolder(parent, viewType)
        }

        /**
         * Stable ids come from the item's hashCode, with 0 for a null entry.
         */
        override fun getItemId(position: Int): Long {
            val item = items[position]
            return item?.hashCode()?.toLong() ?: 0L
        }

        companion object {
            const val TYPE_URL = 20
        }
    }

    /**
     * Clears the row's own click listener so only the delete button acts; it forwards to the bound
     * item's notifyClick, which reaches onDeleteClickListener.
     */
    private class UrlViewHolder(itemView: View) : SynoSimpleAdapter.ViewHolder(itemView) {
        var delete: View
        var item: SynoSimpleAdapter.Item? = null

        init {
            this.itemView.setOnClickListener(null)
            delete = itemView.findViewById<View>(R.id.delete)!!
            delete.setOnClickListener { item!!.notifyClick() }
        }

        override fun updateView(context: Context?, item: SynoSimpleAdapter.Item) {
            super.updateView(context, item)
            // Keeps the bound item so the delete button acts on the row currently shown.
            this.item = item
        }
    }

    /**
     * The TYPE_URL type routes these rows to UrlViewHolder.
     */
    private class UrlItem(title: String?) : SynoSimpleAdapter.Item(title) {
        init {
            type = URLAdapter.TYPE_URL
            isEnabled = true
        }
    }

    companion object {
        /**
         * Default cap for each list until the router reports its own limits.
         */
        const val FILTER_CONFIG_DOMAIN_COUNT_LIMIT = 100

        private const val FILTER_CONFIG_LIST_LOADER = 23
        const val KEY_FILTER_CONFIG_TYPE = "filter_config_type"

        @JvmStatic
        fun newInstance(type: String): WebFilterCustomUrlFragment {
            val fragment = WebFilterCustomUrlFragment()
            val args = Bundle()
            args.putString(KEY_FILTER_CONFIG_TYPE, type)
            args.putInt("filter_config_mode", 1)
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun newInstance(id: Int): WebFilterCustomUrlFragment {
            val fragment = WebFilterCustomUrlFragment()
            val args = Bundle()
            args.putInt("filter_config_id", id)
            args.putInt("filter_config_mode", 0)
            fragment.arguments = args
            return fragment
        }

        const val ALLOW = 0
        const val BLOCK = 1
    }
}
