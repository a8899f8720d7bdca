/*
 * Shows a list of setting items from MacFilterSystemSettingViewModel and lets the user edit the
 * maximum broadcast packet count through a numeric input dialog. onCreate binds the layout, points
 * an adapter at the view model's own listItems, and observes three LiveData values. A list update
 * redraws the whole list, an exception goes to handleException, and a click on the broadcast item
 * opens the dialog. Setup ends with sendInitRequest. An accepted, changed value is written into
 * the item, then submit is called and only that row is redrawn.
 */
package com.zalvono.dsrouter.wifi.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.InputType
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zalvono.dsrouter.core.Constant
import com.zalvono.dsrouter.core.widget.BasicActivity
import com.zalvono.dsrouter.core.widget.InputDialog
import com.zalvono.dsrouter.core.widget.SimpleDividerItemDecoration
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter
import com.zalvono.dsrouter.wifi.R
import com.zalvono.dsrouter.wifi.databinding.ActivityMacFilterSystemSettingBinding

class MacFilterSystemSettingActivity : BasicActivity() {

    private lateinit var viewModel: MacFilterSystemSettingViewModel
    private lateinit var adapter: SynoSimpleAdapter

    @SuppressLint("FragmentLiveDataObserve")
    @Suppress("MoveLambdaOutsideParentheses")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<ActivityMacFilterSystemSettingBinding>(
                this,
                R.layout.activity_mac_filter_system_setting
        )
        val lifecycleOwner: LifecycleOwner = this
        binding.lifecycleOwner = lifecycleOwner
        setSupportActionBar(binding.toolbarWrapper.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setTitle(R.string.mac_filter_broadcast_prevention)
        }

        // Scoped to this activity, so the same view model instance is returned after a
        // configuration change.
        viewModel = ViewModelProvider(this).get(MacFilterSystemSettingViewModel::class.java)
        binding.viewModel = viewModel

        val recyclerView = binding.recyclerView
        // The adapter reads the view model's list directly, so view-model changes appear only
        // after one of the notify calls below.
        adapter = SynoSimpleAdapter(this, viewModel.listItems)
        adapter.setHasStableIds(true)
        recyclerView.addItemDecoration(SimpleDividerItemDecoration(this))
        recyclerView.adapter = adapter

        //Observer
        viewModel.isListItemUpdated.observe(lifecycleOwner, Observer { adapter.notifyDataSetChanged() })
        // Null values are ignored, so clearing the exception LiveData does not reach
        // handleException.
        viewModel.exception.observe(lifecycleOwner, Observer { if (it != null) handleException(it) })
        viewModel.isBroadcastPreventClicked.observe(lifecycleOwner, Observer {
            it?.also {
                // Clearing the value consumes the click event, because LiveData hands its last
                // value to a new observer. Without it the dialog would reopen after recreation,
                // and the null this sets is skipped by the `?.also` above.
                viewModel.isBroadcastPreventClicked.value = null
                // If a dialog with this tag is already attached, for example restored after
                // recreation, no second one is stacked on top.
                if (supportFragmentManager.findFragmentByTag(TAG_MAXIMUM) == null) {
                    showMaximumBroadcastEditDialog(it)
                }
            }
        })

        viewModel.sendInitRequest()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Opens an InputDialog prefilled with the item's current content and limited to
     * Constant.MAX_BROADCAST_PACKETS_LENGTH. It takes only numbers inside the allowed range and
     * submits only when the text really changed.
     */
    private fun showMaximumBroadcastEditDialog(twoLineItem: SynoSimpleAdapter.TwoLineItem) {

        InputDialog.newInstance(
                getString(R.string.mac_filter_broadcast_max),
                twoLineItem.content,
                Constant.MAX_BROADCAST_PACKETS_LENGTH
        ).apply {
            setInputType(InputType.TYPE_CLASS_NUMBER)
            setOnTextInputValidator {
                val ioNumber = it.text.toString()
                when {
                    ioNumber.isEmpty() -> {
                        // The [__TAG__] placeholder in the generic "cannot be empty" text is
                        // replaced with the field's own label.
                        val errorMsg = this@MacFilterSystemSettingActivity.getString(R.string.cannot_be_empty).replace("[__TAG__]", this@MacFilterSystemSettingActivity.getString(R.string.mac_filter_broadcast_max))
                        it.error = errorMsg
                        return@setOnTextInputValidator false
                    }
                    // Both bounds are inclusive, so a value equal to MIN_BROADCAST_PACKETS or
                    // MAX_BROADCAST_PACKETS passes.
                    ioNumber.toInt() > Constant.MAX_BROADCAST_PACKETS || ioNumber.toInt() < Constant.MIN_BROADCAST_PACKETS -> {
                        it.error = this@MacFilterSystemSettingActivity.getString(R.string.mac_filter_broadcast_max_range_error)
                        return@setOnTextInputValidator false
                    }
                    else ->
                        return@setOnTextInputValidator true
                }
            }

            setOnTextInputListener {
                // Text identical to the current content returns early, so no submit request is
                // sent.
                if (twoLineItem.content == it) return@setOnTextInputListener
                twoLineItem.content = it
                // The content is updated first, so submit sees the new value.
                viewModel.submit()
                // indexOf finds the position of this item object in the adapter's list, so only
                // that row is rebound.
                adapter.notifyItemChanged(viewModel.listItems.indexOf(twoLineItem))
            }
            // The tag is the one checked before opening, and it prevents a duplicate dialog.
            show(supportFragmentManager, TAG_MAXIMUM)
        }

    }

    companion object {

        private const val TAG_MAXIMUM = "maximum"
    }
}
