/*
 * Lists the router's LAN network entities through a POST to the web API that carries a body.
 * listAsync always requests the single domain "LAN", wrapped in an EntityList whose api, method
 * and version fields are tagged for the library's request converter. In the reply, the "LAN" key
 * maps to a list of LAN entries. These entries are Parcelable, so they can be passed between
 * Android components.
 */
package com.zalvono.dsrouter.core.webapi

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.zalvono.sylibx.webapi.ConnectionManager
import com.zalvono.sylibx.webapi.retrofitConverter.ApiName
import com.zalvono.sylibx.webapi.retrofitConverter.Method
import com.zalvono.sylibx.webapi.retrofitConverter.NoDoubleQuoteParam
import com.zalvono.sylibx.webapi.retrofitConverter.Version
import com.zalvono.sylibx.webapi.vo.BaseVo
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

object NetworkEntityApi {

    private const val API_NAME = "SYNO.Core.Network.Entity"
    private const val API_METHOD_LIST = "list"

    fun listAsync(connectionManager: ConnectionManager): Deferred<BaseVo<NetworkEntityVo>> {
        return connectionManager.createApiService(Services::class.java).listNetworkEntityAsync(
            connectionManager.getPath(API_NAME),
            EntityList(listOf("LAN"))
        )
    }

    private interface Services {
        @POST("webapi/{path}")
        fun listNetworkEntityAsync(
            @Path(value = "path") path: String,
            @Body domain: EntityList
        ): Deferred<BaseVo<NetworkEntityVo>>
    }

    class EntityList private constructor(
        @NoDoubleQuoteParam
        val domain: String
    ) {
        @ApiName
        val api = API_NAME

        @Method
        val method = API_METHOD_LIST

        @Version
        val version = 1

        /**
         * Serialises the list with Gson into the domain string, so listOf("LAN") becomes ["LAN"].
         * The private constructor takes that string as it is.
         */
        constructor(domain: List<String>) : this(Gson().toJson(domain))
    }

    data class NetworkEntityVo(
        @SerializedName("LAN")
        val lan: List<LAN>
    )

    data class LAN(
        @SerializedName("display_name")
        val displayName: String,
        val id: String,
        val index: Int,
        val name: String?
    ) : Parcelable {
        /**
         * Builds an entry known only by its id: displayName and name are empty strings and index
         * is 0.
         */
        constructor(id: String) : this("", id, 0, "")

        /**
         * Reads the fields in the exact order writeToParcel writes them, so changing either order
         * corrupts the values read back. displayName and id are asserted non-null, while name may
         * be null.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(displayName)
            parcel.writeString(id)
            parcel.writeInt(index)
            parcel.writeString(name)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<LAN> {
            override fun createFromParcel(parcel: Parcel): LAN {
                return LAN(parcel)
            }

            override fun newArray(size: Int): Array<LAN?> {
                return arrayOfNulls(size)
            }
        }
    }
}
