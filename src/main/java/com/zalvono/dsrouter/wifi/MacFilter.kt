/*
 * Holds the MAC filter model: an allow/deny Action, devices and profiles. Device and Profile are
 * parcelable so they can be passed in a Parcel. Profile's secondary constructor converts the API's
 * profile object and parses its action string through Action.from.
 */
package com.zalvono.dsrouter.wifi

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import com.zalvono.dsrouter.R
import com.zalvono.dsrouter.wifi.webapi.MacFilterProfileApi
import kotlinx.parcelize.Parcelize

object MacFilter {

    const val SYSTEM_DEFAULT_PROFILE_ID = -1
    enum class Action(val id: String, @StringRes val nameResId: Int) {
        ALLOW("allow", R.string.allow),
        DENY("deny", R.string.deny);

        companion object {
            /**
             * Matching is exact and case-sensitive, so "allow" gives ALLOW, while "Allow", null,
             * an empty string or any unknown value falls through to DENY.
             */
            fun from(str: String?): Action {
                if (!str.isNullOrEmpty()) {
                    values().forEach { action ->
                        if (action.id == str) return action
                    }
                }
                return DENY // deny is default
            }
        }
    }

    @Parcelize
    data class Device(
            val macAddress: String,
            val name: String
    ) : Parcelable

    @Parcelize
    data class Profile(
            val action: Action,
            val devices: List<Device>?,
            val id: Int,
            val name: String? = null,
            var appliedSsid: List<String>
    ) : Parcelable {
        constructor(profile: MacFilterProfileApi.MacFilterProfileListVo.Profile, appliedSsid: List<String> = emptyList()) : this(
            Action.from(profile.action),
            profile.devices?.map { Device(it.macAddress, it.name) },
            profile.id,
            profile.name,
            appliedSsid
        )
    }
}
