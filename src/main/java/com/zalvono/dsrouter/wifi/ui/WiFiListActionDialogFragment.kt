/*
 * Shows a bottom-sheet menu of actions for one Wi-Fi network, which `newInstance` stores in the
 * fragment arguments. `initItem` builds the Edit and Share entries, plus Delete only for custom
 * networks. `performAction` reports the tapped entry to the `ActionListener` given through
 * `setActionListener`, then closes the sheet. If no listener has been set, taps still close the
 * sheet but nothing is reported.
 */
package com.zalvono.dsrouter.wifi.ui

import android.os.Bundle
import androidx.core.os.bundleOf
import com.zalvono.dsrouter.core.widget.BasicBottomSheetDialogFragment
import com.zalvono.dsrouter.wifi.R
import com.zalvono.dsrouter.wifi.WiFiNetwork

class WiFiListActionDialogFragment : BasicBottomSheetDialogFragment() {

    companion object {
        const val KEY_WIFI_NETWORK = "wifi_network"

        fun newInstance(wifiNetwork: WiFiNetwork): WiFiListActionDialogFragment {
            return WiFiListActionDialogFragment().apply {
                arguments = bundleOf(
                    KEY_WIFI_NETWORK to wifiNetwork
                )
            }
        }

        const val ACTION_UNKNOWN = 0
        const val ACTION_EDIT = 1
        const val ACTION_DELETE = 2
        const val ACTION_SHARE = 3
    }

    /**
     * This is held only in memory, not in the arguments, so a recreated fragment has no listener
     * until `setActionListener` is called again.
     */
    private var listener: ActionListener? = null

    override fun initItem() {
        items.clear()

        // If the argument is absent, `networkType` is null, so no Delete entry is added.
        val wifiNetwork: WiFiNetwork? = arguments?.getParcelable(KEY_WIFI_NETWORK)

        // Edit
        items.add(createActionItem(getString(R.string.edit), ACTION_EDIT))

        // Share
        items.add(createActionItem(getString(R.string.wifi_qr_code_title), ACTION_SHARE))

        // Delete
        if (wifiNetwork?.networkType == WiFiNetwork.NetworkType.CUSTOM) {
            items.add(createDeleteActionItem(getString(R.string.delete), ACTION_DELETE))
        }
    }

    override fun performAction(action: Int): Boolean {
        val listener = this.listener
        when (action) {
            ACTION_EDIT -> {
                listener?.onEdit()
            }
            ACTION_DELETE -> {
                val wifiNetwork: WiFiNetwork? = arguments?.getParcelable(KEY_WIFI_NETWORK)
                // True when the network's `lan` has no port members and at most one Wi-Fi member.
                // For example, one Wi-Fi member and an empty port list gives true. A missing
                // network or `lan` gives false.
                val isLastMember = wifiNetwork?.lan?.run {
                    val isWiFiMembersEmpty = wifiMembers.isNullOrEmpty() || wifiMembers.size == 1
                    val isPortMemberEmpty = portMembers.isNullOrEmpty()
                    isWiFiMembersEmpty && isPortMemberEmpty
                } ?: false
                listener?.onDelete(isLastMember)
            }
            ACTION_SHARE -> {
                listener?.onShare()
            }
        }
        // Runs for every action, including unmatched codes, so the sheet always closes and the tap
        // counts as handled.
        dismissAllowingStateLoss()
        return true
    }

    fun setActionListener(listener: ActionListener) {
        this.listener = listener
    }

    interface ActionListener {
        fun onEdit()
        fun onDelete(isOnlyOneMember: Boolean)
        fun onShare()
    }
}
