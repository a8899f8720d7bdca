/*
 * Builds an IPTV compound request made of top-level settings plus a list of per-port VLAN entries.
 * One constructor yields an empty port list meant to be filled from an IptvConfigVo. The other
 * yields a fixed default with a single disabled internet port. readFromIptvConfig copies the
 * settings, then appends either a two-entry or a three-entry port layout depending on the model.
 * Entries are only appended, never cleared, so the two paths should not be combined on one object,
 * and the read should run once.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.google.gson.annotations.SerializedName;
import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

import java.util.ArrayList;
import java.util.List;

public class IptvRequestVo extends CompoundRequestVo {
    private boolean enable;
    private String isp;
    @SerializedName("lan_type")
    private String lanType;
    private String type;
    private List<PortsBean> ports;

    /**
     * Leaves enable false and isp, lanType and type null; only ports is initialised, ready for
     * readFromIptvConfig.
     */
    public IptvRequestVo(String api, String method, int version) {
        super(api, method, version);
        ports = new ArrayList<>();
    }

    /**
     * Fixed default request with a preset isp, lan type "internet" and type "isp". Its one
     * internet port entry is disabled, with VID "0", priority 0 and untagged.
     */
    public IptvRequestVo(String api, String method, int version, boolean enable) {
        super(api, method, version);
        this.enable = enable;
        this.isp = "M1-Fiber";
        this.lanType = "internet";
        this.type = "isp";
        ports = new ArrayList<>();
        PortsBean p = new PortsBean();
        p.setEnable(false);
        p.setPort("internet");
        p.setVid("0");
        p.setPriority(0);
        p.setUntag(true);
        ports.add(p);
    }

    /**
     * The profile, mode and lan type returned by iptvConfigVo must be non-null, because getValue
     * is called on each to get the string that is stored.
     */
    public void readFromIptvConfig(IptvConfigVo iptvConfigVo) {
        this.setEnable(iptvConfigVo.isEnabled());
        this.setIsp(iptvConfigVo.getIspProfile().getValue());
        this.setType(iptvConfigVo.getMode().getValue());
        this.setLanType(iptvConfigVo.getLanType().getValue());
        // Single-LAN-port models get internet and lan1 entries; all other models get internet,
        // lan3 and lan4.
        if (iptvConfigVo.isSingleLanPortModel()) {
            read1PortConfig(iptvConfigVo);
        } else {
            read4PortConfig(iptvConfigVo);
        }
    }

    private void read1PortConfig(IptvConfigVo iptvConfigVo) {
        PortsBean internet = new PortsBean();
        PortsBean lan1 = new PortsBean();
        // A port is enabled exactly when its VID string is non-empty. For example, an internet VID
        // of "" gives enable false, and vid "" is still sent. The VID getter must not return null.
        internet.setEnable(!iptvConfigVo.getLanInternetVid().isEmpty());
        internet.setPort("internet");
        internet.setVid(iptvConfigVo.getLanInternetVid());
        internet.setPriority(iptvConfigVo.getLanInternetPriority());
        // The internet entry is always untagged, whatever the config holds.
        internet.setUntag(true);
        ports.add(internet);

        lan1.setEnable(!iptvConfigVo.getLanVid().isEmpty());
        lan1.setPort("lan1");
        lan1.setVid(iptvConfigVo.getLanVid());
        lan1.setPriority(iptvConfigVo.getLanPriority());
        // lan1 takes its untag flag from the config and leaves stbEnable at its default of false.
        lan1.setUntag(iptvConfigVo.isLanUntagged());
        ports.add(lan1);
    }

    /**
     * No entries are built for lan1 or lan2 in this layout.
     */
    private void read4PortConfig(IptvConfigVo iptvConfigVo) {
        PortsBean internet = new PortsBean();
        PortsBean lan3 = new PortsBean();
        PortsBean lan4 = new PortsBean();
        internet.setEnable(!iptvConfigVo.getLanInternetVid().isEmpty());
        internet.setPort("internet");
        internet.setVid(iptvConfigVo.getLanInternetVid());
        internet.setPriority(iptvConfigVo.getLanInternetPriority());
        internet.setUntag(true);
        ports.add(internet);

        lan3.setEnable(!iptvConfigVo.getLan3Vid().isEmpty());
        // Only lan3 and lan4 carry a set-top-box flag.
        lan3.setStbEnable(iptvConfigVo.isLan3StbEnabled());
        lan3.setPort("lan3");
        lan3.setVid(iptvConfigVo.getLan3Vid());
        lan3.setPriority(iptvConfigVo.getLan3Priority());
        lan3.setUntag(iptvConfigVo.isLan3Untagged());
        ports.add(lan3);

        lan4.setEnable(!iptvConfigVo.getLan4Vid().isEmpty());
        lan4.setStbEnable(iptvConfigVo.isLan4StbEnabled());
        lan4.setPort("lan4");
        lan4.setVid(iptvConfigVo.getLan4Vid());
        lan4.setPriority(iptvConfigVo.getLan4Priority());
        lan4.setUntag(iptvConfigVo.isLan4Untagged());
        ports.add(lan4);
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getIsp() {
        return isp;
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }

    public String getLanType() {
        return lanType;
    }

    public void setLanType(String lanType) {
        this.lanType = lanType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<PortsBean> getPorts() {
        return ports;
    }

    public void setPorts(List<PortsBean> ports) {
        this.ports = ports;
    }

    /**
     * One port's VLAN settings; stbEnable goes out as stb_enable through SerializedName, and the
     * other fields keep their own names.
     */
    public static class PortsBean {
        private boolean enable;
        private String port;
        private int priority;
        @SerializedName("stb_enable")
        private boolean stbEnable;
        private boolean untag;
        private String vid;

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public String getPort() {
            return port;
        }

        public void setPort(String port) {
            this.port = port;
        }

        public int getPriority() {
            return priority;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public boolean isStbEnable() {
            return stbEnable;
        }

        public void setStbEnable(boolean stbEnable) {
            this.stbEnable = stbEnable;
        }

        public boolean isUntag() {
            return untag;
        }

        public void setUntag(boolean untag) {
            this.untag = untag;
        }

        public String getVid() {
            return vid;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }
    }
}
