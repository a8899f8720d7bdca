/*
 * Holds PPTP VPN settings, with auth and MPPE kept as enums. Each enum's value is the string sent
 * in VPNPptpRequestVo and its desc is a readable label. The no-argument constructor gives a
 * disabled setup using MS CHAP v2, required MPPE and empty strings. The second constructor
 * rebuilds the settings from a VPNPptpRequestVo. equals and hashCode use every field except id, so
 * two objects with different ids are equal when the rest matches.
 */
package com.zalvono.dsrouter.vos;

import java.io.Serializable;
import java.util.Locale;

public class VPNPptpVo implements Serializable {

    public enum AuthType {
        PAP(0, "pap", "PAP"),
        CHAP(1, "chap", "CHAP"),
        MSCHAP(2, "mschap", "MS CHAP"),
        MSCHAP2(3, "mschap2", "MS CHAP v2");

        /**
         * position is a 0-based index in declaration order; value is the lower-case string sent in
         * requests, and desc is the label that toString also returns.
         */
        private int position;
        private final String value;
        private final String desc;

        AuthType(int position, String value, String desc) {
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
         * Matches text against desc, not against value or the constant name, so "MS CHAP v2" gives
         * MSCHAP2, while "mschap2" or null falls back to PAP.
         */
        public static AuthType fromString(String text) {
            AuthType authType = PAP;
            for (AuthType type : values()) {
                if (type.toString().equals(text)) {
                    authType = type;
                    break;
                }
            }
            return authType;
        }
    }

    public enum MppeType {
        NONE(0, "none", "No MPPE"),
        BOTH(1, "both", "Require MPPE (40/128 bit)"),
        MAX(2, "max", "Maximum MPPE (128 bit)");

        private int position;
        private final String value;
        private final String desc;

        MppeType(int position, String value, String desc) {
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
         * Same desc lookup as AuthType.fromString; e.g. "Maximum MPPE (128 bit)" gives MAX, and
         * anything unmatched gives NONE.
         */
        public static MppeType fromString(String text) {
            MppeType mppeType = NONE;
            for (MppeType type : values()) {
                if (type.toString().equals(text)) {
                    mppeType = type;
                    break;
                }
            }
            return mppeType;
        }
    }

    private boolean enabled;

    private String id;

    private AuthType auth;

    private MppeType mppe;

    private String password;

    private String server;

    private String username;

    public VPNPptpVo() {
        this.enabled = false;
        this.auth = AuthType.MSCHAP2;
        this.mppe = MppeType.BOTH;
        this.password = "";
        this.server = "";
        this.username = "";
    }

    /**
     * Upper-cases the request's lower-case strings to match constant names, e.g. "mschap2" to
     * MSCHAP2 and "both" to BOTH. Locale.ENGLISH keeps this independent of the device locale,
     * where a Turkish locale would map i to a dotted capital. A string that names no constant
     * makes valueOf throw IllegalArgumentException. The result is always marked enabled.
     */
    public VPNPptpVo(VPNPptpRequestVo vo) {
        this.enabled = true;
        this.id = vo.getId();
        this.auth = AuthType.valueOf(vo.getAuth().toUpperCase(Locale.ENGLISH));
        this.mppe = MppeType.valueOf(vo.getMppe().toUpperCase(Locale.ENGLISH));
        this.password = vo.getPassword();
        this.server = vo.getServer();
        this.username = vo.getUsername();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public AuthType getAuth() {
        return auth;
    }

    public void setAuth(AuthType auth) {
        this.auth = auth;
    }

    public MppeType getMppe() {
        return mppe;
    }

    public void setMppe(MppeType mppe) {
        this.mppe = mppe;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Enums compare by identity and strings compare null-safely, so two objects that both have a
     * null password match on that field.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VPNPptpVo vo = (VPNPptpVo) o;

        if (enabled != vo.enabled) return false;
        if (auth != vo.auth) return false;
        if (mppe != vo.mppe) return false;
        if (password != null ? !password.equals(vo.password) : vo.password != null)
            return false;
        if (server != null ? !server.equals(vo.server) : vo.server != null) return false;
        return username != null ? username.equals(vo.username) : vo.username == null;
    }

    @Override
    public int hashCode() {
        // Folds the same fields as equals with the usual multiplier of 31, starting from 1 or 0
        // for enabled, and each null field adds 0. For example, enabled true with all other fields
        // null gives 31^5 = 28629151.
        int result = enabled ? 1 : 0;
        result = 31 * result + (auth != null ? auth.hashCode() : 0);
        result = 31 * result + (mppe != null ? mppe.hashCode() : 0);
        result = 31 * result + (password != null ? password.hashCode() : 0);
        result = 31 * result + (server != null ? server.hashCode() : 0);
        result = 31 * result + (username != null ? username.hashCode() : 0);
        return result;
    }
}
