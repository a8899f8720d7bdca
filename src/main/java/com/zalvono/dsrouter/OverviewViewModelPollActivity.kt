/*
 * Polls the router every ten seconds and keeps the overview's activity cards in step with its
 * update, safe access and new device state. Each round reads the current connection, starts every
 * needed web API request before awaiting any, validates each response through the connection, then
 * edits listCards under a lock, adding, removing or re-describing one card per kind. Entries in
 * deleteCards keep the build number or timestamp seen when a card was dropped, so that card comes
 * back only for newer data. Failures are posted to exception, isLoaded is posted every round, and
 * the loop stops once the scope is no longer active.
 */
package com.zalvono.dsrouter

import com.zalvono.dsrouter.OverviewAdapter.ActivityCardItem
import com.zalvono.dsrouter.core.CoreModule
import com.zalvono.dsrouter.core.util.Utils
import com.zalvono.dsrouter.core.webapi.NetworkEntityApi
import com.zalvono.dsrouter.legacy.vos.SafeAccessProfileListVo
import com.zalvono.dsrouter.webapi.NsmDeviceNotificationApi
import com.zalvono.dsrouter.webapi.SafeAccessConfigGroupApi
import com.zalvono.dsrouter.webapi.SafeAccessProfileApi
import com.zalvono.dsrouter.webapi.SafeAccessUnblockRequestApi
import com.zalvono.dsrouter.webapi.UpgradePatchApi
import com.zalvono.dsrouter.webapi.UpgradeSettingApi
import com.zalvono.sylibx.webapi.ConnectionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * At least one round always runs, because scope.isActive is checked only after the delay; a
 * cancellation during the delay leaves the loop straight from delay, which sits outside the try.
 */
internal suspend fun OverviewViewModel.pollActivity(scope: CoroutineScope) {
    // Ten seconds in milliseconds.
    val pollingInterval = 10 * 1000L
    var conn: ConnectionManager
    do {
        try {
            // The connection is read again each round, so a changed connection is picked up; a
            // null connection fails only this round, posted like any other failure.
            conn = CoreModule.currentConnectionManager ?: throw IllegalStateException("conn is null")
            // If a tip card is in the deleted set, its request is skipped and its value object
            // stays null, which later makes that tip's branch remove the card rather than add it.
            val isShowUpdate = !isCardDeleted(OverviewCards.ID.TIP_UPDATE)
            val isShowSafeAccess = !isCardDeleted(OverviewCards.ID.TIP_SAFE_ACCESS)

                val upgradeSettingApi = if (isShowUpdate) {
                    UpgradeSettingApi.getAsync(conn)
                } else null
                // Every request is started here before the first await below, so the round can
                // wait for the slowest one instead of for all of them in turn.
                val upgradePatchApi = UpgradePatchApi.checkAsync(conn)

                val profilesApi = if (isShowSafeAccess) {
                    SafeAccessProfileApi.getAsync(conn)
                } else null
                val safeAccessConfigGroupApi = SafeAccessConfigGroupApi.getAsync(conn)
                val safeAccessUnblockRequestApi =
                    SafeAccessUnblockRequestApi.getAsync(conn, 0, 100)
                // Network entities are used only to convert safe access names in unblock requests,
                // which needs both this version check and a non-null result.
                val networkEntityApi =
                    if (CoreModule.isSRM1Point3Later()) NetworkEntityApi.listAsync(conn) else null
                val newDevicesApi = if (CoreModule.isSRM1Point3Point1Later()) {
                    NsmDeviceNotificationApi.getAsync(conn)
                } else {
                    null
                }

                // An exception from any await or validate call lands in the catch before listCards
                // is touched, so a failed round changes no cards.
                val settingVo =
                    upgradeSettingApi?.await()?.let { conn.validate(it); it.data as UpgradeSettingApi.UpgradeSettingVo? }

                val upgradeServerVo = upgradePatchApi.await().let { conn.validate(it); it.data }
                val profilesVo =
                    profilesApi?.await()?.let { conn.validate(it); it.data as SafeAccessProfileListVo? }
                val profileGroupVo = safeAccessConfigGroupApi.await().let { conn.validate(it); it.data }
                val safeAccessUnblockRequestsVo = safeAccessUnblockRequestApi.await().let { conn.validate(it); it.data }

                val networkEntityVo = networkEntityApi?.await()?.let { conn.validate(it); it.data as NetworkEntityApi.NetworkEntityVo? }

                // The new device block later reads element 0 of this sorted list as the latest
                // firstTime.
                val newDevicesVo = newDevicesApi?.await()?.let { conn.validate(it); it.data as NsmDeviceNotificationApi.NewDevicesList? }?.toSorted()

                // Set by any add, removal or description change, and decides whether observers are
                // told the list changed.
                var isUpdated = false

                // Each existence check and the add or remove that follows it happen under this
                // lock, so they see no interleaved edits from other code that also synchronizes on
                // listCards.
                synchronized(listCards) {
                    val existAutoUpdateCard = isCardExisted(OverviewCards.ID.TIP_UPDATE)
                    // The update tip shows before 1.3.1 when auto update is off, or on any version
                    // when the V3 type is notify; a null settingVo fails both tests and takes the
                    // else branch.
                    @Suppress("DEPRECATION")
                    if ((!CoreModule.isSRM1Point3Point1Later() && settingVo?.autoUpdateEnable == false)
                        || settingVo?.autoUpdateTypeV3 == UpgradeSettingApi.AutoUpgradeTypeV3.notify
                    ) {
                        if(!existAutoUpdateCard) {
                            listCards.add(
                                ActivityCardItem(
                                    OverviewCards.ID.TIP_UPDATE,
                                    false
                                )
                            )
                            isUpdated = true
                        }
                    } else {
                        if (existAutoUpdateCard) {
                            listCards.removeIf { it.id == OverviewCards.ID.TIP_UPDATE }
                            isUpdated = true
                        }
                    }


                    val existStatusUpdateCard = isCardExisted(OverviewCards.ID.STATUS_UPDATE)
                    // Build number: the part after '-' up to the first space
                    latestNewVersion =
                        if (!upgradeServerVo.available) 0 else upgradeServerVo.version.split("-")[1].split(" ")[0].toInt()
                    // Example: if the card was deleted at build 5678, it returns only once the
                    // server offers 5679 or later; with no deleted entry the bar is 0.
                    val earlierNewVersion =
                        deleteCards.find { it.id == OverviewCards.ID.STATUS_UPDATE }?.latestNewVersion
                            ?: 0
                    if (upgradeServerVo.available && latestNewVersion > earlierNewVersion) {
                        // An existing card is kept as is, so its version text stays the one set
                        // when it was added.
                        if (!existStatusUpdateCard) {
                            listCards.add(
                                ActivityCardItem(
                                    OverviewCards.ID.STATUS_UPDATE,
                                    false,
                                    upgradeServerVo.version
                                )
                            )
                            isUpdated = true
                        }
                    } else {
                        if (existStatusUpdateCard) {
                            listCards.removeIf { it.id == OverviewCards.ID.STATUS_UPDATE }
                            isUpdated = true
                        }
                    }

                    val existSafeAccessCard = isCardExisted(OverviewCards.ID.TIP_SAFE_ACCESS)
                    // Only an explicit empty profile list counts; a null profilesVo or null
                    // profiles compares null with 0 and removes the tip.
                    if (profilesVo?.profiles?.size == 0) {
                        if (!existSafeAccessCard) {
                            listCards.add(
                                ActivityCardItem(
                                    OverviewCards.ID.TIP_SAFE_ACCESS,
                                    false
                                )
                            )
                            isUpdated = true
                        }
                    } else {
                        if (existSafeAccessCard) {
                            listCards.removeIf { it.id == OverviewCards.ID.TIP_SAFE_ACCESS }
                            isUpdated = true
                        }
                    }

                    val existUnblockRequestCard =
                        isCardExisted(OverviewCards.ID.STATUS_SAFE_ACCESS_UNBLOCK_REQUEST)
                    if (safeAccessUnblockRequestsVo.getTotal() != 0) {
                        // After a descending sort by time, element 0 is the newest request; if
                        // getRequests() is null the timestamp keeps the value from the previous
                        // round.
                        safeAccessUnblockRequestsVo.getRequests()?.let { requests->
                            val sortedDescending =  requests.sortedByDescending { it.getTime() }
                            latestUnblockRequestTimeStamp = sortedDescending[0].getTime().toLong()
                        }
                        val earlierUnblockRequestTimeStamp =
                            deleteCards.find { it.id == OverviewCards.ID.STATUS_SAFE_ACCESS_UNBLOCK_REQUEST }?.latestUnblockRequestTimeStamp
                                ?: 0L
                        // Runs before formatUnblockRequest below, which reads the same
                        // profileGroupVo.
                        if (CoreModule.isSRM1Point3Later() && networkEntityVo != null) {
                            convertSafeAccessName(profileGroupVo, networkEntityVo)
                        }
                        // A new card is added only when the newest request is later than the one
                        // stored on the deleted card; without a deleted entry any positive
                        // timestamp qualifies.
                        if (!existUnblockRequestCard && latestUnblockRequestTimeStamp > earlierUnblockRequestTimeStamp) {
                            listCards.add(
                                ActivityCardItem(
                                    OverviewCards.ID.STATUS_SAFE_ACCESS_UNBLOCK_REQUEST,
                                    false, "", formatUnblockRequest(safeAccessUnblockRequestsVo, profileGroupVo)
                                )
                            )
                            isUpdated = true
                        }
                        // An existing card's text is rebuilt only when the total differs from last
                        // round's; unblockRequestCount is not reset in the else branch, so it
                        // keeps the last nonzero total.
                        if (existUnblockRequestCard && safeAccessUnblockRequestsVo.getTotal() != unblockRequestCount) {
                            listCards.first { it.id == OverviewCards.ID.STATUS_SAFE_ACCESS_UNBLOCK_REQUEST }.formattedDesc =
                                formatUnblockRequest(safeAccessUnblockRequestsVo, profileGroupVo)
                            isUpdated = true
                        }
                        unblockRequestCount = safeAccessUnblockRequestsVo.getTotal()
                    } else {
                        if (existUnblockRequestCard) {
                            listCards.removeIf {
                                it.id ==
                                        OverviewCards.ID.STATUS_SAFE_ACCESS_UNBLOCK_REQUEST
                            }
                            isUpdated = true
                        }
                    }

                    val existNewDeviceCard = isCardExisted(OverviewCards.ID.TIP_NEW_DEVICE)
                    if (newDevicesVo != null && newDevicesVo.newDevices.isNotEmpty()) {
                        // Compared with the deleted card's stored timestamp in the same way as
                        // unblock requests.
                        latestNewDeviceTimeStamp = newDevicesVo.newDevices[0].firstTime.toLong()
                        val earlierNewDeviceTimeStamp =
                            deleteCards.find { it.id == OverviewCards.ID.TIP_NEW_DEVICE }?.latestNewDeviceTimeStamp
                                ?: 0L

                        // Example: three new devices put "3" in place of "{0}" in the plural
                        // string, while exactly one device uses the singular string; either text
                        // then goes through Utils.replaceRouterName.
                        val desc = if (newDevicesVo.newDevices.size != 1) {
                            context.getString(R.string.activity_card_new_device_desc_plural)
                                .replace("{0}", "${newDevicesVo.newDevices.size}")
                        } else {
                            context.getString(R.string.activity_card_new_device_desc_singular)
                        }
                        if (!existNewDeviceCard && latestNewDeviceTimeStamp > earlierNewDeviceTimeStamp) {
                            listCards.add(
                                ActivityCardItem(
                                    OverviewCards.ID.TIP_NEW_DEVICE,
                                    false, "", Utils.replaceRouterName(desc)
                                )
                            )
                            isUpdated = true
                        }
                        // The description is rewritten only when the device count differs from the
                        // previous round's newDeviceCount.
                        if (existNewDeviceCard && newDevicesVo.newDevices.size != newDeviceCount) {
                            listCards.first { it.id == OverviewCards.ID.TIP_NEW_DEVICE }.formattedDesc = Utils.replaceRouterName(desc)
                            isUpdated = true
                        }
                        newDeviceCount = newDevicesVo.newDevices.size
                    } else {
                        if (existNewDeviceCard) {
                            listCards.removeIf {
                                it.id ==
                                        OverviewCards.ID.TIP_NEW_DEVICE
                            }
                            isUpdated = true
                        }
                    }

                    // On the first round isListItemUpdated has no value yet, so observers get a
                    // signal even when nothing changed.
                    if (isUpdated ||
                        isListItemUpdated.value == null
                    ) {
                        if (listCards.size > 1) {
                            // Sorting by id fixes the card order whatever order the cards were
                            // added in.
                            listCards.sortBy { it.id }
                        }
                        isListItemUpdated.postValue(true)
                    }
                }
            } catch (e: Exception) {
                // A null connection, a failed request or a version string that does not parse all
                // end here; the loop goes on to the next round.
                e.printStackTrace()
                exception.postValue(e)
            } finally {
                // Posted after every round, whether it succeeded or failed.
                isLoaded.postValue(true)
            }

        delay(pollingInterval)
    } while (scope.isActive)
}
