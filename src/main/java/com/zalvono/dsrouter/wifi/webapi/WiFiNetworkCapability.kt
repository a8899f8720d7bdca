/*
 * Fetches per-radio Wi-Fi capabilities from the SYNO.Wifi.Network.Capability web API and makes the
 * result Parcelable, so it can be passed between Android components. Each Radio carries hidden
 * options, a radio type id and the names of its security levels. The outer value writes a count
 * followed by each Radio, and the CREATOR objects read the values back in that same order, so the
 * writer and the reader must change together.
 */
package com.zalvono.dsrouter.wifi.webapi

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.zalvono.dsrouter.wifi.WiFiNetwork
import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.vo.BaseVo
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

object WiFiNetworkCapability {

    private const val API_NAME = "SYNO.Wifi.Network.Capability"
    private const val API_METHOD_GET = "get"

    data class WiFiNetworkCapabilityVo(
            @SerializedName("radio_list") val radioList: List<Radio>
    ) : Parcelable {
        data class Radio(
                @SerializedName("hidden_options") val hiddenOptions: List<String>,
                @SerializedName("radio_type") val radioType: String,
                @SerializedName("security_levels") val securityLevels: List<String>
        ) : Parcelable {
            /**
             * The field order here is the parcel format, and createFromParcel reads the fields
             * back in this exact order.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeStringList(hiddenOptions)
                parcel.writeString(radioType)
                parcel.writeStringList(securityLevels)
            }

            override fun describeContents(): Int {
                return 0
            }

            /**
             * Naming the companion CREATOR gives Radio the static CREATOR field that Android looks
             * up when unparcelling.
             */
            companion object CREATOR : Parcelable.Creator<Radio> {
                override fun createFromParcel(parcel: Parcel): Radio {
                    return Radio(
                            parcel.createStringArrayList()!!,
                            parcel.readString()!!,
                            parcel.createStringArrayList()!!
                    )
                }

                override fun newArray(size: Int): Array<Radio?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Takes the first radio whose radioType equals radioType.id and drops any level name for
         * which SecurityLevel.from returns null. For example, three names with one unrecognised
         * give two entries. If no radio matches, the result is an empty list.
         */
        fun getSupportedSecurityLevels(radioType: WiFiNetwork.RadioType): List<WiFiNetwork.SecurityLevel> {
            return radioList.firstOrNull {
                it.radioType == radioType.id
            }?.securityLevels?.mapNotNull { it ->
                WiFiNetwork.SecurityLevel.from(it)
            } ?: listOf()
        }

        // Count followed by each radio written in place, without per-item markers
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(radioList.size)
            for (radio in radioList) {
                radio.writeToParcel(parcel, flags)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<WiFiNetworkCapabilityVo> {
            override fun createFromParcel(parcel: Parcel): WiFiNetworkCapabilityVo {
                // Reads the count that was written first, then exactly that many radios, so a
                // count of 0 gives an empty radioList.
                val size = parcel.readInt()
                val list = ArrayList<Radio>(size)
                for (i in 0 until size) {
                    list.add(Radio.createFromParcel(parcel))
                }
                return WiFiNetworkCapabilityVo(list)
            }

            override fun newArray(size: Int): Array<WiFiNetworkCapabilityVo?> {
                return arrayOfNulls(size)
            }
        }
    }

    fun getAsync(connectionManager: ConnectionManager): Deferred<BaseVo<WiFiNetworkCapabilityVo>> {
        return connectionManager.createApiService(Services::class.java)
                .getAsync(connectionManager.getPath(API_NAME))
    }

    private interface Services {
        @POST("webapi/{path}")
        @FormUrlEncoded
        fun getAsync(@Path("path") path: String,
                     @Field("api") api: String = API_NAME,
                     @Field("method") method: String = API_METHOD_GET,
                     @Field("version") version: Int = 1
        ): Deferred<BaseVo<WiFiNetworkCapabilityVo>>
    }
}
