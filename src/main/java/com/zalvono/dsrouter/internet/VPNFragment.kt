/*
 * Shows one VPN profile's status as a list, with a switch that connects or disconnects that
 * profile. The profile comes in through the arguments that newInstance sets. onViewCreated wires
 * the adapter and calls refresh, which restarts a loader. onLoadFinished takes the fresh copy of
 * this profile and any connected or connecting profile, then updateView rebuilds the rows. A
 * switch toggle goes through checkConnection, which asks for confirmation when another profile is
 * active, and then connect makes the web API call on the IO dispatcher and reports errors on the
 * main thread.
 */
package com.zalvono.dsrouter.internet

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import com.zalvono.dsrouter.R
import com.zalvono.dsrouter.core.databinding.FragmentToolbarDialogRecyclerViewBinding
import com.zalvono.dsrouter.core.util.TimeUtil
import com.zalvono.dsrouter.core.util.Utils
import com.zalvono.dsrouter.core.webapi.AppWebApiException
import com.zalvono.dsrouter.core.webapi.WebApiErrorCode
import com.zalvono.dsrouter.core.widget.AlertDialog
import com.zalvono.dsrouter.core.widget.BasicListFullScreenFragment
import com.zalvono.dsrouter.core.widget.SimpleDividerItemDecoration
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter
import com.zalvono.dsrouter.legacy.net.ConnectionManager
import com.zalvono.dsrouter.legacy.net.WebApiException
import com.zalvono.dsrouter.legacy.vos.VPNStatusVo
import com.zalvono.dsrouter.loader.VPNStatusLoader
import com.zalvono.dsrouter.util.AppUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VPNFragment : BasicListFullScreenFragment() {

    /**
     * The profile on screen; each load replaces it with the loaded entry that has the same id.
     */
    private var vpnStatus: VPNStatusVo? = null

    private lateinit var binding: FragmentToolbarDialogRecyclerViewBinding

    private lateinit var adapter: SynoSimpleAdapter

    /**
     * The adapter holds this same list instance, so createItems clears and refills it in place,
     * and the adapter must then be told with notifyDataSetChanged.
     */
    private var items: MutableList<SynoSimpleAdapter.Item> = mutableListOf()

    /**
     * The last loaded entry that was connected or connecting; checkConnection compares its id with
     * this profile's id to decide whether to prompt.
     */
    private var connectedVPN: VPNStatusVo? = null

    /**
     * Set in the finally block of connect, whether the call succeeded or failed; updateView
     * dismisses the progress dialog only once this is true.
     */
    private var connectDone = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Expects the argument that newInstance stores; the non-null cast fails when the argument
        // is absent.
        vpnStatus = arguments?.getSerializable(KEY_VPN_STATUS) as VPNStatusVo
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentToolbarDialogRecyclerViewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter gets the shared items list, which stays empty until the first load finishes.
        adapter = SynoSimpleAdapter(context, items).apply {
            setHasStableIds(true)
        }

        val itemDecoration = SimpleDividerItemDecoration(context)
        val mainView = binding.swipeRefreshLayout.mainView
        mainView.addItemDecoration(itemDecoration)
        mainView.adapter = adapter

        // Pull-to-refresh is turned off, so this single call does the initial load.
        setRefreshable(false)
        refresh(true)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The title uses the name passed in through the arguments, before any load has replaced
        // the profile.
        setTitle(vpnStatus?.confName)
        showNavigationUpIcon()
    }

    override fun onOKClick() {
        super.onOKClick()
        dismiss()
    }

    /**
     * The force flag is not read. Restarting loader 34 drops any earlier load, so each call
     * queries the status again.
     */
    override fun refresh(force: Boolean) {
        if (!isAdded) {
            return
        }

        showLoadingView()
        LoaderManager.getInstance(this)
                .restartLoader(34, null, vpnStatusLoaderCallbacks)
    }

    private fun createItems() {
        items.clear()

        // The listener receives the clicked item, and its new checked state becomes the
        // connect-or-disconnect request.
        val item1 = SynoSimpleAdapter.OneLineSwitchItem(getString(R.string.vpnc_connect), false).apply {
            setOnClickListener { isChecked ->
                if (isChecked is SynoSimpleAdapter.OneLineSwitchItem) {
                    checkConnection(isChecked, isChecked.isChecked)
                }
            }
        }

        // The "-" placeholders stay in place unless the status is "connected".
        val item2 = SynoSimpleAdapter.TwoLineItem(getString(R.string.status), "-")
        val item3 = SynoSimpleAdapter.TwoLineItem(getString(R.string.vpnc_connected_time), "-")
        val item4 = SynoSimpleAdapter.TwoLineItem(getString(R.string.ip_addr), "-")
        val item5 = SynoSimpleAdapter.TwoLineItem(getString(R.string.gateway), "-")
        val item8 = SynoSimpleAdapter.TwoLineItem(getString(R.string.vpnc_sent), "-")
        val item9 = SynoSimpleAdapter.TwoLineItem(getString(R.string.vpnc_received), "-")
        items.apply {
            add(item1)
            add(item2)
            add(item3)
            add(item4)
            add(item5)
            add(item8)
            add(item9)
        }

        // While connecting, the switch shows as on but is disabled, so it cannot be toggled again
        // mid-connect.
        vpnStatus?.run {
            item1.isChecked = isConnected || isConnecting
            item1.isEnabled = !isConnecting

            if (hasError()) {
                // With an error, the row shows the status text, then a newline, then the error
                // message rendered from HTML after the router name is replaced.
                item2.content = getString(statusStringRes)+"\n"+Html.fromHtml(Utils.replaceRouterName(getString(statusErrRes)), Html.FROM_HTML_MODE_COMPACT)
            } else {
                item2.content = getString(statusStringRes)
            }

            item2.setContentColor(statusColor)

            // Only an exact "connected" status fills the detail rows; for example, tx of 2048
            // shows as "2048 bytes".
            if (status == "connected") {
                item3.content = TimeUtil.getFormatTime(requireContext(), uptime.toLong())
                item4.content = virtualIp
                item5.content = vpnGateway
                item8.content = "$tx bytes"
                item9.content = "$rx bytes"
            }
        }
    }

    /**
     * Rows are rebuilt from the current vpnStatus only while the fragment is attached.
     */
    private fun updateView() {
        if (isAdded) {
            createItems()
            adapter.notifyDataSetChanged()
            showMainView()
            if (connectDone) {
                dismissProgressDialog()
            }
        }
    }

    /**
     * The call's return value is not read. The progress dialog shown here is closed by a later
     * updateView, once connectDone is true.
     */
    private fun connect(isConnect: Boolean) {
        showProgressDialog()

        CoroutineScope(Dispatchers.IO).launch {
            try {
                // A profile with a null id makes no call, but the finally block still sets
                // connectDone.
                vpnStatus?.id?.let { id ->
                    ConnectionManager.instance.connectVPN(id, isConnect)
                }
            } catch (exception: Exception) {
                withContext(Dispatchers.Main) {
                    if (exception is WebApiException) {
                        val error = exception.error
                        // For the three known conflict codes, the {0} and {1} placeholders in the
                        // server message are filled with the names of the conflicting services.
                        // Any other code goes to handleException.
                        if (error == WebApiErrorCode.ErrorCode.WEBAPI_CORE_ERR_NET_VPN_L2TP_S2S_CONFLICT.code) {

                            showErrorDialog(exception.errorString.replace("{0}", "VPN Plus Server").replace("{1}", "Site-to-Site VPN"))

                        } else if (error == WebApiErrorCode.ErrorCode.WEBAPI_CORE_ERR_NET_VPN_L2TP_CONFLICT_FOR_VPNPLUS.code) {

                            showErrorDialog(exception.errorString
                                .replace("{0}", "VPN Plus Server")
                                .replace("{1}", getString(R.string.vpn_type_l2tp)))

                        } else if (error == WebApiErrorCode.ErrorCode.WEBAPI_CORE_ERR_NET_VPN_OPENVPN_CONFLICT_FOR_VPNPLUS.code) {

                            showErrorDialog(exception.errorString
                                .replace("{0}", "VPN Plus Server")
                                .replace("{1}", getString(R.string.vpn_type_ovpn)))

                        } else {
                            handleException(exception)
                        }

                    } else {
                        handleException(exception)
                    }
                }
            } finally {
                // This runs on the IO thread once the call has ended.
                connectDone = true
            }
        }
    }

    private fun checkConnection(connectionItem: SynoSimpleAdapter.OneLineSwitchItem, isConnect: Boolean) {
        // A prompt appears only when some other profile is active; otherwise execution falls
        // through to connect directly.
        connectedVPN?.let { vpn ->
            if (vpnStatus?.id != vpn.id) {
                // different VPN is connected or pending
                AlertDialog.Builder(requireContext())
                    .setMessage(vpn.run {
                        when {
                            // A connected profile gets the confirm text and a connecting one gets
                            // the conflict text, each with that profile's name in place of {0}.
                            isConnected -> getString(R.string.vpnc_confirm_connect).replace("{0}", confName)
                            isConnecting -> getString(R.string.vpnc_conflict_connect).replace("{0}", confName)
                            else -> getString(R.string.vpnc_connect)
                        }
                    })
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        connect(isConnect)
                    }
                    .setNegativeButton(android.R.string.cancel) { _, _ ->
                        connectionItem.isChecked = !isConnect
                        // Cancel puts the switch back to its state before the tap and redraws the
                        // list.
                        adapter.notifyDataSetChanged()
                    }.show()
                return
            }
        }
        // no other VPN is connected or pending
        connect(isConnect)
    }

    /**
     * Wraps the legacy WebApiException in an AppWebApiException with the same error code before
     * the base class handles it.
     */
    override fun handleException(exception: Exception) {
        when (exception) {
            is WebApiException -> super.handleException(AppWebApiException(exception.error))
            else -> super.handleException(exception)
        }
    }

    private val vpnStatusLoaderCallbacks = object : LoaderManager.LoaderCallbacks<List<VPNStatusVo>> {
        override fun onCreateLoader(id: Int, args: Bundle?): Loader<List<VPNStatusVo>> = VPNStatusLoader(requireContext())

        // Both the session-expired path and the error path return before the profile is updated,
        // so the view keeps its earlier rows.
        override fun onLoadFinished(loader: Loader<List<VPNStatusVo>>, vpnStatuses: List<VPNStatusVo>) {
            if (loader is VPNStatusLoader) {
                if (loader.isNoPermission) {
                    showMainView()
                    showErrorDialog(getString(R.string.login_error_session_timeout)) { _, _ ->
                        AppUtil.reLogin()
                    }
                    return
                } else if (loader.hasException()) {
                    showMainView()
                    Utils.showToast(requireContext(), loader.exceptionMsg)
                    return
                }
            }

            // For example, with loaded entries [A connected, B idle] and B on screen, vpnStatus
            // becomes the fresh B and connectedVPN becomes A, so toggling B asks for confirmation
            // first.
            vpnStatuses.forEach { status ->
                if (vpnStatus?.id == status.id) {
                    vpnStatus = status
                }

                if (status.isConnected || status.isConnecting) {
                    connectedVPN = status
                }
            }

            updateView()
        }

        override fun onLoaderReset(loader: Loader<List<VPNStatusVo>>) {
        }
    }

    companion object {
        const val KEY_VPN_STATUS = "vpn_status"
        /**
         * Stores the profile as a serializable argument, which onCreate reads back under
         * KEY_VPN_STATUS.
         */
        fun newInstance(vpnStatus: VPNStatusVo): VPNFragment {
            return VPNFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(KEY_VPN_STATUS, vpnStatus)
                }
            }
        }
    }
}
