/*
 * Drives the mesh node add progress screen. It takes the scanned nodes from its arguments, shows
 * each one as a row, and polls setup status through a loader with id 10 until the router reports
 * that every node has finished. Each poll rewrites the rows in mItems and mItemMap, and the
 * adapter shares that same list. After the update, the poll either branches into the Wi-Fi adjust
 * flow or, when all nodes are done, shows a retry or completion state. Retry either sends pin-code
 * nodes to the naming pager or resends a setup request and resumes polling.
 */
package com.zalvono.dsrouter.mesh

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.ButterKnife

import com.zalvono.dsrouter.BasicListButterKnifeFragment
import com.zalvono.dsrouter.MainActivity
import com.zalvono.dsrouter.R
import com.zalvono.dsrouter.core.CoreModule
import com.zalvono.dsrouter.core.util.Utils
import com.zalvono.dsrouter.core.widget.SimpleDividerItemDecoration
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter
import com.zalvono.dsrouter.legacy.net.BaseVo
import com.zalvono.dsrouter.legacy.net.CompoundResultVo
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager
import com.zalvono.dsrouter.legacy.net.WebApiTask
import com.zalvono.dsrouter.legacy.util.WiFiUtil
import com.zalvono.dsrouter.legacy.vos.MeshSetupScanResultVo
import com.zalvono.dsrouter.legacy.vos.MeshSetupScanResultVo.NodeListBean
import com.zalvono.dsrouter.legacy.vos.MeshSetupStatusVo
import com.zalvono.dsrouter.legacy.vos.MeshSetupV2RequestVo
import com.zalvono.dsrouter.legacy.vos.WifiStatus
import com.zalvono.dsrouter.legacywifi.WifiConnectionManager
import com.zalvono.dsrouter.legacywifi.WifiSettingHelper
import com.zalvono.dsrouter.loader.MeshSetupStatusLoader
import com.zalvono.dsrouter.wifi.WiFiNetwork
import com.zalvono.dsrouter.wifi.webapi.DeviceWiFiInfoApi
import com.zalvono.sylibx.webapi.extension.require

import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MeshAddProcessingListFragment : BasicListButterKnifeFragment() {

    companion object {
        /**
         * Countdown length for the Wi-Fi adjust alert, in milliseconds. It is shown to the user
         * divided by 1000, so the alert starts at 60 seconds.
         */
        private const val APPLY_TIMEOUT_FOR_ADJUST_WIFI = 60000L
        private const val KEY_NODES = "nodes"
        private const val KEY_RECONNECT = "reconnect"
        /**
         * Packs the nodes as a Serializable list and the reconnect flag into arguments, and
         * onCreate and initItems read them back. A true flag makes isAdjustingWifi ignore
         * adjusting-Wi-Fi states from the start.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(nodes: ArrayList<MeshSetupScanResultVo.NodeListBean>, isReconnectDone: Boolean = false): MeshAddProcessingListFragment {
            return MeshAddProcessingListFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(KEY_NODES, nodes)
                    putBoolean(KEY_RECONNECT, isReconnectDone)
                }
            }
        }
    }

    /**
     * Rows in display order. The adapter holds this same list, so it is refilled in place and then
     * followed by notifyDataSetChanged.
     */
    private lateinit var mItems: MutableList<MeshAddListAdapter.ProcessingItem>
    /**
     * Rows keyed by node bssid. Unlike mItems it is never cleared, so nodes missing from a later
     * poll stay here and still count for the retry and error checks.
     */
    private lateinit var mItemMap: MutableMap<String, MeshAddListAdapter.ProcessingItem>
    /**
     * These view fields are public and nullable because the ViewBinder assigns them on bind and
     * sets them to null on unbind.
     */
    var mTitleText: TextView? = null
    var mDescText: TextView? = null
    var mRecyclerView: RecyclerView? = null
    var mNextButton: TextView? = null
    var mRetryButton: TextView? = null
    var mRetryButtonBottomSpace: View? = null
    var mStartButton: View? = null
    private var mAdapter: SynoSimpleAdapter? = null
    private var mWifiConutDownTimer: CountDownTimer? = null
    /**
     * Read from the activity intent. It selects the start-manage button and the first-install
     * finish path instead of closing the activity.
     */
    private var mIsFirstTimeInstall = false
    /**
     * Copied from the final poll; it decides whether Next leads to the CAP upgrade screen.
     */
    private var mIsCapNeedUpgrade = false
    /**
     * Once this is true, isAdjustingWifi reports false, so the Wi-Fi check runs at most once per
     * fragment instance.
     */
    private var mIsCheckWifiNeedReconnectDone = false
    /**
     * SSID passed to the adjust-Wi-Fi screen. The Wi-Fi check paths fill it in, and it is null
     * until then.
     */
    var reconnectSsid: String? = null
    /**
     * A value of -1 means no countdown has run. While the countdown runs it holds the remaining
     * milliseconds, while the fragment is paused it holds the absolute deadline in epoch
     * milliseconds, and after the timer finishes it holds 0.
     */
    var mLastCountDownMills = -1L
    /**
     * Attached to rows in the ERROR or UNKNOWN step; it opens the FAQ activity with fixed help
     * extras.
     */
    private val FAQLinstener: SynoSimpleAdapter.Item.OnClickListener = SynoSimpleAdapter.Item.OnClickListener {
        val intent = Intent(toolBarActivity, MeshFaqActivity::class.java)
        intent.putExtra("appName", "DSrouter")
        intent.putExtra("type", "Help")
        intent.putExtra("section", "x_section_mobile_13")
        intent.putExtra("anchor", "x_anchor_idd619b088d5")
        startActivity(intent)
    }

    /**
     * Next is made visible only by showComplete. Outside first install it just closes the
     * activity. In first install it replaces the screen with the CAP upgrade fragment, with no
     * back stack entry, when the last poll asked for an upgrade, and otherwise with the finish
     * fragment.
     */
    fun onNextClick() {
        if (mIsFirstTimeInstall) {
            if (mIsCapNeedUpgrade) {
                val meshCapUpgradeFragment = MeshCapUpgradeFragment.newInstance()
                val fragmentManager = requireFragmentManager()
                val transaction = fragmentManager.beginTransaction()
                transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                transaction.replace(R.id.main_view, meshCapUpgradeFragment).commit()
            } else {
                showFirstTimeInstallFinishFragment()
            }
        } else {
            requireActivity().finish()
        }
    }

    /**
     * Opens the naming pager with both node lists, tagged and added to the back stack. Nothing
     * happens if the fragment has no manager.
     */
    private fun showRetryPinCodeFragment(pinCodeNodeList: ArrayList<NodeListBean>, otherRetryNodes: ArrayList<NodeListBean>) {
        val meshAddNamingPagerFragment = MeshAddNamingPagerFragment.newInstance(pinCodeNodeList, otherRetryNodes)
        val fragmentManager = fragmentManager
        if (fragmentManager != null) {
            val transaction = fragmentManager.beginTransaction()
            if (transaction != null) {
                transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                transaction.replace(R.id.main_view, meshAddNamingPagerFragment, MeshAddActivity.TAG_NAMING_PAGER).addToBackStack(MeshAddActivity.TAG_NAMING_PAGER).commit()
            }
        }
    }

    /**
     * Sorts ERROR rows into the two out-lists. An Ethernet stand-by node whose pin code login
     * failed, or whose pin code is null or empty, goes to pinCodeNodes and skips the retry test.
     * Any other ERROR row goes to otherRetryNodes only if isRetryable accepts it. The order
     * follows HashMap iteration, so it is unspecified.
     */
    private fun getRetryPinCodeNodes(pinCodeNodes: ArrayList<NodeListBean>, otherRetryNodes: ArrayList<NodeListBean>) {
        for ((_, item) in mItemMap) {
            if (MeshSetupStatusVo.MeshAddStep.ERROR == item.step) {
                val node = item.data
                if (node.isEthernetSetupStandBy) {
                    if (MeshSetupStatusVo.MeshAddMsg.PINCODE_LOGIN_FAILED == item.msg) {
                        pinCodeNodes.add(node)
                        continue
                    }
                    val pinCode = node.pinCode
                    if (pinCode == null || pinCode.isEmpty()) {
                        pinCodeNodes.add(node)
                        continue
                    }
                }
                val step = item.step
                val msg = item.msg
                if (isRetryable(step, msg)) {
                    otherRetryNodes.add(node)
                }
            }
        }
    }

    //<editor-fold desc="RetryClick">
    fun onRetryClick() {
        // When the router supports Ethernet setup and any node needs a pin code, the user is sent
        // to enter it, and no request is made here.
        val isAbleToPinCodeLogin = WebApiConnectionManager.getInstance().webApiCapability.supportEthernetSetupMesh()
        if (isAbleToPinCodeLogin) {
            val onePinCodeNodes = ArrayList<NodeListBean>()
            val otherRetryNodes = ArrayList<NodeListBean>()
            getRetryPinCodeNodes(onePinCodeNodes, otherRetryNodes)
            if (onePinCodeNodes.isNotEmpty()) {
                showRetryPinCodeFragment(onePinCodeNodes, otherRetryNodes)
                return
            }
        }
        // Otherwise the screen switches to processing before the request starts, so all buttons
        // stay hidden while it runs.
        showProcessing()
        object : WebApiTask<Boolean?>() {
            override fun taskBody(): Boolean? {
                var result: BaseVo<*>
                val connectionManager = WebApiConnectionManager.getInstance()
                val isAbleToPinCodeLogin = connectionManager.webApiCapability.supportEthernetSetupMesh()
                // The request covers every ERROR row, including rows that isRetryable rejects. V2
                // sends Ethernet stand-by nodes with name, bssid, pin code and serial, and all
                // other nodes with name and bssid only.
                if (isAbleToPinCodeLogin) {
                    val requestEthernetNodes: MutableList<MeshSetupV2RequestVo> = ArrayList()
                    val requestWifiNodes: MutableList<MeshSetupV2RequestVo> = ArrayList()
                    for ((bssid, value) in mItemMap) {
                        if (MeshSetupStatusVo.MeshAddStep.ERROR != value.step) {
                            continue
                        }
                        val node = value.data
                        if (node.isEthernetSetupStandBy) {
                            requestEthernetNodes.add(MeshSetupV2RequestVo(node.name, node.bssid, node.pinCode, node.serial))
                        } else {
                            requestWifiNodes.add(MeshSetupV2RequestVo(node.name, node.bssid))
                        }
                    }
                    result = connectionManager.meshSetupStartV2Request(requestEthernetNodes, requestWifiNodes)
                } else {
                    // Older routers take two parallel lists, where index i of macList (the map
                    // key) matches index i of titleList.
                    val macList: MutableList<String> = ArrayList()
                    val titleList: MutableList<String?> = ArrayList()
                    for ((bssid, value) in mItemMap) {
                        if (MeshSetupStatusVo.MeshAddStep.ERROR != value.step) {
                            continue
                        }
                        macList.add(bssid)
                        titleList.add(value.title)
                    }
                    result = connectionManager.meshSetupStartRequest(macList, titleList)
                }
                return result.success
            }

            // A failed request shows a toast and returns the screen to the retry state, and
            // polling is not restarted.
            override fun onShowError(msg: String) {
                Utils.showToast(context, msg)
                showRetry()
            }

            override fun onFinish() {}

            // Polling restarts whatever success value the request returned.
            override fun onComplete(result: Boolean?) {
                startPolling()
            }
        }.asyncExecute()
    }

    //</editor-fold>
    fun onStartManage(view: View) {
        // Reached only through the start button, which showRetry reveals in first install.
        setWelcomeInstallerMeshFinish()
    }

    /**
     * initLoader reuses a running loader with the same id, so the calls from onViewCreated,
     * onStart and the retry task keep a single poller. stopPolling destroys it by the same id, 10.
     */
    private fun startPolling() {
        LoaderManager.getInstance(this).initLoader(10, null, mProgressLoaderCallbacks)
    }

    private fun stopPolling() {
        LoaderManager.getInstance(this).destroyLoader(10)
    }

    /**
     * Must run before onCreateView, which hands mItems to the adapter. A missing node argument
     * leaves both collections empty.
     */
    private fun initItems() {
        mItems = ArrayList()
        mItemMap = HashMap()
        val arguments = arguments
        val nodes = arguments?.getSerializable(KEY_NODES) as ArrayList<NodeListBean>?
        if (nodes != null) {
            for (node in nodes) {
                initNode(node)
            }
        }
    }

    /**
     * Every new row starts with the queued message and goes into both collections. A repeated
     * bssid adds a second list row, while the map keeps only the last one.
     */
    private fun initNode(node: NodeListBean): MeshAddListAdapter.ProcessingItem {
        val item = MeshAddListAdapter.ProcessingItem(node.name, getString(R.string.mesh_add_msg_queuing), node)
        mItems.add(item)
        mItemMap[node.bssid] = item
        return item
    }

    /**
     * Returns true only for ERROR rows whose message is not one of the three excluded failures.
     * For example, ERROR with FAILED_NO_PATCH_DOWNLOAD gives false, ERROR with any other message
     * gives true, and any non-ERROR step gives false.
     */
    private fun isRetryable(step: MeshSetupStatusVo.MeshAddStep, msg: MeshSetupStatusVo.MeshAddMsg): Boolean {
        if (MeshSetupStatusVo.MeshAddStep.ERROR == step) {
            return when (msg) {
                MeshSetupStatusVo.MeshAddMsg.DEFAULT_PINCODE_LOGIN_RETRY_LIMIT_REACHED, MeshSetupStatusVo.MeshAddMsg.FAILED_CAP_FIRMWARE_BEHIND_RE, MeshSetupStatusVo.MeshAddMsg.FAILED_NO_PATCH_DOWNLOAD -> false
                else -> true
            }
        }
        return false
    }

    private fun hasRetryItem(): Boolean {
        for ((_, item) in mItemMap) {
            val step = item.step
            val msg = item.msg
            if (isRetryable(step, msg)) {
                return true
            }
        }
        return false
    }

    /**
     * Counts every ERROR row, retryable or not, so showComplete can still show the error title
     * when no retry is offered.
     */
    private fun hasErrorItem(): Boolean {
        val errorItemMap: MutableMap<String, MeshAddListAdapter.ProcessingItem> = LinkedHashMap()
        for ((key, item) in mItemMap) {
            if (item.step === MeshSetupStatusVo.MeshAddStep.ERROR) {
                errorItemMap[key] = item
            }
        }
        return errorItemMap.isNotEmpty()
    }

    /**
     * Hides all action buttons and shows the loading view; outside first install the close button
     * is made visible.
     */
    private fun showProcessing() {
        if (!mIsFirstTimeInstall) {
            (activity as MeshAddActivity).setCloseButtonShowed(true)
        }
        mTitleText!!.setText(R.string.mesh_wizard_title_wait_setup)
        mDescText!!.setText(R.string.mesh_wizard_desc_do_not_power_off)
        mNextButton!!.visibility = View.GONE
        mRetryButton!!.visibility = View.GONE
        mRetryButtonBottomSpace!!.visibility = View.GONE
        mStartButton!!.visibility = View.GONE
        showLoadingView()
    }

    /**
     * Error state with the retry button. First install shows the start-manage button instead of
     * the bottom spacer; otherwise the close button and the spacer are shown.
     */
    private fun showRetry() {
        mTitleText!!.setText(R.string.mesh_wizard_title_setup_error)
        mDescText!!.setText(R.string.mesh_wizard_desc_check_node_status)
        mRetryButton!!.setText(R.string.retry)
        mRetryButton!!.visibility = View.VISIBLE
        if (mIsFirstTimeInstall) {
            mRetryButtonBottomSpace!!.visibility = View.GONE
            mStartButton!!.visibility = View.VISIBLE
        } else {
            (activity as MeshAddActivity).setCloseButtonShowed(true)
            mRetryButtonBottomSpace!!.visibility = View.VISIBLE
            mStartButton!!.visibility = View.GONE
        }
    }

    /**
     * Final state, reached only when no retryable row is left. The title depends on hasErrorItem,
     * and only the Next button is added.
     */
    private fun showComplete() {
        if (!mIsFirstTimeInstall) {
            (activity as MeshAddActivity).setCloseButtonShowed(true)
        }
        if (hasErrorItem()) {
            mTitleText!!.setText(R.string.mesh_wizard_title_setup_error)
            mDescText!!.setText(R.string.mesh_wizard_desc_check_node_status)
        } else {
            mTitleText!!.setText(R.string.mesh_wizard_title_setup_completed)
            mDescText!!.setText("")
        }
        mNextButton!!.setText(R.string.str_ok)
        mNextButton!!.visibility = View.VISIBLE
    }

    /**
     * Unlike the CAP upgrade path, this replacement goes on the back stack.
     */
    private fun showFirstTimeInstallFinishFragment() {
        val meshAddFirstTimeInstallFinishFragment = MeshAddFirstTimeInstallFinishFragment.newInstance()
        val fragmentManager = requireFragmentManager()
        val transaction = fragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
        transaction.replace(R.id.main_view, meshAddFirstTimeInstallFinishFragment).addToBackStack(null).commit()
    }

    //<editor-fold desc="Progress Poll">
    private val mProgressLoaderCallbacks: LoaderManager.LoaderCallbacks<MeshSetupStatusVo> = object : LoaderManager.LoaderCallbacks<MeshSetupStatusVo> {
        override fun onCreateLoader(id: Int, args: Bundle?): MeshSetupStatusLoader {
            return MeshSetupStatusLoader(context!!.applicationContext, false)
        }

        // A poll with null progress changes nothing. Otherwise mItems is rebuilt in the order of
        // the report: known bssids reuse their row, and unknown ones get a fresh node through
        // initNode, which appends it.
        override fun onLoadFinished(loader: Loader<MeshSetupStatusVo>, data: MeshSetupStatusVo) {
            val progress = data.progress
            if (progress != null) {
                mItems.clear()
                for (bean in progress) {
                    var item = mItemMap[bean.bssid]
                    var extraMsg = ""
                    if (item == null) {
                        val node = NodeListBean()
                        node.name = bean.name!!
                        node.bssid = bean.bssid
                        node.isEthernetSetupStandBy = bean.isEthernetSetupStandBy
                        node.isCountryCompatible = true // Nodes reported by status polling are treated as country compatible.
                        node.serial = bean.serial ?: ""
                        item = initNode(node)
                    } else {
                        mItems.add(item)
                    }
                    // Only ERROR and UNKNOWN rows are clickable, and a click leads to the FAQ.
                    if (bean.step != MeshSetupStatusVo.MeshAddStep.ERROR &&
                            bean.step != MeshSetupStatusVo.MeshAddStep.UNKNOWN) {
                        item!!.setOnClickListener(null)
                    } else {
                        item!!.setOnClickListener(FAQLinstener)
                    }
                    item.progress = bean.percentage
                    item.step = bean.step
                    item.setSignalStrength(bean.signalStrength)
                    // A finished Wi-Fi node gets its three-level signal label appended in
                    // parentheses after the server message; Ethernet stand-by nodes get no label.
                    if (bean.message == MeshSetupStatusVo.MeshAddMsg.FINISHED && !bean.isEthernetSetupStandBy) {
                        extraMsg = " (" + getString(WiFiUtil.to3LevelSignalStrengthStringRes(bean.signalStrength)) + ")"
                    }
                    item.msg = bean.message
                    item.setContent(bean.messageStr + extraMsg)
                }
                updateView()
                showMainView()
                // The Wi-Fi adjust check takes priority over completion for this poll. It starts
                // the check, marks it done so later polls skip it, and returns without testing
                // completion, while polling keeps running.
                if (isAdjustingWifi(data)) {
                    checkWifiNeedReconnect()
                    mIsCheckWifiNeedReconnectDone = true
                    return
                }
                // On completion the CAP upgrade flag is saved for onNextClick. The screen then
                // shows retry if any row is retryable and the complete state otherwise, and the
                // loader is destroyed.
                if (isAllProgressFinished(data)) {
                    mIsCapNeedUpgrade = data.isCAPNeedUpgrade
                    if (hasRetryItem()) {
                        showRetry()
                    } else {
                        showComplete()
                    }
                    stopPolling()
                }
            }
        }

        override fun onLoaderReset(loader: Loader<MeshSetupStatusVo>) {}
    }

    //</editor-fold>
    private fun updateView() {
        mAdapter!!.notifyDataSetChanged()
    }

    /**
     * Marks the first-time mesh install as finished on the router, then opens MainActivity and
     * closes this activity. The progress dialog is dismissed in onFinish.
     */
    private fun setWelcomeInstallerMeshFinish() {
        showProgressDialog()
        object : WebApiTask<Void?>() {
            override fun onFinish() {
                dismissProgressDialog()
            }

            override fun taskBody(): Void? {
                val response = WebApiConnectionManager.getInstance().setFirstTimeInstallMeshFinish(true)
                // A response whose data reports a failure is turned into an IOException thrown
                // from taskBody. A null response is not checked and passes.
                if (response != null && response.data.hasFail()) {
                    throw IOException()
                }
                return null
            }

            override fun onShowError(msg: String) {
                Utils.showToast(activity, msg)
            }

            override fun onComplete(ignored: Void?) {
                val intent = Intent(context, MainActivity::class.java)
                startActivity(intent)
                activity!!.finish()
            }
        }.asyncExecute()
    }

    /**
     * Finished means the router is idle and no node is still in a setting-up step according to
     * MeshAddListAdapter. Idle is the state "idle" on SRM 1.3 or later and the status "none"
     * before that. The method assumes progress is non-null, which onLoadFinished has already
     * checked.
     */
    private fun isAllProgressFinished(statusVo: MeshSetupStatusVo): Boolean {
        if (CoreModule.isSRM1Point3Later()) {
            if ("idle" != statusVo.state) return false
        } else {
            if ("none" != statusVo.status) return false
        }
        val items = statusVo.progress!!
        for (bean in items) {
            if (MeshAddListAdapter.isSettingUpStep(bean.step)) return false
        }
        return true
    }

    /**
     * Shows the alert with the 60-second text, then starts the countdown, which rewrites the text
     * on each tick. OK cancels the timer and opens the adjust screen at once, and the timer's
     * onFinish does the same if the user waits. The timer is created right after the dialog is
     * shown, before OK can be pressed.
     */
    fun showAdjustWifiAlert() {
        val dialog = AlertDialog.Builder(toolBarActivity)
                .setTitle(R.string.mesh_wizard_alert_title_adjust_wifi)
                .setMessage(getString(R.string.mesh_wizard_alert_desc_adjust_wifi).replace("{0}", APPLY_TIMEOUT_FOR_ADJUST_WIFI.div(1000).toInt().toString()))
                .setPositiveButton(R.string.str_ok) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                    mWifiConutDownTimer!!.cancel()
                    showMeshAddAdjustWifiFragment(reconnectSsid)
                }
                .create()
        dialog.show()
        startAdjustingWifiTimer(dialog)
    }

    /**
     * Resumes from mLastCountDownMills when it is set, and otherwise starts from the full 60
     * seconds, ticking every second. A value of 0 makes the timer finish right away and open the
     * adjust screen.
     */
    private fun startAdjustingWifiTimer(alertDialog: AlertDialog) {
        val tickMills: Long
        tickMills = if (mLastCountDownMills == -1L) {
            APPLY_TIMEOUT_FOR_ADJUST_WIFI
        } else {
            mLastCountDownMills
        }
        mWifiConutDownTimer = object : CountDownTimer(tickMills, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                alertDialog.setMessage(getString(R.string.mesh_wizard_alert_desc_adjust_wifi).replace("{0}", millisUntilFinished.div(1000).toInt().toString()))
                // Keeps the remaining time so that onPause can turn it into a deadline.
                mLastCountDownMills = millisUntilFinished
            }

            override fun onFinish() {
                mLastCountDownMills = 0
                alertDialog.dismiss()
                showMeshAddAdjustWifiFragment(reconnectSsid)
            }
        }
        mWifiConutDownTimer!!.start()
    }

    /**
     * Turns the deadline stored by onPause back into remaining time and reopens the alert. For
     * example, pausing with 40000 ms left at time T stores T+40000. Resuming at T+15000 gives
     * 25000, and resuming at T+50000 gives 0.
     */
    override fun onResume() {
        super.onResume()
        if (mLastCountDownMills != -1L) {
            mLastCountDownMills = if (mLastCountDownMills > System.currentTimeMillis()) {
                mLastCountDownMills - System.currentTimeMillis()
            } else {
                0
            }
            showAdjustWifiAlert()
        }
    }

    /**
     * Stops polling and the countdown while the fragment is hidden. Any remaining countdown time
     * becomes an absolute deadline, so time spent paused still counts.
     */
    override fun onPause() {
        super.onPause()
        stopPolling()
        mWifiConutDownTimer?.cancel()
        if (mLastCountDownMills != -1L) {
            mLastCountDownMills += System.currentTimeMillis()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the first-install flag from the host activity's intent and the reconnect flag from
        // this fragment's arguments.
        mIsFirstTimeInstall = requireActivity().intent.getBooleanExtra("is_first_time_install", false)
        mIsCheckWifiNeedReconnectDone = requireArguments().getBoolean(KEY_RECONNECT, false)
        // Locks the activity to its current orientation, portrait or landscape.
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        initItems()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The adapter gets the same mItems list that initItems built and onLoadFinished refills,
        // with stable ids turned on.
        val view = inflater.inflate(R.layout.mesh_add_list_confirm, container, false)
        ButterKnife.bind(this, view)
        val decor = SimpleDividerItemDecoration(activity, ContextCompat.getColor(requireContext(), R.color.mesh_add_divider_color))
        mAdapter = MeshAddListAdapter(context, mItems)
        mAdapter!!.setHasStableIds(true)
        mRecyclerView!!.addItemDecoration(decor)
        mRecyclerView!!.adapter = mAdapter
        return view
    }

    /**
     * Starts in the processing state with the close button hidden, shows the initial queued rows
     * and begins polling.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as MeshAddActivity).setCloseButtonShowed(false)
        showProcessing()
        updateView()
        startPolling()
    }

    /**
     * Restarts polling after a stop unless Next is visible. Only showComplete makes it visible, so
     * a completed run is not polled again.
     */
    override fun onStart() {
        super.onStart()
        if (mNextButton!!.visibility != View.VISIBLE) {
            startPolling()
        }
    }

    /**
     * Broadcasts the MESH_NODE_UPDATE action through LocalBroadcastManager on every destroy,
     * whatever the outcome of the setup.
     */
    override fun onDestroy() {
        super.onDestroy()
        val meshNodeUpdateIntent = Intent("com.zalvono.dsrouter.MESH_NODE_UPDATE")
        val lbm = LocalBroadcastManager.getInstance(requireActivity())
        lbm.sendBroadcast(meshNodeUpdateIntent)
    }

    /**
     * Decides whether the phone must reconnect before the router adjusts Wi-Fi. If it must, the
     * countdown alert is shown; if not, the adjustment is confirmed directly.
     */
    private fun checkWifiNeedReconnect() {
        if (CoreModule.isSRM1Point3Later()) {
            // On SRM 1.3 or later the device Wi-Fi info is fetched on the IO dispatcher. Any
            // failure falls back to the alert, which is shown on the main thread and only while
            // the fragment is still added.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    getConnectedWifiSsid()
                } catch (e: Exception) {
                    Log.d("DS router", "getConnectedWifiSsid failed", e)
                    withContext(Dispatchers.Main) {
                        if (isAdded) {
                            showAdjustWifiAlert()
                        }
                    }
                }
            }
        } else {
            // On older firmware, a failure to read the Wi-Fi status also falls back to the alert.
            val wifiSettingHelper = WifiSettingHelper()
            wifiSettingHelper.getWifiStatus(object : WifiSettingHelper.OnGetWifiStatusListener {
                override fun onGetWifiStatusNoPermission() {
                    Log.d("DS router", "onGetWifiStatusNoPermission is impossible")
                }

                override fun onGetWifiStatusFail(message: String) {
                    showAdjustWifiAlert()
                }

                override fun onGetWifiStatusSuccess(wifiStatus: List<WifiStatus>) {
                    // is24ghz is set when the phone is connected to the BSSID of interface wlan1.
                    // reconnectSsid takes the SSID of wlan0, and an enabled smartconnect entry
                    // overrides it because the second loop runs after the first.
                    var is24ghz = false
                    for (status in wifiStatus) {
                        if ("wlan1" == status.getNetIf() &&
                                WifiConnectionManager().isConnectingWithBSSID(status.getBSSID())) {
                            is24ghz = true
                        }
                        if ("wlan0" == status.getNetIf()) {
                            reconnectSsid = status.getSSID()
                        }
                    }
                    for (status in wifiStatus) {
                        if ("smartconnect" == status.netIf && status.isSmartConnectEnabled()) {
                            reconnectSsid = status.getSSID()
                        }
                    }
                    if (is24ghz) {
                        showAdjustWifiAlert()
                    } else {
                        confirmAdjustWifi()
                    }
                }
            })
        }
    }

    /**
     * Sends the adjust-Wi-Fi request and ignores its result and any error.
     */
    fun confirmAdjustWifi() {
        object : WebApiTask<BaseVo<CompoundResultVo>?>() {
            override fun taskBody(): BaseVo<CompoundResultVo> {
                return WebApiConnectionManager.getInstance().meshNetworkAdjustWifiRequest()
            }

            override fun onComplete(ignored: BaseVo<CompoundResultVo>?) {}
            override fun onException(e: Exception) {}
            override fun onShowError(msg: String) {}
        }.asyncExecute()
    }

    /**
     * Replaces this screen with the adjust-Wi-Fi fragment, carrying the SSID, without adding a
     * back stack entry.
     */
    fun showMeshAddAdjustWifiFragment(ssid: String?) {
        val fragment = MeshAddAdjustWifiFragment.newInstance(ssid)
        val fragmentManager = requireFragmentManager()
        val transaction = fragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
        transaction.replace(R.id.main_view, fragment).commit()
    }

    /**
     * Returns true while the router waits for Wi-Fi adjustment: the state
     * "waiting_adjust_wifi_confirm" on SRM 1.3 or later, or the status "adjusting_wifi" before
     * that. It always returns false once mIsCheckWifiNeedReconnectDone is set.
     */
    private fun isAdjustingWifi(statusVo: MeshSetupStatusVo): Boolean {
        if (mIsCheckWifiNeedReconnectDone) return false

        if (CoreModule.isSRM1Point3Later()) {
            if ("waiting_adjust_wifi_confirm" == statusVo.state) return true
        } else {
            if ("adjusting_wifi" == statusVo.status) return true
        }
        return false
    }

    /**
     * Exceptions from fetching or validating the info propagate to the catch in
     * checkWifiNeedReconnect. The UI step runs on the main thread and is skipped if the fragment
     * was removed in the meantime. If the device reports a Wi-Fi link that is not on the 2.4 GHz
     * radio, its SSID is kept and the alert is shown. Otherwise, including when no info exists,
     * the adjustment is confirmed directly.
     */
    private suspend fun getConnectedWifiSsid() {
        val connectionManager = CoreModule.currentConnectionManager.require()

        val deviceWiFiInfoApiVO = DeviceWiFiInfoApi.getAsync(connectionManager).await()

        connectionManager.validate(deviceWiFiInfoApiVO)

        val deviceWifiInfoVO = deviceWiFiInfoApiVO.data
        withContext(Dispatchers.Main) {
            if (!isAdded) return@withContext
            if (deviceWifiInfoVO.isExisted && deviceWifiInfoVO.wifiRadioType != WiFiNetwork.RadioType.RADIO_2_4G.id) {
                reconnectSsid = deviceWifiInfoVO.wifiSsid
                showAdjustWifiAlert()
            } else {
                confirmAdjustWifi()
            }
        }
    }
}
