/*
 * Hosts an editor for one Wi-Fi network's settings, built from six parcelable objects packed into
 * the arguments by newInstance. Five are passed into WiFiSettingViewModel at view creation; the
 * capability object is read later, when the security dialog opens. The view model signals taps on
 * list rows through LiveData events. The fragment answers each event with a dialog or the MAC
 * filter picker, writes the chosen value back into the list item, and calls checkDirty. That call
 * makes onPrepareOptionsMenu re-ask the view model for the dirty state, which sets the Save and
 * Share buttons and the flag isSafeToExit reads. Saving goes through viewModel.submit, and
 * handleException turns its specific failures into warnings or confirmations that may submit
 * again.
 */
package com.zalvono.dsrouter.wifi.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.zalvono.dsrouter.core.util.LogoutUtil
import com.zalvono.dsrouter.core.webapi.SystemApi
import com.zalvono.dsrouter.core.widget.BasicFragment
import com.zalvono.dsrouter.core.widget.InputDialog
import com.zalvono.dsrouter.core.widget.SimpleDividerItemDecoration
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter
import com.zalvono.dsrouter.wifi.R
import com.zalvono.dsrouter.wifi.WiFiNetwork
import com.zalvono.dsrouter.wifi.databinding.FragmentWifiSettingBinding
import com.zalvono.dsrouter.wifi.webapi.DeviceWiFiInfoApi
import com.zalvono.dsrouter.wifi.webapi.MacFilterProfileApi
import com.zalvono.dsrouter.wifi.webapi.WiFiNetworkCapability
import com.zalvono.dsrouter.wifi.webapi.WiFiSettingVo
import java.io.IOException

class WiFiSettingFragment : BasicFragment() {

    private lateinit var binding: FragmentWifiSettingBinding
    private lateinit var viewModel: WiFiSettingViewModel
    private lateinit var adapter: WiFiSettingAdapter

    /**
     * Holds the dirty state from the last onPrepareOptionsMenu run, so isSafeToExit depends on the
     * menu having been prepared after each edit. confirmExit clears it so the back press it starts
     * is not blocked again.
     */
    private var isCurrentDirty = false

    /**
     * Each of these three holds the single-choice dialog that is showing, so a second tap does not
     * stack another copy. It is set back to null when an option is picked.
     */
    private var securityLevelDialog: AlertDialog? = null
    private var scheduleModeDialog: AlertDialog? = null
    private var validForDialog: AlertDialog? = null

    // Receives the MAC filter profile picked in MacFilterSelectActivity
    private val startActivityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Results with any other code, such as a plain cancel, are ignored, so the picker must
            // finish with the same RESULT_CODE constant.
            if (it.resultCode == RESULT_CODE) {
                it.data?.also { data ->
                    @Suppress("DEPRECATION")
                    val radioType = data.getSerializableExtra(RADIO_TYPE) as? WiFiNetwork.RadioType
                    // A missing id reads as -1, and a missing name as null; both are passed on to
                    // the view model unchanged.
                    val macFilterId = data.getIntExtra(ID, -1)
                    val macFilterName = data.getStringExtra(NAME)
                    // Without a radio type the result cannot be tied to a row, so nothing is
                    // updated. Otherwise the profiles are reloaded, the selection is stored, the
                    // whole list is redrawn and the menu is refreshed, in that order.
                    radioType?.also { type ->
                        viewModel.reloadMacFilterProfiles()
                        viewModel.updateSelectedMacFilter(type, macFilterId, macFilterName)
                        adapter.notifyDataSetChanged()
                        checkDirty()
                    }
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment's onCreateOptionsMenu and onPrepareOptionsMenu are never
        // invoked, so Save and Share would not appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentWifiSettingBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        // The view model is scoped to this fragment, so it outlives a recreated view; initData
        // still receives the arguments each time onCreateView runs.
        viewModel = ViewModelProvider(this)[WiFiSettingViewModel::class.java]
        viewModel.initData(
            arguments?.getParcelable(KEY_WIFI_NETWORK),
            arguments?.getParcelable(KEY_WIFI_SETTING),
            arguments?.getParcelable(KEY_MAC_FILTER_VO),
            arguments?.getParcelable(KEY_DEVICE_WIFI_INFO),
            arguments?.getParcelable(KEY_SYSTEM_INFO)
        )

        // Disabling the refresh layout turns off the pull-to-refresh gesture while keeping the
        // layout in place.
        binding.refreshLayout.isEnabled = false

        binding.recyclerView.also { rv ->
            adapter = WiFiSettingAdapter(requireContext(), viewModel.listItems).also {
                // RecyclerView only accepts setHasStableIds before an observer is registered,
                // which is why it is set before the adapter is attached below.
                it.setHasStableIds(true)
            }
            rv.adapter = adapter
            rv.addItemDecoration(SimpleDividerItemDecoration(requireContext()))
        }

        viewModel.isListItemUpdated.observe(viewLifecycleOwner) {
            checkDirty()
            adapter.notifyDataSetChanged()
        }

        // The event is reset to null after handling because LiveData replays its last value to new
        // observers, which would otherwise rerun it for a recreated view.
        viewModel.isDataUpdated.observe(viewLifecycleOwner) { if (it != null) {
            checkDirty()
            viewModel.isDataUpdated.setValue(null)
        } }

        viewModel.isSsidClicked.observe(viewLifecycleOwner) { item ->
            item ?: return@observe
            // The tag lookup skips opening a second rename dialog when one is already attached to
            // the child fragment manager.
            if (childFragmentManager.findFragmentByTag(SSID_TAG) == null) {
                showSSIDRenameDialog(item)
            }
            viewModel.isSsidClicked.setValue(null)
        }

        viewModel.isPasswordClicked.observe(viewLifecycleOwner) { item ->
            item ?: return@observe
            if (childFragmentManager.findFragmentByTag(PASSWORD_TAG) == null) {
                showPasswordEditDialog(item)
            }
            viewModel.isPasswordClicked.setValue(null)
        }

        viewModel.isMacFilterClicked.observe(viewLifecycleOwner) { item ->
            item ?: return@observe
            viewModel.isMacFilterClicked.setValue(null)
            showMacFilterSelect(item)
        }

        viewModel.isSecurityLevelClicked.observe(viewLifecycleOwner) { item ->
            item ?: return@observe
            showSecurityLevelOptionDialog(item)
            viewModel.isSecurityLevelClicked.setValue(null)
        }

        viewModel.isScheduleModeClicked.observe(viewLifecycleOwner) { item ->
            item ?: return@observe
            showScheduleModeDialog(item)
            viewModel.isScheduleModeClicked.setValue(null)
        }

        viewModel.isScheduleValidForClicked.observe(viewLifecycleOwner) { item ->
            item ?: return@observe
            showScheduleValidForDialog(item)
            viewModel.isScheduleValidForClicked.setValue(null)
        }

        viewModel.isScheduleSetClicked.observe(viewLifecycleOwner) { item ->
            item ?: return@observe
            showScheduleSetDialog(item)
            viewModel.isScheduleSetClicked.setValue(null)
        }

        // A null value means no state has been posted yet and leaves the loading dialog as it is.
        viewModel.isProcessing.observe(viewLifecycleOwner) { if (it != null) {
            setLoadingDialogVisible(it)
        } }

        viewModel.exception.observe(viewLifecycleOwner) { err ->
            err ?: return@observe
            handleException(err)
        }

        viewModel.wifiMightRestartedException.observe(viewLifecycleOwner) { err ->
            err ?: return@observe
            // An IOException here is treated as the connection dropping after the change was
            // applied. The user is told the current Wi-Fi is off, and LogoutUtil.logout(false)
            // runs when the alert's button is pressed. Other errors take the normal path.
            if (err is IOException) {
                showAlertDialog(null, getString(R.string.wifi_notice_current_wifi_off)
                ) { _, _ ->
                    LogoutUtil.logout(false)
                }
            } else {
                handleException(err)
            }
        }

        viewModel.isFinished.observe(viewLifecycleOwner) {
            // The host activity gets RESULT_OK before it closes, so its caller can tell a
            // completed save from a back press.
            if (it == true) {
                requireActivity().also { a ->
                    a.setResult(Activity.RESULT_OK)
                    a.finish()
                }
            }
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Schedule status is polled only while the fragment is resumed: polling starts here and is
        // stopped again in onPause.
        viewModel.startPollScheduleStatus()
    }

    override fun onPause() {
        super.onPause()
        viewModel.stopPollScheduleStatus()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_wifi_share, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Example: after an edit isDirty is true, so Save turns on, and Share turns off with its
        // icon alpha at 120 of 255, roughly half opacity. With no changes, Share is at full 255
        // and Save is disabled.
        val isDirty = viewModel.isDirty()
        isCurrentDirty = isDirty
        menu.findItem(R.id.menu_save).also { m ->
            m.isEnabled = isDirty
        }
        // Sharing is disabled while there are unsaved changes
        menu.findItem(R.id.menu_share).also { m ->
            m.icon?.alpha = if (isDirty) 120 else 255
            m.isEnabled = !isDirty
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // When there are unsaved changes the Up press is consumed and a confirmation is
                // shown. Otherwise it falls through to super so navigation proceeds.
                if (!isSafeToExit()) {
                    return true
                }
            }
            R.id.menu_save -> {
                viewModel.submit()
                return true
            }
            R.id.menu_share -> {
                // The QR share uses the network from the arguments, not the edited values, which
                // is why sharing is blocked while dirty. If that argument is absent, the tap is
                // still consumed with no effect.
                arguments?.getParcelable<WiFiNetwork>(KEY_WIFI_NETWORK)?.also {
                    val fragment = WiFiSharePagerDialogFragment.newInstance(it)
                    // newInstance returning null means there is nothing to share, reported by an
                    // alert instead of an empty pager.
                    if (fragment == null) {
                        showAlertDialog(message = getString(R.string.wifi_qr_code_no_wifi))
                    } else {
                        fragment.show(childFragmentManager, null)
                    }
                }
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun checkDirty() {
        // Invalidating the menu makes the system call onPrepareOptionsMenu again, which recomputes
        // the dirty state and the button states.
        requireActivity().invalidateOptionsMenu()
    }

    /**
     * Public so code outside the fragment can ask before leaving. It returns false and opens the
     * exit confirmation while isCurrentDirty is set.
     */
    fun isSafeToExit(): Boolean {
        return if (isCurrentDirty) {
            confirmExit()
            false
        } else {
            true
        }
    }

    private fun confirmExit() {
        AlertDialog.Builder(requireContext())
            .setMessage(getString(R.string.confirm_lost_setting))
            .setPositiveButton(R.string.exit) { _, _ ->
                isCurrentDirty = false
                // isCurrentDirty was cleared on the line above, so when this back press reaches
                // isSafeToExit it returns true instead of asking again.
                requireActivity().onBackPressed()
            }
            .setNegativeButton(R.string.str_no) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    private fun confirmDisconnect() {
        // Shown for WiFiMightDisconnectException; accepting repeats the save as submit(true).
        AlertDialog.Builder(requireContext())
            .setMessage(getString(R.string.wifi_warning_current_wifi_off))
            .setPositiveButton(R.string.str_ok) { _, _ ->
                viewModel.submit(true)
            }
            .setNegativeButton(R.string.str_cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    private fun confirmSchedule() {
        // Shown for WiFiTurnOffByScheduleException; accepting resubmits with the same submit(true)
        // call as confirmDisconnect.
        AlertDialog.Builder(requireContext())
            .setMessage(getString(R.string.wifi_schedule_block_current_access_warning))
            .setPositiveButton(R.string.str_ok) { _, _ ->
                viewModel.submit(true)
            }
            .setNegativeButton(R.string.str_cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    private fun showSSIDRenameDialog(item: SynoSimpleAdapter.TwoLineItem) {
        // The dialog receives the same limit of 32 that the validator below checks as a byte
        // count.
        val dialog = InputDialog.newInstance(getString(R.string.wifi_ssid), item.content, UNI_SSID_MAX_LENGTH)
        // The checks run in order: empty, then byte length, then duplicate name. The first failure
        // shows its error on the field and rejects the input.
        dialog.setOnTextInputValidator { text ->
            val ssid = text.text.toString()
            if (ssid.isEmpty()) {
                // The generic message holds a [__TAG__] placeholder, which is replaced with the
                // localized SSID label.
                text.error = getString(R.string.cannot_be_empty).replace("[__TAG__]", getString(R.string.wifi_ssid))
                return@setOnTextInputValidator false
            }

            // The SSID limit is counted in UTF-8 bytes
            if (ssid.toByteArray().size > UNI_SSID_MAX_LENGTH) {
                // Example: 11 characters that take three bytes each in UTF-8 make 33 bytes, so the
                // name is rejected even though it has only 11 characters.
                text.error = getString(R.string.character_limit_alert)
                return@setOnTextInputValidator false
            }

            if (viewModel.isSsidDuplicated(ssid)) {
                text.error = getString(R.string.wifi_ssid_in_used)
                return@setOnTextInputValidator false
            }

            true
        }
        dialog.setOnTextInputListener {
            // Confirming the same text leaves the item untouched, so the dirty check and redraw
            // are skipped.
            if (item.content == it) return@setOnTextInputListener
            item.content = it
            checkDirty()
            adapter.notifyItemChanged(viewModel.listItems.indexOf(item))
        }
        dialog.show(childFragmentManager, SSID_TAG)
    }

    private fun showPasswordEditDialog(item: WiFiSettingAdapter.WiFiPasswordItem) {
        // The item itself goes to the edit dialog along with its current password.
        val dialog = WiFiSsidEditDialog.newInstance(getString(R.string.password), item.password, item)
        dialog.setOnTextInputListener { newValue ->
            if (item.password == newValue) return@setOnTextInputListener
            // The listener asserts the new value is non-null before storing it, then redraws only
            // this row.
            item.password = newValue!!
            checkDirty()
            adapter.notifyItemChanged(viewModel.listItems.indexOf(item))
        }
        dialog.show(childFragmentManager, PASSWORD_TAG)
    }

    private fun showMacFilterSelect(item: SynoSimpleAdapter.TwoLineItem) {
        // Only MAC filter rows carry the id and radio type sent to MacFilterSelectActivity; other
        // items are ignored.
        val macFilterItem = item as? WiFiSettingAdapter.WiFiMacFilterItem ?: return
        val intent = Intent(activity, MacFilterSelectActivity::class.java).also {
            it.putExtra(ID, macFilterItem.macFilterId)
            it.putExtra(RADIO_TYPE, macFilterItem.radioType)
        }
        startActivityLauncher.launch(intent)
    }

    private fun showSecurityLevelOptionDialog(item: WiFiSettingAdapter.WiFiSecurityLevelItem) {
        if (securityLevelDialog?.isShowing == true) return

        val capabilityVo = arguments?.getParcelable<WiFiNetworkCapability.WiFiNetworkCapabilityVo>(KEY_CAPABILITY)
        // The capability object may be null here; the view model decides the list of levels from
        // it and the row's radio type.
        val securityList = viewModel.getSupportedSecurityLevels(capabilityVo, item.radioType)

        val builder = AlertDialog.Builder(requireContext())
        // With no supported levels nothing is shown, and the tap has no visible effect.
        if (securityList.isNotEmpty()) {
            val secLevel = securityList.map { getString(it.nameResId) }.toTypedArray()
            val secValue = securityList.map { it.id }
            if (secLevel.size != secValue.size) return
            // If the current level is not offered, indexOf gives -1 and the list opens with no
            // option checked.
            val selected = secValue.indexOf(item.securityLevel.id)
            builder.setSingleChoiceItems(secLevel, selected) { dialog, which ->
                if (secLevel.size > which) {
                    val newValue = WiFiNetwork.SecurityLevel.from(secValue[which])
                    // If SecurityLevel.from cannot map the id, the row falls back to NONE.
                    item.securityLevel = newValue ?: WiFiNetwork.SecurityLevel.NONE
                    checkDirty()
                    adapter.notifyItemChanged(viewModel.listItems.indexOf(item))
                }
                dialog.dismiss()
                securityLevelDialog = null
            }
            builder.setNegativeButton(R.string.str_cancel) { dialog, _ ->
                dialog.dismiss()
            }
            securityLevelDialog = builder.create().also { it.show() }
        }
    }

    private fun showScheduleModeDialog(item: WiFiSettingAdapter.WiFiScheduleModeItem) {
        // Unlike the security dialog, this one is not opened when the current mode id is missing
        // from the id array.
        if (scheduleModeDialog?.isShowing == true) return

        val builder = AlertDialog.Builder(requireContext())
        val modeArray = resources.getStringArray(R.array.wifi_schedule_mode)
        // The labels and ids are parallel resource arrays, matched by index. A length mismatch
        // aborts the dialog.
        val modeValue = resources.getStringArray(R.array.wifi_schedule_mode_id)
        if (modeArray.size != modeValue.size) return
        val selected = modeValue.indexOf(item.scheduleMode.id)
        if (selected < 0) return
        builder.setTitle(R.string.sw_mode)
        builder.setSingleChoiceItems(modeArray, selected) { dialog, which ->
            if (modeArray.size > which) {
                val newValue = WiFiNetwork.ScheduleMode.from(modeValue[which])
                // An id that ScheduleMode.from cannot map falls back to CUSTOMIZED.
                item.scheduleMode = newValue ?: WiFiNetwork.ScheduleMode.CUSTOMIZED
                checkDirty()
                adapter.notifyItemChanged(viewModel.listItems.indexOf(item))
            }
            dialog.dismiss()
            scheduleModeDialog = null
        }

        builder.setNegativeButton(R.string.str_cancel) { dialog, _ ->
            dialog.dismiss()
        }
        scheduleModeDialog = builder.create().also { it.show() }
    }

    private fun showScheduleValidForDialog(item: WiFiSettingAdapter.WiFiScheduleValidForItem) {
        if (validForDialog?.isShowing == true) return

        val builder = AlertDialog.Builder(requireContext())
        val validForArray = resources.getStringArray(R.array.wifi_schedule_valid_for)
        // Durations are matched by index against the parallel label array, so both arrays must
        // have the same length.
        val validForValue = resources.getIntArray(R.array.wifi_schedule_valid_for_id)
        if (validForArray.size != validForValue.size) return
        val selected = validForValue.indexOf(item.selectedValidFor)
        builder.setTitle(R.string.countdown)
        // A stored value missing from the id array preselects the first entry. For example, a
        // value of 0 that is not listed opens with index 0 checked.
        builder.setSingleChoiceItems(validForArray,  if (selected < 0) 0 else selected) { dialog, which ->
            if (validForArray.size > which) {
                item.selectedValidFor = validForValue[which]
                checkDirty()
                adapter.notifyItemChanged(viewModel.listItems.indexOf(item))
            }
            dialog.dismiss()
            validForDialog = null
        }

        builder.setNegativeButton(R.string.str_cancel) { dialog, _ ->
            dialog.dismiss()
        }
        validForDialog = builder.create().also { it.show() }
    }

    private fun showScheduleSetDialog(item: SynoSimpleAdapter.Item) {
        val scheduleItem = item as? WiFiSettingAdapter.WiFiScheduleSetItem ?: return
        // The fragment-result listener is registered on the parent fragment manager and tied to
        // this fragment's lifecycle. Registering again for the same key replaces the previous
        // listener.
        val fragment = WiFiScheduleFragment.newInstance("", scheduleItem.schedule).also {
            parentFragmentManager.setFragmentResultListener(
                "schedule",
                this@WiFiSettingFragment
            ) { _, bundle ->
                bundle.getString("schedule")?.also { newSchedule ->
                    scheduleItem.schedule = newSchedule
                    checkDirty()
                }
            }
        }
        fragment.show(parentFragmentManager, null)
    }

    /**
     * Checks the view model's exception types in a fixed order. The first match shows its dialog
     * and returns; anything unmatched goes to the base handler.
     */
    override fun handleException(e: Exception) {
        e.takeIf { it is WiFiSettingViewModel.WiFiSsidDuplicatedException
        }?.also {
            showAlertDialog(message = getString(R.string.wifi_ssid_in_used_with_name)
                .replace("{0}", (e as WiFiSettingViewModel.WiFiSsidDuplicatedException).ssid))
            return
        }

        e.takeIf { it is WiFiSettingViewModel.WiFiPasswordInvalidException
        }?.also {
            showAlertDialog(title = getString(R.string.wifi_password_inapplicable_title),
                message = getString(R.string.wifi_password_inapplicable_desc))
            return
        }

        e.takeIf { it is WiFiSettingViewModel.WiFiValidForNotSelectedException
        }?.also {
            // Dismissing the alert through its button asks the view model to force the valid-for
            // selection.
            showAlertDialog(null, getString(R.string.wifi_guest_time_not_selected_error)
            ) { _, _ ->
                viewModel.forceValidForSelect()
            }
            return
        }

        e.takeIf { it is WiFiSettingViewModel.WiFiMightDisconnectException
        }?.also {
            confirmDisconnect()
            return
        }

        e.takeIf { it is WiFiSettingViewModel.WiFiTurnOffByScheduleException
        }?.also {
            confirmSchedule()
            return
        }

        e.takeIf { it is WiFiSettingViewModel.MacFilterBlockCurrentDeviceException
        }?.also {
            showAlertDialog(title = getString(R.string.wifi_mac_filter),
                message = getString(R.string.mac_filter_device_mac_used_by_current_device))
            return
        }

        super.handleException(e)
    }

    companion object {
        /**
         * Result code the MAC filter picker must return for its selection to be applied.
         */
        private const val RESULT_CODE = 48
        private const val RADIO_TYPE = "radio_type"
        private const val ID = "id"
        private const val NAME = "name"
        private const val KEY_WIFI_NETWORK = "wifi_network"
        private const val KEY_WIFI_SETTING = "wifi_setting_vo"
        private const val KEY_MAC_FILTER_VO = "mac_filter_vo"
        private const val KEY_CAPABILITY = "capability"
        private const val KEY_DEVICE_WIFI_INFO = "device_wifi_info"
        private const val KEY_SYSTEM_INFO = "system_info"
        private const val SSID_TAG = "ssid"
        private const val PASSWORD_TAG = "password"
        /**
         * SSID limit in UTF-8 bytes, used both as the dialog's length and by the byte check in the
         * validator.
         */
        private const val UNI_SSID_MAX_LENGTH = 32

        /**
         * Every argument may be null and is stored as given, so the matching getParcelable calls
         * in this fragment then return null.
         */
        @JvmStatic
        fun newInstance(
            wifiNetwork: WiFiNetwork?,
            wifiSettingVo: WiFiSettingVo?,
            macFilterListVo: MacFilterProfileApi.MacFilterProfileListVo?,
            wifiNetworkCapabilityVo: WiFiNetworkCapability.WiFiNetworkCapabilityVo?,
            deviceWiFiInfoVo: DeviceWiFiInfoApi.DeviceWiFiInfoVo?,
            systemInfoVo: SystemApi.SystemInfoVo?
        ): WiFiSettingFragment {
            return WiFiSettingFragment().also { f ->
                f.arguments = Bundle().also { b ->
                    b.putParcelable(KEY_WIFI_NETWORK, wifiNetwork)
                    b.putParcelable(KEY_WIFI_SETTING, wifiSettingVo)
                    b.putParcelable(KEY_MAC_FILTER_VO, macFilterListVo)
                    b.putParcelable(KEY_CAPABILITY, wifiNetworkCapabilityVo)
                    b.putParcelable(KEY_DEVICE_WIFI_INFO, deviceWiFiInfoVo)
                    b.putParcelable(KEY_SYSTEM_INFO, systemInfoVo)
                }
            }
        }
    }
}
