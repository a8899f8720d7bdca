/*
 * Reads and writes the router's upgrade settings under one API name, using form-encoded POSTs.
 * getAsync and setAsync each send version 3 when the server supports it and version 2 otherwise.
 * setAsync also leaves out the enable flag at version 3 and sends the schedule as JSON text.
 * UpgradeSettingVo keeps the type fields as raw strings and offers enum-typed properties that
 * parse them with fallbacks. Both auto-update enums therefore read and write the same backing
 * field.
 */
package com.zalvono.dsrouter.webapi

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.vo.BaseVo
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

object UpgradeSettingApi {
    private const val API_NAME = "SYNO.Core.Upgrade.Setting"

    private const val API_METHOD_GET = "get"
    private const val API_METHOD_SET = "set"

    fun getAsync(
        connectionManager: ConnectionManager
    ): Deferred<BaseVo<UpgradeSettingVo>> = connectionManager.createApiService(Services::class.java).getAsync(
        path = connectionManager.getPath(API_NAME),
        version = if (connectionManager.getApi(API_NAME).maxVersion < 3) {
            2
        } else {
            3
        },
    )

    /**
     * Set upgrade settings.
     *
     * @param connectionManager Connection manager
     * @param settingVo Settings.
     * @return Success or not.
     */
    fun setAsync(
        connectionManager: ConnectionManager,
        settingVo: UpgradeSettingVo
    ): Deferred<BaseVo<Void>> = connectionManager.createApiService(Services::class.java).setAsync(
        path = connectionManager.getPath(API_NAME),
        version = if (connectionManager.getApi(API_NAME).maxVersion < 3) {
            2
        } else {
            3
        },
        upgradeType = settingVo.upgrade_type,
        autoUpdateEnable = if (connectionManager.getApi(API_NAME).maxVersion < 3) {
            settingVo.autoUpdateEnable
        } else {
            null
        },
        autoUpdateType = settingVo.autoupdate_type,
        schedule = Gson().toJson(settingVo.schedule)
    )

    enum class UpgradeType {
        all,
        hotfix
    }

    /**
     * Auto-update types for version 2 settings; the enum names are the exact strings that the
     * setters store and the getters parse.
     */
    enum class AutoUpgradeType {
        all,
        hotfix,
        download
    }

    /**
     * These share the autoupdate_type field with AutoUpgradeType, so a stored notify reads back as
     * all through autoUpdateType.
     */
    enum class AutoUpgradeTypeV3 {
        hotfix,
        all,
        notify
    }

    private interface Services {
        @FormUrlEncoded
        @POST("webapi/{path}")
        @Suppress("FunctionName")
        fun getAsync(
            @Path("path") path: String,
            @Field("api") api: String = API_NAME,
            @Field("method") method: String = API_METHOD_GET,
            @Field("version") version: Int
        ): Deferred<BaseVo<UpgradeSettingVo>>

        @FormUrlEncoded
        @POST("webapi/{path}")
        @Suppress("FunctionName")
        fun setAsync(
            @Path("path") path: String,
            @Field("api") api: String = API_NAME,
            @Field("method") method: String = API_METHOD_SET,
            @Field("version") version: Int,
            @Field("upgrade_type") upgradeType: String,
            @Field("autoupdate_enable") autoUpdateEnable: Boolean?,
            @Field("autoupdate_type") autoUpdateType: String,
            @Field("schedule") schedule: String,

        ): Deferred<BaseVo<Void>>
    }

    data class UpgradeSettingVo(
        var autoupdate_type: String,
        val schedule: ScheduleBean,
        @SerializedName("autoupdate_enable")
        var autoUpdateEnable: Boolean,
        var upgrade_type: String
    ) {

        /**
         * valueOf needs the exact enum name, so unknown or differently cased text such as "ALL"
         * throws and falls back to all.
         */
        var autoUpdateType: AutoUpgradeType
            get() {
                return try {
                    AutoUpgradeType.valueOf(autoupdate_type)
                } catch (e: Exception) {
                    AutoUpgradeType.all
                }
            }
            set(type) {
                autoupdate_type = type.toString()
            }

        /**
         * Uses the same parsing with version 3 names, but the fallback is hotfix, so a stored
         * download reads as hotfix here.
         */
        var autoUpdateTypeV3: AutoUpgradeTypeV3
            get() {
                return try {
                    AutoUpgradeTypeV3.valueOf(autoupdate_type)
                } catch (e: Exception) {
                    AutoUpgradeTypeV3.hotfix
                }
            }
            set(type) {
                autoupdate_type = type.toString()
            }

        /**
         * An upgrade_type string that matches no enum name reads as all; the setter writes the
         * enum name back into the raw field.
         */
        var upgradeType: UpgradeType
            get() {
                return try {
                    UpgradeType.valueOf(upgrade_type)
                } catch (e: Exception) {
                    UpgradeType.all
                }
            }
            set(type) {
                upgrade_type = type.toString()
            }

        /**
         * Holds the time of day and the weekday string for scheduled updates, and is sent as JSON
         * by setAsync.
         */
        data class ScheduleBean(
            var hour: Int,
            var minute: Int,
            @SerializedName("week_day")
            var weekDay: String
        )
    }
}
