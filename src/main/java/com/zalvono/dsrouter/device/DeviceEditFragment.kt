/*
 * Shows one router client device as an editable list inside a toolbar dialog, with the state held
 * in DeviceEditViewModel. The device and a ViewMode come from the arguments. The view model is
 * built with that mode, and a DeviceEditAdapter is bound to its item list. The view model's
 * LiveData fields then drive the spinner, the loading dialog, list refreshes and one-shot click
 * events, which the fragment clears to null after handling. Edits always go back through the view
 * model: the hostname through an input dialog, the device type through a dialog result, and QoS or
 * beamforming switches through onValidChange, which can veto a toggle.
 */
package com.zalvono.dsrouter.device

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zalvono.dsrouter.DeviceType
import com.zalvono.dsrouter.R
import com.zalvono.dsrouter.core.databinding.FragmentToolbarDialogRecyclerViewBinding
import com.zalvono.dsrouter.core.util.InAPPReviewHelper
import com.zalvono.dsrouter.core.util.Utils
import com.zalvono.dsrouter.core.webapi.NsmDeviceApi
import com.zalvono.dsrouter.core.widget.BasicToolBarFragment
import com.zalvono.dsrouter.core.widget.InputDialog
import com.zalvono.dsrouter.core.widget.SimpleDividerItemDecoration
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager
import com.zalvono.dsrouter.trafficMonitor.TrafficInfoActivity

/**
 * Acts as the adapter's InteractionListener, so icon taps and switch toggles in list rows land in
 * onIconClick and onValidChange.
 */
class DeviceEditFragment : BasicToolBarFragment(), DeviceEditAdapter.InteractionListener<SynoSimpleAdapter.Item> {

    companion object {
        /**
         * Ties the device type dialog's result to the matching branch in onActivityResult.
         */
        private const val DEVICE_TYPE_REQUEST_CODE = 0
        private const val KEY_DEVICE = "device"
        private const val KEY_VIEW_MODE = "view_mode"
        /**
         * Public extra key under which onActivityResult expects the chosen DeviceType.
         */
        const val KEY_DEVICE_TYPE = "device_type"

        @JvmStatic
        fun newInstance(
            device: NsmDeviceApi.NsmDeviceVo.Device?,
            viewMode: ViewMode = ViewMode.ALL
        ): DeviceEditFragment {
            // The device parameter is nullable, but onCreate casts the argument to a non-null
            // Device, so callers must pass a real device.
            return DeviceEditFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(KEY_DEVICE, device)
                    putSerializable(KEY_VIEW_MODE, viewMode)
                }
            }
        }
    }

    /**
     * Holds ALL only until onCreate overwrites it from the arguments.
     */
    private var viewMode = ViewMode.ALL
    private lateinit var binding: FragmentToolbarDialogRecyclerViewBinding
    private lateinit var viewModel: DeviceEditViewModel
    private lateinit var device: NsmDeviceApi.NsmDeviceVo.Device
    private lateinit var adapter: DeviceEditAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(false)
        // Both casts throw if the argument is missing or null, so the fragment can only be created
        // through newInstance.
        device = requireArguments().getSerializable(KEY_DEVICE) as NsmDeviceApi.NsmDeviceVo.Device
        viewMode = requireArguments().getSerializable(KEY_VIEW_MODE) as ViewMode
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentToolbarDialogRecyclerViewBinding.inflate(inflater, container, false)
        // The factory receives viewMode, so the view model builds its items for that mode;
        // initData runs again each time the view is recreated.
        viewModel = ViewModelProvider(
            this,
            DeviceEditViewModel.Factory(requireActivity().application, viewMode)
        )[DeviceEditViewModel::class.java]
        viewModel.initData(device)
        // The swipe layout serves only as a progress indicator driven by isLoaded, so user pulls
        // are disabled.
        binding.swipeRefreshLayout.swipeRefreshLayout.isEnabled = false

        val recyclerView = binding.swipeRefreshLayout.mainView
        val items = viewModel.listItems
        adapter = DeviceEditAdapter(requireContext(), items, this)
        adapter.setHasStableIds(true)
        val dividerItemDecoration = SimpleDividerItemDecoration(context)
        recyclerView.addItemDecoration(dividerItemDecoration)
        recyclerView.adapter = adapter

        // The spinner shows while isLoaded is false; the !! throws if null is ever posted.
        viewModel.isLoaded.observe(viewLifecycleOwner) { aBoolean -> binding.swipeRefreshLayout.swipeRefreshLayout.isRefreshing = !aBoolean!! }
        viewModel.isProcessing.observe(viewLifecycleOwner) { aBoolean ->
            if (aBoolean != null) {
                // False marks the end of a request, so other screens get a list-update broadcast
                // and the title is refreshed in case the hostname changed.
                if (!aBoolean) {
                    LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(Intent("com.zalvono.dsrouter.DEVICE_LIST_UPDATE"))
                    setTitle(device.hostname)
                }
                setLoadingDialogVisible(aBoolean)
            }
        }
        viewModel.isListItemUpdated.observe(viewLifecycleOwner) {
            adapter.notifyDataSetChanged()
        }
        viewModel.exception.observe(viewLifecycleOwner) { e: Exception? ->
            if (e != null) handleException(e)
        }
        viewModel.triggerReview.observe(viewLifecycleOwner) { aBoolean: Boolean ->
            if (aBoolean) activity?.let { InAPPReviewHelper.triggerMacFilterBlock(it) }
        }
        viewModel.isHostnameClicked.observe(viewLifecycleOwner) { item: SynoSimpleAdapter.TwoLineItem? ->
            if (item != null) {
                // In VIEW_ONLY the click is neither handled nor cleared.
                if (viewMode != ViewMode.VIEW_ONLY) {
                    showHostnameInputDialog(item.content)
                    // Clearing the event stops LiveData from replaying it to a new observer and
                    // reopening the dialog after the view is recreated.
                    viewModel.isHostnameClicked.value = null
                }
            }
        }
        viewModel.isLinkRateClicked.observe(viewLifecycleOwner) { item: SynoSimpleAdapter.Item? ->
            if (item != null) {
                showLinkRate()
                viewModel.isLinkRateClicked.value = null
            }
        }
        viewModel.isStatusClicked.observe(viewLifecycleOwner) { item: SynoSimpleAdapter.Item? ->
            if (item != null) {
                showTrafficInfo()
                viewModel.isStatusClicked.value = null
            }
        }
        // True means the MAC belongs to the device running the app, so only a notice is shown;
        // false asks for confirmation before a block or unblock.
        viewModel.isMacFilterClicked.observe(viewLifecycleOwner) { isBanSelf: Boolean? -> isBanSelf?.let { showMacFilterAlertDialog(isBanSelf);viewModel.isMacFilterClicked.value = null } }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loads fresh data once the observers above are attached, so the first results reach the
        // UI.
        viewModel.onRefresh()
        setTitle(device.hostname)
        showCancelNavigationIcon()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled dialog changes nothing, but a RESULT_OK with no type extra still sends the
        // device request with the current values.
        if (requestCode == DEVICE_TYPE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            val type = data?.getSerializableExtra(KEY_DEVICE_TYPE) as DeviceType?
            type?.let { viewModel.setDevType(it) }
            viewModel.sendNSMDeviceRequest()
        }
    }

    override fun handleException(e: Exception) {
        // When the view model reports that the ban would cut off this device, the user must
        // confirm. OK resends the ban with true, and Cancel calls unCheckedPauseInternet.
        if (e is DeviceEditViewModel.BaningSelfException) {
            AlertDialog.Builder(requireContext())
                .setMessage(Utils.replaceOSName(getString(R.string.ban_self_confirm)))
                .setCancelable(false)
                .setPositiveButton(R.string.str_ok) { _: DialogInterface?, _: Int ->
                    viewModel.sendBanDeviceRequest(true)
                }
                .setNegativeButton(R.string.str_cancel) { _: DialogInterface?, _: Int ->
                    viewModel.unCheckedPauseInternet()
                }
                .show()
        } else {
            super.handleException(e)
        }
    }

    private fun showHostnameInputDialog(hostname: String) {
        // The limit is counted in bytes, not characters, and depends on the router's capability.
        val limit: Int = if (WebApiConnectionManager.getInstance().webApiCapability.supportNSMDeviceLongHostname()) {
            256
        } else {
            64
        }
        val fragment = InputDialog.newInstance(getString(R.string.common_device_name), hostname, limit)
        fragment.setOnTextInputValidator { editText ->
            val str = editText.text.toString()
            // String.toByteArray uses UTF-8, so a 30-character name made of 3-byte characters
            // counts as 90 bytes and fails the 64 limit.
            val length = str.toByteArray().size
            // Checks run in order: length, then empty, then invalid characters. Only text that
            // passes all three returns true and lets the dialog accept it.
            if (length > limit) {
                editText.error = getString(R.string.character_limit_alert)
            } else if (str.isEmpty()) {
                // The message template's [__TAG__] placeholder is filled with the field name.
                editText.error = getString(R.string.cannot_be_empty).replace("[__TAG__]", getString(R.string.common_device_name))
            } else if (!Utils.checkHostnameValid(str)) {
                editText.error = getString(R.string.msg_name_invalid_char)
            } else {
                return@setOnTextInputValidator true
            }
            false
        }
        // Runs only for accepted text; the hostname is stored before the request is sent, so the
        // request carries the new name.
        fragment.setOnTextInputListener { text: String ->
            viewModel.setHostname(text)
            viewModel.sendNSMDeviceRequest()
        }
        fragment.show(childFragmentManager, null)
    }

    private fun showQosEnableDialog(qosItem: DeviceEditAdapter.SwitchItem) {
        val message = if (WebApiConnectionManager.getInstance().supportCTF(requireContext())) {
            R.string.qos_enable_confirm
        } else {
            R.string.qos_enable_confirm_2600
        }
        // onValidChange has already vetoed the switch, so Cancel needs no action; OK asks the view
        // model to enable QoS for that item.
        AlertDialog.Builder(requireActivity())
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { _: DialogInterface?, _: Int ->
                viewModel.enableQosRequest(qosItem)
            }
            .setNegativeButton(android.R.string.cancel) { _: DialogInterface?, _: Int -> }
            .show()
    }

    /**
     * Builds the link-rate dialog from the device snapshot passed in the arguments, not from
     * refreshed view model data.
     */
    private fun showLinkRate() {
        val view = View.inflate(requireContext(), R.layout.signal_link_rate_view, null)
        val icon = view.findViewById<ImageView>(R.id.icon)!!
        val title = view.findViewById<TextView>(R.id.title)!!
        val chart = view.findViewById<ImageView>(R.id.link_rate_chart)!!
        val linkRateValue = view.findViewById<TextView>(R.id.link_rate_value)!!
        val description = view.findViewById<TextView>(R.id.link_rate_description)!!
        icon.setImageResource(DeviceType.getIconResID(device.devType))
        title.text = device.hostname
        linkRateValue.text = device.currentRate.toString()
        val htmlString = "<font color='#8c8e90'>" + getString(R.string.wifi_link_rate) + ": </font>" + "<font color='#4778da'>" +
                getString(device.rateQualityStringRes) + "</font>"
        description.text = Html.fromHtml(htmlString, Html.FROM_HTML_MODE_COMPACT)
        val linkRateColor = ContextCompat.getColor(requireContext(), R.color.link_rate_color)
        drawChart(requireContext(), chart, device.rateRatio, linkRateColor)
        AlertDialog.Builder(requireContext()).setView(view).show()
    }

    /**
     * Draws a gauge into a square bitmap of chartSize pixels per side and sets it on the
     * ImageView.
     */
    private fun drawChart(context: Context, v: ImageView, ratio: Float, chartColor: Int) {
        val resources = context.resources
        val chartSize = resources.getDimension(R.dimen.signal_chart_width)
        val dashSize = resources.getDimension(R.dimen.signal_stork_width)
        val bitmap = Bitmap.createBitmap(chartSize.toInt(), chartSize.toInt(), Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.style = Paint.Style.STROKE
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeWidth = dashSize
        val canvas = Canvas(bitmap)
        paint.color = -2368549
        val startX = dashSize / 2
        // The oval is inset by half the stroke width so the round-capped stroke stays inside the
        // bitmap: with chartSize 100 and stroke 10 it spans 5 to 95.
        val rectF = RectF(startX, startX, chartSize - dashSize + startX, chartSize - dashSize + startX)
        // Grey background arc first, then the coloured part scaled by ratio on top
        paint.color = -2368549
        // Android measures angles clockwise from three o'clock, so 140° plus a 260° sweep ends at
        // 40° and leaves the gap at the bottom.
        canvas.drawArc(rectF, 140f, 260f, false, paint)
        paint.color = chartColor
        // A ratio of 0.5 sweeps 130°, covering half the grey arc.
        canvas.drawArc(rectF, 140f, 260 * ratio, false, paint)
        v.setImageBitmap(bitmap)
    }

    override fun onIconClick(item: SynoSimpleAdapter.Item?) {
        // In VIEW_ONLY the type cannot be changed, so the tap is ignored.
        if (viewMode == ViewMode.VIEW_ONLY) {
            return
        }
        val deviceTypeDialogFragment = DeviceEditTypeDialogFragment.newInstance((item as DeviceEditAdapter.HostnameItem?)?.devType)
        // The target fragment and request code route the chosen type back to onActivityResult.
        deviceTypeDialogFragment.setTargetFragment(this, DEVICE_TYPE_REQUEST_CODE)
        deviceTypeDialogFragment.show(parentFragmentManager, null)
    }

    /**
     * Returning false rejects the toggle and true accepts it; each branch either rejects or sends
     * a request.
     */
    override fun onValidChange(item: SynoSimpleAdapter.Item?, isChecked: Boolean): Boolean {
        val switchItem = item as DeviceEditAdapter.SwitchItem
        when (switchItem.tcType) {
            DeviceEditAdapter.TCType.HIGH_PRIORITY -> {
                // A full high-priority list or QoS being off blocks turning the switch on; the QoS
                // case offers to enable QoS instead. Checking the switch calls
                // checkLowPriorityItem before the request is sent.
                if (viewModel.checkHighPriority()) {
                    Utils.showToast(R.string.qos_high_full_warning)
                    return false
                } else if (!viewModel.isQosOn() && isChecked) {
                    showQosEnableDialog(switchItem)
                    return false
                } else {
                    if (isChecked) {
                        viewModel.checkLowPriorityItem()
                    }
                    viewModel.sendQoSPriorityRequest(isChecked, DeviceEditAdapter.TCType.HIGH_PRIORITY)
                }
            }
            DeviceEditAdapter.TCType.LOW_PRIORITY -> {
                // Mirrors the high-priority branch, with checkHighPriorityItem called when the
                // switch is checked.
                if (viewModel.checkLowPriority()) {
                    Utils.showToast(R.string.qos_low_full_warning)
                    return false
                } else if (!viewModel.isQosOn() && isChecked) {
                    showQosEnableDialog(switchItem)
                    return false
                } else {
                    if (isChecked) {
                        viewModel.checkHighPriorityItem()
                    }
                    viewModel.sendQoSPriorityRequest(isChecked, DeviceEditAdapter.TCType.LOW_PRIORITY)
                }
            }
            DeviceEditAdapter.TCType.BEAMFORMING -> {
                // The limit check applies only when beamforming is off for this device, so turning
                // it off is never blocked by the limit.
                if (!device.isBeamformingOn && viewModel.checkBF()) {
                    Utils.showToast(R.string.beamforming_full_warning)
                    return false
                } else {
                    // An unsupported device gets a toast, but the request is still sent and the
                    // toggle accepted.
                    if (!device.isSupportBeamForming && isChecked) {
                        Utils.showToast(R.string.beamforming_not_support)
                    }
                    viewModel.sendBFRequest(isChecked)
                }
            }
            else -> {}
        }
        // Other switch types are accepted without any request.
        return true
    }

    private fun showTrafficInfo() {
        val intent = Intent(activity, TrafficInfoActivity::class.java)
        // The traffic screen gets this device's MAC; the other extras are fixed values.
        intent.putExtra("interval", 0)
        intent.putExtra("mac", device.mac)
        intent.putExtra("type", 0)
        intent.putExtra("is_mesh_node", false)
        startActivity(intent)
    }

    private fun showMacFilterAlertDialog(isBanSelf: Boolean) {
        if (isBanSelf) {
            AlertDialog.Builder(requireContext())
                .setMessage(R.string.mac_filter_device_mac_used_by_current_device)
                .setPositiveButton(R.string.str_ok) { _: DialogInterface?, _: Int -> }
                .show()
        } else {
            // The message matches the current state: unblock when the device is blocked, block
            // otherwise.
            val messageId = if (viewModel.isMacFilterBlock) R.string.device_unblock_device_alert else R.string.device_block_device_alert_singular
            AlertDialog.Builder(requireContext())
                .setMessage(messageId)
                .setPositiveButton(R.string.str_ok) { _: DialogInterface?, _: Int -> viewModel.sendMacFilterRequest() }
                .setNegativeButton(R.string.str_cancel) { _: DialogInterface?, _: Int -> }
                .show()
        }
    }

    private fun checkBanningSelf(isPassOff: Boolean) {
        // Turning the pause off sends the request right away; turning it on first needs the client
        // MAC to check for self-banning.
        if (!isPassOff) {
            viewModel.sendBanDeviceRequest(false)
            return
        }
        // With no client MAC known yet, the remote MAC is fetched and nothing is sent here.
        if (viewModel.clientMac.isEmpty()) {
            viewModel.getRemoteMac()
            return
        }
        // Blocking the device that runs the app needs the same confirmation used for
        // BaningSelfException.
        if (TextUtils.equals(viewModel.clientMac, device.mac)) {
            dismissProgressDialog()
            AlertDialog.Builder(requireContext())
                .setMessage(Utils.replaceOSName(getString(R.string.ban_self_confirm)))
                .setCancelable(false)
                .setPositiveButton(R.string.str_ok) { _: DialogInterface?, _: Int -> viewModel.sendBanDeviceRequest(true) }
                .setNegativeButton(R.string.str_cancel) { _: DialogInterface?, _: Int -> viewModel.unCheckedPauseInternet() }
                .show()
        } else {
            viewModel.sendBanDeviceRequest(true)
        }
    }

    /**
     * VIEW_ONLY turns off hostname and type editing here; every mode is also passed to the view
     * model factory.
     */
    enum class ViewMode {
        ALL, VIEW_ONLY, TRAFFIC_MONITOR
    }
}
