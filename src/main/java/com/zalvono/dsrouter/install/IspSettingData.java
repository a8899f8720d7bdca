/*
 * Holds extra WAN settings: an IPTV config, a PPTP VPN config, and DHCP client options (an enabled
 * flag, host name, client ID, class ID, option text and MAC address). Every field starts non-null,
 * with new config objects and empty strings, so a getter returns null only after a setter was
 * given null. equals and hashCode cover the same eight fields with null-safe checks. Two instances
 * are equal when every field matches, with the config objects judged by their own equals.
 */
package com.zalvono.dsrouter.install;

import com.zalvono.dsrouter.vos.IptvConfigVo;
import com.zalvono.dsrouter.vos.VPNPptpVo;

import java.io.Serializable;

public class IspSettingData implements Serializable {

    /**
     * Created eagerly, so a fresh instance can be used without calling setIptvConf. The setter
     * replaces the object rather than copying into it.
     */
    private IptvConfigVo iptvConf = new IptvConfigVo();
    private VPNPptpVo vpnPptpConf = new VPNPptpVo();
    /**
     * The DHCP fields default to false and empty strings rather than null.
     */
    private boolean dhcpEnabled = false;
    private String dhcpHostname = "";
    private String dhcpClientID = "";
    private String dhcpClassID = "";
    private String dhcpOption = "";
    private String dhcpMacAddress = "";

    public IptvConfigVo getIptvConf() {
        return iptvConf;
    }

    public void setIptvConf(IptvConfigVo iptvConf) {
        this.iptvConf = iptvConf;
    }

    public VPNPptpVo getVpnPptpConf() {
        return vpnPptpConf;
    }

    public void setVpnPptpConf(VPNPptpVo vpnPptpConf) {
        this.vpnPptpConf = vpnPptpConf;
    }

    public boolean isDhcpEnabled() {
        return dhcpEnabled;
    }

    public void setDhcpEnabled(boolean dhcpEnabled) {
        this.dhcpEnabled = dhcpEnabled;
    }

    public String getDhcpHostname() {
        return dhcpHostname;
    }

    public void setDhcpHostname(String dhcpHostname) {
        this.dhcpHostname = dhcpHostname;
    }

    public String getDhcpClientID() {
        return dhcpClientID;
    }

    public void setDhcpClientID(String dhcpClientID) {
        this.dhcpClientID = dhcpClientID;
    }

    public String getDhcpClassID() {
        return dhcpClassID;
    }

    public void setDhcpClassID(String dhcpClassID) {
        this.dhcpClassID = dhcpClassID;
    }

    public String getDhcpOption() {
        return dhcpOption;
    }

    public void setDhcpOption(String dhcpOption) {
        this.dhcpOption = dhcpOption;
    }

    public String getDhcpMacAddress() {
        return dhcpMacAddress;
    }

    public void setDhcpMacAddress(String dhcpMacAddress) {
        this.dhcpMacAddress = dhcpMacAddress;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing with getClass means an instance of a subclass never equals a plain
        // IspSettingData, even when all fields match.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        IspSettingData that = (IspSettingData) o;

        if (dhcpEnabled != that.dhcpEnabled) {
            return false;
        }
        // Null-tolerant form: two nulls count as equal, while a null against a value does not. The
        // config objects are compared through their own equals.
        if (iptvConf != null ? !iptvConf.equals(that.iptvConf) : that.iptvConf != null) {
            return false;
        }
        if (vpnPptpConf != null ? !vpnPptpConf.equals(that.vpnPptpConf) : that.vpnPptpConf != null) {
            return false;
        }
        if (dhcpHostname != null ? !dhcpHostname.equals(that.dhcpHostname) : that.dhcpHostname != null) {
            return false;
        }
        if (dhcpClientID != null ? !dhcpClientID.equals(that.dhcpClientID) : that.dhcpClientID != null) {
            return false;
        }
        if (dhcpClassID != null ? !dhcpClassID.equals(that.dhcpClassID) : that.dhcpClassID != null) {
            return false;
        }
        if (dhcpOption != null ? !dhcpOption.equals(that.dhcpOption) : that.dhcpOption != null) {
            return false;
        }
        return dhcpMacAddress != null ? dhcpMacAddress.equals(that.dhcpMacAddress) : that.dhcpMacAddress == null;

    }

    @Override
    public int hashCode() {
        // Folds the fields with a multiplier of 31, in the same order as equals, using 0 for null
        // and 1 or 0 for the flag. Changing only dhcpEnabled shifts the result by 31^5 = 28629151,
        // wrapped to int range, because five more fields are folded in after it.
        int result = iptvConf != null ? iptvConf.hashCode() : 0;
        result = 31 * result + (vpnPptpConf != null ? vpnPptpConf.hashCode() : 0);
        result = 31 * result + (dhcpEnabled ? 1 : 0);
        result = 31 * result + (dhcpHostname != null ? dhcpHostname.hashCode() : 0);
        result = 31 * result + (dhcpClientID != null ? dhcpClientID.hashCode() : 0);
        result = 31 * result + (dhcpClassID != null ? dhcpClassID.hashCode() : 0);
        result = 31 * result + (dhcpOption != null ? dhcpOption.hashCode() : 0);
        result = 31 * result + (dhcpMacAddress != null ? dhcpMacAddress.hashCode() : 0);
        return result;
    }
}
