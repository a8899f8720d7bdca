/*
 * Builds the navigation actions that lead from the settings list to each settings screen. Each
 * factory returns a NavDirections for one action id. All but one use ActionOnlyNavDirections,
 * which carries no arguments. The settings fragment action uses a private data class that adds an
 * is_logging flag to its argument Bundle.
 */
package com.zalvono.dsrouter

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

/**
 * The private constructor leaves the companion factories as the only entry point.
 */
class SettingListFragmentDirections private constructor() {
  companion object {
    /**
     * Each argument-free action returns a new ActionOnlyNavDirections that wraps just its action
     * id from R.
     */
    fun actionNavSettingsToWakeOnLanFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_nav_settings_to_wakeOnLanFragment)

    fun actionNavSettingsToLegacyWiFiPagerFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_nav_settings_to_LegacyWiFiPagerFragment)

    fun actionNavSettingsToWiFiListFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_nav_settings_to_WiFiListFragment)

    fun actionNavSettingsToWiFiShareListFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_nav_settings_to_WiFiShareListFragment)

    fun actionNavSettingsToWPSMainFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_nav_settings_to_WPSMainFragment)

    fun actionNavSettingsToMeshMainPagerFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_nav_settings_to_meshMainPagerFragment)

    fun actionNavSettingsToMacFilterMainFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_nav_settings_to_MacFilterMainFragment)

    fun actionNavSettingsToInternetMainFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_nav_settings_to_internetMainFragment)

    fun actionNavSettingsToPortInfoFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_nav_settings_to_portInfoFragment)

    fun actionNavSettingsToMonitorFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_nav_settings_to_monitorFragment)

    fun actionNavSettingsToSynologyAccountFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_nav_settings_to_SynologyAccountFragment)

    fun actionNavSettingsToQuickConnectSettingFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_nav_settings_to_QuickConnectSettingFragment)

    fun actionNavSettingsToFirewallRulesFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_nav_settings_to_firewallRulesFragment)

    fun actionNavSettingsToAllowBlockListFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_nav_settings_to_allowBlockListFragment)

    fun actionNavSettingsToUSBDeviceListFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_nav_settings_to_USBDeviceListFragment)

    /**
     * This is the only action that takes an argument; isLogging defaults to true, so a call with
     * no argument passes true.
     */
    fun actionNavSettingsToSettingFragment(isLogging: Boolean = true): NavDirections =
        ActionNavSettingsToSettingFragment(isLogging)

    fun actionNavSettingsToLoginInfoFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_nav_settings_to_loginInfoFragment)

    fun actionNavSettingsToVPNListFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_nav_settings_to_VPNListFragment)

    fun actionNavSettingsToRouterInfoFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_nav_settings_to_routerInfoFragment)

    fun actionNavSettingsToNotificationSettingFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_nav_settings_to_notificationSettingFragment)

    fun actionNavSettingsToWPSFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_nav_settings_to_WPSFragment)

    fun actionNavSettingsToUpgradeFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_nav_settings_to_upgradeFragment)

    fun actionNavSettingsToWiFiQRCodeListFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_nav_settings_to_wiFiQRCodeListFragment)
  }

  /**
   * As a data class, two instances with the same flag are equal, so identical directions compare
   * equal.
   */
  private data class ActionNavSettingsToSettingFragment(
    val isLogging: Boolean = true
  ) : NavDirections {
    /**
     * The action id is fixed; only the argument varies between instances.
     */
    override val actionId: Int = R.id.action_nav_settings_to_settingFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The flag is stored under the key is_logging, so the receiving side must read that exact
        // key.
        result.putBoolean("is_logging", this.isLogging)
        return result
      }
  }
}
