/*
 * Request body for the router's IPTV API, with Gson names for lan_type and stb_enable. It is built
 * empty, as a reset default, or from an IptvConfigVo via readFromIptvConfig, which writes one port
 * entry or three depending on the config's single-LAN flag. Each PortsBean carries one port's
 * enable flag, name, VLAN id, priority, untag and set-top-box flags.
 */
package com.zalvono.dsrouter.vos;

import com.google.gson.annotations.SerializedName;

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
     * Leaves enable false and isp, lanType and type null, with an empty port list ready for
     * readFromIptvConfig.
     */
    public IptvRequestVo(String api, String method, int version) {
        super(api, method, version);
        ports = new ArrayList<>();
    }

    /**
     * Fills M1-Fiber, internet and isp defaults plus one disabled internet port with VLAN id "0";
     * enable takes the isReset argument.
     */
    public IptvRequestVo(String api, String method, int version, boolean isReset) {
        super(api, method, version);

        enable = isReset;
        isp = "M1-Fiber";
        lanType = "internet";
        type = "isp";

        ports = new ArrayList<>();

        // By default use 1 LAN port mode
        PortsBean port1 = new PortsBean();
        port1.setEnable(false);
        port1.setPort("internet");
        port1.setVid("0");
        port1.setPriority(0);
        port1.setUntag(true);
        ports.add(port1);
    }

    /**
     * Appends ports to the current list rather than replacing it, so it should run on a request
     * from the three-argument constructor.
     */
    public void readFromIptvConfig(IptvConfigVo config) {
        setEnable(config.isEnabled());
        setIsp(config.getIspProfile().getValue());
        setType(config.getMode().getValue());

        if (config.isSingleLanPortModel()) {
            // lan_type is set only in single-port mode; otherwise it stays as the constructor left
            // it.
            setLanType(config.getLanType().getValue());
            read1PortConfig(config);
        } else {
            read4PortConfig(config);
        }
    }

    private void read1PortConfig(IptvConfigVo config) {
        IptvRequestVo.PortsBean port1 = new IptvRequestVo.PortsBean();
        // Enable follows from a non-empty VLAN id, the reverse of copyFromRequest, which blanks
        // the id of a disabled port.
        port1.setEnable(!config.getLanVid().isEmpty());
        // INTERNET sends "internet" and any other type sends "lan1", and both read back into the
        // same fields. Untag is always true and stb_enable stays false.
        port1.setPort(config.getLanType().equals(IptvConfigVo.LanType.INTERNET) ? "internet" : "lan1");
        port1.setVid(config.getLanVid());
        port1.setPriority(config.getLanPriority());
        port1.setUntag(true);
        ports.add(port1);
    }

    private void read4PortConfig(IptvConfigVo config) {
        IptvRequestVo.PortsBean port1 = new IptvRequestVo.PortsBean();
        IptvRequestVo.PortsBean port3 = new IptvRequestVo.PortsBean();
        IptvRequestVo.PortsBean port4 = new IptvRequestVo.PortsBean();

        port1.setEnable(!config.getLanVid().isEmpty());
        port1.setPort("internet");
        port1.setVid(config.getLanVid());
        port1.setPriority(config.getLanPriority());
        // The internet entry is always untagged, while LAN3 and LAN4 send their stored tag flags
        // as untag.
        port1.setUntag(true);
        ports.add(port1);

        port3.setEnable(!config.getLan3Vid().isEmpty());
        port3.setStbEnable(config.isLan3StbEnabled());
        port3.setPort("lan3");
        port3.setVid(config.getLan3Vid());
        port3.setPriority(config.getLan3Priority());
        port3.setUntag(config.isLan3Tagged());
        ports.add(port3);

        port4.setEnable(!config.getLan4Vid().isEmpty());
        port4.setStbEnable(config.isLan4StbEnabled());
        port4.setPort("lan4");
        port4.setVid(config.getLan4Vid());
        port4.setPriority(config.getLan4Priority());
        port4.setUntag(config.isLan4Tagged());
        ports.add(port4);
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

    public void setLanType(String lan_type) {
        this.lanType = lan_type;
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
     * One entry of the ports array; a boolean or priority that is never set goes out as false or
     * 0, as stb_enable does for the internet entry.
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
