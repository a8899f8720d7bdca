/*
 * Holds one IPTV/VLAN setup for a router: an on/off switch, a mode, a LAN type, an ISP profile,
 * and per-port VLAN ID, priority, untagged and set-top-box flags for the internet uplink and for
 * ports lan1, lan3 and lan4. copyFromRequest fills it from an IptvRequestVo, and the setter
 * methods update one port group at a time. The nested enums each carry a position and a request
 * value. IptvMode and LanType print as localized labels, so their fromString helpers match display
 * text rather than the value field. The companion maps an ISP profile to labels, array resources
 * and list positions for lan3, lan4 and the LAN type choice.
 */
package com.zalvono.dsrouter.legacy.vos

import android.content.Context
import com.zalvono.dsrouter.core.CoreModule
import com.zalvono.dsrouter.legacy.R
import java.io.Serializable
import java.util.Locale

/**
 * Implements Serializable so an instance can be passed as serialized data. The defaults are a
 * disabled ISP-mode setup with empty VIDs and M1_FIBER. An empty VID is what copyFromRequest
 * stores for a disabled port. isSingleLanPortModel is never written by copyFromRequest or by any
 * setter here.
 */
data class IptvConfigVo(
    var isSingleLanPortModel: Boolean = false,
    var isEnabled: Boolean = false,
    var mode: IptvMode = IptvMode.ISP,
    var lanType: LanType = LanType.INTERNET,
    var ispProfile: IspProfile = IspProfile.M1_FIBER,
    var lanInternetVid: String = "",
    var lanInternetPriority: Int = 0,

    //lan1
    var lanVid: String = "",
    var lanPriority: Int = 0,
    var isLanUntagged: Boolean = false,
    var isLan3StbEnabled: Boolean = false,
    var lan3Vid: String = "",
    var lan3Priority: Int = 0,
    var isLan3Untagged: Boolean = false,
    var isLan4StbEnabled: Boolean = false,
    var lan4Vid: String = "",
    var lan4Priority: Int = 0,
    var isLan4Untagged: Boolean = false
) : Serializable {

    fun copyFromRequest(vo: IptvRequestVo) {
        isEnabled = vo.isEnable
        // valueOf throws IllegalArgumentException when the uppercased text names no constant. For
        // example, "stb" gives STB, but an unknown type stops the copy after isEnabled has already
        // been written.
        mode = IptvMode.valueOf(vo.type.uppercase(Locale.ENGLISH))
        // Works the same way for the LAN type: "iptv_or_voip" becomes IPTV_OR_VOIP, and an unknown
        // name throws.
        lanType = LanType.valueOf(vo.lanType.uppercase(Locale.ENGLISH))
        // Unlike the two lines above, an unknown profile falls back to M1_FIBER instead of
        // throwing.
        ispProfile = IspProfile.fromString(vo.isp)

        // Ports whose name is null or not one of the four cases below are skipped. If a name
        // repeats, the later entry overwrites the earlier one.
        vo.ports.forEach {
            it.port?.let { port: String ->
                when (port) {
                    "lan1" -> {
                        // A disabled port still keeps its priority and untag flag but gets an
                        // empty VID.
                        lanVid = if (it.isEnable) it.vid else ""
                        lanPriority = it.priority
                        isLanUntagged = it.isUntag
                    }
                    "lan3" -> {
                        lan3Vid = if (it.isEnable) it.vid else ""
                        lan3Priority = it.priority
                        isLan3Untagged = it.isUntag
                        isLan3StbEnabled = it.isStbEnable
                    }
                    "lan4" -> {
                        lan4Vid = if (it.isEnable) it.vid else ""
                        lan4Priority = it.priority
                        isLan4Untagged = it.isUntag
                        isLan4StbEnabled = it.isStbEnable
                    }
                    "internet" -> {
                        // The internet uplink has no untagged or STB field, so only the VID and
                        // priority are copied.
                        lanInternetVid = if (it.isEnable) it.vid else ""
                        lanInternetPriority = it.priority
                    }
                }
            }
        }
    }

    /**
     * Reads ispProfile at call time, so setLanType must run after the profile is set for the Dutch
     * override to apply.
     */
    private val isDutchIPTV: Boolean
        get() = ispProfile === IspProfile.KPN || ispProfile === IspProfile.XS4ALL || ispProfile === IspProfile.TELFORT

    // Dutch ISP profiles always use the internet LAN type
    fun setLanType(lanType: String) {
        if (isDutchIPTV) {
            this.lanType = LanType.INTERNET
            return
        }
        // fromString compares against the localized label from LanType.toString, not against
        // value. So "iptv" matches nothing and yields INTERNET unless the label text itself is
        // passed.
        this.lanType = LanType.fromString(lanType)
    }

    fun setLanInternetConf(vid: String, priority: Int) {
        lanInternetVid = vid
        lanInternetPriority = priority
    }

    /**
     * Stores the VID exactly as given; these setters do not clear it for a disabled port the way
     * copyFromRequest does.
     */
    fun setLanConf(vid: String, priority: Int, untagged: Boolean) {
        lanVid = vid
        lanPriority = priority
        isLanUntagged = untagged
    }

    /**
     * The lan3 and lan4 setters also take an STB flag, which has no field for lan1 or the internet
     * uplink.
     */
    fun setLan3Conf(stbEnabled: Boolean, vid: String, priority: Int, untagged: Boolean) {
        isLan3StbEnabled = stbEnabled
        lan3Vid = vid
        lan3Priority = priority
        isLan3Untagged = untagged
    }

    fun setLan4Conf(stbEnabled: Boolean, vid: String, priority: Int, untagged: Boolean) {
        isLan4StbEnabled = stbEnabled
        lan4Vid = vid
        lan4Priority = priority
        isLan4Untagged = untagged
    }

    /**
     * position follows declaration order 0..2, value is the lowercase request form, and stringId
     * backs the display label.
     */
    enum class IptvMode(val position: Int, val value: String, private val stringId: Int) {
        ISP(0, "isp", R.string.install_iptv_voip_profile),
        STB(1, "stb", R.string.install_iptv_stb_port),
        MANUAL(2, "manual", R.string.install_iptv_manual);

        override fun toString(): String {
            // Resolves the label through the application context held by CoreModule, so the text
            // follows that context's resources.
            return CoreModule.applicationContext.getString(stringId)
        }

        companion object {
            /**
             * Matches the localized label only. Any other text, including a value such as "stb",
             * returns ISP.
             */
            fun fromString(mode: String): IptvMode {
                for (e in values()) {
                    if (e.toString() == mode) {
                        return e
                    }
                }
                return ISP
            }
        }
    }

    /**
     * Positions 0..3 follow declaration order, and getSupportLanTypePosition returns position
     * directly for most profiles.
     */
    enum class LanType(val position: Int, val value: String, private val stringId: Int) {
        INTERNET(0, "internet", R.string.internet),
        IPTV(1, "iptv", R.string.iptv),
        VOIP(2, "voip", R.string.voip),
        IPTV_OR_VOIP(3, "iptv_or_voip", R.string.iptv_voip);

        override fun toString(): String {
            return CoreModule.applicationContext.getString(stringId)
        }

        companion object {
            @JvmStatic
            fun fromString(type: String): LanType {
                for (e in values()) {
                    if (e.toString() == type) {
                        return e
                    }
                }
                return INTERNET
            }
        }
    }

    enum class IspProfile(val position: Int, val value: String, val desc: String) {
        M1_FIBER(0, "M1-Fiber", "M1-Fiber"),
        SINGTEL_MIO(1, "Singtel-MIO", "Singtel-MIO"),
        SINGTEL_OTHERS(2, "Singtel-others", "Singtel-others"),
        STARHUB(3, "Starhub", "Starhub"),
        TELECOMMA(4, "telecomMA", "telecom MA"),
        MAXIS_FIBER_SPECIAL(5, "Maxis-Fiber-special", "Maxis Fiber special"),
        MAXIS_FIBER_SP_IPTV(6, "maxis_fiber_sp_iptv", "Maxis Fiber sp iptv"),
        SPARK(7, "Spark", "Spark"),
        MEO(8, "meo", "meo"),
        VODAFONE(9, "Vodafone", "Vodafone"),
        SLINGSHOT(10, "Slingshot", "Slingshot"),
        MAXIS_FIBER(11, "maxis_fiber", "Maxis Fiber"),
        MAXIS_FIBER_IPTV(12, "maxis_fiber_iptv", "Maxis Fiber iptv"),
        KPN(13, "KPN", "KPN"),
        XS4ALL(14, "XS4ALL", "XS4ALL"),
        TELFORT(15, "Telfort", "Telfort"),
        UNIFI_HOME(16, "unifi_home", "Unifi Home"),
        UNIFI_BUSINESS(17, "unifi-Business", "Unifi Business"),
        MOVISTAR(18, "movistar", "movistar");

        override fun toString(): String {
            return desc
        }

        companion object {
            fun fromString(profile: String): IspProfile {
                return try {
                    // Looks up the constant name after uppercasing and turning hyphens into
                    // underscores. For example, "Singtel-MIO" becomes SINGTEL_MIO and "telecomMA"
                    // becomes TELECOMMA. desc forms with spaces, such as "Maxis Fiber special", do
                    // not match.
                    valueOf(profile.uppercase(Locale.ENGLISH).replace("-", "_"))
                } catch (e: Exception) {
                    // valueOf throws for any unknown name, and every such failure yields M1_FIBER.
                    M1_FIBER
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun getLan3Desc(context: Context, ispProfile: IspProfile?): String {
            // The three branches list all 19 profiles, so the error label appears only for a null
            // profile. The three Dutch profiles get the internet and iptv labels joined with a
            // slash.
            return when (ispProfile) {
                IspProfile.M1_FIBER, IspProfile.SINGTEL_OTHERS, IspProfile.SPARK, IspProfile.MEO, IspProfile.VODAFONE, IspProfile.SLINGSHOT, IspProfile.UNIFI_HOME, IspProfile.UNIFI_BUSINESS -> context.getString(R.string.internet)
                IspProfile.SINGTEL_MIO, IspProfile.STARHUB, IspProfile.TELECOMMA, IspProfile.MAXIS_FIBER_SPECIAL, IspProfile.MAXIS_FIBER_SP_IPTV, IspProfile.MAXIS_FIBER, IspProfile.MAXIS_FIBER_IPTV, IspProfile.MOVISTAR -> context.getString(R.string.voip)
                IspProfile.KPN, IspProfile.XS4ALL, IspProfile.TELFORT -> String.format("%s/%s", context.getString(R.string.internet), context.getString(R.string.iptv))
                else -> context.getString(R.string.error)
            }
        }

        @JvmStatic
        fun getLan4Desc(context: Context, ispProfile: IspProfile?): String {
            // Also covers all 19 profiles, leaving the error label for null only. lan4 shows iptv
            // for nine profiles, internet for seven, and the joined label for the Dutch three.
            return when (ispProfile) {
                IspProfile.M1_FIBER, IspProfile.SINGTEL_OTHERS, IspProfile.MEO, IspProfile.UNIFI_HOME, IspProfile.UNIFI_BUSINESS, IspProfile.MAXIS_FIBER_SP_IPTV, IspProfile.MAXIS_FIBER_IPTV, IspProfile.MOVISTAR, IspProfile.SINGTEL_MIO -> context.getString(R.string.iptv)
                IspProfile.STARHUB, IspProfile.TELECOMMA, IspProfile.MAXIS_FIBER_SPECIAL, IspProfile.MAXIS_FIBER, IspProfile.SPARK, IspProfile.VODAFONE, IspProfile.SLINGSHOT -> context.getString(R.string.internet)
                IspProfile.KPN, IspProfile.XS4ALL, IspProfile.TELFORT -> String.format("%s/%s", context.getString(R.string.internet), context.getString(R.string.iptv))
                else -> context.getString(R.string.error)
            }
        }

        @JvmStatic
        fun getSupportLanTypeDesc(ispProfile: IspProfile?): Int {
            // Returns an array resource id, not a string. KPN, XS4ALL, TELFORT and null have no
            // branch of their own, so they fall to else and share iptv_lan_type4 with Spark,
            // Vodafone and Slingshot.
            return when (ispProfile) {
                IspProfile.M1_FIBER, IspProfile.SINGTEL_OTHERS, IspProfile.MEO, IspProfile.UNIFI_HOME, IspProfile.UNIFI_BUSINESS -> R.array.iptv_lan_type2
                IspProfile.MAXIS_FIBER_SP_IPTV, IspProfile.MAXIS_FIBER_IPTV, IspProfile.MOVISTAR, IspProfile.SINGTEL_MIO -> R.array.iptv_lan_type1
                IspProfile.STARHUB, IspProfile.TELECOMMA, IspProfile.MAXIS_FIBER_SPECIAL, IspProfile.MAXIS_FIBER -> R.array.iptv_lan_type3
                IspProfile.SPARK, IspProfile.VODAFONE, IspProfile.SLINGSHOT -> R.array.iptv_lan_type4
                else -> R.array.iptv_lan_type4
            }
        }

        @JvmStatic
        fun getSupportLanTypePosition(ispProfile: IspProfile?, lanType: LanType): Int {
            // The two explicit groups cover all 19 profiles, so the else branch runs only for
            // null. For the first group the result is lanType.position; for example, IPTV_OR_VOIP
            // gives 3.
            return when (ispProfile) {
                IspProfile.M1_FIBER, IspProfile.SINGTEL_OTHERS, IspProfile.SPARK, IspProfile.MEO, IspProfile.VODAFONE, IspProfile.SLINGSHOT, IspProfile.UNIFI_HOME, IspProfile.UNIFI_BUSINESS, IspProfile.KPN, IspProfile.XS4ALL, IspProfile.TELFORT, IspProfile.SINGTEL_MIO, IspProfile.MAXIS_FIBER_SP_IPTV, IspProfile.MAXIS_FIBER_IPTV, IspProfile.MOVISTAR -> {
                    lanType.position
                }
                IspProfile.STARHUB, IspProfile.TELECOMMA, IspProfile.MAXIS_FIBER_SPECIAL, IspProfile.MAXIS_FIBER -> {
                    // These four profiles reduce to two positions: VOIP gives 1, and every other
                    // type, such as IPTV, gives 0.
                    if (lanType === LanType.VOIP) 1 else 0
                }
                else -> {
                    // For a null profile only IPTV_OR_VOIP gives 1, and all other types give 0.
                    if (lanType === LanType.IPTV_OR_VOIP) 1 else 0
                }
            }
        }
    }
}
