/*
 * Builds the rows of a Wi-Fi radio settings list and routes user edits back into the settings
 * values. WiFiSSIDSettingItemGroup holds the editable values for one radio and owns one row object
 * per setting; each row's change listener writes its new value back into the group's matching
 * property and, where the set of visible rows may change, calls InteractionListener.onItemsUpdate
 * so the host can call getItems again and rebuild the list. Taps on rows are passed to the
 * listener, which is expected to edit the row objects; their setters then start the write-back.
 * WiFiSettingAdapter renders these rows and adds a data-bound view type for the EAP server row.
 */
package com.zalvono.dsrouter.wifi.ui

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.dsrouter.core.CoreModule
import com.zalvono.dsrouter.core.util.IPUtil
import com.zalvono.dsrouter.core.util.TimeUtil
import com.zalvono.dsrouter.core.util.WiFiUtil
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter
import com.zalvono.dsrouter.wifi.R
import com.zalvono.dsrouter.wifi.WiFiNetwork
import com.zalvono.dsrouter.wifi.WiFiNetwork.NetworkType.GUEST
import com.zalvono.dsrouter.wifi.WiFiNetwork.SecurityLevel.PasswordType.WEP
import com.zalvono.dsrouter.wifi.WiFiNetwork.SecurityLevel.PasswordType.WPA3_PSK
import com.zalvono.dsrouter.wifi.WiFiNetwork.SecurityLevel.PasswordType.WPA_PSK
import com.zalvono.dsrouter.wifi.databinding.ItemWifiEapSettingBinding
import com.zalvono.dsrouter.wifi.webapi.WiFiSettingVo

class WiFiSettingAdapter(val context: Context, private val items: List<SynoSimpleAdapter.Item>) : SynoSimpleAdapter(context, items) {
    /**
     * The id is the item's hashCode widened to Long, so it depends on how each Item class defines
     * hashCode.
     */
    override fun getItemId(position: Int): Long {
        return items[position].hashCode().toLong();
    }

    /**
     * Only the EAP server view type is built here; every other view type falls through to the base
     * adapter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_WIFI_EAP -> WiFiEapServerViewHolder(parent)
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    /**
     * Callbacks for one settings group: click callbacks hand over the tapped row, onItemsUpdate
     * asks the host to rebuild the list from getItems, and onEapServerUpdate reports edits to the
     * EAP server fields.
     */
    interface InteractionListener {
        fun onItemsUpdate()
        fun onSsidClick(item: TwoLineItem)
        fun onSecurityLevelClick(item: WiFiSecurityLevelItem)
        fun onPasswordClick(item: WiFiPasswordItem)
        fun onMacFilterClick(item: TwoLineItem)
        fun onScheduleModeClick(item: WiFiScheduleModeItem)
        fun onScheduleValidForClick(item: WiFiScheduleValidForItem)
        fun onScheduleSetClick(item: WiFiScheduleSetItem)
        fun onItemLongClick(item: Item): Boolean
        fun onEapServerUpdate()
    }

    /**
     * Mutable settings of one radio plus the rows that edit them; row listeners keep these
     * properties in step with the rows, so read them after editing rather than reading the rows.
     */
    data class WiFiSSIDSettingItemGroup(
            val context: Context,
            var isWiFiEnable: Boolean = false,
            var ssid: String = "",
            val networkType: WiFiNetwork.NetworkType,
            val radioType: WiFiNetwork.RadioType = WiFiNetwork.RadioType.UNKNOWN,
            var macFilterId: Int = -1,
            var macFilterName: String,
            var securityLevel: WiFiNetwork.SecurityLevel = WiFiNetwork.SecurityLevel.NONE,
            var password: String = "",
            var ip: String = "",
            var port: Int = 0,
            var scheduleEnable: Boolean = false,
            var scheduleMode: WiFiNetwork.ScheduleMode,
            var scheduleValue: String = "",
            var scheduleValidFor: Int = 0,
            var scheduleResetValidFor: Boolean = false
    ) {

        /**
         * Must be set before any row is tapped or changed; while it is null, clicks and update
         * requests are silently dropped, though values are still written back.
         */
        var interactionListener: InteractionListener? = null

        /**
         * Row titles and values are copied from the constructor properties once, so later direct
         * changes to those properties are not shown until the row itself is updated.
         */
        private val headerItem: HeaderItem = HeaderItem(getRadioName(context))
        private val enableItem: OneLineSwitchItem = OneLineSwitchItem(context.getString(R.string.wifi_enable), isWiFiEnable).apply {
            setOnValueChangeListener {
                isWiFiEnable = this@apply.isChecked
                interactionListener?.onItemsUpdate()
            }
        }
        private val ssidItem: TwoLineItem = TwoLineItem(context.getString(R.string.wifi_ssid), ssid).apply {
            setOnClickListener { interactionListener?.onSsidClick(this) }
            setOnValueChangeListener { ssid = this@apply.content }
        }
        private val passwordItem: WiFiPasswordItem = WiFiPasswordItem(context.getString(R.string.password), password, securityLevel).apply {
            setOnClickListener { interactionListener?.onPasswordClick(this) }
            // Only stores the new password; this listener does not request a list rebuild.
            onPasswordChangeListener = TwoLineItem.OnValueChangeListener { this@WiFiSSIDSettingItemGroup.password = this@apply.password }
        }

        /**
         * passwordItem must be declared above this row, because this listener pushes the new level
         * into it.
         */
        private val securityLevelItem: TwoLineItem = WiFiSecurityLevelItem(context.getString(R.string.wifi_security_level), securityLevel, radioType).apply {
            setOnClickListener { interactionListener?.onSecurityLevelClick(this) }
            setOnValueChangeListener {
                // Keeps the previous level so that the password check and the rebuild happen only
                // on a real change.
                val lastSecurityLevel = this@WiFiSSIDSettingItemGroup.securityLevel
                if (lastSecurityLevel != this@apply.securityLevel) {
                    this@WiFiSSIDSettingItemGroup.securityLevel = this@apply.securityLevel
                    passwordItem.securityLevel = this@WiFiSSIDSettingItemGroup.securityLevel
                    // The check runs only when the new level needs a password and its password
                    // type differs from the old one; for example, moving from a WEP level to a
                    // WPA_PSK level re-checks the stored password against the WPA rule, while
                    // moving to a level with no password skips it.
                    if (this@WiFiSSIDSettingItemGroup.securityLevel.passwordType != WiFiNetwork.SecurityLevel.PasswordType.NONE && lastSecurityLevel.passwordType != this@apply.securityLevel.passwordType) {
                        /* security level chanaged and password might be invalid. so check password here. */
                        passwordItem.checkPassword()
                    }
                    interactionListener?.onItemsUpdate()
                }
            }
        }

        /**
         * A stored port of 0 is shown as an empty field instead of "0".
         */
        private var eapServerItem: WiFiEapServerItem = WiFiEapServerItem(password, ip, if (port == 0) "" else port.toString()).apply {
            // Inside this listener ip, port and password are the row's LiveData values, not the
            // group's properties of the same names.
            setOnValueChangeListener {
                val newIp = ip.value
                val newPort = port.value
                val newPass = password.value
                this@WiFiSSIDSettingItemGroup.ip = if (newIp == null) "" else newIp
                // A port that does not parse as an Int, such as "80a", is stored as 0 instead of
                // throwing.
                this@WiFiSSIDSettingItemGroup.port = try {
                    if (newPort == null) 0 else newPort.toInt()
                } catch (e: Exception) {
                    0
                }
                this@WiFiSSIDSettingItemGroup.password = if (newPass == null) "" else newPass
                interactionListener?.onEapServerUpdate()
            }
        }

        /**
         * Public, unlike the other rows, so the host can reach the MAC filter row directly.
         */
        val macFilterItem: WiFiMacFilterItem =
                WiFiMacFilterItem(context.getString(R.string.wifi_mac_filter), macFilterId, macFilterName, radioType).apply {
                    setOnClickListener { interactionListener?.onMacFilterClick(this) }
                    setOnValueChangeListener {
                        this@WiFiSSIDSettingItemGroup.macFilterId = this@apply.macFilterId
                        this@WiFiSSIDSettingItemGroup.macFilterName = this@apply.macFilterName
                    }
                }

        private val scheduleEnableItem: OneLineSwitchItem = OneLineSwitchItem(context.getString(R.string.schedule), scheduleEnable).apply {
            setOnValueChangeListener {
                scheduleEnable = this@apply.isChecked
                interactionListener?.onItemsUpdate()
            }
        }

        private val scheduleModeItem: WiFiScheduleModeItem =
                WiFiScheduleModeItem(context.getString(R.string.sw_mode), scheduleMode).apply {
                    setOnClickListener { interactionListener?.onScheduleModeClick(this) }
                    setOnValueChangeListener {
                        if (this@WiFiSSIDSettingItemGroup.scheduleMode != this@apply.scheduleMode) {
                            this@WiFiSSIDSettingItemGroup.scheduleMode = this@apply.scheduleMode
                            interactionListener?.onItemsUpdate()
                        }
                    }
                }

        private val validForItem: WiFiScheduleValidForItem =
                WiFiScheduleValidForItem(context.getString(R.string.countdown)).apply {
                    setOnClickListener { interactionListener?.onScheduleValidForClick(this) }
                    onValidForChangeListener = TwoLineItem.OnValueChangeListener {
                        // Only positive choices are stored, and each one also sets
                        // scheduleResetValidFor; the default of -1 or a choice of 0 leaves
                        // scheduleValidFor unchanged.
                        if (selectedValidFor > 0) {
                            scheduleResetValidFor = true
                            scheduleValidFor = selectedValidFor
                        }
                    }
                }

        private val scheduleSetItem: WiFiScheduleSetItem =
                WiFiScheduleSetItem(context.getString(R.string.wifi_set_schedule), scheduleValue).apply {
                    isEnabled = true
                    setOnClickListener { interactionListener?.onScheduleSetClick(this) }
                    onValueChangeListener = object : WiFiScheduleSetItem.OnValueChangeListener {
                        override fun onValueChange(item: Item, schedule: String) {
                            scheduleValue = schedule
                        }
                    }
                }

        /**
         * Builds a group from a radio returned by the API, using the application context. An
         * unknown security level falls back to NONE and an unknown schedule mode falls back to
         * CUSTOMIZED; scheduleResetValidFor starts false.
         */
        constructor(radio: WiFiNetwork.Radio, networkType: WiFiNetwork.NetworkType, macFilterName: String = "")
                : this(CoreModule.applicationContext,
                radio.enable, radio.ssid, networkType, radio.radioType, radio.macFilterId, macFilterName,
                WiFiNetwork.SecurityLevel.from(radio.security.securityLevel) ?: WiFiNetwork.SecurityLevel.NONE,
                radio.security.password, radio.security.ip, radio.security.port,
                radio.schedule.enable, WiFiNetwork.ScheduleMode.from(radio.schedule.mode)
                ?: WiFiNetwork.ScheduleMode.CUSTOMIZED, radio.schedule.scheduleValue, radio.schedule.validFor, false)

        fun getSecurityLevelName(context: Context): String {
            return context.getString(securityLevel.nameResId)
        }

        @Suppress("MemberVisibilityCanBePrivate")
        fun getRadioName(context: Context): String {
            return context.getString(radioType.nameResId)
        }

        /**
         * The rows depend on the current values. A disabled radio shows only the header and the
         * switch. An enabled radio adds SSID, security level, then either the EAP server row for
         * enterprise levels or the password row if the level has a password, then the MAC filter
         * row, and, for non-guest networks, the schedule rows.
         */
        fun getItems(): List<Item> {
            if (isWiFiEnable) {
                val items = mutableListOf<Item>(headerItem, enableItem, ssidItem, securityLevelItem)
                if (securityLevel.isEnterprise()) {
                    items.add(eapServerItem)
                } else {
                    if (securityLevel.hasPassword()) {
                        items.add(passwordItem)
                    }
                }
                items.add(macFilterItem)
                if (networkType != GUEST) {
                    items.addAll(getScheduleItems())
                }
                return items
            }
            return listOf(headerItem, enableItem)
        }

        /**
         * Always starts with the schedule switch; other rows appear only while the schedule is on.
         * Through getItems this runs only for non-guest groups, so the mode row is added only when
         * a guest group's caller calls this method directly. CUSTOMIZED mode shows the schedule
         * row, and any other mode shows the countdown row.
         */
        fun getScheduleItems(): List<Item> {
            val items = mutableListOf<Item>()
            items.add(scheduleEnableItem)

            if (scheduleEnable) {
                if (networkType == GUEST) {
                    items.add(scheduleModeItem)
                }
                if (scheduleMode == WiFiNetwork.ScheduleMode.CUSTOMIZED) {
                    items.add(scheduleSetItem)
                } else {
                    items.add(validForItem)
                }
            }
            return items
        }


        /**
         * Shown by the countdown row only while no countdown choice has been made
         * (selectedValidFor below 0).
         */
        fun setScheduleStatus(remainingMinutes: Int) {
            validForItem.remainingMinutes = remainingMinutes
        }

        /**
         * Opens the countdown picker by calling the click callback directly, as if the row had
         * been tapped.
         */
        fun forceValidForSelect() {
            interactionListener?.onScheduleValidForClick(validForItem)
        }

        /**
         * Only enterprise levels are checked, against the EAP server fields; all other levels
         * pass. The password row's validity is not part of this result.
         */
        fun validate(): Boolean {
            if (securityLevel.isEnterprise()) {
                return eapServerItem.validate(context)
            }
            return true
        }
    }

    /**
     * The id and name can change only through updateMacFilter, which notifies listeners.
     */
    class WiFiMacFilterItem(
            title: String,
            macFilterId: Int,
            macFilterName: String,
            val radioType: WiFiNetwork.RadioType) : TwoLineItem(title, macFilterName) {

        var macFilterId = macFilterId
            private set
        var macFilterName = macFilterName
            private set

        fun updateMacFilter(id: Int, name: String) {
            val lastMacFilterId = this.macFilterId
            val lastMacFilterName = this.macFilterName
            this.macFilterId = id
            this.macFilterName = name
            // Notifies only when the id or the name actually changed, so reapplying the same
            // filter does not trigger the group's write-back.
            if (lastMacFilterId != id || lastMacFilterName != name) {
                notifyValueChange()
            }
        }

        /**
         * The displayed value always follows the current name, not the text passed to the base
         * row.
         */
        override fun getContent(): String {
            return macFilterName
        }
    }

    class WiFiScheduleModeItem(title: String, scheduleMode: WiFiNetwork.ScheduleMode) : TwoLineItem(title, CoreModule.applicationContext.getString(scheduleMode.nameResId)) {

        /**
         * Setting the mode also refreshes the displayed text from the mode's name resource; the
         * group's listener fires only through the base row's notification.
         */
        var scheduleMode = scheduleMode
            set(value) {
                field = value
                setContent(CoreModule.applicationContext.getString(field.nameResId))
            }
    }

    class WiFiScheduleValidForItem(title: String) : TwoLineItem(title, "-") {

        /**
         * Minutes left on a running countdown; 0 means no countdown is shown.
         */
        var remainingMinutes = 0
        /**
         * Starts at -1, meaning nothing has been chosen yet; every change to a different value
         * notifies onValidForChangeListener.
         */
        var selectedValidFor = -1
            set(value) {
                val lastValue = field
                field = value
                if (lastValue != value) {
                    onValidForChangeListener?.onValueChange(this@WiFiScheduleValidForItem)
                }
            }

        var onValidForChangeListener: OnValueChangeListener? = null

        /**
         * A chosen value takes priority over the remaining time. With nothing chosen and
         * remainingMinutes at 90, the time is passed to TimeUtil as 90 * 60 = 5400 seconds after
         * the "remaining" label.
         */
        override fun getContent(): String = if (selectedValidFor >= 0) {
            getValidForString(selectedValidFor)
        } else {
            if (remainingMinutes == 0) {
                CoreModule.applicationContext.getString(R.string.wifi_guest_time_not_selected)
            } else {
                CoreModule.applicationContext.getString(R.string.wifi_guest_time_remaining) + ": " + TimeUtil.getFormatDate(CoreModule.applicationContext, remainingMinutes * 60L)
            }
        }

        companion object {

            /**
             * Each accepted value maps to its own string resource; any other value, including 0,
             * shows the error string.
             */
            private fun getValidForString(validFor: Int): String {
                val resId = when (validFor) {
                    1 -> R.string.guest_time_one_hour
                    3 -> R.string.guest_time_three_hour
                    8 -> R.string.guest_time_eight_hour
                    24 -> R.string.guest_time_one_day
                    168 -> R.string.guest_time_one_week
                    else -> R.string.error
                }
                return CoreModule.applicationContext.getString(resId)
            }
        }
    }

    class WiFiScheduleSetItem(title: String, defaultSchedule: String) : Item(title) {

        var onValueChangeListener: OnValueChangeListener? = null
        /**
         * Every assignment notifies the listener, even when the value has not changed.
         */
        var schedule: String = defaultSchedule
            set(value) {
                field = value
                onValueChangeListener?.onValueChange(this@WiFiScheduleSetItem, value)
            }

        interface OnValueChangeListener {
            fun onValueChange(item: Item, schedule: String)
        }
    }

    class WiFiSecurityLevelItem(title: String, securityLevel: WiFiNetwork.SecurityLevel, val radioType: WiFiNetwork.RadioType) : TwoLineItem(title, CoreModule.applicationContext.getString(securityLevel.nameResId)) {

        /**
         * Setting the level also refreshes the displayed text; the group reads this property in
         * its value-change listener.
         */
        var securityLevel: WiFiNetwork.SecurityLevel = securityLevel
            set(value) {
                field = value
                setContent(CoreModule.applicationContext.getString(field.nameResId))
            }
    }

    companion object {
        private const val TYPE_WIFI_EAP = 21
    }

    /**
     * The real password is never displayed; the row shows either a fixed mask or a notice that the
     * password does not fit the current security level.
     */
    class WiFiPasswordItem(
            title: String,
            password: String,
            securityLevel: WiFiNetwork.SecurityLevel
    ) : TwoLineItem(title, INVISIBLE_PASSWORD) {

        /**
         * Every assignment re-validates the password before notifying the listener, so the row's
         * colour and text already match the new value.
         */
        var password = password
            set(password) {
                field = password
                checkPassword()
                onPasswordChangeListener?.onValueChange(this)
            }
        /**
         * Changing this does not re-validate by itself; the owning group calls checkPassword after
         * changing it.
         */
        var securityLevel: WiFiNetwork.SecurityLevel = securityLevel
        private var isPasswordValid = true
        var onPasswordChangeListener: OnValueChangeListener? = null

        override fun getContent(): String = if (isPasswordValid) {
            INVISIBLE_PASSWORD
        } else {
            CoreModule.applicationContext.getString(R.string.wifi_password_inapplicable)
        }

        private fun validatePassword(password: String): Boolean {
            // Password types without a rule here are always accepted.
            when (securityLevel.passwordType) {
                WEP -> {
                    if (!WiFiUtil.checkWEPPasswordValid(password)) {
                        return false
                    }
                }
                WPA_PSK -> {
                    if (!WiFiUtil.checkWPAPasswordValid(password)) {
                        return false
                    }
                }
                WPA3_PSK -> {
                    if (!WiFiUtil.checkWPA3PasswordValid(password)) {
                        return false
                    }
                }
                else -> {}
            }
            return true
        }

        /**
         * Validity is stored so that getContent and the text colour reflect the last check; it is
         * not recomputed when the row is drawn.
         */
        fun checkPassword() {
            isPasswordValid = validatePassword(password)
            setContentColor(if (isPasswordValid) R.color.list_content_text else R.color.error_text_color)
        }

        companion object {
            private const val INVISIBLE_PASSWORD = "********"
        }
    }

    /**
     * Fields for an enterprise (EAP) authentication server, exposed to the data-bound layout as
     * LiveData values plus one error text per field.
     */
    class WiFiEapServerItem(password: String, ip: String, port: String) : TwoLineItem("title", "") {
        var password = MutableLiveData(password)
        var ip = MutableLiveData(ip)
        var port = MutableLiveData(port)

        var ipError = ObservableField<String>("")
        var portError = ObservableField<String>("")
        var passwordError = ObservableField<String>("")

        constructor(radio: WiFiSettingVo.Radio) : this(radio.security.password, radio.security.ip, radio.security.port.toString())

        init {
            // Sends this row to WiFiEapServerViewHolder through onCreateViewHolder.
            type = TYPE_WIFI_EAP
        }

        /**
         * Validates all fields only when a field loses focus, so errors are not shown while the
         * user is still typing.
         */
        val focusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                return@OnFocusChangeListener
            }
            validate(view.context)
        }

        /**
         * Typing clears that field's error and triggers the group's write-back of all three
         * fields.
         */
        fun onIPTextChanged(e: Editable) {
            ipError.set(null)
            notifyValueChange()
        }

        fun onPortTextChanged(e: Editable) {
            portError.set(null)
            notifyValueChange()
        }

        fun onPasswordTextChanged(e: Editable) {
            passwordError.set(null)
            notifyValueChange()
        }

        /**
         * Fields are checked in the order IP, port, password, and the method stops at the first
         * failure, so only one error is set per call; an empty IP with a bad port reports only the
         * IP. The "[__TAG__]" placeholder in the empty-field message is replaced with that field's
         * label.
         */
        fun validate(context: Context): Boolean {
            val checkIp = this.ip.value
            val checkPort = this.port.value
            val checkPass = this.password.value
            if (TextUtils.isEmpty(checkIp)) {
                ipError.set(context.getString(R.string.cannot_be_empty).replace("[__TAG__]", context.getString(R.string.ip_addr)))
                return false
            } else if (!IPUtil.isValidIPv4HostAddress(checkIp)) {
                ipError.set(context.getString(R.string.error_badip))
                return false
            }
            if (TextUtils.isEmpty(checkPort)) {
                portError.set(context.getString(R.string.cannot_be_empty).replace("[__TAG__]", context.getString(R.string.common_port)))
                return false
            } else if (!IPUtil.checkPortValid(checkPort)) {
                portError.set(context.getString(R.string.error_badport))
                return false
            }
            if (TextUtils.isEmpty(checkPass)) {
                passwordError.set(context.getString(R.string.cannot_be_empty).replace("[__TAG__]", context.getString(R.string.wifi_auth_shared_secret)))
                return false
            }
            return true
        }
    }

    private class WiFiEapServerViewHolder(
            val parent: ViewGroup,
            val binding: ItemWifiEapSettingBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_wifi_eap_setting, parent, false)
    ) : ViewHolder(binding.root) {

        private var mItem: WiFiEapServerItem? = null

        /**
         * Assumes that rows of this view type are always WiFiEapServerItem; the item becomes the
         * layout's view model, so the bound fields read and write its LiveData values directly.
         */
        override fun updateView(context: Context, item: Item) {
            super.updateView(context, item)
            val adapterItem = item as WiFiEapServerItem
            mItem = adapterItem
            binding.viewModel = mItem
        }
    }
}
