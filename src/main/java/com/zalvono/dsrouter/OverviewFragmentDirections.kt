/*
 * Builds navigation directions away from the overview: the device-list action carries an Int
 * "type" argument defaulting to 0, while the safe-access action carries none.
 */
package com.zalvono.dsrouter

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class OverviewFragmentDirections private constructor() {
  private data class ActionNavOverviewToNavDeviceList(val type: Int = 0) : NavDirections {
    override val actionId: Int = R.id.action_nav_overview_to_nav_device_list

    /**
     * A new Bundle is built on each read, so callers never share one.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putInt("type", this.type)
        return result
      }
  }

  companion object {
    fun actionNavOverviewToNavDeviceList(type: Int = 0): NavDirections =
        ActionNavOverviewToNavDeviceList(type)

    fun actionNavOverviewToNavSafeAccess(): NavDirections = ActionOnlyNavDirections(R.id.action_nav_overview_to_nav_safe_access)
  }
}
