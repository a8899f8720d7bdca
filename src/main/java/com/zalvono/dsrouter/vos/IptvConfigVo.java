/*
 * Holds the router's IPTV settings in the form the app edits and shows: an on/off flag, a mode, a
 * LAN type, an ISP profile, and a VLAN id, priority and tag flag for the single LAN port and for
 * LAN3 and LAN4. copyFromRequest fills it from an IptvRequestVo, and
 * IptvRequestVo.readFromIptvConfig turns it back into one. On both paths an empty VLAN id stands
 * for a disabled port. The static helpers map an ISP profile to string and array resource ids and
 * to a list position for the LAN type, while the nested enums carry wire values and display text.
 */
package com.zalvono.dsrouter.vos;

import com.zalvono.dsrouter.App;
import com.zalvono.dsrouter.R;

import java.io.Serializable;
import java.util.Locale;

/**
 * Defaults describe a disabled config in ISP mode with the M1 profile and Internet LAN type, with
 * every VLAN id empty.
 */
public class IptvConfigVo implements Serializable {
    private boolean enabled = false;
    private IptvMode mode = IptvMode.ISP;
    private LanType lanType = LanType.INTERNET;
    private IspProfile ispProfile = IspProfile.M1_FIBER;

    /**
     * Empty means the port is off: copyFromRequest stores "" for a disabled port, and the request
     * builder sets enable from whether this is empty.
     */
    private String lanVid = "";
    private int lanPriority;
    private boolean lanTagged;

    private boolean lan3StbEnabled;
    private String lan3Vid = "";
    private int lan3Priority;
    private boolean lan3Tagged;

    private boolean lan4StbEnabled;
    private String lan4Vid = "";
    private int lan4Priority;
    private boolean lan4Tagged;

    /**
     * Chooses between the one-port and four-port request layouts in IptvRequestVo; it is left out
     * of equals and hashCode.
     */
    private boolean isSingleLanPortModel;

    /**
     * Overwrites the settings from a parsed request; ports absent from the request keep their
     * current values.
     */
    public void copyFromRequest(IptvRequestVo vo) {
        enabled = vo.isEnable();
        // Upper-cases the wire value with the English locale so "stb" becomes STB whatever the
        // device locale; an unknown or null type throws rather than falling back, unlike the ISP
        // lookup below.
        mode = IptvMode.valueOf(vo.getType().toUpperCase(Locale.ENGLISH));
        lanType = LanType.valueOf(vo.getLanType().toUpperCase(Locale.ENGLISH));
        // fromString never throws: "Maxis-Fiber-special" becomes MAXIS_FIBER_SPECIAL, and an
        // unmatched name gives M1_FIBER.
        ispProfile = IspProfile.fromString(vo.getIsp());

        for (IptvRequestVo.PortsBean port : vo.getPorts()) {
            int i;
            switch (port.getPort()) {
                default:
                        /*
                            enable : true,
                            port: "lan3",
                            priority: 3,
                            stb_enable: true,
                            untag: false,
                            vid: "8"
                         */
                    // Unknown ports are ignored
                    i = -1;
                    break;
                case "internet":
                    i = 0;
                    break;
                case "lan1":
                    i = 1;
                    break;
                case "lan3":
                    i = 2;
                    break;
                case "lan4":
                    i = 3;
                    break;
            }
            // Slots 0 and 1 fill the same single-LAN fields, matching read1PortConfig, which
            // writes "internet" or "lan1" depending on LAN type; if a request lists both, the
            // later entry wins. A disabled port keeps its priority and tag flag but gets an empty
            // VLAN id.
            switch (i) {
                case 0:
                case 1:
                    lanVid = port.isEnable() ? port.getVid() : "";
                    lanPriority = port.getPriority();
                    // The untag flag is stored unchanged in the tagged field, and read4PortConfig
                    // writes that field back as untag, so a round trip keeps the wire value.
                    lanTagged = port.isUntag();
                    break;
                case 2:
                    lan3Vid = port.isEnable() ? port.getVid() : "";
                    lan3Priority = port.getPriority();
                    lan3Tagged = port.isUntag();
                    lan3StbEnabled = port.isStbEnable();
                    break;
                case 3:
                    lan4Vid = port.isEnable() ? port.getVid() : "";
                    lan4Priority = port.getPriority();
                    lan4Tagged = port.isUntag();
                    lan4StbEnabled = port.isStbEnable();
                    break;
            }
        }
    }

    public boolean isSingleLanPortModel() {
        return isSingleLanPortModel;
    }

    public void setSingleLanPortModel(boolean singleLanPortModel) {
        isSingleLanPortModel = singleLanPortModel;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public IptvMode getMode() {
        return mode;
    }

    public void setMode(IptvMode mode) {
        this.mode = mode;
    }

    public LanType getLanType() {
        return lanType;
    }

    /**
     * Unlike the wire-value parsing in copyFromRequest, this matches the localized display text of
     * each LanType; text that matches none sets INTERNET.
     */
    public void setLanType(String lan_type) {
        this.lanType = LanType.fromString(lan_type);
    }

    public IspProfile getIspProfile() {
        return ispProfile;
    }

    public void setIspProfile(IspProfile ispProfile) {
        this.ispProfile = ispProfile;
    }

    /**
     * Sets the three single-LAN values together; passing "" as the VLAN id makes the request
     * builder mark the port disabled.
     */
    public void setLanConf(String lanVid, int lanPriority, boolean lanTagged) {
        this.lanVid = lanVid;
        this.lanPriority = lanPriority;
        this.lanTagged = lanTagged;
    }

    public void setLan3Conf(boolean stbEnabled, String lan3Vid, int lan3Priority, boolean lan3Tagged) {
        this.lan3StbEnabled = stbEnabled;
        this.lan3Vid = lan3Vid;
        this.lan3Priority = lan3Priority;
        this.lan3Tagged = lan3Tagged;
    }

    public void setLan4Conf(boolean stbEnabled, String lan4Vid, int lan4Priority, boolean lan4Tagged) {
        this.lan4StbEnabled = stbEnabled;
        this.lan4Vid = lan4Vid;
        this.lan4Priority = lan4Priority;
        this.lan4Tagged = lan4Tagged;
    }

    public String getLanVid() {
        return lanVid;
    }

    public void SetLanVid(String lanVid) {
        this.lanVid = lanVid;
    }

    public int getLanPriority() {
        return lanPriority;
    }

    public void setLanPriority(int lanPriority) {
        this.lanPriority = lanPriority;
    }

    public boolean isLanTagged() {
        return lanTagged;
    }

    public void setLanTagged(boolean lanTagged) {
        this.lanTagged = lanTagged;
    }

    public boolean isLan3StbEnabled() {
        return lan3StbEnabled;
    }

    public String getLan3Vid() {
        return lan3Vid;
    }

    public int getLan3Priority() {
        return lan3Priority;
    }

    public boolean isLan3Tagged() {
        return lan3Tagged;
    }

    public boolean isLan4StbEnabled() {
        return lan4StbEnabled;
    }

    public String getLan4Vid() {
        return lan4Vid;
    }

    public int getLan4Priority() {
        return lan4Priority;
    }

    public boolean isLan4Tagged() {
        return lan4Tagged;
    }

    /**
     * Returns the string resource naming the LAN3 service for a profile: VoIP for eight profiles,
     * Internet for the other nine. A null profile throws from the switch.
     */
    public static int getLan3Desc(IspProfile profile) {
        switch (profile) {
            case SINGTEL_MIO:
            case STARHUB:
            case TELECOMMA:
            case MAXIS_FIBER_SPECIAL:
            case MAXIS_FIBER_SP_IPTV:
            case MAXIS_FIBER:
            case MAXIS_FIBER_IPTV:
            case MOVISTAR:
                return R.string.voip;
            case M1_FIBER:
            case SINGTEL_OTHERS:
            case SPARK:
            case MEO:
            case VODAFONE:
            case SLINGSHOT:
            case XS4ALL:
            case UNIFI_HOME:
            case UNIFI_BUSINESS:
                return R.string.internet;
        }
        return 0;
    }

    /**
     * Returns the LAN4 label: IPTV for ten profiles, Internet for seven. For example STARHUB gives
     * Internet here and VoIP for LAN3.
     */
    public static int getLan4Desc(IspProfile profile) {
        switch (profile) {
            case SINGTEL_MIO:
            case MAXIS_FIBER_SP_IPTV:
            case MAXIS_FIBER_IPTV:
            case MOVISTAR:
            case M1_FIBER:
            case SINGTEL_OTHERS:
            case MEO:
            case XS4ALL:
            case UNIFI_HOME:
            case UNIFI_BUSINESS:
                return R.string.iptv;
            case STARHUB:
            case TELECOMMA:
            case MAXIS_FIBER_SPECIAL:
            case MAXIS_FIBER:
            case SPARK:
            case VODAFONE:
            case SLINGSHOT:
                return R.string.internet;
        }
        return 0;
    }

    /**
     * Picks the array resource of LAN-type choices for a profile; SINGTEL_MIO,
     * MAXIS_FIBER_SP_IPTV, MAXIS_FIBER_IPTV and MOVISTAR reach the fallback iptv_lan_type1. A null
     * profile throws from the switch.
     */
    public static int getSupportLanTypeDesc(IspProfile profile) {
        switch (profile) {
            case STARHUB:
            case TELECOMMA:
            case MAXIS_FIBER_SPECIAL:
            case MAXIS_FIBER:
                return R.array.iptv_lan_type3;
            case SPARK:
            case VODAFONE:
            case SLINGSHOT:
                return R.array.iptv_lan_type4;
            case M1_FIBER:
            case SINGTEL_OTHERS:
            case MEO:
            case XS4ALL:
            case UNIFI_HOME:
            case UNIFI_BUSINESS:
                return R.array.iptv_lan_type2;
        }
        return R.array.iptv_lan_type1;
    }

    public static int getSupportLanTypePosition(IspProfile profile, LanType lanType) {
        // With no profile only IPTV_OR_VOIP maps to 1, and every other type maps to 0.
        if (profile == null)
            return lanType == LanType.IPTV_OR_VOIP ? 1 : 0;

        switch (profile) {
            case STARHUB:
            case TELECOMMA:
            case MAXIS_FIBER_SPECIAL:
            case MAXIS_FIBER:
                // These four profiles use two positions: VOIP is 1 and any other type, INTERNET
                // included, is 0.
                return lanType == LanType.VOIP ? 1 : 0;
            case SINGTEL_MIO:
            case MAXIS_FIBER_SP_IPTV:
            case MAXIS_FIBER_IPTV:
            case MOVISTAR:
            case M1_FIBER:
            case SINGTEL_OTHERS:
            case SPARK:
            case MEO:
            case VODAFONE:
            case SLINGSHOT:
            case XS4ALL:
            case UNIFI_HOME:
            case UNIFI_BUSINESS:
                // The remaining profiles use the type's own position, 0 to 3, so IPTV gives 1; a
                // null lanType throws here.
                return lanType.getPosition();
        }
        return 0;
    }

    /**
     * Compares every field but isSingleLanPortModel, using enum identity and null-aware string
     * equality; hashCode mixes the same fields, so equal configs hash alike.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        IptvConfigVo vo = (IptvConfigVo) o;

        if (enabled != vo.enabled) return false;
        if (lanPriority != vo.lanPriority) return false;
        if (lanTagged != vo.lanTagged) return false;
        if (lan3StbEnabled != vo.lan3StbEnabled) return false;
        if (lan3Priority != vo.lan3Priority) return false;
        if (lan3Tagged != vo.lan3Tagged) return false;
        if (lan4StbEnabled != vo.lan4StbEnabled) return false;
        if (lan4Priority != vo.lan4Priority) return false;
        if (lan4Tagged != vo.lan4Tagged) return false;
        if (mode != vo.mode) return false;
        if (lanType != vo.lanType) return false;
        if (ispProfile != vo.ispProfile) return false;
        if (lanVid != null ? !lanVid.equals(vo.lanVid) : vo.lanVid != null) return false;
        if (lan3Vid != null ? !lan3Vid.equals(vo.lan3Vid) : vo.lan3Vid != null) return false;
        return lan4Vid != null ? lan4Vid.equals(vo.lan4Vid) : vo.lan4Vid == null;

    }

    @Override
    public int hashCode() {
        // Booleans count as 1 or 0 and null references as 0, each step multiplying the running
        // result by 31 before adding the next field.
        int result = (enabled ? 1 : 0);
        result = 31 * result + (mode != null ? mode.hashCode() : 0);
        result = 31 * result + (lanType != null ? lanType.hashCode() : 0);
        result = 31 * result + (ispProfile != null ? ispProfile.hashCode() : 0);
        result = 31 * result + (lanVid != null ? lanVid.hashCode() : 0);
        result = 31 * result + lanPriority;
        result = 31 * result + (lanTagged ? 1 : 0);
        result = 31 * result + (lan3StbEnabled ? 1 : 0);
        result = 31 * result + (lan3Vid != null ? lan3Vid.hashCode() : 0);
        result = 31 * result + lan3Priority;
        result = 31 * result + (lan3Tagged ? 1 : 0);
        result = 31 * result + (lan4StbEnabled ? 1 : 0);
        result = 31 * result + (lan4Vid != null ? lan4Vid.hashCode() : 0);
        result = 31 * result + lan4Priority;
        result = 31 * result + (lan4Tagged ? 1 : 0);
        return result;
    }

    /**
     * value is the string sent to and read from the router, desc the label that toString shows;
     * for example TELECOMMA sends "telecomMA" but displays "telecom MA".
     */
    public enum IspProfile {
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
        XS4ALL(13, "XS4ALL", "XS4ALL"),
        UNIFI_HOME(14, "unifi_home", "Unifi Home"),
        UNIFI_BUSINESS(15, "unifi-Business", "Unifi Business"),
        MOVISTAR(16, "movistar", "movistar");

        private int position;
        private final String value;
        private final String desc;

        IspProfile(int position, String value, String desc) {
            this.position = position;
            this.value = value;
            this.desc = desc;
        }

        public int getPosition() {
            return position;
        }

        public String getValue() {
            return value;
        }

        public String getDesc() {
            return desc;
        }

        @Override
        public String toString() {
            return desc;
        }

        /**
         * Any exception, including one from a null text, is caught and yields M1_FIBER;
         * "unifi-Business" becomes UNIFI_BUSINESS.
         */
        public static IspProfile fromString(String text) {
            try {
                return valueOf(text.toUpperCase(Locale.ENGLISH).replace("-", "_"));
            } catch (Exception e) {
                return M1_FIBER;
            }
        }
    }

    /**
     * "type": ["isp","stb","manual"],
     */
    public enum IptvMode {
        ISP(0, "isp", R.string.install_iptv_voip_profile),
        STB(1, "stb", R.string.install_iptv_stb_port),
        MANUAL(2, "manual", R.string.install_iptv_manual);

        private int position;
        private final String value;
        private final int stringRes;

        IptvMode(int position, final String value, final int stringRes) {
            this.position = position;
            this.value = value;
            this.stringRes = stringRes;
        }

        public int getPosition() {
            return position;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            // Display text comes from the app's resources, so it follows the device language and
            // needs App's context to be available.
            return App.getContext().getString(stringRes);
        }

        /**
         * Matches the localized label, not the wire value, so "isp" matches only if the label is
         * exactly that text; no match returns ISP.
         */
        public static IptvMode fromString(String text) {
            for (IptvMode mode : IptvMode.values()) {
                if (mode.toString().equals(text)) {
                    return mode;
                }
            }
            return IptvMode.ISP;
        }
    }

    /**
     * "lan_type": ["internet","iptv","voip","iptv_or_voip"],
     */

    public enum LanType {
        INTERNET(0, "internet", R.string.internet),
        IPTV(1, "iptv", R.string.iptv),
        VOIP(2, "voip", R.string.voip),
        IPTV_OR_VOIP(3, "iptv_or_voip", R.string.iptv_voip);

        private int position;
        private final String value;
        private final int stringRes;

        LanType(int position, final String value, final int stringRes) {
            this.position = position;
            this.value = value;
            this.stringRes = stringRes;
        }

        public int getPosition() {
            return position;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return App.getContext().getString(stringRes);
        }

        /**
         * Like IptvMode.fromString, compares against localized labels and falls back to INTERNET.
         */
        public static LanType fromString(String text) {
            for (LanType lanType : LanType.values()) {
                if (lanType.toString().equals(text)) {
                    return lanType;
                }
            }
            return LanType.INTERNET;
        }
    }
}
