/*
 * Request that copies DS-Lite settings from a DsLiteVo: AFTR and B4 addresses, enable flag,
 * interface name, auto mode and default gateway. The constructor reads each value through the
 * DsLiteVo getters and stores it through its own setters, so later changes go through this
 * object's setters. The annotations give the snake_case keys Gson uses for those fields.
 */
package com.zalvono.dsrouter.request;

import com.google.gson.annotations.SerializedName;
import com.zalvono.dsrouter.vos.CompoundRequestVo;
import com.zalvono.dsrouter.vos.DsLiteVo;

public class DsLiteSetRequestVo extends CompoundRequestVo {
    @SerializedName("aftr_address")
    private String aftrAddress;
    @SerializedName("b4_address")
    private String b4Address;
    private boolean enable;
    private String ifname;
    @SerializedName("is_auto_mode")
    private boolean isAutoMode;
    @SerializedName("is_default_gateway")
    private boolean isDefaultGateway;
    /**
     * A Boolean object rather than a primitive, so it stays null unless the version is 2 or
     * higher; Gson leaves null fields out by default.
     */
    @SerializedName("force_true")
    private Boolean forceTure;

    public DsLiteSetRequestVo(String api, String method, int version, DsLiteVo dsLiteVo) {
        super(api, method, version);
        setAftrAddress(dsLiteVo.getAftrAddress());
        setB4Address(dsLiteVo.getB4Address());
        setEnable(dsLiteVo.isEnable());
        setIfname(dsLiteVo.getIfname());
        setAutoMode(dsLiteVo.isAutoMode());
        setIsDefaultGateway(dsLiteVo.isDefaultGateway());
        // Versions 2 and above set force_true to true, while version 1 and below leave it null.
        if (version >= 2) {
            forceTure = true;
        }
    }

    public String getAftrAddress() {
        return aftrAddress;
    }

    public void setAftrAddress(String aftrAddress) {
        this.aftrAddress = aftrAddress;
    }

    public String getB4Address() {
        return b4Address;
    }

    public void setB4Address(String b4Address) {
        this.b4Address = b4Address;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getIfname() {
        return ifname;
    }

    public void setIfname(String ifname) {
        this.ifname = ifname;
    }

    public boolean isAutoMode() {
        return isAutoMode;
    }

    public void setAutoMode(boolean autoMode) {
        isAutoMode = autoMode;
    }

    public boolean isDefaultGateway() {
        return isDefaultGateway;
    }

    public void setIsDefaultGateway(boolean isDefaultGateway) {
        this.isDefaultGateway = isDefaultGateway;
    }
}
