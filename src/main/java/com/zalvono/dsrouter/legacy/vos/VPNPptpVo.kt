/*
 * Holds one PPTP VPN profile that can be serialized, with enums that pair each authentication and
 * MPPE choice with a position, a lowercase value and a display label. The Builder turns a request
 * object into an enabled profile by matching its strings to enum constant names. The fromString
 * helpers match display labels instead.
 */
package com.zalvono.dsrouter.legacy.vos

import java.io.Serializable
import java.util.Locale

/**
 * Bean of PPTP profile
 */
data class VPNPptpVo(
        var isEnabled: Boolean = false,
        var id: String? = null,
        var auth: AuthType = AuthType.MSCHAP2,
        var mppe: MppeType = MppeType.BOTH,
        var password: String = "",
        var server: String = "",
        var username: String = ""
) : Serializable {
    enum class AuthType constructor(val position: Int, val value: String, val desc: String) {
        PAP(0, "pap", "PAP"),
        CHAP(1, "chap", "CHAP"),
        MSCHAP(2, "mschap", "MS CHAP"),
        MSCHAP2(3, "mschap2", "MS CHAP v2");

        override fun toString(): String {
            return desc
        }

        companion object {
            /**
             * Matches on the label that toString returns, so "MS CHAP v2" gives MSCHAP2 while
             * "mschap2" falls through to PAP.
             */
            fun fromString(type: String): AuthType {
                for (authType in AuthType.values()) {
                    if (authType.toString() == type) {
                        return authType
                    }
                }
                return PAP
            }
        }
    }

    enum class MppeType constructor(val position: Int, val value: String, val desc: String) {
        NONE(0, "none", "No MPPE"),
        BOTH(1, "both", "Require MPPE (40/128 bit)"),
        MAX(2, "max", "Maximum MPPE (128 bit)");

        override fun toString(): String {
            return desc
        }

        companion object {
            /**
             * Works the same way: an unknown string such as "max" yields NONE rather than MAX.
             */
            fun fromString(type: String): MppeType {
                for (mppeType in MppeType.values()) {
                    if (mppeType.toString() == type) {
                        return mppeType
                    }
                }
                return NONE
            }
        }
    }

    class Builder(private val requestVo: VPNPptpRequestVo) {
        /**
         * Always marks the profile enabled. Auth and MPPE strings are uppercased with a fixed
         * locale and looked up by constant name, so "mschap2" becomes MSCHAP2. A string that names
         * no constant makes valueOf throw IllegalArgumentException.
         */
        fun build(): VPNPptpVo {
            return VPNPptpVo(
                    isEnabled = true,
                    id = requestVo.id,
                    auth = AuthType.valueOf(requestVo.auth.uppercase(Locale.ENGLISH)),
                    mppe = MppeType.valueOf(requestVo.mppe.uppercase(Locale.ENGLISH)),
                    password = requestVo.password,
                    server = requestVo.server,
                    username = requestVo.username
            )
        }
    }
}
