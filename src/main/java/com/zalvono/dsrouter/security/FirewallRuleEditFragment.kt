/*
 * Shows a form to create or edit one firewall rule for a network interface, and saves it by
 * sending the whole rule list back through the web API. The arguments from newInstance choose
 * create or edit mode. In edit mode, onViewCreated loads the existing rule into the input fields
 * and into the picker state. The service, region and local-network pickers report back through
 * callbacks, which update that state and then call updateView or setViewDisplay. When OK is
 * pressed, the form is validated, mNewRule is built from the state, the current list is fetched
 * again, and the rule is added or swapped in; FirewallSaveHelper then saves the list, which is
 * rolled back in memory if the save fails.
 */
package com.zalvono.dsrouter.security

import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import butterknife.ButterKnife
import com.google.gson.Gson
import com.zalvono.dsrouter.App
import com.zalvono.dsrouter.R
import com.zalvono.dsrouter.core.CoreModule
import com.zalvono.dsrouter.core.util.CacheManager
import com.zalvono.dsrouter.core.util.IPUtil
import com.zalvono.dsrouter.core.util.Utils
import com.zalvono.dsrouter.core.widget.AlertDialog
import com.zalvono.dsrouter.core.widget.SingleSelectDialog
import com.zalvono.dsrouter.core.widget.SynoSpinner
import com.zalvono.dsrouter.legacy.data.FirewallRuleAttributes
import com.zalvono.dsrouter.legacy.net.BaseVo
import com.zalvono.dsrouter.legacy.net.CompoundResultVo
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager
import com.zalvono.dsrouter.legacy.net.WebApiTask
import com.zalvono.dsrouter.legacy.vos.CountryListVo
import com.zalvono.dsrouter.legacy.vos.CountryListVo.CountryCode
import com.zalvono.dsrouter.legacy.vos.FirewallRulesV2Vo
import com.zalvono.dsrouter.legacy.vos.FirewallRulesVo
import com.zalvono.dsrouter.legacy.vos.ServicePortsVo
import com.zalvono.dsrouter.legacy.vos.ServicePortsVo.ServicePort
import com.zalvono.dsrouter.security.FirewallRules.FirewallRule
import com.zalvono.dsrouter.util.AppUtil
import com.zalvono.dsrouter.widget.BasicButterKnifeToolBarFragment
import org.apache.commons.lang3.StringUtils
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class FirewallRuleEditFragment : BasicButterKnifeToolBarFragment() {
    @JvmField var mServiceSpinner: SynoSpinner? = null
    @JvmField var mSrcServiceTypeSpinner: SynoSpinner? = null
    @JvmField var mDstServiceTypeSpinner: SynoSpinner? = null
    @JvmField var mProtocolSpinner: SynoSpinner? = null
    @JvmField var mDstInterfaceSpinner: SynoSpinner? = null
    @JvmField var mDstInterfaceNetworkSpinner: SynoSpinner? = null
    @JvmField var mSrcInterfaceNetworkSpinner: SynoSpinner? = null
    @JvmField var mSrcInterfaceSpinner: SynoSpinner? = null
    @JvmField var mSrcIpModeSpinner: SynoSpinner? = null
    @JvmField var mSrcSingleIpView: View? = null
    @JvmField var mSrcSingleIpEditText: EditText? = null
    @JvmField var mSrcRangeIpView: View? = null
    @JvmField var mSrcRangeIpFromEditText: EditText? = null
    @JvmField var mSrcRangeIpToEditText: EditText? = null
    @JvmField var mSrcRegionSpinner: SynoSpinner? = null
    @JvmField var mDstIpModeSpinner: SynoSpinner? = null
    @JvmField var mDstSingleIpView: View? = null
    @JvmField var mDstSingleIpEditText: EditText? = null
    @JvmField var mDstRangeIpView: View? = null
    @JvmField var mDstRangeIpFromEditText: EditText? = null
    @JvmField var mDstRangeIpToEditText: EditText? = null
    @JvmField var mDstRegionSpinner: SynoSpinner? = null
    @JvmField var mAllowDenySpinner: SynoSpinner? = null
    @JvmField var mNameEditText: EditText? = null

    /**
     * The rule list, fetched again in listFirewallRules just before saving. Being lateinit, it may
     * only be touched after that fetch completes, so updateRules and restoreEditRule are reached
     * only through the save path.
     */
    private lateinit var mFirewallRules: FirewallRules
    /**
     * MODE_CREATE or MODE_EDIT, decided once in onCreate from mPosToEdit.
     */
    private var mMode = 0

    /**
     * In edit mode this starts as the rule passed in the arguments. updateRules later replaces it
     * with the freshly fetched rule at mPosToEdit, so that restoreEditRule can put that exact
     * object back.
     */
    private lateinit var mOldRule: FirewallRules.FirewallRule
    /**
     * The working rule: a copy of mOldRule in edit mode, or a new FirewallRule in create mode. It
     * is filled from the form only when OK is pressed.
     */
    private lateinit var mNewRule: FirewallRules.FirewallRule
    private var mNetIf: String? = null
    /**
     * Index of the edited rule in the server's list; a negative value means a new rule. When
     * saving, the fetched list must still hold the same rule at this index.
     */
    private var mPosToEdit = 0

    /**
     * Picker state that is mirrored to the spinners. onViewCreated sets the defaults, so these are
     * non-null from then on, and the !! reads in the click handlers depend on that.
     */
    private var mCurrentAllowDeny: FirewallRuleAttributes.Action? = null
    private var mCurrentProtocol: FirewallRuleAttributes.Protocol? = null
    private var mCurrentSrcPortType: FirewallRuleAttributes.PortType? = null
    private var mCurrentDstPortType: FirewallRuleAttributes.PortType? = null
    /**
     * Which IP input the source side uses. It picks the visible input view in setViewDisplay and
     * the stored IP type in setRuleSource.
     */
    private lateinit var mSrcIpMode: SourceIp
    private lateinit var mSrcInterfaceMode: Interface

    private lateinit var mDstIpMode: DestinationIp
    private lateinit var mDstInterfaceMode: Interface

    /**
     * Services chosen for a SYS destination port type. Their port ids become dstPort, and their
     * protocols decide mCurrentProtocol.
     */
    private var selectedServices: List<ServicePort>? = null
    /**
     * Countries behind the REGION modes. In edit mode they are filled later by
     * initSelectCountries, so until that returns they stay empty, even though the region spinner
     * already shows the country names.
     */
    private var mSelectedSrcCountries: List<CountryCode>? = null
    private var mSelectedDstCountries: List<CountryCode>? = null
    /**
     * Interface names picked for a LOCAL_NETWORK interface mode; a list containing LAN is
     * displayed as all networks.
     */
    private var srcSelectedInterface: List<String>? = null
    private var dstSelectedInterface: List<String>? = null
    /**
     * IPV4, IPV6 or BOTH. They are set as a side effect of checkSrcIPValid and checkDstIPValid,
     * and onOKClick and setRuleOthers read them only after those checks pass.
     */
    private var mSrcIpVersion = 0
    private var mDstIpVersion = 0
    private var mListener: OnFWRuleEditListener? = null

    /**
     * Cache key for the rule list of mNetIf, used for both the cache read and the cache write in
     * listFirewallRules.
     */
    private var mFirewallRuleCacheKey: String? = null

    /**
     * Called after a save without ignoreCheck succeeds, just before this fragment dismisses.
     */
    interface OnFWRuleEditListener {
        fun onFWRuleEdit()
    }

    /**
     * Reads the arguments and builds the working rule. Any non-negative position selects edit mode
     * with a copy of the passed rule; otherwise a blank rule is created, replacing any copy made
     * above. The picker lists start out empty, so code that iterates them with !! never meets
     * null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            mNetIf = requireArguments().getString(KEY_IF_NAME)
            mPosToEdit = requireArguments().getInt(KEY_POSITION)
            val ruleToEdit = requireArguments().getSerializable(KEY_FW_RULE)
            if (ruleToEdit != null) {
                mOldRule = ruleToEdit as FirewallRule
                mNewRule = FirewallRule(mOldRule)
            }
        }
        mMode = if (mPosToEdit >= 0) MODE_EDIT else MODE_CREATE
        if (mMode == MODE_CREATE) {
            mNewRule = FirewallRule()
        }
        selectedServices = ArrayList()
        mFirewallRuleCacheKey = CacheManager.getFWRuleCacheKey(mNetIf)

        mSelectedSrcCountries = ArrayList()
        mSelectedDstCountries = ArrayList()
        srcSelectedInterface = ArrayList()
        dstSelectedInterface = ArrayList()
    }

    /**
     * Inflates and binds the layout, then attaches the filter that blocks the characters in
     * blockCharacterSet from the rule name.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_firewall_rule_edit, container, false)
        ButterKnife.bind(this, view)

        mNameEditText?.filters = arrayOf(filter)
        return view
    }

    /**
     * Sets defaults for all picker state, then in edit mode overrides them from mOldRule and fills
     * in the IP inputs. updateView runs last so the spinners show the final state. Some values
     * finish loading later, in initSelectedService and initSelectCountries.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A position of -1 gets the add title; callers of newInstance pass -1 for a new rule.
        setTitle(if (mPosToEdit == -1) R.string.firewall_rule_add  else R.string.firewall_rule_edit)

        inflateSaveMenu()
        showCancelNavigationIcon()

        mCurrentAllowDeny = FirewallRuleAttributes.Action.ALLOW
        mCurrentProtocol = FirewallRuleAttributes.Protocol.ALL
        mCurrentSrcPortType = FirewallRuleAttributes.PortType.ALL
        mCurrentDstPortType = FirewallRuleAttributes.PortType.ALL
        mSrcIpMode = SourceIp.ALL
        mDstIpMode = DestinationIp.ALL
        mSrcInterfaceMode = Interface.ALL
        mDstInterfaceMode = Interface.ALL
        if (mMode == MODE_EDIT) {
            mNameEditText?.setText(mOldRule.name)
            mCurrentAllowDeny = mOldRule.action
            // Both 'all' and 'both_tcp_udp' map to Protocol.ALL; any other string leaves the ALL
            // default in place.
            when (mOldRule.protocol) {
                TCP -> mCurrentProtocol = FirewallRuleAttributes.Protocol.TCP
                UDP -> mCurrentProtocol = FirewallRuleAttributes.Protocol.UDP
                ICMP -> mCurrentProtocol = FirewallRuleAttributes.Protocol.ICMP
                ALL -> mCurrentProtocol = FirewallRuleAttributes.Protocol.ALL
                ALL_V2 -> mCurrentProtocol = FirewallRuleAttributes.Protocol.ALL
            }
            if (mOldRule.srcPortType != null) {
                mCurrentSrcPortType = mOldRule.srcPortType
            }
            if (mOldRule.dstPortType != null) {
                mCurrentDstPortType = mOldRule.dstPortType
            }
            // A SYS destination stores port ids in dstPort. initSelectedService turns them into
            // service objects and derives the protocol from those services.
            if (mCurrentDstPortType === FirewallRuleAttributes.PortType.SYS) {
                initSelectedService()
            }
            val ipTemp = mOldRule.srcIp
            when (mOldRule.srcIpType) {
                FirewallRuleAttributes.IpType.ALL -> mSrcIpMode = SourceIp.ALL
                FirewallRuleAttributes.IpType.RANGE -> {
                    mSrcIpMode = SourceIp.RANGE
                    val from = ipTemp!!.split("-").toTypedArray()
                    mSrcRangeIpFromEditText!!.setText(from[0])
                    mSrcRangeIpToEditText!!.setText(from[1])
                }
                FirewallRuleAttributes.IpType.GEO -> {
                    mSrcIpMode = SourceIp.REGION
                    // The codes are turned into display names right away, while the CountryCode
                    // objects needed to rebuild srcIp arrive later from initSelectCountries.
                    val cc1 = ipTemp!!.split(",").toTypedArray()
                    val country1 = arrayOfNulls<String>(cc1.size)
                    for (l in cc1.indices) {
                        country1[l] = CountryCodeTranslator.getCountryByCode(
                                App.context, cc1[l])
                    }
                    mSrcRegionSpinner!!.content = StringUtils.join(country1, ",")
                    initSelectCountries(SOURCE, ipTemp)
                }
                else -> {
                    mSrcIpMode = SourceIp.SINGLE
                    mSrcSingleIpEditText!!.setText(ipTemp)
                }
            }
            val ipTemp2 = mOldRule.dstIp
            when (mOldRule.dstIpType) {
                FirewallRuleAttributes.IpType.ALL -> mDstIpMode = DestinationIp.ALL
                // SRM needs no address input, so dstIp is not read.
                FirewallRuleAttributes.IpType.SRM -> mDstIpMode = DestinationIp.SRM
                FirewallRuleAttributes.IpType.RANGE -> {
                    mDstIpMode = DestinationIp.RANGE
                    val from2 = ipTemp2!!.split("-").toTypedArray()
                    mDstRangeIpFromEditText!!.setText(from2[0])
                    mDstRangeIpToEditText!!.setText(from2[1])
                }
                FirewallRuleAttributes.IpType.GEO -> {
                    mDstIpMode = DestinationIp.REGION
                    val cc2 = ipTemp2!!.split(",").toTypedArray()
                    val country2 = arrayOfNulls<String>(cc2.size)
                    for (l in cc2.indices) {
                        country2[l] = CountryCodeTranslator.getCountryByCode(
                                App.context, cc2[l])
                    }
                    mDstRegionSpinner!!.content = StringUtils.join(country2, ",")
                    initSelectCountries(DESTINATION, ipTemp2)
                }
                else -> {
                    mDstIpMode = DestinationIp.SINGLE
                    mDstSingleIpEditText!!.setText(ipTemp2)
                }
            }
            // Interface settings exist only when the server supports network entities. Without
            // that support both modes stay ALL and onOKClick skips setInterface.
            if (WebApiConnectionManager.getInstance().webApiCapability.supportNetworkEntity()) {
                // The mode is derived as follows. Type ALL gives ALL. Otherwise, an empty list
                // gives LOCAL_NETWORK, a list whose first entry is 'wan' gives INTERNET, and
                // anything else, such as ['lan'], gives LOCAL_NETWORK. Only the first entry is
                // checked.
                mSrcInterfaceMode = if (mOldRule.inInterfaceType === FirewallRuleAttributes.InterfaceType.ALL) {
                    Interface.ALL
                } else {
                    val ifs = mOldRule.inInterfaceValue
                    if (ifs.isEmpty()) {
                        Interface.LOCAL_NETWORK
                    } else {
                        if (mOldRule.inInterfaceValue[0] == WAN)
                            Interface.INTERNET
                        else
                            Interface.LOCAL_NETWORK
                    }
                }
                mDstInterfaceMode = if (mOldRule.outInterfaceType === FirewallRuleAttributes.InterfaceType.ALL) {
                    Interface.ALL
                } else {
                    val ifs = mOldRule.outInterfaceValue
                    if (ifs.isEmpty()) {
                        Interface.LOCAL_NETWORK
                    } else {
                        if (mOldRule.outInterfaceValue[0] == WAN)
                            Interface.INTERNET
                        else
                            Interface.LOCAL_NETWORK
                    }
                }
                // The pickers start from the rule's own lists, so an edit in LOCAL_NETWORK mode
                // keeps the stored networks.
                srcSelectedInterface = mOldRule.inInterfaceValue
                dstSelectedInterface = mOldRule.outInterfaceValue
            }
        }
        updateView()
    }

    fun setOnFWRuleEditListener(l: OnFWRuleEditListener) {
        mListener = l
    }

    // Rejects any input containing a character from blockCharacterSet
    private val filter = InputFilter { source, start, end, _, _, _ ->
        for (i in start until end) {
            // Android passes the inserted text as source[start, end). Returning an empty string
            // drops the whole insertion when any one character is blocked, so pasting 'ab:c'
            // inserts nothing; returning null keeps the input unchanged.
            if (blockCharacterSet.contains("" + source[i])) {
                return@InputFilter ""
            }
        }
        null
    }

    /**
     * Validation stops at the first failure because || short-circuits: the name is checked first,
     * then the source IP, then the destination IP. The two IP checks also set mSrcIpVersion and
     * mDstIpVersion, which are used below.
     */
    override fun onOKClick() {
        if (!isFormValid() || !checkSrcIPValid() || !checkDstIPValid()) {
            return
        }
        // On servers where isSRM1Point3Later holds, an edit of a rule flagged isErrorRule is
        // refused before anything is sent.
        if (mMode == MODE_EDIT && CoreModule.isSRM1Point3Later()) {
            if (mOldRule.isErrorRule) {
                showErrorDialog(getString(R.string.err_rule_empty))
                return
            }
        }
        // Both sides must use the same IP family unless either side accepts both. Example: a
        // single IPv4 source (IPV4 = 0) and an IPv6 destination range (IPV6 = 1) differ and
        // neither is BOTH, so the error is shown; an IPv4 source with an ALL destination passes.
        if (mSrcIpVersion != BOTH && mDstIpVersion != BOTH && mSrcIpVersion != mDstIpVersion) {
            showErrorDialog(resources.getString(R.string.error_badip))
            return
        }
        // The order matters. updateNewRule fills in name, action, ports and protocol.
        // setRuleSource and setRuleDestination then overwrite the IP fields from the form, and
        // setRuleOthers derives the IP version from the versions set by the checks.
        updateNewRule()
        setRuleSource()
        setRuleDestination()
        setRuleOthers()

        if (WebApiConnectionManager.getInstance().webApiCapability.supportNetworkEntity()) {
            setInterface()
        }
        // An unchanged edit closes without any network call; the comparison uses FirewallRule's
        // equals.
        if (mMode == MODE_EDIT && mNewRule == mOldRule) {
            dismiss()
            return
        }
        // The rule list is fetched again, and the save starts from that fetch's onComplete.
        listFirewallRules()
    }

    fun onAllowDenyClick() {
        // Preselects the current action by its position. A choice updates only the state and the
        // spinner; it is written into the rule when OK is pressed.
        val dialog: SingleSelectDialog<FirewallRuleAttributes.Action> = SingleSelectDialog.newInstance(getString(R.string.common_action), FirewallRuleAttributes.Action.values(), mCurrentAllowDeny!!.position)
        dialog.setOnItemSelectedListener { selected, position ->
            mCurrentAllowDeny = selected
            mAllowDenySpinner!!.content = selected.toString()
        }
        dialog.show(requireFragmentManager(), null)
    }

    fun onProtocolClick() {
        // With a SYS destination, the protocol follows the chosen services (see selectProtocol),
        // so this picker does nothing.
        if (mCurrentDstPortType === FirewallRuleAttributes.PortType.SYS) {
            return
        }
        val dialog: SingleSelectDialog<FirewallRuleAttributes.Protocol?> = SingleSelectDialog.newInstance(getString(R.string.protocol), FirewallRuleAttributes.Protocol.values(), mCurrentProtocol!!.position)
        dialog.setOnItemSelectedListener { selected, position ->
            mCurrentProtocol = selected
            mProtocolSpinner!!.content = selected.toString()
            // ICMP has no ports, so both port types are reset to ALL; updateView and
            // setViewDisplay then hide the port rows.
            if (mCurrentProtocol === FirewallRuleAttributes.Protocol.ICMP) {
                mCurrentSrcPortType = FirewallRuleAttributes.PortType.ALL
                mCurrentDstPortType = FirewallRuleAttributes.PortType.ALL
            }
            updateView()
        }
        dialog.show(requireFragmentManager(), null)
    }

    fun onSrcPortTypeClick() {
        // Only ALL is offered for the source port. If the current type is something else, such as
        // SELF from an edited rule, indexOf returns -1 as the preselected position.
        val supports = arrayOf(FirewallRuleAttributes.PortType.ALL)
        val pos = listOf(*supports).indexOf(mCurrentSrcPortType)
        val dialog: SingleSelectDialog<FirewallRuleAttributes.PortType?> = SingleSelectDialog.newInstance(getString(R.string.source_port), supports, pos)
        dialog.setOnItemSelectedListener { selected, position ->
            mCurrentSrcPortType = selected
            mSrcServiceTypeSpinner!!.content = mCurrentSrcPortType.toString()
        }
        dialog.show(requireFragmentManager(), null)
    }

    fun onDstPortTypeClick() {
        val supports = arrayOf(FirewallRuleAttributes.PortType.ALL, FirewallRuleAttributes.PortType.SYS)
        val pos = listOf(*supports).indexOf(mCurrentDstPortType)
        val dialog: SingleSelectDialog<FirewallRuleAttributes.PortType?> = SingleSelectDialog.newInstance(getString(R.string.firewall_destination_port), supports, pos)
        dialog.setOnItemSelectedListener { selected, _ ->
            when (selected) {
                FirewallRuleAttributes.PortType.ALL -> {
                    mCurrentDstPortType = selected
                    mDstServiceTypeSpinner!!.content = mCurrentDstPortType.toString()
                    mCurrentProtocol = FirewallRuleAttributes.Protocol.ALL
                    updateView()
                }
                FirewallRuleAttributes.PortType.SYS -> {
                    showSelectServiceFragment()
                }
                else -> return@setOnItemSelectedListener
            }
        }
        dialog.show(requireFragmentManager(), null)
    }

    fun selectService() {
        showSelectServiceFragment()
    }

    fun onSrcRegionClick() {
        selectRegion(SOURCE)
    }

    fun onDstRegionClick() {
        selectRegion(DESTINATION)
    }

    /**
     * Each plain mode updates the state, shows its input and focuses it. REGION instead opens the
     * region picker, which sets the mode only when countries are picked.
     */
    fun onIpModeClick() {
        val supports = SourceIp.values()
        val pos = mSrcIpMode.position
        val dialog: SingleSelectDialog<SourceIp?> = SingleSelectDialog.newInstance(getString(R.string.source_ip), supports, pos)

        dialog.setOnItemSelectedListener { selected, _->
            when (selected) {
                SourceIp.ALL -> {
                    mSrcIpMode = selected!!
                    setViewDisplay()
                    mSrcIpModeSpinner!!.content = mSrcIpMode.toString()
                }
                SourceIp.SINGLE -> {
                    mSrcIpMode = selected!!
                    setViewDisplay()
                    mSrcSingleIpEditText!!.requestFocus()
                    mSrcIpModeSpinner!!.content = mSrcIpMode.toString()
                }
                SourceIp.RANGE -> {
                    mSrcIpMode = selected!!
                    setViewDisplay()
                    mSrcRangeIpFromEditText!!.requestFocus()
                    mSrcIpModeSpinner!!.content = mSrcIpMode.toString()
                }
                SourceIp.REGION -> {
                    selectRegion(SOURCE)
                }
                else -> throw NoWhenBranchMatchedException()
            }
        }
        dialog.show(requireFragmentManager(), null)
    }

    fun onTargetIpModeClick() {
        var supports = DestinationIp.values()
        // Servers without firewall V2 support are not offered REGION. If the current mode is
        // missing from the list, indexOf returns -1 as the preselected position.
        if (!WebApiConnectionManager.getInstance().webApiCapability.supportFirewallV2()) {
            supports = arrayOf(DestinationIp.ALL, DestinationIp.SRM, DestinationIp.SINGLE, DestinationIp.RANGE)
        }
        val pos = listOf(*supports).indexOf(mDstIpMode)
        val dialog: SingleSelectDialog<DestinationIp?> = SingleSelectDialog.newInstance(getString(R.string.dest_ip), supports, pos)

        dialog.setOnItemSelectedListener { selected, _ ->
            when (selected) {
                DestinationIp.ALL,
                DestinationIp.SRM -> {
                    mDstIpMode = selected!!
                    setViewDisplay()
                    mDstIpModeSpinner!!.content = mDstIpMode.toString()
                }
                DestinationIp.SINGLE -> {
                    mDstIpMode = selected!!
                    setViewDisplay()
                    mDstSingleIpEditText!!.requestFocus()
                    mDstIpModeSpinner!!.content = mDstIpMode.toString()
                }
                DestinationIp.RANGE -> {
                    mDstIpMode = selected!!
                    setViewDisplay()
                    mDstRangeIpFromEditText!!.requestFocus()
                    mDstIpModeSpinner!!.content = mDstIpMode.toString()
                }
                DestinationIp.REGION -> {
                    selectRegion(DESTINATION)
                }
                else -> throw NoWhenBranchMatchedException()
            }
        }
        dialog.show(requireFragmentManager(), null)
    }

    /**
     * LOCAL_NETWORK opens the network picker right away. The other modes need no list, so only the
     * error icons are recomputed before the rows are redrawn.
     */
    fun onSrcInterfaceClick() {
        val dialog: SingleSelectDialog<Interface?> = SingleSelectDialog.newInstance(getString(R.string.firewall_rule_edit_source_interface), Interface.values(), mSrcInterfaceMode.position)

        dialog.setOnItemSelectedListener { selected:Interface?, _ ->
            mSrcInterfaceMode = selected!!
            mSrcInterfaceSpinner!!.content = mSrcInterfaceMode.toString()
            if (selected === Interface.LOCAL_NETWORK) {
                showInterfaceFragment(SOURCE)
            } else {
                checkInterfaceError()
            }
            setViewDisplay()
        }
        dialog.show(requireFragmentManager(), null)
    }

    fun onSrcInterfaceNetworkClick() {
        showInterfaceFragment(SOURCE)
    }

    /**
     * Works the same way as onSrcInterfaceClick, for the destination side.
     */
    fun onDstInterfaceClick() {
        val dialog: SingleSelectDialog<Interface?> = SingleSelectDialog.newInstance(getString(R.string.firewall_rule_edit_destination_interface), Interface.values(), mDstInterfaceMode.position)

        dialog.setOnItemSelectedListener { selected:Interface?, _ ->
            mDstInterfaceMode = selected!!
            mDstInterfaceSpinner!!.content = mDstInterfaceMode.toString()
            if (selected === Interface.LOCAL_NETWORK) {
                showInterfaceFragment(DESTINATION)
            } else {
                checkInterfaceError()
            }
            setViewDisplay()
        }
        dialog.show(requireFragmentManager(), null)
    }

    fun onDstInterfaceNetworkClick() {
        showInterfaceFragment(DESTINATION)
    }

    /**
     * The name must be non-empty and at most 31 characters long: 31 passes, 32 fails. On failure
     * the error is shown on the field and the field gets focus. The '[__TAG__]' placeholder in the
     * empty-field template is replaced with the localized label.
     */
    fun isFormValid(): Boolean {
        val name = mNameEditText!!.text.toString()
        if (TextUtils.isEmpty(name)) {
            val err = getString(R.string.cannot_be_empty).replace(
                "[__TAG__]", getString(R.string.name))
            mNameEditText!!.error = err
            mNameEditText!!.requestFocus()
            return false
        }

        if (name.length > 31) {
            mNameEditText!!.error = getString(R.string.character_limit_alert)
            mNameEditText!!.requestFocus()
            return false
        }
        return true
    }

    /**
     * Copies the picker state to the spinners, then calls setViewDisplay for visibility. The
     * isAdded guard covers async callbacks, such as the one in initSelectedService, that may
     * finish after the fragment has left its host.
     */
    private fun updateView() {
        if (!isAdded()) {
            return
        }

        mAllowDenySpinner!!.content = mCurrentAllowDeny.toString()
        mProtocolSpinner!!.content = mCurrentProtocol.toString()

        // SELF port types have no picker here, so the stored port string is shown as it is; for
        // ICMP the destination shows '-' instead.
        if (mCurrentSrcPortType === FirewallRuleAttributes.PortType.SELF) {
            mSrcServiceTypeSpinner!!.content = mNewRule.srcPort
        } else {
            mSrcServiceTypeSpinner!!.content = mCurrentSrcPortType.toString()
        }
        if (mCurrentDstPortType === FirewallRuleAttributes.PortType.SELF) {
            if (mCurrentProtocol === FirewallRuleAttributes.Protocol.ICMP) {
                mDstServiceTypeSpinner!!.content = "-"
            } else {
                mDstServiceTypeSpinner!!.content = mNewRule.dstPort
            }
        } else {
            mDstServiceTypeSpinner!!.content = mCurrentDstPortType.toString()
        }
        if (mCurrentDstPortType === FirewallRuleAttributes.PortType.SYS) {
            mProtocolSpinner!!.setButtonVisibility(View.GONE)
        } else {
            mProtocolSpinner!!.setButtonVisibility(View.VISIBLE)
        }

        // The service spinner shows the description of each selected service, joined with commas;
        // for example, two services give 'A,B'.
        val ports: MutableList<String> = ArrayList()
        for (sp in selectedServices!!) {
            ports.add(sp.serviceDesc)
        }
        mServiceSpinner!!.content = StringUtils.join(ports, ",")

        mSrcIpModeSpinner!!.content = mSrcIpMode.toString()
        mDstIpModeSpinner!!.content = mDstIpMode.toString()

        setViewDisplay()
    }

    /**
     * Sets only visibility and interface labels from the current state, so it is called after
     * every mode change. Without firewall V2 support, the protocol and source port rows are hidden
     * and only the destination port row stays; with V2 support, ICMP hides both port rows.
     */
    private fun setViewDisplay() {
        if (!WebApiConnectionManager.getInstance().webApiCapability.supportFirewallV2()) {
            mProtocolSpinner!!.visibility = View.GONE
            mSrcServiceTypeSpinner!!.visibility = View.GONE
            mDstServiceTypeSpinner!!.visibility = View.VISIBLE
        } else {
            mProtocolSpinner!!.visibility = View.VISIBLE
            if (mCurrentProtocol === FirewallRuleAttributes.Protocol.ICMP) {
                mSrcServiceTypeSpinner!!.visibility = View.GONE
                mDstServiceTypeSpinner!!.visibility = View.GONE
            } else {
                mSrcServiceTypeSpinner!!.visibility = View.VISIBLE
                mDstServiceTypeSpinner!!.visibility = View.VISIBLE
            }
        }
        // The service list is shown only for a SYS destination with a non-ICMP protocol.
        when (mCurrentDstPortType) {
            FirewallRuleAttributes.PortType.SELF -> mServiceSpinner!!.visibility = View.GONE
            FirewallRuleAttributes.PortType.ALL -> mServiceSpinner!!.visibility = View.GONE
            FirewallRuleAttributes.PortType.SYS -> if (mCurrentProtocol === FirewallRuleAttributes.Protocol.ICMP) {
                mServiceSpinner!!.visibility = View.GONE
            } else {
                mServiceSpinner!!.visibility = View.VISIBLE
            }
            else -> {}
        }
        // For each side, exactly one of the single, range and region inputs is shown, or none for
        // ALL (and for SRM on the destination side).
        when (mSrcIpMode) {
            SourceIp.ALL -> {
                mSrcSingleIpView!!.visibility = View.GONE
                mSrcRangeIpView!!.visibility = View.GONE
                mSrcRegionSpinner!!.visibility = View.GONE
            }
            SourceIp.SINGLE -> {
                mSrcSingleIpView!!.visibility = View.VISIBLE
                mSrcRangeIpView!!.visibility = View.GONE
                mSrcRegionSpinner!!.visibility = View.GONE
            }
            SourceIp.RANGE -> {
                mSrcSingleIpView!!.visibility = View.GONE
                mSrcRangeIpView!!.visibility = View.VISIBLE
                mSrcRegionSpinner!!.visibility = View.GONE
            }
            SourceIp.REGION -> {
                mSrcSingleIpView!!.visibility = View.GONE
                mSrcRangeIpView!!.visibility = View.GONE
                mSrcRegionSpinner!!.visibility = View.VISIBLE
            }
        }
        when (mDstIpMode) {
            DestinationIp.ALL,
            DestinationIp.SRM -> {
                mDstSingleIpView!!.visibility = View.GONE
                mDstRangeIpView!!.visibility = View.GONE
                mDstRegionSpinner!!.visibility = View.GONE
            }
            DestinationIp.SINGLE -> {
                mDstSingleIpView!!.visibility = View.VISIBLE
                mDstRangeIpView!!.visibility = View.GONE
                mDstRegionSpinner!!.visibility = View.GONE
            }
            DestinationIp.RANGE -> {
                mDstSingleIpView!!.visibility = View.GONE
                mDstRangeIpView!!.visibility = View.VISIBLE
                mDstRegionSpinner!!.visibility = View.GONE
            }
            DestinationIp.REGION -> {
                mDstSingleIpView!!.visibility = View.GONE
                mDstRangeIpView!!.visibility = View.GONE
                mDstRegionSpinner!!.visibility = View.VISIBLE
            }
        }
        // The interface rows appear only with network-entity support. The error icon here comes
        // from mNewRule's own check. The network row shows the 'all' label when the chosen list
        // contains 'lan', and the specific label otherwise.
        if (WebApiConnectionManager.getInstance().webApiCapability.supportNetworkEntity()) {
            mSrcInterfaceSpinner?.visibility = View.VISIBLE
            mSrcInterfaceSpinner?.content = mSrcInterfaceMode.toString()
            mSrcInterfaceSpinner?.setErrorIconVisibility(if (mNewRule.isInInterfaceError()) View.VISIBLE else View.GONE)
            if (mSrcInterfaceMode === Interface.LOCAL_NETWORK) {
                mSrcInterfaceNetworkSpinner?.visibility = View.VISIBLE
                if (srcSelectedInterface != null) {
                    if (srcSelectedInterface!!.contains(LAN)) {
                        mSrcInterfaceNetworkSpinner?.content = getString(R.string.all)
                    } else {
                        mSrcInterfaceNetworkSpinner?.content = getString(R.string.firewall_rule_edit_specific)
                    }
                }
            } else {
                mSrcInterfaceNetworkSpinner?.visibility = View.GONE
            }
            mDstInterfaceSpinner?.visibility = View.VISIBLE
            mDstInterfaceSpinner?.content = mDstInterfaceMode.toString()
            mDstInterfaceSpinner?.setErrorIconVisibility(if (mNewRule.isOutInterfaceError()) View.VISIBLE else View.GONE)
            if (mDstInterfaceMode === Interface.LOCAL_NETWORK) {
                mDstInterfaceNetworkSpinner?.visibility = View.VISIBLE
                if (dstSelectedInterface != null) {
                    if (dstSelectedInterface!!.contains(LAN)) {
                        mDstInterfaceNetworkSpinner?.content = getString(R.string.all)
                    } else {
                        mDstInterfaceNetworkSpinner?.content = getString(R.string.firewall_rule_edit_specific)
                    }
                }
            } else {
                mDstInterfaceNetworkSpinner?.visibility = View.GONE
            }
        }
    }

    /**
     * Loads the service port list, either from the cache key 'service_ports' or from the web API
     * (which also refreshes the cache), and maps the edited rule's dstPort ids onto it. It is
     * called only from onViewCreated, in edit mode with a SYS destination.
     */
    private fun initSelectedService() {
        showProgressDialog()
        object : WebApiTask<BaseVo<ServicePortsVo>>() {
            override fun cacheBody(): BaseVo<ServicePortsVo>? {
                return CacheManager.getInstance().get("service_ports") as BaseVo<ServicePortsVo>?
            }

            @Throws(IOException::class)
            override fun taskBody(): BaseVo<ServicePortsVo> {
                val resultVo: BaseVo<ServicePortsVo> = WebApiConnectionManager.getInstance().listServicePorts()
                CacheManager.getInstance().put("service_ports", resultVo)
                return resultVo

            }

            override fun onNoPermission() {
                showNoPermissionDialog()
            }

            override fun onShowError(message: String) {
                dismissProgressDialog()
                showErrorDialog(message)
            }

            override fun onComplete(resultVo: BaseVo<ServicePortsVo>) {
                selectedServices = ArrayList()
                val servicePorts = resultVo.data.servicePorts
                // The ids keep the rule's order, and an id with no matching port is dropped. For
                // dstPort '3,7' and a list that holds only id 7, one service is selected.
                val portIds = mOldRule.dstPort.split(",").toTypedArray()
                for (id in portIds) {
                    for (servicePort in servicePorts) {
                        if (id == servicePort.portId) {
                            (selectedServices as ArrayList<ServicePort>).add(servicePort)
                            break
                        }
                    }
                }
                // The protocol is derived before updateView, so the spinner shows it together with
                // the services.
                selectProtocol()
                updateView()
                dismissProgressDialog()
            }
        }.asyncExecute()
    }

    /**
     * Derives the protocol from the selected services' protocol strings. tcp together with udp, or
     * any 'all', gives ALL; tcp without udp gives TCP; udp without tcp gives UDP. Any other set,
     * including an empty one, leaves mCurrentProtocol unchanged. Example: services with tcp and
     * udp give ALL.
     */
    private fun selectProtocol() {
        val protocols: MutableSet<String> = HashSet()
        for (s in selectedServices!!) {
            protocols.add(s.protocol)
        }
        if (protocols.contains(TCP) && protocols.contains(UDP)
                || protocols.contains(ALL)) {
            mCurrentProtocol = FirewallRuleAttributes.Protocol.ALL
        } else if (protocols.contains(TCP)) {
            mCurrentProtocol = FirewallRuleAttributes.Protocol.TCP
        } else if (protocols.contains(UDP)) {
            mCurrentProtocol = FirewallRuleAttributes.Protocol.UDP
        }
    }

    /**
     * Writes the name, action, port types, ports and protocol into mNewRule, and always marks the
     * rule enabled. The IP fields are written afterwards by setRuleSource and setRuleDestination.
     */
    private fun updateNewRule() {
        val name = mNameEditText!!.text.toString()
        mNewRule.name = (name)
        mNewRule.isEnabled = (true)
        mNewRule.action = (mCurrentAllowDeny)
        mNewRule.srcPortType = (mCurrentSrcPortType)
        mNewRule.dstPortType = (mCurrentDstPortType)
        // SELF ports cannot be edited here, so the old rule's value is kept; any other source type
        // stores an empty port.
        if (mCurrentSrcPortType === FirewallRuleAttributes.PortType.SELF) {
            mNewRule.srcPort = (mOldRule.srcPort)
        } else {
            mNewRule.srcPort = ("")
        }
        // A SYS destination stores the chosen port ids joined with commas; for example, ids 3 and
        // 7 give '3,7', the same format that initSelectedService splits.
        when (mCurrentDstPortType) {
            FirewallRuleAttributes.PortType.SYS -> {
                val pIds: MutableList<String> = ArrayList()
                for (sv in selectedServices!!) {
                    pIds.add(sv.portId)
                }
                mNewRule.dstPort = (StringUtils.join(pIds, ","))
            }
            FirewallRuleAttributes.PortType.ALL -> mNewRule.dstPort = ("")
            FirewallRuleAttributes.PortType.SELF -> mNewRule.dstPort = (mOldRule.dstPort)
            else -> {}
        }
        // The protocol string comes from the enum's getValue.
        mNewRule.protocol = (mCurrentProtocol!!.getValue())
        if (mMode == MODE_EDIT) {
            mNewRule.srcIpType = (mOldRule.srcIpType)
            mNewRule.dstIpType = (mOldRule.dstIpType)
            mNewRule.srcIp = (mOldRule.srcIp)
            mNewRule.dstIp = (mOldRule.dstIp)
        }
    }

    /**
     * Opens the service picker on the current selection. An empty result matters only while SYS is
     * active: it then falls back to ALL ports and ALL protocol; with any other type the callback
     * returns before updateView. A non-empty result switches to SYS and derives the protocol.
     */
    private fun showSelectServiceFragment() {
        val serviceFragment = SelectServiceFragment.newInstance(selectedServices)
        serviceFragment.setOnServiceSelectedListener { selected ->
            selectedServices = selected
            if (selected.isEmpty()) {
                if (mCurrentDstPortType !== FirewallRuleAttributes.PortType.SYS) return@setOnServiceSelectedListener
                mCurrentDstPortType = FirewallRuleAttributes.PortType.ALL
                mDstServiceTypeSpinner!!.content = mCurrentDstPortType.toString()
                mCurrentProtocol = FirewallRuleAttributes.Protocol.ALL
            } else {
                mCurrentDstPortType = FirewallRuleAttributes.PortType.SYS
                mDstServiceTypeSpinner!!.content = mCurrentDstPortType.toString()
                selectProtocol()
            }
            updateView()
        }
        serviceFragment.show(requireFragmentManager(), null)
    }

    /**
     * Opens the local network picker for one side, with that side's current list; if that list is
     * null, nothing is shown. The result arrives through the fragment result API under
     * 'local_network', as an ArrayList stored in 'interface'. Registering again replaces the
     * earlier listener for that key, so the result goes to the side that was opened last.
     */
    private fun showInterfaceFragment(type: Int) {
        var interfaceFragment: FirewallLocalNetworkFragment? = null
        if (type == SOURCE) {
            interfaceFragment = srcSelectedInterface?.let { FirewallLocalNetworkFragment.newInstance(it) }
        } else {
            interfaceFragment = dstSelectedInterface?.let { FirewallLocalNetworkFragment.newInstance(it) }
        }
        parentFragmentManager.setFragmentResultListener("local_network", this) { _, result ->
            val ifName = result.getSerializable("interface")
            if (ifName != null) {
                if (type == SOURCE) {
                    srcSelectedInterface = ifName as ArrayList<String>
                } else {
                    dstSelectedInterface = ifName as ArrayList<String>
                }
                checkInterfaceError()
                setViewDisplay()
            }
        }
        interfaceFragment?.show(parentFragmentManager, null)
    }

    /**
     * Opens the region picker for one side with its current countries. The result always replaces
     * that side's country list. An empty result resets the mode to ALL only when REGION was
     * active; a non-empty result sets REGION and shows the country names joined with commas.
     */
    private fun selectRegion(type: Int) {
        var regionFragment: SelectRegionFragment? = null
        when (type) {
            SOURCE -> regionFragment = SelectRegionFragment.newInstance(mSelectedSrcCountries)
            DESTINATION -> regionFragment = SelectRegionFragment.newInstance(mSelectedDstCountries)
            else -> return
        }
        regionFragment.setOnRegionSelectedListener { selected ->
            val selectedCountryNames: MutableList<String> = ArrayList()
            for (cc in selected) {
                selectedCountryNames.add(CountryCodeTranslator.getCountryByCode(context, cc.countryCode))
            }
            if (type == SOURCE) {
                mSelectedSrcCountries = selected
                if (selected.isEmpty()) {
                    if (mSrcIpMode !== SourceIp.REGION) return@setOnRegionSelectedListener
                    mSrcIpMode = SourceIp.ALL
                } else {
                    mSrcIpMode = SourceIp.REGION
                    mSrcRegionSpinner!!.content = StringUtils.join(selectedCountryNames, ",")
                }
                mSrcIpModeSpinner!!.content = mSrcIpMode.toString()
            } else {
                mSelectedDstCountries = selected
                if (selected.isEmpty()) {
                    if (mDstIpMode !== DestinationIp.REGION) return@setOnRegionSelectedListener
                    mDstIpMode = DestinationIp.ALL
                } else {
                    mDstIpMode = DestinationIp.REGION
                    mDstRegionSpinner!!.content = StringUtils.join(selectedCountryNames, ",")
                }
                mDstIpModeSpinner!!.content = mDstIpMode.toString()
            }
            setViewDisplay()
        }
        regionFragment!!.show(requireFragmentManager(), null)
    }

    /**
     * Validates the source input for the current mode and records its family in mSrcIpVersion. ALL
     * and REGION accept any family. A single host may be IPv4 (not localhost) or IPv6 (not
     * loopback), each with or without a netmask. A range needs both ends in the same family,
     * without a netmask, and must then pass checkIPRangeValid.
     */
    private fun checkSrcIPValid(): Boolean {
        when (mSrcIpMode) {
            SourceIp.ALL,
            SourceIp.REGION -> mSrcIpVersion = BOTH
            SourceIp.SINGLE -> {
                val ip = mSrcSingleIpEditText!!.text.toString()
                if (IPUtil.isValidIPv4NonLocalHostAddress(ip)
                        || IPUtil.isValidIPv4NonLocalHostAddressWithNetmask(ip)) {
                    mSrcIpVersion = IPV4
                } else if (IPUtil.isValidIPv6NonLoopBackAddress(ip)
                        || IPUtil.isValidIPv6NonLoopBackAddressWithNetmask(ip)) {
                    mSrcIpVersion = IPV6
                } else {
                    mSrcSingleIpEditText!!.error = resources.getString(R.string.error_badip)
                    mSrcSingleIpEditText!!.requestFocus()
                    return false
                }
                return true
            }
            SourceIp.RANGE -> {
                val sip1 = mSrcRangeIpFromEditText!!.text.toString()
                val sip2 = mSrcRangeIpToEditText!!.text.toString()
                if (IPUtil.isValidIPv4NonLocalHostAddress(sip1) && IPUtil.isValidIPv4NonLocalHostAddress(sip2)) {
                    mSrcIpVersion = IPV4
                } else if (IPUtil.isValidIPv6NonLoopBackAddress(sip1) && IPUtil.isValidIPv6NonLoopBackAddress(sip2)) {
                    mSrcIpVersion = IPV6
                } else if (IPUtil.isValidIPv4NonLocalHostAddress(sip1) || IPUtil.isValidIPv6NonLoopBackAddress(sip1)) {
                    mSrcRangeIpToEditText!!.error = getString(R.string.error_badip)
                    mSrcRangeIpToEditText!!.requestFocus()
                    return false
                } else {
                    mSrcRangeIpFromEditText!!.error = getString(R.string.error_badip)
                    mSrcRangeIpFromEditText!!.requestFocus()
                    return false
                }
                // checkIPRangeValid declares UnknownHostException; if it is thrown, a bad-IP
                // dialog is shown and validation fails.
                try {
                    if (!IPUtil.checkIPRangeValid(sip1, sip2)) {
                        mSrcRangeIpFromEditText!!.error = getString(R.string.error_ip_range)
                        mSrcRangeIpFromEditText!!.requestFocus()
                        return false
                    }
                } catch (e: UnknownHostException) {
                    e.printStackTrace()
                    showErrorDialog(resources.getString(R.string.error_badip))
                    return false
                }
                return true
            }
        }
        // Reached only by ALL and REGION, which need no input.
        return true
    }

    /**
     * Runs the same checks as checkSrcIPValid for the destination and writes mDstIpVersion; SRM
     * also accepts both families.
     */
    private fun checkDstIPValid(): Boolean {
        when (mDstIpMode) {
            DestinationIp.ALL,
            DestinationIp.SRM,
            DestinationIp.REGION -> mDstIpVersion = BOTH
            DestinationIp.SINGLE -> {
                val ip = mDstSingleIpEditText!!.text.toString()
                if (IPUtil.isValidIPv4NonLocalHostAddress(ip)
                        || IPUtil.isValidIPv4NonLocalHostAddressWithNetmask(ip)) {
                    mDstIpVersion = IPV4
                } else if (IPUtil.isValidIPv6NonLoopBackAddress(ip)
                        || IPUtil.isValidIPv6NonLoopBackAddressWithNetmask(ip)) {
                    mDstIpVersion = IPV6
                } else {
                    mDstSingleIpEditText!!.error = resources.getString(R.string.error_badip)
                    mDstSingleIpEditText!!.requestFocus()
                    return false
                }
                return true
            }
            DestinationIp.RANGE -> {
                val dip1 = mDstRangeIpFromEditText!!.text.toString()
                val dip2 = mDstRangeIpToEditText!!.text.toString()
                if (IPUtil.isValidIPv4NonLocalHostAddress(dip1) && IPUtil.isValidIPv4NonLocalHostAddress(dip2)) {
                    mDstIpVersion = IPV4
                } else if (IPUtil.isValidIPv6NonLoopBackAddress(dip1) && IPUtil.isValidIPv6NonLoopBackAddress(dip2)) {
                    mDstIpVersion = IPV6
                } else if (IPUtil.isValidIPv4NonLocalHostAddress(dip1) || IPUtil.isValidIPv6NonLoopBackAddress(dip1)) {
                    mDstRangeIpToEditText!!.error = getString(R.string.error_badip)
                    mDstRangeIpToEditText!!.requestFocus()
                    return false
                } else {
                    mDstRangeIpFromEditText!!.error = getString(R.string.error_badip)
                    mDstRangeIpFromEditText!!.requestFocus()
                    return false
                }
                try {
                    if (!IPUtil.checkIPRangeValid(dip1, dip2)) {
                        mDstRangeIpFromEditText!!.error = getString(R.string.error_ip_range)
                        mDstRangeIpFromEditText!!.requestFocus()
                        return false
                    }
                } catch (e: UnknownHostException) {
                    e.printStackTrace()
                    showErrorDialog(resources.getString(R.string.error_badip))
                    return false
                }
                return true
            }
        }
        return true
    }

    /**
     * Shows a side's error icon when that side is set to LOCAL_NETWORK with no network picked,
     * that is, a null or empty list.
     */
    private fun checkInterfaceError() {
        mSrcInterfaceSpinner?.setErrorIconVisibility(if (mSrcInterfaceMode === Interface.LOCAL_NETWORK &&
                (srcSelectedInterface == null || srcSelectedInterface!!.isEmpty())) View.VISIBLE else View.GONE)
        mDstInterfaceSpinner?.setErrorIconVisibility(if (mDstInterfaceMode === Interface.LOCAL_NETWORK &&
                (dstSelectedInterface == null || dstSelectedInterface!!.isEmpty())) View.VISIBLE else View.GONE)
    }

    /**
     * Writes srcIpType and srcIp from the form, overwriting what updateNewRule copied. ALL stores
     * an empty address.
     */
    private fun setRuleSource() {
        when (mSrcIpMode) {
            SourceIp.ALL -> {
                mNewRule.srcIpType = (FirewallRuleAttributes.IpType.ALL)
                mNewRule.srcIp = ("")
            }
            SourceIp.SINGLE -> {
                if (mSrcSingleIpEditText!!.text.toString().contains("/")) {
                    mNewRule.srcIpType = (FirewallRuleAttributes.IpType.SUBNET)
                } else {
                    mNewRule.srcIpType = (FirewallRuleAttributes.IpType.SINGLE)
                }
                mNewRule.srcIp = (mSrcSingleIpEditText!!.text.toString())
            }
            SourceIp.RANGE -> {
                val mip1 = mSrcRangeIpFromEditText!!.text.toString()
                val mip2 = mip1 + "-" + mSrcRangeIpToEditText!!.text
                mNewRule.srcIpType = (FirewallRuleAttributes.IpType.RANGE)
                mNewRule.srcIp = (mip2)
            }
            SourceIp.REGION -> {
                // Country codes, not names, are stored, joined with commas.
                val cc = ArrayList<String>()
                for (c in mSelectedSrcCountries!!) {
                    cc.add(c.countryCode)
                }
                mNewRule.srcIpType = (FirewallRuleAttributes.IpType.GEO)
                mNewRule.srcIp = (StringUtils.join(cc, ","))
            }
        }
    }

    /**
     * The destination counterpart of setRuleSource; SRM stores type SRM with an empty address.
     */
    private fun setRuleDestination() {
        when (mDstIpMode) {
            DestinationIp.ALL -> {
                mNewRule.dstIpType = (FirewallRuleAttributes.IpType.ALL)
                mNewRule.dstIp = ("")
            }
            DestinationIp.SRM -> {
                mNewRule.dstIpType = (FirewallRuleAttributes.IpType.SRM)
                mNewRule.dstIp = ("")
            }
            DestinationIp.SINGLE -> {
                if (mDstSingleIpEditText!!.text.toString().contains("/")) {
                    mNewRule.dstIpType = (FirewallRuleAttributes.IpType.SUBNET)
                } else {
                    mNewRule.dstIpType = (FirewallRuleAttributes.IpType.SINGLE)
                }
                mNewRule.dstIp = (mDstSingleIpEditText!!.text.toString())
            }
            DestinationIp.RANGE -> {
                val dip1 = mDstRangeIpFromEditText!!.text.toString()
                val dip2 = dip1 + "-" + mDstRangeIpToEditText!!.text
                mNewRule.dstIpType = (FirewallRuleAttributes.IpType.RANGE)
                mNewRule.dstIp = (dip2)
            }
            DestinationIp.REGION -> {
                val destCc = ArrayList<String>()
                for (c in mSelectedDstCountries!!) {
                    destCc.add(c.countryCode)
                }
                mNewRule.dstIpType = (FirewallRuleAttributes.IpType.GEO)
                mNewRule.dstIp = (StringUtils.join(destCc, ","))
            }
        }
    }

    /**
     * Chooses the rule's IP version: the source family, unless the source is BOTH and the
     * destination is not, in which case the destination family. Examples: BOTH and IPV6 give 'v6';
     * IPV4 and BOTH give 'v4'; BOTH and BOTH give 'both_v4_v6'. onOKClick has already rejected two
     * different single families.
     */
    private fun setRuleOthers() {
        var ipVer = mSrcIpVersion
        if (mSrcIpVersion == BOTH || mDstIpVersion == BOTH) {
            if (mSrcIpVersion == BOTH && mDstIpVersion != BOTH) {
                ipVer = mDstIpVersion
            }
        }
        when (ipVer) {
            IPV4 -> mNewRule.ipVersion = ("v4")
            IPV6 -> mNewRule.ipVersion = ("v6")
            BOTH -> mNewRule.ipVersion = ("both_v4_v6")
        }
        // New rules are marked as user-made and custom; in edit mode, updateRules copies these
        // values from the fetched rule instead.
        if (mMode == MODE_CREATE) {
            mNewRule.createdBy = ("user")
            mNewRule.profile = ("custom")
        }
    }

    /**
     * ALL sets only the type and leaves the value list as it was; INTERNET stores ['wan'];
     * LOCAL_NETWORK stores the list from the picker.
     */
    private fun setInterface() {
        if (mSrcInterfaceMode === Interface.ALL) {
            mNewRule.inInterfaceType = (FirewallRuleAttributes.InterfaceType.ALL)
        } else {
            mNewRule.inInterfaceType = (FirewallRuleAttributes.InterfaceType.SPECIFIC)
            if (mSrcInterfaceMode === Interface.INTERNET) {
                mNewRule.inInterfaceValue = (listOf(WAN))
            } else {
                mNewRule.inInterfaceValue = (srcSelectedInterface)
            }
        }
        if (mDstInterfaceMode === Interface.ALL) {
            mNewRule.outInterfaceType = (FirewallRuleAttributes.InterfaceType.ALL)
        } else {
            mNewRule.outInterfaceType = (FirewallRuleAttributes.InterfaceType.SPECIFIC)
            if (mDstInterfaceMode === Interface.INTERNET) {
                mNewRule.outInterfaceValue = (listOf(WAN))
            } else {
                mNewRule.outInterfaceValue = (dstSelectedInterface)
            }
        }
    }

    /**
     * Applies the edit to the fetched list in memory. Create appends through addRule. Edit takes
     * createdBy and profile from the fetched rule at mPosToEdit, keeps that rule in mOldRule for
     * rollback, and puts mNewRule at the same index.
     */
    private fun updateRules() {
        if (mMode == MODE_CREATE) {
            mFirewallRules.addRule(mNewRule)
        } else if (mMode == MODE_EDIT) {
            mNewRule.createdBy = (mFirewallRules.rules[mPosToEdit].createdBy)
            mNewRule.profile = (mFirewallRules.rules[mPosToEdit].profile)
            mOldRule = (mFirewallRules.rules[mPosToEdit])
            mFirewallRules.rules.removeAt(mPosToEdit)
            mFirewallRules.rules.add(mPosToEdit, mNewRule)
        }
        // Renumbers ids: any rule whose id is not in defaultRuleId gets its list index as its id.
        // Example: with three rules where only the first has a default id, that one keeps its id
        // and the other two get ids 1 and 2.
        for (i in 0 until mFirewallRules.rules.size) {
            if (!FirewallRuleAttributes.defaultRuleId.contains(mFirewallRules.rules[i].id)) {
                mFirewallRules.rules[i].id = (i)
            }
        }
    }

    /**
     * Undoes updateRules after a failed save, so that a retry runs updateRules on the list as it
     * was fetched. Create removes the added rule; edit puts the fetched rule back at its index.
     */
    private fun restoreEditRule() {
        if (mMode == MODE_CREATE) {
            mFirewallRules.rules.remove(mNewRule)
        } else if (mMode == MODE_EDIT) {
            mFirewallRules.rules[mPosToEdit] = mOldRule
        }
    }

    /**
     * Fetches the current rule list for mNetIf, from the cache key or from the server (which
     * refreshes the cache), so the edit is applied to up-to-date rules. The progress dialog opened
     * here stays up until the save finishes or an error closes it.
     */
    private fun listFirewallRules() {
        showProgressDialog()
        object : WebApiTask<BaseVo<CompoundResultVo>>() {
            override fun cacheBody(): BaseVo<CompoundResultVo>? {
                return CacheManager.getInstance().get(mFirewallRuleCacheKey) as BaseVo<CompoundResultVo>?
            }

            @Throws(IOException::class)
            override fun taskBody(): BaseVo<CompoundResultVo> {
                val resultVo: BaseVo<CompoundResultVo> = WebApiConnectionManager.getInstance().getFWRulesCompoundRequest(mNetIf)
                CacheManager.getInstance().put(mFirewallRuleCacheKey, resultVo)
                return resultVo
            }

            override fun onShowError(message: String) {
                dismissProgressDialog()
                showErrorDialog(message)
            }

            override fun onComplete(resultVo: BaseVo<CompoundResultVo>) {
                val gson = Gson()
                val result = resultVo.data.result
                // result[0].data holds the rule list as JSON. It is parsed with the V1 or V2
                // model, according to the server's capability, and turned into FirewallRules.
                mFirewallRules = if (!WebApiConnectionManager.getInstance().webApiCapability.supportFirewallV2()) {
                    val v1 = gson.fromJson(result[0].data, FirewallRulesVo::class.java)
                    FirewallRules.createFromFirewallRulesVo(v1)
                } else {
                    val v2 = gson.fromJson(result[0].data, FirewallRulesV2Vo::class.java)
                    FirewallRules.createFromFirewallRulesV2Vo(v2)
                }
                // A normal save; ignoreCheck true is used only for the retry after a timeout.
                saveFirewallRules(false)
            }
        }.asyncExecute()
    }

    /**
     * Applies the edit to mFirewallRules, then saves the whole list, with orientation locked until
     * the helper reports back. On failure the list is rolled back: a timeout offers a retry, and
     * any other error shows its message and calls refresh(true). On success, a normal save
     * notifies the listener and closes the form, while an ignoreCheck save logs out.
     */
    private fun saveFirewallRules(ignoreCheck: Boolean) {
        updateRules()
        val helper = FirewallSaveHelper(object : FirewallSaveHelper.FirewallSaveListener {
            override fun onSaveFail(e: Exception) {
                restoreEditRule()
                dismissProgressDialog()
                Utils.unlockOrientation(activity)
                if (e is SocketTimeoutException) {
                    handleSaveTimeout()
                } else {
                    showErrorDialog(e.message)
                    refresh(true)
                }
            }

            override fun onSaveSuccess() {
                dismissProgressDialog()
                if (ignoreCheck) {
                    AppUtil.logout(true)
                } else {
                    if (mListener != null) {
                        mListener!!.onFWRuleEdit()
                    }
                    dismiss()
                }
                Utils.unlockOrientation(activity)
            }
        })
        Utils.lockOrientation(activity)
        // V1 saves need the interface name; V2 saves take only the list.
        if (!WebApiConnectionManager.getInstance().getWebApiCapability().supportFirewallV2()) {
            helper.saveFirewallRules(mNetIf, ignoreCheck, mFirewallRules)
        } else {
            helper.saveFirewallRulesV2(ignoreCheck, mFirewallRules)
        }
    }

    // After a save timeout, offers to save again with the check ignored; a successful retry logs out
    private fun handleSaveTimeout() {
        // The dialog cannot be cancelled, so one of the buttons must be chosen. Cancel has no
        // listener and leaves the rolled-back list and this screen as they are.
        AlertDialog.Builder(activity)
                .setMessage(R.string.firewall_restore_success)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok) { _, _ -> saveFirewallRules(true) }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
    }

    /**
     * Rebuilds the CountryCode selection for one side of an edited GEO rule, using the country
     * list from the cache key 'country_code' or from the server. The loading view covers the form
     * until the list arrives or the request fails.
     */
    private fun initSelectCountries(type: Int, address: String) {
        showLoadingView()
        object : WebApiTask<BaseVo<CountryListVo>>() {
            override fun cacheBody(): BaseVo<CountryListVo>? {
                return CacheManager.getInstance().get("country_code") as BaseVo<CountryListVo>?
            }

            @Throws(IOException::class)
            override fun taskBody(): BaseVo<CountryListVo> {
                val resultVo: BaseVo<CountryListVo> = WebApiConnectionManager.getInstance().countryList
                CacheManager.getInstance().put("country_code", resultVo)
                return resultVo
            }

            override fun onNoPermission() {
                showNoPermissionDialog()
            }

            override fun onShowError(message: String) {
                showMainView()
                showErrorDialog(message)
            }

            override fun onComplete(resultVo: BaseVo<CountryListVo>) {
                showMainView()
                // Only the text after the first ':' is split; with no colon, indexOf returns -1
                // and the whole address is used. Codes missing from the country list are dropped,
                // and the order follows the address.
                val places = address.indexOf(":")
                val cc = address.substring(places + 1, address.length).split(",").toTypedArray()
                val selected: MutableList<CountryCode> = ArrayList()
                val countryList = resultVo.data.countryList
                for (l in cc) {
                    for (cl in countryList) {
                        if (l == cl.countryCode) {
                            selected.add(cl)
                            break
                        }
                    }
                }
                if (type == SOURCE) {
                    mSelectedSrcCountries = selected
                } else if (type == DESTINATION) {
                    mSelectedDstCountries = selected
                }
            }
        }.asyncExecute()
    }

    /**
     * position is the preselected index in the picker dialogs and matches the declaration order;
     * toString returns the localized label shown on the spinners. The labels are read from
     * App.context once, when the enum class is initialized, so later changes to the context's
     * strings are not picked up.
     */
    enum class Interface(val position: Int, private val TITLE: String) {
        ALL(0, App.context.getString(R.string.all)),
        INTERNET(1, App.context.getString(R.string.internet)),
        LOCAL_NETWORK(2, App.context.getString(R.string.firewall_rule_edit_local_network));

        override fun toString(): String {
            return TITLE
        }

    }

    /**
     * Source IP modes; their positions match the values() order that onIpModeClick passes to the
     * dialog.
     */
    enum class SourceIp(val position: Int, private val TITLE: String) {
        ALL(0, App.context.getString(R.string.all)),
        SINGLE(1, App.context.getString(R.string.firewall_single_host)),
        RANGE(2, App.context.getString(R.string.ip_range)),
        REGION(3, App.context.getString(R.string.region));

        override fun toString(): String {
            return TITLE
        }

    }

    /**
     * Destination IP modes, where SRM has a fixed label. The positions match the values() order,
     * but onTargetIpModeClick looks positions up with indexOf because it may offer a shorter list.
     */
    enum class DestinationIp(val position: Int, private val TITLE: String) {
        ALL(0, App.context.getString(R.string.all)),
        SRM(1, "SRM"),
        SINGLE(2, App.context.getString(R.string.firewall_single_host)),
        RANGE(3, App.context.getString(R.string.ip_range)),
        REGION(4, App.context.getString(R.string.region));

        override fun toString(): String {
            return TITLE
        }

    }

    companion object {
        /**
         * Protocol strings as stored in FirewallRule.protocol. When a rule is loaded, 'all' and
         * 'both_tcp_udp' both map to Protocol.ALL, while selectProtocol checks only for 'all'.
         */
        const val ALL = "all"
        const val TCP = "tcp"
        const val UDP = "udp"
        const val ALL_V2 = "both_tcp_udp"
        const val ICMP = "icmp"

        /**
         * Interface names: 'wan' marks the INTERNET mode, and a list containing 'lan' is shown as
         * all local networks.
         */
        const val WAN = "wan"
        const val LAN = "lan"

        const val KEY_IF_NAME = "if_name"
        const val KEY_POSITION = "position"
        const val KEY_FW_RULE = "fw_rule"

        /**
         * Address family codes used for mSrcIpVersion and mDstIpVersion.
         */
        private const val IPV4 = 0
        private const val IPV6 = 1
        private const val BOTH = 2

        const val MODE_CREATE = 0
        const val MODE_EDIT = 1
        /**
         * Side selector for selectRegion, showInterfaceFragment and initSelectCountries.
         */
        private const val SOURCE = 0
        private const val DESTINATION = 1

        /**
         * The characters that the name filter refuses: a backslash plus the punctuation listed.
         */
        private const val blockCharacterSet = "\\" + "{}|^[]?=:+/*()$!\"#%&',;<>@`~"

        /**
         * Packs the arguments that onCreate reads. Pass -1 and a null rule to create a rule; to
         * edit, pass the rule's index and the rule itself, which must be Serializable for the
         * bundle.
         */
        fun newInstance(netIf: String?, position: Int, ruleToEdit: FirewallRule?): FirewallRuleEditFragment {
            val fragment = FirewallRuleEditFragment()

            val bundle = Bundle()
            bundle.putString(KEY_IF_NAME, netIf)
            bundle.putInt(KEY_POSITION, position)
            bundle.putSerializable(KEY_FW_RULE, ruleToEdit)
            fragment.arguments = bundle

            return fragment
        }
    }
}
