/*
 * Runs the screen for adding a Wi-Fi entry. It inflates the data-bound layout, fills a
 * RecyclerView from the view model's list items, and turns the view model's LiveData signals into
 * UI actions: list refreshes, a network picker, a shared progress dialog, error handling and
 * closing. The list items are built before the adapter is created, because the adapter is handed
 * that list directly. The first request goes out only after every observer is in place.
 */
package com.zalvono.dsrouter.wifi.ui

import android.app.Activity
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.zalvono.dsrouter.core.widget.BasicActivity
import com.zalvono.dsrouter.core.widget.SimpleDividerItemDecoration
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter
import com.zalvono.dsrouter.wifi.R
import com.zalvono.dsrouter.wifi.databinding.ActivityWifiAddBinding

class WiFiAddActivity : BasicActivity() {
    private lateinit var adapter: WiFiAddAdapter
    private lateinit var viewModel: WiFiAddViewModel
    /**
     * Holds the open network picker, so a second click while it is showing is ignored by the guard
     * in showSelectNetworkDialog.
     */
    var selectNetworkDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding =
            DataBindingUtil.setContentView<ActivityWifiAddBinding>(this, R.layout.activity_wifi_add)
        binding.lifecycleOwner = this

        // setup action bar
        setSupportActionBar(binding.toolbarWrapper.toolbar)
        supportActionBar?.apply {
            setHomeAsUpIndicator(R.drawable.ic_close_w)
            setDisplayHomeAsUpEnabled(true)
            setTitle(R.string.wifi_add_title)
        }

        // view model
        viewModel = ViewModelProvider(this).get(WiFiAddViewModel::class.java)
        binding.viewModel = viewModel
        // This must run before the adapter below is built, because the adapter receives
        // viewModel.listItems itself and not a copy made later.
        viewModel.initListItems()

        // setup adapter
        binding.recyclerView.apply {
            // Kept in a field so the observers and the picker can notify it later.
            this@WiFiAddActivity.adapter = WiFiAddAdapter(this@WiFiAddActivity, viewModel.listItems).apply {
                setHasStableIds(true)
            }
            addItemDecoration(SimpleDividerItemDecoration(this@WiFiAddActivity))
            adapter = this@WiFiAddActivity.adapter
        }

        // observe data
        viewModel.isListItemUpdated.observe(this) { adapter.notifyDataSetChanged() }
        viewModel.isSelectNetworkClicked.observe(this) {
            it?.let {
                showSelectNetworkDialog(it)
                // Resetting to null marks the click as handled, so a value delivered again does
                // not reopen the picker; the null value itself is skipped by let.
                viewModel.isSelectNetworkClicked.value = null
            }
        }

        viewModel.isProcessing.observe(this) {
            // Both flags share one progress dialog, and each observer checks the other flag. For
            // example, isProcessing turning false while isWaitLoading is still true keeps the
            // dialog up. The loading message is set only on this path.
            if (it == true || viewModel.isWaitLoading.value == true) {
                progressDialog?.setMessage(getString(R.string.wait_for_loading_msg))
                showProgressDialog()
            } else {
                dismissDialogIfNeed()
            }
        }
        viewModel.isWaitLoading.observe(this) {
            if (it == true || viewModel.isProcessing.value == true) {
                showProgressDialog()
            } else {
                dismissDialogIfNeed()
            }
        }
        // A true value ends the screen and reports RESULT_OK to the caller.
        viewModel.isFinished.observe(this) { if (it == true) { setResult(Activity.RESULT_OK); finish() } }

        viewModel.exception.observe(this) { it?.let { handleException(it) } }

        viewModel.sendInitRequest()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.edit, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_save -> {
                // The outcome comes back through isFinished or exception, not through a return
                // value.
                viewModel.submit()
                true
            }

            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // The close icon in the toolbar behaves the same as the back button.
        onBackPressed()
        return true
    }

    private fun showSelectNetworkDialog(item: SynoSimpleAdapter.TwoLineItem) {
        // Prevents stacking a second picker on top of one already shown.
        if (selectNetworkDialog?.isShowing == true) return

        val builder = AlertDialog.Builder(this)
        viewModel.addInfo?.getJoinableNetworkList()?.let { list ->
            val items = list.map { it.name }.toTypedArray<CharSequence>()
            // Preselects the row whose name matches the current text; if none matches, idx is -1
            // and no row is checked.
            val idx = items.indexOf(item.content)
            builder.setTitle(R.string.wifi_add_network_select)
                .setSingleChoiceItems(items, idx) { dialog, which ->
                    // the user clicked on items[which]
                    if (items.size > which) {
                        viewModel.selectedNetwork = list[which]
                        item.content = list[which].name
                        // Only the row for this item is redrawn; its position is found by indexOf
                        // in listItems.
                        adapter.notifyItemChanged(viewModel.listItems.indexOf(item))
                    }
                    dialog.dismiss()
                    selectNetworkDialog = null
                }
            builder.setNegativeButton(R.string.str_cancel) { dialog, _ -> dialog.dismiss() }
            selectNetworkDialog = builder.create()
            selectNetworkDialog?.show()
        }
    }
}
