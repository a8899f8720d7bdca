/*
 * Models a router Wi-Fi network built from web API profiles and LAN data, and passes it between
 * Android components as a Parcelable. A WiFiNetwork holds a list of Radio entries and an optional
 * Lan. Each type's writeToParcel writes its fields in a fixed order, and its CREATOR reads them
 * back in that same order, so the two must always change together. The nested enums map API
 * strings to constants and string resources, and every from() returns null for null or empty
 * input.
 */
package com.zalvono.dsrouter.wifi

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import com.zalvono.dsrouter.core.R
import com.zalvono.dsrouter.core.webapi.LocalNetworkApi
import com.zalvono.dsrouter.wifi.webapi.WiFiSettingVo
import java.util.Locale

/**
 * disableByScheduleSsids has no default, so every caller must pass it, even the constructor that
 * builds the network from a profile.
 */
data class WiFiNetwork(
    val name: String = "",
    val id: Int = 0,
    var isSmartConnect: Boolean = true,
    val networkType: NetworkType = NetworkType.CUSTOM,
    val radioList: List<Radio> = listOf(),
    val lan: Lan? = null,
    var isClientIsolation: Boolean? = null,
    val disableByScheduleSsids: List<String>
) : Parcelable {

    /**
     * Builds a network from a profile; client isolation is only kept for guest networks.
     */
    constructor(
        profile: WiFiSettingVo.Profile,
        lan: Lan? = null,
        disableByScheduleSsids: List<String>
    ) : this(
        profile.name,
        profile.id,
        profile.enableSmartConnect,
        NetworkType.from(profile.networkType) ?: NetworkType.CUSTOM,
        profile.radioList.map { Radio(it) },
        lan,
        if (NetworkType.from(profile.networkType) == NetworkType.GUEST) profile.radioList.firstOrNull()?.enableClientIsolation
            ?: true else null,
        disableByScheduleSsids,
    )

    /**
     * Primary and guest networks show a fixed localized label. Any other network shows its LAN
     * name, or the profile name when there is no LAN.
     */
    fun getDisplayName(context: Context): String {
        return when (networkType) {
            NetworkType.PRIMARY -> context.getString(R.string.wifi_network_primary)
            NetworkType.GUEST -> context.getString(R.string.wifi_network_guest)
            else -> lan?.name ?: name
        }
    }

    override fun describeContents(): Int = 0

    /**
     * Writes name, id, smart connect, type name, radio count and radios, the LAN marker and LAN,
     * the isolation marker and value, then the SSID list. CREATOR.createFromParcel below reads in
     * exactly this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(name)
            writeInt(id)
            // Booleans are written as 1 or 0, and the reader treats any non-zero value as true.
            writeInt(if (isSmartConnect) 1 else 0)
            // The constant's name is written so the reader can restore it with valueOf, which
            // throws if no constant has that name.
            writeString(networkType.name)
            writeInt(radioList.size)
            radioList.forEach { it.writeToParcel(dest, flags) }
            // A 0 or 1 marker comes before the optional LAN, so the reader knows whether LAN
            // fields follow.
            if (lan == null) {
                writeInt(0)
            } else {
                writeInt(1)
                lan.writeToParcel(dest, flags)
            }
            // The nullable Boolean becomes one or two ints: null is 0, false is 1,0 and true is
            // 1,1.
            if (isClientIsolation == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // isClientIsolation is a var, so Kotlin cannot smart-cast it after the null check,
                // and !! is needed.
                writeInt(if (isClientIsolation!!) 1 else 0)
            }
            writeStringList(disableByScheduleSsids)
        }
    }

    enum class NetworkType {
        PRIMARY, GUEST, CUSTOM;

        companion object {
            /**
             * Matching ignores case, so "guest" and "GUEST" both give GUEST. Unknown text gives
             * null, which the profile constructor turns into CUSTOM.
             */
            fun from(str: String?): NetworkType? {
                return if (str.isNullOrEmpty()) {
                    null
                } else {
                    enumValues<NetworkType>().firstOrNull {
                        it.toString().equals(str, true)
                    }
                }
            }

            /**
             * Locale.US keeps the result independent of the device locale. For example, PRIMARY
             * gives "primary".
             */
            fun toString(networkType: NetworkType): String = networkType.toString().lowercase(Locale.US)
        }
    }

    data class Radio(
        val enable: Boolean,
        val enableClientIsolation: Boolean,
        val macFilterId: Int,
        val radioType: RadioType,
        val schedule: WiFiSettingVo.Schedule,
        val security: WiFiSettingVo.Security,
        val ssid: String
    ) : Parcelable {

        /**
         * A radio type the API sends but RadioType does not know becomes UNKNOWN. Only the MAC
         * filter's profile id is kept.
         */
        constructor(radio: WiFiSettingVo.Radio) : this(
            radio.enable,
            radio.enableClientIsolation,
            radio.macFilter.profileId,
            RadioType.from(radio.radioType) ?: RadioType.UNKNOWN,
            radio.schedule,
            radio.security,
            radio.ssid,
        )

        override fun describeContents(): Int = 0

        /**
         * Schedule and security write themselves in the middle of the stream, so their layout is
         * part of this Radio's layout.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                writeInt(if (enable) 1 else 0)
                writeInt(if (enableClientIsolation) 1 else 0)
                writeInt(macFilterId)
                writeString(radioType.name)
                schedule.writeToParcel(dest, flags)
                security.writeToParcel(dest, flags)
                writeString(ssid)
            }
        }

        companion object CREATOR : Parcelable.Creator<Radio> {
            override fun createFromParcel(parcel: Parcel): Radio {
                // Kotlin evaluates the arguments left to right, so the reads happen in the same
                // order as the writes.
                return Radio(
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    RadioType.valueOf(parcel.readString()!!),
                    WiFiSettingVo.Schedule.CREATOR.createFromParcel(parcel),
                    WiFiSettingVo.Security.CREATOR.createFromParcel(parcel),
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Radio?> = arrayOfNulls(size)
        }
    }

    data class Lan(
        val id: String = "",
        val name: String,
        val portMembers: List<String>,
        val wifiMembers: List<Int> = listOf()
    ) : Parcelable {

        constructor(lan: LocalNetworkApi.LocalNetworkListVo.Lan) : this(
            lan.id,
            lan.name,
            lan.portMembers,
            lan.wifiMembers,
        )

        override fun describeContents(): Int = 0

        /**
         * portMembers uses the string list helper. wifiMembers is written as a count followed by
         * each value, which the CREATOR reads back with repeat.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                writeString(id)
                writeString(name)
                writeStringList(portMembers)
                writeInt(wifiMembers.size)
                wifiMembers.forEach { writeInt(it) }
            }
        }

        companion object CREATOR : Parcelable.Creator<Lan> {
            override fun createFromParcel(parcel: Parcel): Lan {
                return Lan(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.createStringArrayList()!!,
                    ArrayList<Int>().apply {
                        // The count is read first, and then that many ints. For example, [3, 7] is
                        // stored as 2, 3, 7.
                        repeat(parcel.readInt()) { add(parcel.readInt()) }
                    }
                )
            }

            override fun newArray(size: Int): Array<Lan?> = arrayOfNulls(size)
        }
    }

    data class IpData(
        val address: String,
        val prefix: Int
    ) : Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                // The address is written before the prefix, matching the order of the reads in the
                // CREATOR.
                writeString(address)
                writeInt(prefix)
            }
        }

        companion object CREATOR : Parcelable.Creator<IpData> {
            override fun createFromParcel(parcel: Parcel) =
                IpData(parcel.readString()!!, parcel.readInt())

            override fun newArray(size: Int): Array<IpData?> = arrayOfNulls(size)
        }
    }

    /**
     * id is the string the API uses. UNKNOWN's empty id never matches in from(), because empty
     * input returns null first.
     */
    enum class RadioType(val id: String, @StringRes val nameResId: Int) {
        UNKNOWN("", R.string.unknown_error),
        SMART_CONNECT("SmartConnect", R.string.smart_connect_combine),
        RADIO_2_4G("2.4G", R.string.wifi_2_4ghz),
        RADIO_5G("5G", R.string.wifi_5ghz),
        RADIO_5G_1("5G-1", R.string.wifi_5g_1),
        RADIO_5G_2("5G-2", R.string.wifi_5g_2);

        companion object {
            /**
             * Matching is exact and case-sensitive, so "5G-1" gives RADIO_5G_1 and "5g-1" gives
             * null.
             */
            fun from(str: String?): RadioType? {
                return if (str.isNullOrEmpty()) {
                    null
                } else {
                    enumValues<RadioType>().firstOrNull {
                        it.id == str
                    }
                }
            }
        }
    }

    enum class SecurityLevel(val id: String, @StringRes val nameResId: Int) {
        NONE("none", R.string.none),
        OWE("owe", R.string.wireless_security_owe),
        WEP("wep", R.string.wireless_security_wep),
        WPA_PSK("wpa_psk", R.string.wireless_security_wpa_psk),
        WPA_EAP("wpa_eap", R.string.wireless_security_wpa_eap),
        WPAM_PSK("wpam_psk", R.string.wireless_security_wpam_psk),
        WPAM_EAP("wpam_eap", R.string.wireless_security_wpam_eap),
        WPA2_PSK("wpa2_psk", R.string.wireless_security_wpa2_psk),
        WPA2_EAP("wpa2_eap", R.string.wireless_security_wpa2_eap),
        WPA2_WPA3_PSK("wpa2_wpa3_psk", R.string.wireless_security_wpa2_wpa3_psk),
        WPA3_EAP("wpa3_eap", R.string.wireless_security_wpa3_eap),
        WPA3_PSK("wpa3_psk", R.string.wireless_security_wpa3_psk);

        /**
         * True only for WEP and the PSK levels. For example, WPA2_PSK is true, while OWE and
         * WPA2_EAP are false.
         */
        fun hasPassword(): Boolean = this != NONE && this != OWE && !isEnterprise()

        fun isEnterprise(): Boolean = this == WPA_EAP || this == WPAM_EAP ||
                this == WPA2_EAP || this == WPA3_EAP

        /**
         * Enterprise levels and pure WPA3_PSK cannot be shared. The mixed WPA2_WPA3_PSK can.
         */
        val isSupportShare: Boolean
            get() = !isEnterprise() && this != WPA3_PSK

        /**
         * This when has no else branch, so every constant must appear and a new level needs a
         * branch here. Mixed WPA2/WPA3 maps to WPA_PSK, and only pure WPA3_PSK maps to WPA3_PSK.
         */
        val passwordType: PasswordType
            get() = when (this) {
                NONE, OWE -> PasswordType.NONE
                WEP -> PasswordType.WEP
                WPA_PSK, WPAM_PSK, WPA2_PSK, WPA2_WPA3_PSK -> PasswordType.WPA_PSK
                WPA3_PSK -> PasswordType.WPA3_PSK
                WPA_EAP, WPAM_EAP, WPA2_EAP, WPA3_EAP -> PasswordType.EAP
            }

        enum class PasswordType {
            NONE, WEP, WPA_PSK, WPA3_PSK, EAP
        }

        companion object {
            /**
             * The input is lowercased so that, for example, "WPA2_PSK" matches the id "wpa2_psk".
             */
            fun from(str: String?): SecurityLevel? {
                return if (str.isNullOrEmpty()) {
                    null
                } else {
                    val lowerStr = str.lowercase(Locale.US)
                    enumValues<SecurityLevel>().firstOrNull {
                        it.id == lowerStr
                    }
                }
            }
        }
    }

    enum class ScheduleMode(val id: String, @StringRes val nameResId: Int) {
        VALID_FOR("valid_for", R.string.countdown),
        CUSTOMIZED("customized", R.string.guest_customized_schedule);

        companion object {
            /**
             * Unlike SecurityLevel, the input is not lowercased, so only the exact ids "valid_for"
             * and "customized" match.
             */
            fun from(str: String?): ScheduleMode? {
                return if (str.isNullOrEmpty()) {
                    null
                } else {
                    enumValues<ScheduleMode>().firstOrNull {
                        it.id == str
                    }
                }
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<WiFiNetwork> {
        /**
         * Mirrors writeToParcel above. A change in either the field order or the marker ints
         * breaks reading.
         */
        override fun createFromParcel(parcel: Parcel): WiFiNetwork = WiFiNetwork(
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt() != 0,
            NetworkType.valueOf(parcel.readString()!!),
            ArrayList<WiFiNetwork.Radio>().apply {
                repeat(parcel.readInt()) { add(WiFiNetwork.Radio.CREATOR.createFromParcel(parcel)) }
            },
            if (parcel.readInt() == 0) {
                null
            } else {
                WiFiNetwork.Lan.CREATOR.createFromParcel(parcel)
            },
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            parcel.createStringArrayList()!!
        )

        override fun newArray(size: Int): Array<WiFiNetwork?> = arrayOfNulls(size)
    }
}
