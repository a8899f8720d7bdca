/*
 * Fetches one page of safe-access unblock requests and their settings on the loader's background
 * thread, blocking on the network call until it returns. On any exception the error is printed and
 * kept in the inherited exception field, and an empty list with default settings is returned
 * instead of throwing.
 */
package com.zalvono.dsrouter.loader

import android.content.Context

import com.zalvono.dsrouter.legacy.loader.PollingLoader
import com.zalvono.dsrouter.legacy.net.ConnectionManager
import com.zalvono.dsrouter.legacy.vos.SafeAccessUnblockRequest
import com.zalvono.dsrouter.legacy.vos.SafeAccessUnblockRequestListVo
import com.zalvono.dsrouter.legacy.vos.SafeAccessUnblockRequestSettingVo

import kotlinx.coroutines.runBlocking

class SafeAccessUnblockRequestLoader(
  context: Context,
  private val offset: Int,
  private val limit: Int,
) : PollingLoader<SafeAccessUnblockRequest>(context) {

  override fun loadInBackground(): SafeAccessUnblockRequest = runBlocking {
    return@runBlocking try {
      ConnectionManager.instance.getSafeAccessUnblockRequestCompound(offset, limit).apply {
        // The label is needed because inside apply a bare offset names the result's own property,
        // so the line would assign that property to itself.
        this.offset = this@SafeAccessUnblockRequestLoader.offset
      }
    } catch (e: Exception) {
      e.printStackTrace()
      exception = e
      SafeAccessUnblockRequest(SafeAccessUnblockRequestListVo(), SafeAccessUnblockRequestSettingVo())
    }
  }

  override fun getCacheKey(): String? {
    return null
  }
}
