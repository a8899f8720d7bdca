/*
 * Builds the rows of a firmware-update settings screen and starts the download, cancel, upgrade
 * and save requests behind its buttons. updateStatus reads updateSetting, updateStatus and
 * upgradeCheck, picks a ViewState with a status message and color, and hands them to updateItems.
 * updateItems clears listItems and refills it in a fixed order: the settings header and rows, the
 * schedule rows, the system-update header, then model, version and status, What's new, an action
 * button and an optional clickable no-space notice. The page learns of a rebuild through
 * isListItemUpdated and of taps through isItemClicked, which carries an Item value. Requests run
 * in viewModelScope, and pollJob stops a second polling loop from starting.
 */
package com.zalvono.dsrouter.update

import android.app.Application
import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zalvono.dsrouter.R
import com.zalvono.dsrouter.core.CoreModule
import com.zalvono.dsrouter.core.CoreModule.isSRM1Point3Point1Later
import com.zalvono.dsrouter.core.CoreModule.isSRM1Point4Later
import com.zalvono.dsrouter.core.RouterInfoManager
import com.zalvono.dsrouter.core.util.SingleLiveEvent
import com.zalvono.dsrouter.core.util.TimeUtil.getShortWeekDays
import com.zalvono.dsrouter.core.util.Utils.replaceOSName
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter.ButtonItem
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter.HeaderItem
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter.TwoLineItem
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter.UrlTextItem
import com.zalvono.dsrouter.webapi.UpdateStatus
import com.zalvono.dsrouter.webapi.UpdateStatus.AutoStatus
import com.zalvono.dsrouter.webapi.UpdateStatus.DownloadStatus
import com.zalvono.dsrouter.webapi.UpgradePatchApi.UpgradeServerVo
import com.zalvono.dsrouter.webapi.UpgradeSettingApi.AutoUpgradeType
import com.zalvono.dsrouter.webapi.UpgradeSettingApi.AutoUpgradeTypeV3
import com.zalvono.dsrouter.webapi.UpgradeSettingApi.UpgradeSettingVo
import com.zalvono.dsrouter.webapi.UpgradeSettingApi.UpgradeType
import com.zalvono.sylibx.webapi.extension.require
import java.text.DateFormat
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UpgradeViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Holds the running polling coroutine. While it is non-null, startPolling launches nothing;
     * stopPolling sets it back to null so polling can start again.
     */
    private var pollJob: Job? = null

    /**
     * Cleared and refilled on every updateItems call, so rows never pile up across refreshes.
     */
    val listItems: MutableList<SynoSimpleAdapter.Item> = ArrayList()
    /**
     * While this is false, updateStatus shows only the checking message with ViewState.none, so no
     * buttons appear; onRefresh sets it back to false.
     */
    var isLoaded = MutableLiveData(false)
    /**
     * True while a request is in flight. Download, retry and cancel buttons built while it is true
     * start disabled; the upgrade button does not look at it.
     */
    var isProcessing = MutableLiveData(false)

    // communicate with page
    var isListItemUpdated = MutableLiveData<Boolean?>(null)
    /**
     * Posted true when a failed download is seen; the check on its current value keeps it from
     * being posted again while it is already true.
     */
    var isDownloadFail = MutableLiveData<Boolean?>(null)
    val exception = SingleLiveEvent<Exception?>(null)

    /* meta data */
    var updateSetting: UpgradeSettingVo? = null
    /**
     * Read once from RouterInfoManager when the view model is created; shown in the version row.
     */
    var version: String = RouterInfoManager.routerInfo.firmwareVersion
    /**
     * Shown in the model row unless isMeshSystem is true.
     */
    var model: String = RouterInfoManager.routerInfo.model
    var updateStatus = UpdateStatus()
    /**
     * When true, the model row shows the Wi-Fi system label instead of model.
     */
    internal var isMeshSystem = false

    internal lateinit var upgradeCheck: UpgradeServerVo

    // for pages
    var isItemClicked = MutableLiveData<Item?>(null)
    var isUpgradeStarted = MutableLiveData<Boolean?>(null)

    /**
     * Chooses which extra rows updateItems adds. none and failed get no What's new row.
     * downloadAvailable, downloadFailed and noEnoughSpace get a download or retry button,
     * downloading and autoUpgradePreparing get a cancel button, upgradeReady gets an upgrade
     * button, and upgrading gets no button.
     */
    enum class ViewState {
        none,
        downloadAvailable,
        downloading,
        downloadFailed,
        noEnoughSpace,
        upgradeReady,
        upgrading,
        autoUpgradePreparing,
        failed
    }

    // events
    enum class Item {
        UpgradeType,
        AutoUpgradeType,
        UpgradeDay,
        UpgradeTime,
        UpgradeButton,
        WhatsNew,
        /**
         * Posted by the clickable span in the no-space notice, not by a list row.
         */
        NoEnoughSpace
    }

    /**
     * The application context from AndroidViewModel, used for every string lookup, so no activity
     * is held.
     */
    private val context: Context
        get() = getApplication()

    init {
        // Gives upgradeCheck an empty result before any check runs, so updateStatus can read
        // success and available without a lateinit error.
        upgradeCheck = UpgradeServerVo()
    }

    /**
     * Always adds the advanced-settings header. The upgrade-type row is added only when
     * isSRM1Point3Point1Later() is false and updateSetting is set.
     */
    private fun createUpgradeItems() {
        listItems.add(HeaderItem(context.getString(R.string.update_adv_setting)))
        if (!isSRM1Point3Point1Later()) {
            // Returning here leaves the header in the list without the type row.
            val setting = updateSetting ?: return
            // Only UpgradeType.all picks the "all" texts; every other type shows the security
            // texts.
            val type = if (setting.upgradeType == UpgradeType.all) {
                replaceOSName(context.getString(R.string.update_all))
            } else {
                context.getString(R.string.update_security)
            }
            val desc = if (setting.upgradeType == UpgradeType.all) {
                replaceOSName(context.getString(R.string.update_all_desc))
            } else {
                replaceOSName(context.getString(R.string.update_security_desc))
            }
            // A tap reports Item.UpgradeType through isItemClicked; postValue allows this from any
            // thread.
            TwoLineItem(type, desc).apply {
                setOnClickListener { isItemClicked.postValue(Item.UpgradeType) }
            }.also { listItems.add(it) }
        }
    }

    private fun createAutoUpgradeItem() {
        val type = getAutoUpdateTypeString()
        TwoLineItem(
            replaceOSName(context.getString(R.string.update_auto_enable)),
            type
        ).apply {
            setOnClickListener { isItemClicked.postValue(Item.AutoUpgradeType) }
        }.also { listItems.add(it) }
    }

    /**
     * Checks firmware from newest to oldest. With isSRM1Point4Later() it maps the string
     * autoupdate_type, so "hotfix" gives the auto-install label and an unknown value falls back to
     * the auto-install-security label. Otherwise, with isSRM1Point3Point1Later() it maps
     * autoUpdateTypeV3. On older firmware it maps autoUpdateType only when autoUpdateEnable is
     * true and shows "off" when it is false. It returns an empty string when no setting is loaded.
     */
    private fun getAutoUpdateTypeString(): String {
        val setting = updateSetting ?: return ""
        var type = ""
        if (isSRM1Point4Later()) {
            type = when (setting.autoupdate_type) {
                "notify" -> context.getString(R.string.update_setting_option_type_notify_me)
                "hotfix-security" -> replaceOSName(context.getString(R.string.update_setting_option_type_auto_install_security))
                "hotfix" -> replaceOSName(context.getString(R.string.update_setting_option_type_auto_install))
                else -> replaceOSName(context.getString(R.string.update_setting_option_type_auto_install_security))
            }
        } else if (isSRM1Point3Point1Later()) {
            // Each branch sets type through also; the when's own value is not used.
            when (setting.autoUpdateTypeV3) {
                AutoUpgradeTypeV3.all -> replaceOSName(context.getString(R.string.update_type_update_all)).also { type = it }
                AutoUpgradeTypeV3.hotfix -> replaceOSName(context.getString(R.string.update_type_important_only)).also { type = it }
                AutoUpgradeTypeV3.notify -> context.getString(R.string.update_type_notify_only).also { type = it }
            }
        } else if (setting.autoUpdateEnable) {
            when (setting.autoUpdateType) {
                AutoUpgradeType.all -> replaceOSName(context.getString(R.string.update_all)).also { type = it }
                AutoUpgradeType.download -> replaceOSName(
                    context.getString(R.string.update_auto_download)
                ).also { type = it }
                AutoUpgradeType.hotfix -> context.getString(R.string.update_security).also { type = it }
            }
        } else {
            type = context.getString(R.string.off)
        }
        return type
    }

    /**
     * weekDay holds comma-separated indexes into getShortWeekDays; for example, "1,3" shows
     * weekDays[1] and weekDays[3] joined by ", ". Does nothing when updateSetting is null.
     */
    private fun createScheduleItems() {
        val setting = updateSetting ?: return
        val schedule = setting.schedule
        val weekDays = getShortWeekDays(context)
        val date = StringBuilder()
        try {
            // A non-numeric or out-of-range index throws before anything is appended, so the day
            // text is empty rather than partial.
            val days = schedule.weekDay.split(",").toTypedArray()
            val showDays = arrayOfNulls<String>(days.size)
            for (i in days.indices) {
                val day = days[i].toInt()
                showDays[i] = weekDays[day]
            }
            date.append(TextUtils.join(", ", showDays))
        } catch (e: Exception) {
            // an unparsable schedule shows no days
        }
        // The calendar keeps the current date and seconds; only hour and minute are replaced, and
        // the default locale's SHORT time style hides the rest. For example, hour 3 and minute 5
        // show as "3:05 AM" in a US locale.
        val calendar = GregorianCalendar()
        calendar[Calendar.HOUR_OF_DAY] = schedule.hour
        calendar[Calendar.MINUTE] = schedule.minute
        val format = DateFormat.getTimeInstance(DateFormat.SHORT)
        val time = format.format(calendar.time)
        // The download type uses the download day and time labels; every other type uses the
        // auto-update labels. The tap events are the same in both cases.
        if (setting.autoUpdateType == AutoUpgradeType.download) {
            TwoLineItem(
                context.getString(R.string.update_auto_download_date),
                date.toString()
            ).apply {
                setOnClickListener { isItemClicked.postValue(Item.UpgradeDay) }
            }.also {
                listItems.add(it)
            }
            TwoLineItem(
                context.getString(R.string.update_auto_download_time),
                time
            ).apply {
                setOnClickListener { isItemClicked.postValue(Item.UpgradeTime) }
            }.also {
                listItems.add(it)
            }
        } else {
            TwoLineItem(
                context.getString(R.string.update_auto_date),
                date.toString()
            ).apply {
                setOnClickListener { isItemClicked.postValue(Item.UpgradeDay) }
            }.also {
                listItems.add(it)
            }
            TwoLineItem(
                context.getString(R.string.update_auto_time),
                time
            ).apply {
                setOnClickListener { isItemClicked.postValue(Item.UpgradeTime) }
            }.also {
                listItems.add(it)
            }
        }
    }

    /**
     * message and color fill the status row. error is a string resource used only by the
     * noEnoughSpace notice. If updateSetting is null, it returns after the settings rows without
     * posting isListItemUpdated.
     */
    private fun updateItems(
        state: ViewState,
        message: String,
        color: Int,
        error: Int
    ) {
        listItems.clear()
        createUpgradeItems()
        createAutoUpgradeItem()
        val setting = updateSetting ?: return

        // On 1.3.1 or later the schedule rows are always shown; on older firmware they appear only
        // when auto-update is enabled.
        if (isSRM1Point3Point1Later() || setting.autoUpdateEnable) {
            createScheduleItems()
        }

        // system upgrade items
        val headerTitle = replaceOSName(context.getString(R.string.update_system_update))
        listItems.add(HeaderItem(headerTitle))

        // This local shadows the property, so this.model is needed to read the field.
        val model = if (!isMeshSystem) {
            this.model
        } else {
            context.getString(R.string.wifi_system)
        }
        listItems.add(TwoLineItem(context.getString(R.string.model), model))

        val version = replaceOSName(context.getString(R.string.update_version))
        listItems.add(TwoLineItem(version, this.version))
        listItems.add(TwoLineItem(context.getString(R.string.status), message, color))

        // whats new
        if (state !== ViewState.none && state !== ViewState.failed) {
            // Added for every state except none and failed.
            SynoSimpleAdapter.Item(
                context.getString(R.string.str_whatsnew)
            ).apply {
                isEnabled = true
                setOnClickListener { isItemClicked.postValue(Item.WhatsNew) }
            }.also { listItems.add(it) }
        }

        // add button
        if (state === ViewState.downloadAvailable
            || state === ViewState.downloadFailed
            || state === ViewState.noEnoughSpace
        ) {
            // downloadAvailable gets the download label; downloadFailed and noEnoughSpace both get
            // retry.
            val buttonText = context.getString(
                if (state === ViewState.downloadAvailable) R.string.update_btn_download else R.string.update_btn_retry // download failed or no enough space
            )
            ButtonItem(buttonText).apply {
                // Enabled only when no request is in flight and updateStatus.isAllowUpgrade is
                // true.
                isEnabled = if (isProcessing.value != true && updateStatus.isAllowUpgrade) {
                    true
                } else {
                    false
                }
                // Marks the view model busy, sends the download start, disables this button at
                // once and posts isListItemUpdated, so the page redraws it as disabled before any
                // reply.
                setOnClickListener {
                    isProcessing.postValue(true)
                    sendDownloadRequest(true)
                    isEnabled = false
                    isListItemUpdated.postValue(true)
                }
            }.also { listItems.add(it) }
        } else if (state === ViewState.downloading) {
            val buttonText = context.getString(R.string.str_cancel)
            ButtonItem(buttonText).apply {
                isEnabled = isProcessing.value != true
                setOnClickListener {
                    isProcessing.postValue(true)
                    // The cancel button passes false where the download button passes true.
                    sendDownloadRequest(false)
                    isEnabled = false
                    isListItemUpdated.postValue(true)
                }
            }.also { listItems.add(it) }
        } else if (state === ViewState.upgradeReady) {
            val buttonText = context.getString(R.string.update_btn_upgrade)
            ButtonItem(buttonText).apply {
                // Enabled only when patchInfo is present. A tap only reports Item.UpgradeButton
                // and sends no request itself.
                isEnabled = updateStatus.patchInfo != null
                setOnClickListener {
                    isItemClicked.postValue(Item.UpgradeButton)
                }
            }.also { listItems.add(it) }
        } else if (state === ViewState.autoUpgradePreparing) {
            val buttonText = context.getString(R.string.str_cancel)
            ButtonItem(buttonText).apply {
                isEnabled = isProcessing.value != true
                setOnClickListener {
                    isProcessing.postValue(true)
                    // Here the button disables itself, but no isListItemUpdated is posted.
                    sendCancelAutoUpgradeRequest()
                    isEnabled = false
                }
            }.also { listItems.add(it) }
        }
        // The error text marks the clickable part with {0} and {1}, and {0} must come first. For
        // "Free {0}space{1} now", first is 5. After "{0}" is removed, last is 10, and the span
        // covers "space" in "Free space now".
        if (state === ViewState.noEnoughSpace) {
            val url = replaceOSName(context.getString(error))
            val first = url.indexOf("{0}")
            // the end index is taken after the start marker has been removed
            val withoutStart = url.replace("{0}", "")
            val last = withoutStart.indexOf("{1}")
            val spannableString = withoutStart.replace("{1}", "")
            val spannable = SpannableStringBuilder(spannableString)
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    isItemClicked.postValue(Item.NoEnoughSpace)
                }
            }, first, last, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            listItems.add(UrlTextItem(spannable))
        }
        // Posted last so the page reads a complete list.
        isListItemUpdated.postValue(true)
    }

    // trigger update list data
    internal fun updateStatus() {
        // Starts from state none and the checking message; each status branch below overrides
        // them.
        var state = ViewState.none
        var message: String = replaceOSName(context.getString(R.string.update_pat_check_new))
        // With no settings loaded, the list is not rebuilt at all.
        val setting = updateSetting ?: return
        // Before loading finishes, only the settings rows and a checking status are shown, with no
        // buttons.
        if (isLoaded.value == false) {
            updateItems(ViewState.none, message, R.color.status_detecting, R.string.error)
            return
        }
        var color = R.color.status_connected
        var error = R.string.error
        when (updateStatus.status) {
            UpdateStatus.Status.none -> {
                // A failed check keeps state none, so there is no button and no What's new row.
                if (!upgradeCheck.success) {
                    message = context.getString(R.string.update_pat_check_new_err)
                    color = R.color.status_failed
                } else if (upgradeCheck.available) {
                    state = ViewState.downloadAvailable
                    // upgradeCheck.version replaces the {0} marker in the message.
                    message = context.getString(R.string.update_pat_download).replace(
                        "{0}",
                        upgradeCheck.version
                    )

                    // download failed
                    if (updateStatus.downloadStatus.toString() == "failed") {
                        // downloadStatus is matched by its string form. "failed" turns the
                        // download button into retry; "no_enough_free_space" also picks the
                        // no-space text for the notice.
                        if (isDownloadFail.value != true) {
                            isDownloadFail.postValue(true)
                        }
                        state = ViewState.downloadFailed
                    } else if (updateStatus.downloadStatus.toString() == "no_enough_free_space") {
                        state = ViewState.noEnoughSpace
                        error = R.string.update_error_no_free_space
                    }
                } else {
                    if (setting.upgradeType == UpgradeType.hotfix) {
                        // A hotfix-only setting with nothing new shows the no-small-fix message;
                        // any other type shows the generic no-update message.
                        message = replaceOSName(context.getString(R.string.update_pat_no_small_fix))
                    } else {
                        message = replaceOSName(context.getString(R.string.update_pat_no_new))
                    }
                }
            }
            UpdateStatus.Status.downloading -> {
                // Only an active download shows progress. For example, downloadPercent 42 gives
                // "<downloading text> (42%)", because %% prints a literal percent sign. Otherwise
                // the checking message stays, with the detecting color and state none.
                if (updateStatus.downloadStatus === DownloadStatus.downloading) {
                    message = String.format(
                        Locale.getDefault(), "%s (%d%%)",
                        context.getString(R.string.update_pat_downloading),
                        updateStatus.downloadPercent
                    )
                    state = ViewState.downloading
                    color = R.color.list_content_text
                } else {
                    color = R.color.status_detecting
                }
            }
            UpdateStatus.Status.ready_upgrade -> {
                // A ready upgrade still needs a successful check; without one the state is failed,
                // which hides What's new.
                if (upgradeCheck.success) {
                    message = context.getString(R.string.update_pat_upgrade).replace(
                        "{0}",
                        upgradeCheck.version
                    )
                    state = ViewState.upgradeReady
                } else {
                    state = ViewState.failed
                    message = context.getString(R.string.update_pat_check_new_err)
                    color = R.color.status_failed
                }
            }
            UpdateStatus.Status.upgrading -> {
                // Only the preparing stage gets a cancel button; the running stage and any other
                // stage only show a message.
                if (updateStatus.autoStatus === AutoStatus.preparing) {
                    state = ViewState.autoUpgradePreparing
                    message = context.getString(R.string.update_auto_preparing)
                    color = R.color.status_failed
                } else if (updateStatus.autoStatus === AutoStatus.running) {
                    message = context.getString(R.string.update_auto_running)
                    color = R.color.status_failed
                } else {
                    message = context.getString(R.string.error_system_busy)
                    color = R.color.status_failed
                }
            }
            UpdateStatus.Status.system_busy -> {
                message = context.getString(R.string.error_system_busy)
                val reason = updateStatus.reason
                if (!reason.isNullOrEmpty()) {
                    // Reasons are matched as exact strings, including the trailing period.
                    if (reason == "no enough volume space.") {
                        val volumeSize = updateStatus.requireVolumeSize
                        // A non-positive requireVolumeSize falls back to 350 before filling {0};
                        // for example, 0 shows "350" and 512 shows "512".
                        val size = if (volumeSize <= 0) 350 else volumeSize
                        message = context.getString(R.string.update_error_no_vol).replace(
                            "{0}",
                            size.toString()
                        )
                        color = R.color.status_failed
                    } else if (reason == "package is busy.") {
                        message = context.getString(R.string.update_error_pkg_busy)
                    }
                }
                // Whatever the reason, the system_busy status row uses the failed color.
                color = R.color.status_failed
            }
            UpdateStatus.Status.mesh_system_error -> {
                val reason = updateStatus.reason
                // Only node_offline and mesh_status_syncing have their own messages; any other
                // reason shows the busy message.
                if (reason == "node_offline") {
                    message = context.getString(R.string.error_node_offline)
                    color = R.color.status_failed
                } else if (reason == "mesh_status_syncing") {
                    message = context.getString(R.string.update_error_mesh_status_syncing)
                    color = R.color.status_failed
                } else {
                    message = context.getString(R.string.error_system_busy)
                    color = R.color.status_failed
                }
            }
            UpdateStatus.Status.mesh_version_not_equal -> {
                // Mirrors the none branch with mesh-specific wording and the failed color. It adds
                // an over-version case, which is tested with == true because isOverVersion can be
                // null.
                if (!upgradeCheck.success) {
                    message = context.getString(R.string.update_pat_check_new_err)
                    color = R.color.status_failed
                } else if (upgradeCheck.available) {
                    message = replaceOSName(
                        context.getString(R.string.update_wifi_system_version_not_the_same)
                    )
                    state = ViewState.downloadAvailable
                    color = R.color.status_failed

                    // download failed
                    if (updateStatus.downloadStatus.toString() == "failed") {
                        if (isDownloadFail.value != true) {
                            isDownloadFail.postValue(true)
                        }
                        state = ViewState.downloadFailed
                    } else if (updateStatus.downloadStatus.toString() == "no_enough_free_space") {
                        state = ViewState.noEnoughSpace
                        error = R.string.update_error_no_free_space
                    }
                } else if (upgradeCheck.isOverVersion == true) {
                    message = replaceOSName(context.getString(R.string.update_pat_over_version))
                    color = R.color.status_failed
                } else {
                    // The hotfix case keeps the connected color; any other type shows the version
                    // mismatch in the failed color.
                    if (setting.upgradeType == UpgradeType.hotfix) {
                        message = replaceOSName(context.getString(R.string.update_pat_no_small_fix))
                    } else {
                        message = replaceOSName(
                            context.getString(R.string.update_wifi_system_version_not_the_same)
                        )
                        color = R.color.status_failed
                    }
                }
            }
            else -> {
                // Any other status shows the generic error with state none, so no button appears.
                message = context.getString(R.string.error)
                color = R.color.status_failed
            }
        }
        // Runs after every branch so the list always reflects the chosen state.
        updateItems(state, message, color, error)
    }

    fun startPolling() {
        // A second call while polling is running is ignored.
        if (pollJob != null) return

        pollJob = viewModelScope.launch {
            // pollingLoop gets this view model and runs on the IO dispatcher. The job ends when it
            // is cancelled here or when viewModelScope is cancelled as the view model is cleared.
            withContext(Dispatchers.IO) { pollingLoop(this@UpgradeViewModel) }
        }
    }

    fun stopPolling() {
        // Cancels, then clears the reference so a later startPolling can launch again.
        pollJob?.cancel()
        pollJob = null
    }

    fun onRefresh() {
        // Uses setValue, so this must run on the main thread. Polling stops before refreshUpgrade
        // runs on IO.
        isLoaded.value = false
        stopPolling()
        viewModelScope.launch {
            // The connection manager is fetched before switching to the IO dispatcher.
            val connectionManager = CoreModule.currentConnectionManager.require()
            withContext(Dispatchers.IO) {
                refreshUpgrade(connectionManager)
            }
        }
    }

    private fun sendDownloadRequest(isStart: Boolean) {
        // Posted here as well as in the button handlers. downloadRequestCoroutine starts on
        // viewModelScope's dispatcher, with no switch to IO here.
        isProcessing.postValue(true)
        viewModelScope.launch { downloadRequestCoroutine(isStart, this@UpgradeViewModel) }
    }

    private fun sendCancelAutoUpgradeRequest() {
        isProcessing.postValue(true)
        viewModelScope.launch {
            val connectionManager = CoreModule.currentConnectionManager.require()
            withContext(Dispatchers.IO) {
                cancelAutoUpgrade(connectionManager)
            }
        }
    }

    fun saveUpgradeSetting() {
        // With no settings loaded, nothing is sent and isProcessing is left unchanged.
        val setting = updateSetting ?: return
        isProcessing.postValue(true)
        // Calls the one-argument saveUpgradeSetting, not this method.
        viewModelScope.launch { saveUpgradeSetting(setting) }
    }

    fun sendUpgradeStartRequest() {
        // Marks the view model busy, then runs upgradeStartRequestWorker on IO with the connection
        // manager and this view model.
        isProcessing.postValue(true)
        viewModelScope.launch {
            val connectionManager = CoreModule.currentConnectionManager.require()
            withContext(Dispatchers.IO) {
                upgradeStartRequestWorker(connectionManager, this@UpgradeViewModel)
            }
        }
    }
}
