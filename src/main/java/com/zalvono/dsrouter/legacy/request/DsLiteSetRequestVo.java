/*
 * A compound request carrying tunnel settings: two addresses, auto-mode, default-gateway and
 * enable flags, and an interface name. SerializedName annotations give the wire names of the
 * multi-word fields. One constructor copies every setting from a DsLiteVo, while the other sets
 * only the enable flag and the interface name.
 */
package com.zalvono.dsrouter.legacy.request;

import com.google.gson.annotations.SerializedName;
import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;
import com.zalvono.dsrouter.legacy.vos.DsLiteVo;

public class DsLiteSetRequestVo extends CompoundRequestVo {
	@SerializedName("aftr_address")
	private String aftrAddress;
	@SerializedName("b4_address")
	private String b4Address;
	/**
	 * A Boolean object rather than a primitive, so it can stay null; under Gson's default settings
	 * a null field is left out of the output entirely.
	 */
	@SerializedName("force_true")
    private Boolean forceTure;
	@SerializedName("is_auto_mode")
	private boolean isAutoMode;
	@SerializedName("is_default_gateway")
	private boolean isDefaultGateway;
	/**
	 * Has no annotation, so its own field name becomes its key when serialized.
	 */
	private boolean enable;
	private String ifname;
	
	public DsLiteSetRequestVo(String api, String method, int version, DsLiteVo dslite) {
		super(api, method, version);
		setAftrAddress(dslite.getAftrAddress());
		setB4Address(dslite.getB4Address());
		setEnable(dslite.isEnable());
		setIfname(dslite.getIfname());
		setAutoMode(dslite.isAutoMode());
		setIsDefaultGateway(dslite.isDefaultGateway());
		// Example: version 2 or 3 sets the forced flag to true, while version 1 leaves it null.
		if(version >= 2){
		    forceTure = true;
		}
	}
	
	/**
	 * The addresses stay null, the two mode flags stay false, and the forced flag stays null
	 * whatever the version is.
	 */
	public DsLiteSetRequestVo(String api, String method, int version, boolean enable, String ifname) {
        super(api, method, version);
        setEnable(enable);
        setIfname(ifname);
    }

    /**
     * @return the aftrAddress
     */
    public String getAftrAddress() {
        return aftrAddress;
    }
    /**
     * @param aftrAddress the aftrAddress to set
     */
    public void setAftrAddress(String aftrAddress) {
        this.aftrAddress = aftrAddress;
    }
    /**
     * @return the b4Address
     */
    public String getB4Address() {
        return b4Address;
    }
    /**
     * @param b4Address the b4Address to set
     */
    public void setB4Address(String b4Address) {
        this.b4Address = b4Address;
    }
    /**
     * @return the enable
     */
    public boolean isEnable() {
        return enable;
    }
    /**
     * @param enable the enable to set
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }
    /**
     * @return the ifname
     */
    public String getIfname() {
        return ifname;
    }
    /**
     * @param ifname the ifname to set
     */
    public void setIfname(String ifname) {
        this.ifname = ifname;
    }
    /**
     * @return the isAutoMode
     */
    public boolean isAutoMode() {
        return isAutoMode;
    }
    /**
     * @param isAutoMode the isAutoMode to set
     */
    public void setAutoMode(boolean isAutoMode) {
        this.isAutoMode = isAutoMode;
    }

    public boolean isDefaultGateway() {
        return isDefaultGateway;
    }

    public void setIsDefaultGateway(boolean isDefaultGateway) {
        this.isDefaultGateway = isDefaultGateway;
    }

}
