/*
 * Shows the device's upgrade status and settings as a list, and turns each row tap into a dialog,
 * an external page or the upgrade progress screen. onCreateView wires the swipe refresh, the
 * adapter over viewModel.listItems and the LiveData observers, so data flows from UpgradeViewModel
 * through those observers into the list, the loading dialog, toasts and click handling. The
 * settings dialogs all edit the shared viewModel.updateSetting object in place and then call
 * saveUpgradeSetting, and each returns early while that object is still null. onResume starts a
 * refresh and onPause stops the view model's polling, so updates only run while the screen is in
 * front.
 */
package com.zalvono.dsrouter.update

import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.zalvono.dsrouter.R
import com.zalvono.dsrouter.core.CoreModule
import com.zalvono.dsrouter.core.databinding.FragmentRecyclerViewBinding
import com.zalvono.dsrouter.core.util.TimeUtil
import com.zalvono.dsrouter.core.util.Utils
import com.zalvono.dsrouter.core.widget.BasicFragment
import com.zalvono.dsrouter.core.widget.SimpleDividerItemDecoration
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter
import com.zalvono.dsrouter.webapi.UpgradeSettingApi
import java.io.Serializable
import java.net.URLEncoder
import java.util.ArrayList

class UpgradeFragment : BasicFragment() {

    private lateinit var binding: FragmentRecyclerViewBinding
    private lateinit var viewModel: UpgradeViewModel
    /**
     * Built from viewModel.listItems and redrawn in full by notifyDataSetChanged whenever
     * isListItemUpdated emits.
     */
    private lateinit var adapter: SynoSimpleAdapter

    companion object {
        @JvmStatic
        fun newInstance(): UpgradeFragment {
            return UpgradeFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentRecyclerViewBinding.inflate(inflater, container, false)
        // Scoped to this fragment, so the same view model and its settings survive the view being
        // recreated.
        viewModel = ViewModelProvider(this)[UpgradeViewModel::class.java]

        // SwipeRefreshLayout
        binding.swipeRefreshLayout.setOnRefreshListener { viewModel.onRefresh() }

        // RecyclerView
        val recyclerView = binding.mainView
        adapter = SynoSimpleAdapter(requireContext(), viewModel.listItems)
        // Lets RecyclerView keep row identity across the full notifyDataSetChanged redraws below.
        adapter.setHasStableIds(true)
        recyclerView.addItemDecoration(SimpleDividerItemDecoration(context))
        recyclerView.adapter = adapter

        // Observers
        viewModel.isLoaded.observe(viewLifecycleOwner) { loaded -> binding.swipeRefreshLayout.isRefreshing = !loaded }
        // Shows or hides the blocking loading dialog while a save or start request is in flight;
        // null emissions are ignored.
        viewModel.isProcessing.observe(viewLifecycleOwner) { processing -> processing?.let { setLoadingDialogVisible(it) } }
        // Any non-null value, true or false, triggers a full redraw.
        viewModel.isListItemUpdated.observe(viewLifecycleOwner) { updated -> updated?.let { adapter.notifyDataSetChanged() } }
        // The toast appears for any non-null value, not only for true.
        viewModel.isDownloadFail.observe(viewLifecycleOwner) { fail -> fail?.let { Utils.showToast(requireContext(), Utils.replaceOSName(getString(R.string.update_pat_download_err))) } }
        viewModel.exception.observe(viewLifecycleOwner) { e -> e?.let { handleException(e) } }
        viewModel.isItemClicked.observe(viewLifecycleOwner) { item -> item?.let { handleClick(it) } }
        // Only true opens the progress screen; it follows the request sent from the confirm
        // dialog.
        viewModel.isUpgradeStarted.observe(viewLifecycleOwner) { started -> started?.let { if (it) showUpdateActivity() } }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Paired with stopPolling in onPause so that fetching restarts each time the screen
        // returns.
        viewModel.onRefresh()
    }

    override fun onPause() {
        super.onPause()
        viewModel.stopPolling()
    }

    /**
     * Maps each tapped row to its own dialog or page.
     */
    private fun handleClick(item: UpgradeViewModel.Item) {
        when (item) {
            UpgradeViewModel.Item.UpgradeType -> showUpdateOptionDialog()
            UpgradeViewModel.Item.AutoUpgradeType -> showAutoUpdateOptionDialog()
            UpgradeViewModel.Item.UpgradeDay -> showDayOptionDialog()
            UpgradeViewModel.Item.UpgradeTime -> showTimePickerDialog()
            UpgradeViewModel.Item.UpgradeButton -> showConfirmUpdateDialog()
            UpgradeViewModel.Item.WhatsNew -> showWhatsNew()
            UpgradeViewModel.Item.NoEnoughSpace -> showNoFreeSpace()
        }
    }

    /**
     * The checked row is upgradeType.ordinal and a tap maps back through values()[which], so the
     * two labels must stay in the same order as the UpgradeType constants.
     */
    private fun showUpdateOptionDialog() {
        val names = arrayOf(Utils.replaceOSName(getString(R.string.update_all)), getString(R.string.update_security))
        val setting = viewModel.updateSetting ?: return
        AlertDialog.Builder(requireContext())
                .setTitle(R.string.update_adv_setting)
                .setSingleChoiceItems(names, setting.upgradeType.ordinal) { dialog: DialogInterface, which: Int ->
                    val type = UpgradeSettingApi.UpgradeType.values()[which]
                    setting.upgradeType = type
                    // Narrowing to security fixes also narrows an auto-install setting of all down
                    // to hotfix, so auto-install never covers more than the chosen update type.
                    if (type == UpgradeSettingApi.UpgradeType.hotfix && setting.autoUpdateType == UpgradeSettingApi.AutoUpgradeType.all) {
                        setting.autoUpdateType = UpgradeSettingApi.AutoUpgradeType.hotfix
                    }
                    viewModel.saveUpgradeSetting()
                    dialog.dismiss()
                }
                .setNegativeButton(R.string.str_cancel) { dialog, _ -> dialog.dismiss() }
                .show()
    }

    /**
     * Picks one of three dialog layouts by version check, newest first, because each layout stores
     * the choice in a different field of the setting.
     */
    private fun showAutoUpdateOptionDialog() {
        val setting = viewModel.updateSetting ?: return
        if (CoreModule.isSRM1Point4Later()) {
            val names = arrayOf(Utils.replaceOSName(getString(R.string.update_setting_option_type_auto_install_security)),
                    Utils.replaceOSName(getString(R.string.update_setting_option_type_auto_install)),
                    getString(R.string.update_setting_option_type_notify_me))
            var checkedItem: Int
            // The stored string picks the checked row: "hotfix" is 1, "notify" is 2, and anything
            // else, including "hotfix-security", falls back to 0.
            when (setting.autoupdate_type) {
                "hotfix" -> checkedItem = 1
                "notify" -> checkedItem = 2
                else -> checkedItem = 0
            }
            val dialog = AlertDialog.Builder(requireContext())
                    .setTitle(Utils.replaceOSName(getString(R.string.update_auto_enable)))
                    .setSingleChoiceItems(names, checkedItem) { dialog: DialogInterface, which: Int ->
                        setting.autoupdate_type = when (which) {
                            // Reverse of the mapping above, so row 0 is saved as
                            // "hotfix-security".
                            1 -> "hotfix"
                            2 -> "notify"
                            else -> "hotfix-security"
                        }
                        viewModel.saveUpgradeSetting()
                        dialog.dismiss()
                    }
                    .setNegativeButton(R.string.str_cancel) { dialog, _ -> dialog.dismiss() }
                    .create()
            dialog.show()
        } else if (CoreModule.isSRM1Point3Point1Later()) {
            val names = arrayOf(Utils.replaceOSName(getString(R.string.update_type_important_only)),
                    Utils.replaceOSName(getString(R.string.update_type_update_all)),
                    getString(R.string.update_type_notify_only))
            // Ordinal-based like the manual type dialog, so these labels must follow the order of
            // the AutoUpgradeTypeV3 constants.
            val checkedItem = setting.autoUpdateTypeV3.ordinal
            val dialog = AlertDialog.Builder(requireContext())
                    .setTitle(Utils.replaceOSName(getString(R.string.update_auto_enable)))
                    .setSingleChoiceItems(names, checkedItem) { dialog: DialogInterface, which: Int ->
                        setting.autoUpdateTypeV3 = UpgradeSettingApi.AutoUpgradeTypeV3.values()[which]
                        viewModel.saveUpgradeSetting()
                        dialog.dismiss()
                    }
                    .setNegativeButton(R.string.str_cancel) { dialog, _ -> dialog.dismiss() }
                    .create()
            dialog.show()
        } else {
            // Older layout: in security-only mode the "all" option is hidden, and the last row
            // always means off.
            val hotfix = setting.upgradeType == UpgradeSettingApi.UpgradeType.hotfix
            val nameList: Array<String?>
            if (hotfix) {
                nameList = arrayOf(Utils.replaceOSName(getString(R.string.update_auto_hotfix)), Utils.replaceOSName(getString(R.string.update_auto_download)), getString(R.string.off))
            } else {
                nameList = arrayOf(Utils.replaceOSName(getString(R.string.update_auto_all)), Utils.replaceOSName(getString(R.string.update_auto_hotfix)), Utils.replaceOSName(getString(R.string.update_auto_download)), getString(R.string.off))
            }
            // With the first option hidden, rows sit one below the enum ordinals; for example, an
            // autoUpdateType with ordinal 2 is shown checked at row 1, and tapping row 1 adds the
            // 1 back to reach ordinal 2.
            val delta = if (hotfix) 1 else 0
            var checkedItem = setting.autoUpdateType.ordinal - delta
            // A disabled auto-update overrides the type and checks the trailing "off" row.
            if (!setting.autoUpdateEnable) checkedItem = nameList.size - 1
            val dialog = AlertDialog.Builder(requireContext())
                    .setTitle(Utils.replaceOSName(getString(R.string.update_auto_enable)))
                    .setSingleChoiceItems(nameList, checkedItem) { dialog: DialogInterface, which: Int ->
                        var w = which
                        if (delta != 0) ++w
                        // A row index past the last enum constant can only be the "off" row, so it
                        // turns auto-update off and keeps the stored type.
                        if (w >= UpgradeSettingApi.AutoUpgradeType.values().size) {
                            setting.autoUpdateEnable = false
                        } else {
                            setting.autoUpdateEnable = true
                            setting.autoUpdateType = UpgradeSettingApi.AutoUpgradeType.values()[w]
                        }
                        viewModel.saveUpgradeSetting()
                        dialog.dismiss()
                    }
                    .setNegativeButton(R.string.str_cancel) { dialog, _ -> dialog.dismiss() }
                    .create()
            dialog.show()
        }
    }

    /**
     * weekDay is a comma-separated list of day indexes into getWeekDays, for example "1,3,5"
     * checks rows 1, 3 and 5.
     */
    private fun showDayOptionDialog() {
        val setting = viewModel.updateSetting ?: return
        val context = requireContext()
        val weekDays = TimeUtil.getWeekDays(context)
        val checkedItems = BooleanArray(weekDays!!.size)
        val dayStrings: Array<String> = setting.schedule.weekDay.split(",").toTypedArray()
        for (s in dayStrings) {
            // Entries that are not numbers or fall outside the day list throw and are skipped, so
            // a bad stored value only leaves boxes unchecked.
            try {
                val i = s.toInt()
                checkedItems[i] = true
            } catch (ignored: Exception) {
            }
        }
        val title: String
        // Only the title depends on the mode; download mode schedules downloads rather than
        // installs.
        if (setting.autoUpdateType == UpgradeSettingApi.AutoUpgradeType.download) {
            title = getString(R.string.update_auto_download_date)
        } else {
            title = getString(R.string.update_auto_date)
        }
        AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setMultiChoiceItems(weekDays, checkedItems) { dialog: DialogInterface?, which: Int, isChecked: Boolean -> checkedItems[which] = isChecked }
                .setPositiveButton(R.string.str_ok) { dialog: DialogInterface, which: Int ->
                    val checkedDays = ArrayList<String>()
                    // Rebuilds the list in ascending order whatever the tap order, so checking 5
                    // and then 1 saves "1,5".
                    for (i in 0..6) {
                        if (checkedItems[i]) checkedDays.add(i.toString())
                    }
                    // With no day checked the old schedule is kept and nothing is saved, though
                    // the dialog still closes.
                    if (!checkedDays.isEmpty()) {
                        setting.schedule.weekDay = TextUtils.join(",", checkedDays.toTypedArray())
                        viewModel.saveUpgradeSetting()
                    }
                    dialog.dismiss()
                }
                .setNegativeButton(R.string.str_cancel) { dialog, _ -> dialog.dismiss() }
                .show()
    }

    private fun showTimePickerDialog() {
        val setting = viewModel.updateSetting
        if (setting == null) {
            return
        }
        val schedule = setting.schedule
        // Starts from the stored hour and minute, follows the device's 24-hour preference, and
        // writes both straight into the shared schedule before saving.
        val dialog = TimePickerDialog(requireContext(), { _, hour, minute ->
            schedule.hour = hour
            schedule.minute = minute
            viewModel.saveUpgradeSetting()
        },
                schedule.hour,
                schedule.minute,
                DateFormat.is24HourFormat(context))
        dialog.show()
    }

    private fun showConfirmUpdateDialog() {
        // The message warns about the strongest effect: a reboot wins over service restarts, and
        // neither flag gives the no-interruption text.
        val patchInfo = viewModel.updateStatus.patchInfo!!
        val msg: String?
        if (patchInfo.isReboot) {
            msg = getString(R.string.update_confirm_upgrade)
        } else if (patchInfo.isRestartAll || patchInfo.isRestartSome) {
            msg = getString(R.string.update_confirm_upgrade_restart_all)
        } else {
            msg = getString(R.string.update_confirm_upgrade_none)
        }
        // OK only sends the start request; the progress screen opens later, when isUpgradeStarted
        // emits true.
        AlertDialog.Builder(requireContext())
                .setMessage(msg)
                .setPositiveButton(R.string.str_ok) { _, _ -> viewModel.sendUpgradeStartRequest() }
                .setNegativeButton(R.string.str_cancel, null)
                .show()
    }

    private fun showWhatsNew() {
        try {
            // The model is URL-encoded as UTF-8 so it can be passed safely as a query value.
            val urlStr = String.format("%s?model=%s", "http://update.vendor.example/autoupdate/whatsnew.php",
                    URLEncoder.encode(viewModel.model, "UTF-8"))
            val url = Uri.parse(urlStr)
            startActivity(Intent(Intent.ACTION_VIEW, url))
        } catch (e: Exception) {
            // Any failure, from encoding to having no app that can open the page, ends in this
            // generic toast.
            Utils.showToast(R.string.error_system)
        }
    }

    private fun showNoFreeSpace() {
        // Opens a help page about freeing storage in an external viewer.
        val url = Uri.parse("https://links.vendor.example/storage-faq")
        startActivity(Intent(Intent.ACTION_VIEW, url))
    }

    private fun showUpdateActivity() {
        val upgradeIntent = Intent(requireActivity(), UpdateProgressActivity::class.java)
        // The patch details reach UpdateProgressActivity as a Serializable extra under
        // "patch_info".
        upgradeIntent.putExtra("patch_info", viewModel.updateStatus.patchInfo as Serializable)
        startActivity(upgradeIntent)
    }
}
