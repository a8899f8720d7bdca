/*
 * Shows and saves router port forwarding options as a list of switch rows inside a dialog. The
 * options are the UPnP lease file setting and whether firewall rules are generated automatically
 * for UPnP clients and for port forwards. Settings are fetched through ConnectionManager and kept
 * as an untouched baseline plus an edited copy. Switch changes write only to the copy, and
 * checkDirty enables menu item 1 when the copy differs from the baseline. The OK action sends the
 * copies and announces the change with a local broadcast.
 */
package com.zalvono.dsrouter.security

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.zalvono.dsrouter.R
import com.zalvono.dsrouter.core.databinding.FragmentToolbarDialogRecyclerViewBinding
import com.zalvono.dsrouter.core.widget.BasicListDialogFragment
import com.zalvono.dsrouter.core.widget.SimpleDividerItemDecoration
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter
import com.zalvono.dsrouter.legacy.net.ConnectionManager
import com.zalvono.dsrouter.legacy.vos.FirewallForwardConfVo
import com.zalvono.dsrouter.legacy.vos.UpnpVo

/**
 * Builds on BasicListDialogFragment, which supplies the loading, main and error views, the toolbar
 * menu, and the progress dialog used here.
 */
class PortForwardingSettingFragment : BasicListDialogFragment() {
  /**
   * This is the list the adapter reads, so updateView rebuilds it in place and then notifies the
   * adapter.
   */
  private var items = mutableListOf<SynoSimpleAdapter.Item>()
  private lateinit var binding: FragmentToolbarDialogRecyclerViewBinding
  /**
   * The fields without the new prefix hold the settings as loaded. The new ones are copies that
   * the switches edit. Both stay null until the load succeeds.
   */
  private var upnpGetVo: UpnpVo? = null
  private var newUpnpGetVo: UpnpVo? = null
  private lateinit var adapter: SynoSimpleAdapter
  private var firewallForwardConfVo: FirewallForwardConfVo? = null
  private var newFirewallForwardConfVo: FirewallForwardConfVo? = null

  companion object {
    /**
     * The arguments bundle is created empty and nothing reads it here.
     */
    fun newInstance() = PortForwardingSettingFragment().apply {
      arguments = Bundle(1)
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    binding = FragmentToolbarDialogRecyclerViewBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    adapter = SynoSimpleAdapter(context, items)
    adapter.setHasStableIds(true)
    val dividerDecoration = SimpleDividerItemDecoration(context)
    binding.swipeRefreshLayout.mainView.apply {
      addItemDecoration(dividerDecoration)
      adapter = this@PortForwardingSettingFragment.adapter
    }
    // Forced refresh shows the loading view and fetches settings, so the list stays hidden until
    // the router replies.
    refresh(true)
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    showCancelNavigationIcon()
    setTitle(getString(R.string.settings))
    inflateSaveMenu()
    // Runs before any load finishes, so both copies are still null and menu item 1 starts out
    // disabled.
    checkDirty()
  }

  override fun refresh(forced: Boolean) {
    if (forced) {
      showLoadingView()
      loadSettings()
    } else {
      updateView()
    }
  }

  private fun checkDirty() {
    // Needs both copies, not only a difference: if exactly one of them loaded, the copy that is
    // missing keeps the item disabled.
    setMenuItemEnabled(1, isDirty() && newUpnpGetVo != null && newFirewallForwardConfVo != null)
  }

  /**
   * Compares with equals. If these types compare by value, switching a row on and then off again
   * makes the copy equal to the baseline, and the item is disabled again.
   */
  private fun isDirty() = upnpGetVo != newUpnpGetVo || firewallForwardConfVo != newFirewallForwardConfVo

  private fun loadSettings() {
    // Copying each value keeps the baseline apart from the edits. If the copy shared the same
    // instance, every switch change would change the baseline too, and isDirty would never become
    // true.
    ConnectionManager.instance.getPortForwardingSetting(
        onSuccess = { upnpVo: UpnpVo?, forwardingConf: FirewallForwardConfVo? ->
          this.upnpGetVo = upnpVo
          this.newUpnpGetVo = upnpVo?.copy()
          this.firewallForwardConfVo = forwardingConf
          this.newFirewallForwardConfVo = forwardingConf?.copy()
          updateView()
        },
        onFail = {
          showErrorDialog(it.message) { dialog, which -> requireActivity().onBackPressed() }
        })
  }

  /**
   * Switch starting states come from the loaded baseline. If one of the settings objects is null,
   * its rows are left out entirely.
   */
  fun updateView() {
    items.clear()
    upnpGetVo?.let {
      val switchItem = SynoSimpleAdapter.OneLineSwitchItem(getString(R.string.port_forward_upnp_enable_lease_file), it.leaseFile).apply {
        setOnValueChangeListener {
          newUpnpGetVo?.leaseFile = (it as SynoSimpleAdapter.OneLineSwitchItem).isChecked
          checkDirty()
        }
      }
      items.add(switchItem)
    }
    firewallForwardConfVo?.let {
      val switchItem = SynoSimpleAdapter.OneLineSwitchItem(
          getString(R.string.port_forward_auto_generate_fw_rules_extend).replace("{0}", getString(R.string.upnp_client)),
          it.upnpAutoFwRules)
          .apply {
            setOnValueChangeListener {
              newFirewallForwardConfVo?.upnpAutoFwRules = (it as SynoSimpleAdapter.OneLineSwitchItem).isChecked
              checkDirty()
            }
          }
      items.add(switchItem)
      val switchItem2 = SynoSimpleAdapter.OneLineSwitchItem(
          getString(R.string.port_forward_auto_generate_fw_rules_extend).replace("{0}", getString(R.string.port_forward)),
          it.pfAutoFwRules)
          .apply {
            setOnValueChangeListener {
              newFirewallForwardConfVo?.pfAutoFwRules = (it as SynoSimpleAdapter.OneLineSwitchItem).isChecked
              checkDirty()
            }
          }
      items.add(switchItem2)
    }
    adapter.notifyDataSetChanged()
    showMainView()
    checkDirty()
  }

  /**
   * The non-null assertions throw if OK is reached before both copies have loaded.
   */
  override fun onOKClick() {
    showProgressDialog()
    ConnectionManager.instance.setPortForwardingSetting(
        upnpGetVo = newUpnpGetVo!!,
        firewallForwardConfVo = newFirewallForwardConfVo!!,
        onSuccess = {
          context?.let {
            // Sent only while the fragment still has a context. Receivers registered for this
            // action in the same process learn that the forwarding configuration changed.
            val intent = Intent("com.zalvono.dsrouter.FORWARDING_CONF_UPDATE")
            LocalBroadcastManager.getInstance(it.applicationContext).sendBroadcast(intent)
          }
          dismissProgressDialog()
          dismiss()
        },
        onFail = {
          showErrorDialog(it.message) { dialog, which -> dismissProgressDialog(); dismiss() }
        })
  }
}
