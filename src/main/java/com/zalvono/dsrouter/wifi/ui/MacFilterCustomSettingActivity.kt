/*
 * Lets the user create a new MAC filter profile or edit an existing one. It reads a profile and
 * device Wi-Fi info from the launching intent, gives them to the view model, and shows the view
 * model's list items through an adapter. The view model reports one-shot events through LiveData.
 * Each observer sets the value back to null before acting, so a value delivered again to a new
 * observer is ignored. Saving or deleting finishes the activity with a result code and the profile
 * id, and device-list edits come back through an activity-result launcher.
 */
package com.zalvono.dsrouter.wifi.ui

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zalvono.dsrouter.core.widget.BasicActivity
import com.zalvono.dsrouter.core.widget.SimpleDividerItemDecoration
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter
import com.zalvono.dsrouter.wifi.MacFilter
import com.zalvono.dsrouter.wifi.R
import com.zalvono.dsrouter.wifi.databinding.ActivityMacFilterCustomSettingBinding
import com.zalvono.dsrouter.wifi.webapi.DeviceWiFiInfoApi

class MacFilterCustomSettingActivity : BasicActivity() {
    companion object {
        /**
         * Intent extra keys. KEY_ID also carries the profile id back to the caller in the result
         * intent.
         */
        const val KEY_PROFILE = "profile"
        const val KEY_DEVICE_WIFI_INFO = "device_wifi_info"
        const val KEY_APPLIED_SSID = "applied_ssid"
        const val KEY_ID = "id"

        /**
         * Result codes passed to setResult when the view model emits an updated or deleted id.
         */
        const val RESULT_ID_UPDATED = 80
        const val RESULT_ID_DELETED = 81
    }

    /**
     * Holds the action dialog while it is open, so a second tap does not stack another dialog.
     */
    private var scheduleModeDialog: AlertDialog? = null

    private lateinit var viewModel: MacFilterCustomSettingViewModel
    private lateinit var adapter: SynoSimpleAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<ActivityMacFilterCustomSettingBinding>(this, R.layout.activity_mac_filter_custom_setting)
        binding.lifecycleOwner = this
        // A null profile means create mode, which decides the toolbar title below.
        val profile = intent.getParcelableExtra<MacFilter.Profile?>(KEY_PROFILE)
        setSupportActionBar(binding.toolbarWrapper.toolbar)
        supportActionBar?.apply {
            setHomeAsUpIndicator(R.drawable.ic_close_w)
            setDisplayHomeAsUpEnabled(true)
            if (profile != null) {
                title = profile.name
            } else {
                setTitle(R.string.mac_filter_create)
            }

        }

        viewModel = ViewModelProvider(this).get(MacFilterCustomSettingViewModel::class.java)
        binding.viewModel = viewModel

        binding.recyclerView.apply {
            // The adapter is built over viewModel.listItems and also kept in the field, so later
            // notify calls in this class reach it.
            adapter = MacFilterAdapter(this@MacFilterCustomSettingActivity, viewModel.listItems).also {
                this@MacFilterCustomSettingActivity.adapter = it
                it.setHasStableIds(true)
            }

            addItemDecoration(SimpleDividerItemDecoration(this@MacFilterCustomSettingActivity))
        }

        val deviceWiFiInfo = intent.getParcelableExtra<DeviceWiFiInfoApi.DeviceWiFiInfoVo?>(KEY_DEVICE_WIFI_INFO)
        // Assigned before initListItems runs at the end of onCreate.
        viewModel.deviceWiFiInfoVo = deviceWiFiInfo

        // Any list change redraws the whole list.
        viewModel.isListItemUpdated.observe(this, Observer {
            adapter.notifyDataSetChanged()
        })

        viewModel.isProcessing.observe(this, Observer {
            when (it) {
                true -> showProgressDialog()
                false -> dismissDialogIfNeed()
            }
        })

        viewModel.isIdUpdated.observe(this, Observer {
            if (it != null) {
                // Cleared before finishing so the same id is not handled twice.
                viewModel.isIdUpdated.value = null
                Intent().apply {
                    putExtra(KEY_ID, it)
                }.run {
                    setResult(RESULT_ID_UPDATED, this)
                    finish()
                }
            }
        })

        viewModel.isIdDeleted.observe(this, Observer {
            if (it != null) {
                viewModel.isIdDeleted.value = null
                Intent().apply {
                    putExtra(KEY_ID, it)
                }.run {
                    setResult(RESULT_ID_DELETED, this)
                    finish()
                }
            }
        })

        viewModel.exception.observe(this, Observer {
            // Null values are skipped.
            it?.let(::handleException)
        })

        viewModel.isActionClicked.observe(this, Observer {
            if (it != null) {
                viewModel.isActionClicked.value = null
                showActionDialog(it)
            }
        })

        viewModel.isNameChanged.observe(this, Observer {
            if (it != null) {
                viewModel.isNameChanged.value = null
                // A name change only refreshes the menu, so onPrepareOptionsMenu re-checks whether
                // saving is allowed.
                checkDirty()
            }
        })

        viewModel.isDeviceListClicked.observe(this, Observer {
            if (it != null) {
                viewModel.isDeviceListClicked.value = null

                val intent = Intent(this, MacFilterDeviceListActivity::class.java)
                // Create mode passes the profile being built from getCreatingProfile(). Edit mode
                // passes the stored profile. The "type" extra differs between the two.
                if (viewModel.isCreatingNew) {
                    intent.putExtra("type", 2)
                    intent.putExtra("profile", viewModel.getCreatingProfile())
                } else {
                    intent.putExtra("type", 1)
                    intent.putExtra("profile", viewModel.profile)
                }
                startActivityLauncher.launch(intent)
            }
        })

        viewModel.isDeleteClicked.observe(this, Observer {
            if (it != null) {
                viewModel.isDeleteClicked.value = null
                // Only a profile with a non-null name gets a confirmation; with no profile nothing
                // happens.
                viewModel.profile?.name?.run {
                    confirmDelete(this)
                }
            }
        })

        viewModel.initListItems(profile)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.edit, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // Save is enabled only while the view model reports unsaved changes. checkDirty triggers
        // this re-check.
        menu?.findItem(R.id.menu_save)?.isEnabled = viewModel.isDirty()
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_save) {
            // The outcome comes back through the isProcessing, isIdUpdated and exception
            // observers.
            viewModel.submit()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Registered as a property initializer, so it exists before the activity starts. Only result
     * code 34 is handled, and a missing data intent passes a null list to the view model.
     */
    private val startActivityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult: ActivityResult ->
        if (activityResult.resultCode == 34) {
            val newDevices = activityResult.data?.getParcelableArrayListExtra<MacFilter.Device>("devices")
            viewModel.updateCreatingNewDevices(newDevices)
        }
    }

    private fun checkDirty() {
        invalidateOptionsMenu()
    }

    private fun confirmDelete(name: String) {
        // The wording depends on whether an SSID currently uses this profile.
        var message = if (viewModel.isUsingBySsid()) {
            getString(R.string.mac_filter_delete_using_confirm_desc)
        } else {
            getString(R.string.mac_filter_delete_confirm_desc)
        }

        // Fills the "{0}" placeholder with the profile name.
        message = message.replace("{0}", name)

        AlertDialog.Builder(this)
                .setTitle(R.string.mac_filter_delete_confirm_title)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(R.string.delete) { _, _ -> viewModel.sendDeleteApi() }
                .setNegativeButton(R.string.str_cancel, null)
                .create()
                .let {
                    // Confirming calls sendDeleteApi, whose result arrives through the isIdDeleted
                    // observer.
                    it.show()
                }
    }

    private fun showActionDialog(item: MacFilterAdapter.ActionItem) {
        // Ignores the tap while the previous action dialog is still on screen.
        if (scheduleModeDialog?.isShowing == true) {
            return
        }

        val builder = AlertDialog.Builder(this)

        val scheduleNames = resources.getStringArray(R.array.mac_filter_action)
        val scheduleIds = resources.getStringArray(R.array.mac_filter_action_id)

        // Safety check, length of names and ids are same
        if (scheduleNames.size != scheduleIds.size) {
            return
        }

        // Preselects the row whose id matches the item's current action. An unknown id aborts
        // without showing a dialog.
        val checked = scheduleIds.indexOf(item.action.id)
        if (checked < 0) {
            return
        }

        builder.setTitle(R.string.common_action)
        builder.setSingleChoiceItems(scheduleNames, checked) { dialog, which ->
            if (scheduleNames.size > which) {
                // The picked position maps to the id at the same index. For example, choosing the
                // second name stores Action.from(scheduleIds[1]).
                item.action = MacFilter.Action.from(scheduleIds[which])
                checkDirty()
                viewModel.listItems.indexOf(item).let { index ->
                    // Refresh the action row and the row following it
                    adapter.notifyItemChanged(index)
                    adapter.notifyItemChanged(index + 1)
                }
            }

            dialog.dismiss()
            // Cleared so the next tap can open a fresh dialog. After Cancel the reference stays,
            // but isShowing is false, so the guard still lets a new dialog open.
            scheduleModeDialog = null
        }
        builder.setNegativeButton(R.string.str_cancel) { dialog, _ -> dialog.dismiss() }

        val dialog = builder.create()
        dialog.show()
        // Stored after show() so the isShowing guard at the top sees this dialog.
        scheduleModeDialog = dialog
    }

    override fun handleException(e: Exception) {
        // This view model error gets its own message. Every other exception goes to the base
        // handler.
        if (e is MacFilterCustomSettingViewModel.MacFilterBlockingSelfException) {
            showError(getString(R.string.mac_filter_device_mac_used_by_current_device))
            return
        }

        super.handleException(e)
    }
}
