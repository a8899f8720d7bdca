/*
 * Loads the list of VPN statuses, passing a fixed polling interval to the base loader and blocking
 * on the network call. Any failure is printed and stored in exception, and an empty list is
 * returned in its place.
 */
package com.zalvono.dsrouter.loader

import android.content.Context

import com.zalvono.dsrouter.legacy.loader.PollingLoader
import com.zalvono.dsrouter.legacy.net.ConnectionManager
import com.zalvono.dsrouter.legacy.vos.VPNStatusVo

import kotlinx.coroutines.runBlocking

class VPNStatusLoader(context: Context) : PollingLoader<List<VPNStatusVo>>(context, POLLING_INTERVAL) {

  override fun loadInBackground(): List<VPNStatusVo> {
    return runBlocking {
      return@runBlocking try {
        ConnectionManager.instance.getVPNStatus()
      } catch (e: Exception) {
        e.printStackTrace()
        exception = e
        ArrayList()
      }
    }
  }

  override fun getCacheKey(): String? {
    return null
  }

  companion object {
    private const val POLLING_INTERVAL = 5_000L
  }
}
