/*
 * Holds Wi-Fi settings as a tree of immutable-by-default value objects: a list of profiles, each
 * profile holding radios, and each radio holding advanced options, a MAC filter reference, an
 * optional password rotation, a schedule and security data. Gson maps JSON keys onto the
 * properties through @SerializedName, and properties without it use their own name as the key.
 * Parcelable support lets the tree be passed between Android components. Each parent writes its
 * children inline and reads them back by calling the child's CREATOR directly, so every
 * writeToParcel must stay in exactly the same field order as its createFromParcel. Lists are
 * preceded by their size, and nullable values are preceded by a 0/1 presence flag.
 */
package com.zalvono.dsrouter.wifi.webapi

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.zalvono.dsrouter.wifi.WiFiNetwork

/**
 * Function: to transfer data processed before calling web API to set UI
 * Division of responsibility: make available Wi-Fi settings for UI
 */

data class WiFiSettingVo(val profiles: List<Profile>): Parcelable {

    /**
     * Advanced radio options; booleans travel through the parcel as ints, 1 for true and 0 for
     * false, since the writer encodes them that way and the reader tests for nonzero.
     */
    data class Advance(val ampdu: Boolean,
                       @SerializedName("ap_enable_11r")
                       val apEnable11r: Boolean,
                       @SerializedName("ap_mcast_translating")
                       val apMcastTranslating: Boolean,
                       @SerializedName("ap_mumimo")
                       val apMumimo: Boolean,
                       @SerializedName("ap_isolation")
                       val apIsolation: Boolean,
                       @SerializedName("country_abbrev_override_enable")
                       val countryAbbrevOverrideEnable: Boolean,
                       @SerializedName("dtim")
                       val dtim: Int,
                       @SerializedName("key_rotation")
                       val keyRotation: Int,
                       @SerializedName("pmf_mode")
                       val pmfMode: String,
                       @SerializedName("sc_disable_legacy_steering")
                       val scDisableLegacySteering: Boolean,
                       @SerializedName("enable_ofdma")
                       val enableOfdma: Boolean,
                       @SerializedName("uapsd_enable")
                       val uapsdEnable: Boolean
    ): Parcelable {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Advance> {
                override fun createFromParcel(parcel: Parcel): Advance {
                    // The reads follow writeToParcel's order: six flags, then dtim, keyRotation
                    // and pmfMode, then three more flags. Because Advance is embedded inline in a
                    // Radio parcel, any field out of step here shifts every Radio field that
                    // follows it.
                    return Advance(
                            parcel.readInt() != 0,
                            parcel.readInt() != 0,
                            parcel.readInt() != 0,
                            parcel.readInt() != 0,
                            parcel.readInt() != 0,
                            parcel.readInt() != 0,
                            parcel.readInt(),
                            parcel.readInt(),
                            parcel.readString()!!,
                            parcel.readInt() != 0,
                            parcel.readInt() != 0,
                            parcel.readInt() != 0)
                }

                // Gives the framework an array of the requested length filled with nulls, for
                // reading typed arrays of this class.
                override fun newArray(size: Int): Array<Advance?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Zero means the parcel holds no file descriptors or other special objects.
         */
        override fun describeContents(): Int {
            return 0;
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(if (ampdu) 1 else 0)
            dest.writeInt(if (apEnable11r) 1 else 0)
            dest.writeInt(if (apMcastTranslating) 1 else 0)
            dest.writeInt(if (apMumimo) 1 else 0)
            dest.writeInt(if (apIsolation) 1 else 0)
            dest.writeInt(if (countryAbbrevOverrideEnable) 1 else 0)
            dest.writeInt(dtim)
            dest.writeInt(keyRotation)
            dest.writeString(pmfMode)
            dest.writeInt(if (scDisableLegacySteering) 1 else 0)
            dest.writeInt(if (enableOfdma) 1 else 0)
            dest.writeInt(if (uapsdEnable) 1 else 0)
        }
    }

    /**
     * Only the profile id of the applied MAC filter is carried;
     * Profile.getSsidsByAppliedMacFilterId compares against it.
     */
    data class MacFilter(
            @SerializedName("profile_id")
            val profileId: Int): Parcelable {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<MacFilter> {
                override fun createFromParcel(parcel: Parcel): MacFilter {
                    return MacFilter(
                            parcel.readInt())
                }

                override fun newArray(size: Int): Array<MacFilter?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0;
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(profileId)
        }
    }

    /**
     * Password rotation settings. In Radio it is nullable, so this object may be absent from a
     * parcel entirely.
     */
    data class PasswordRotate(
            @SerializedName("date")
            val date: String,
            @SerializedName("enable")
            val enable: Boolean,
            @SerializedName("enable_notification")
            val enableNotification: Boolean,
            @SerializedName("hour")
            val hour: Int,
            @SerializedName("mail_list")
            val mailList: List<String>,
            @SerializedName("minute")
            val minute: Int,
            @SerializedName("mode")
            val mode: String,
            @SerializedName("schedule")
            val schedule: String,
            @SerializedName("strength")
            val strength: String
    ): Parcelable {
        companion object {
            @JvmField
            val CREATOR = object: Parcelable.Creator<PasswordRotate> {
                override fun createFromParcel(parcel: Parcel): PasswordRotate {
                    // Read order mirrors writeToParcel. mailList is read with
                    // createStringArrayList, which consumes the count-prefixed list written by
                    // writeStringList. The !! calls throw if a null was found at that position.
                    return PasswordRotate(
                            parcel.readString()!!,
                            parcel.readInt() != 0,
                            parcel.readInt() != 0,
                            parcel.readInt(),
                            parcel.createStringArrayList()!!,
                            parcel.readInt(),
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<PasswordRotate?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0;
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(date)
            dest.writeInt(if (enable) 1 else 0)
            dest.writeInt(if (enableNotification) 1 else 0)
            dest.writeInt(hour)
            dest.writeStringList(mailList)
            dest.writeInt(minute)
            dest.writeString(mode)
            dest.writeString(schedule)
            dest.writeString(strength)
        }
    }

    /**
     * One network profile and its radios. Radios are written inline after a count, so the radio
     * list round-trips without needing a class loader.
     */
    data class Profile(
        @SerializedName("enable_smart_connect")
        val enableSmartConnect: Boolean,
        val id: Int,
        val name: String,
        @SerializedName("network_type")
        val networkType: String,
        @SerializedName("radio_list")
        val radioList: List<Radio>): Parcelable {

        /**
         * Builds a profile from a WiFiNetwork, storing networkType in its string form via
         * NetworkType.toString; the radios are supplied separately by the caller.
         */
        constructor(wifiNetwork: WiFiNetwork, radioList: List<Radio>) :this(
                wifiNetwork.isSmartConnect,
                wifiNetwork.id,
                wifiNetwork.name,
                WiFiNetwork.NetworkType.toString(wifiNetwork.networkType),
                radioList)

        /**
         * Recomputed on every access. Radios of the wrong kind for the current smart-connect mode
         * are dropped, and the rest are kept only if enabled. Example: with enableSmartConnect
         * true, an enabled SMART_CONNECT radio is kept while an enabled ordinary radio is dropped;
         * with it false, the reverse holds.
         */
        val availableRadioList: List<Radio>
            get() = radioList.filter {
                        // if smart connect is enable, filter out non-smart connect network
                        if (enableSmartConnect && it.radioType != WiFiNetwork.RadioType.SMART_CONNECT.id)
                            false
                        // if smart connect is disable, filter out smart connect network
                        else if (!enableSmartConnect && it.radioType == WiFiNetwork.RadioType.SMART_CONNECT.id)
                                false else it.enable
                    }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Profile> {
                override fun createFromParcel(parcel: Parcel): Profile {
                    // Reads follow the order of Profile.writeToParcel; the radio count comes after
                    // the four scalar fields.
                    val enableSmartConnect = parcel.readInt() != 0
                    val id = parcel.readInt()
                    val name = parcel.readString()!!
                    val networkType = parcel.readString()!!
                    val radioList = arrayListOf<Radio>()
                    val radioListSize = parcel.readInt()

                    // Each Radio reads its own fields, and its nested objects' fields, straight
                    // from the current parcel position. With a count of zero the loop adds nothing
                    // and the profile gets an empty list.
                    for (i in (0 until radioListSize))
                        radioList.add(Radio.CREATOR.createFromParcel(parcel))

                    return Profile(enableSmartConnect, id, name, networkType, radioList)
                }

                override fun newArray(size: Int): Array<Profile?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0;
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(if (enableSmartConnect) 1 else 0)
            dest.writeInt(id)
            dest.writeString(name)
            dest.writeString(networkType)
            // The count must precede the radios so that createFromParcel knows how many Radio
            // records to read.
            dest.writeInt(radioList.size)
            radioList.forEach { it.writeToParcel(dest, flags) }
        }

        /**
         * Searches only availableRadioList, so a disabled radio or one of the wrong smart-connect
         * kind is never returned even if its filter matches. Example: enabled radios with filter
         * ids 3 and 5, queried with 3, give one SSID; with 7 the result is empty.
         */
        fun getSsidsByAppliedMacFilterId(macFilterId: Int): List<String> {
            return availableRadioList.mapNotNull { if (it.macFilter.profileId == macFilterId) it.ssid else null }
        }
    }

    /**
     * A single radio's settings. security and ssid are var, so they can be replaced after
     * construction, while the other properties are fixed.
     */
    data class Radio(
            val advance: Advance,
            val enable: Boolean,
            @SerializedName("enable_client_isolation")
            val enableClientIsolation: Boolean,
            @SerializedName("hide_ssid")
            val hideSsid: Boolean,
            @SerializedName("mac_filter")
            val macFilter: MacFilter,
            @SerializedName("max_connection")
            val maxConnection: Int,
            @SerializedName("password_rotate")
            val passwordRotate: PasswordRotate?,
            @SerializedName("radio_type")
            val radioType: String,
            val schedule: Schedule,
            var security: Security,
            var ssid: String): Parcelable {
        companion object {
            @JvmField
            val CREATOR = object: Parcelable.Creator<Radio> {
                override fun createFromParcel(parcel: Parcel): Radio {
                    // Advance, MacFilter, Schedule and Security are read inline in the same
                    // positions where writeToParcel emitted them, so nested field order matters as
                    // much as this class's own.
                    return Radio(
                            Advance.CREATOR.createFromParcel(parcel),
                            parcel.readInt() != 0,
                            parcel.readInt() != 0,
                            parcel.readInt() != 0,
                            MacFilter.CREATOR.createFromParcel(parcel),
                            parcel.readInt(),
                            if (parcel.readInt() == 0) null else PasswordRotate.CREATOR.createFromParcel(parcel),
                            parcel.readString()!!,
                            Schedule.CREATOR.createFromParcel(parcel),
                            Security.CREATOR.createFromParcel(parcel),
                            parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<Radio?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0;
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            advance.writeToParcel(dest, flags)
            dest.writeInt(if (enable) 1 else 0)
            dest.writeInt(if (enableClientIsolation) 1 else 0)
            dest.writeInt(if (hideSsid) 1 else 0)
            macFilter.writeToParcel(dest, flags)
            dest.writeInt(maxConnection)
            // Presence flag for the nullable field: a null gives a single 0, otherwise a 1
            // followed by the object's fields. passwordRotate is a val, so it is smart-cast to
            // non-null in the else branch.
            if (passwordRotate == null)
                dest.writeInt(0)
            else {
                dest.writeInt(1)
                passwordRotate.writeToParcel(dest, flags)
            }
            dest.writeString(radioType)
            schedule.writeToParcel(dest, flags)
            security.writeToParcel(dest, flags)
            dest.writeString(ssid)
        }

    }

    /**
     * resetValidFor is nullable with a null default, so JSON without that key and older callers
     * can omit it.
     */
    data class Schedule(
            val enable: Boolean,
            val mode: String,
            @SerializedName("schedule_value")
            val scheduleValue: String,
            @SerializedName("valid_for")
            val validFor: Int,
            @SerializedName("reset_valid_for")
            val resetValidFor: Boolean? = null): Parcelable {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Schedule> {
                override fun createFromParcel(parcel: Parcel): Schedule {
                    return Schedule(
                        parcel.readInt() != 0,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt(),
                        if (parcel.readInt() == 0) null else parcel.readInt() != 0)
                }

                override fun newArray(size: Int): Array<Schedule?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0;
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(if (enable) 1 else 0)
            dest.writeString(mode)
            dest.writeString(scheduleValue)
            dest.writeInt(validFor)
            // Writes the presence flag first and the value only when it is present, which is what
            // createFromParcel expects.
            if (resetValidFor == null)
                dest.writeInt(0)
            else {
                dest.writeInt(1)
                dest.writeInt(if (resetValidFor) 1 else 0)
            }
        }
    }

    /**
     * Security details for a radio. password is var, so it can be changed in place on an existing
     * object.
     */
    data class Security(
            val ip: String,
            var password: String,
            val port: Int,
            @SerializedName("security_level")
            val securityLevel: String): Parcelable {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Security> {
                override fun createFromParcel(parcel: Parcel): Security {
                    // The order is ip, password, port, then securityLevel, which matches
                    // writeToParcel exactly.
                    return Security(
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readInt(),
                            parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<Security?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0;
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(ip)
            dest.writeString(password)
            dest.writeInt(port)
            dest.writeString(securityLevel)
        }
    }

    override fun describeContents(): Int {
        return 0;
    }

    /**
     * Writes the profile count, then each profile inline with its radios nested inside, making the
     * whole tree one flat sequence.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(profiles.size)
        profiles.forEach { it.writeToParcel(dest, flags) }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WiFiSettingVo> {
            // Reads the count first, then that many Profile records in sequence. A count of zero
            // produces a WiFiSettingVo with an empty profile list.
            override fun createFromParcel(parcel: Parcel): WiFiSettingVo {
                val profiles = arrayListOf<Profile>()
                val profilesSize = parcel.readInt()
                for (i in (0 until profilesSize))
                    profiles.add(Profile.CREATOR.createFromParcel(parcel))

                return WiFiSettingVo(profiles)
            }

            override fun newArray(size: Int): Array<WiFiSettingVo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
