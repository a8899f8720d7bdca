/*
 * Request sending a myds_account and a server_alias, taken from the constructor's deviceOwnerName
 * and hostname. The constructor sets enabled to true, and force stays false until setForce is
 * called. Both flags can be changed through setters, but the class has no getters.
 */
package com.zalvono.dsrouter.legacy.request;

import com.google.gson.annotations.SerializedName;
import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

public class QuickConnectSetRequest extends CompoundRequestVo{

    @SerializedName("myds_account")
    private String myDsAccount;
    @SerializedName("server_alias")
    private String serverAlias;
    private boolean enabled;
    private boolean force;


    public QuickConnectSetRequest(String api, String method, int version, String deviceOwnerName, String hostname) {
        super(api, method, version);
        myDsAccount = deviceOwnerName;
        serverAlias = hostname;
        enabled = true;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setForce(boolean force) {
        this.force = force;
    }
}
