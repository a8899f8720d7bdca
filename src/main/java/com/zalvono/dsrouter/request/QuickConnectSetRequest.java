/*
 * Request carrying an account name and a server alias, under the keys myds_account and
 * server_alias, plus enabled and force flags.
 */
package com.zalvono.dsrouter.request;

import com.google.gson.annotations.SerializedName;
import com.zalvono.dsrouter.vos.CompoundRequestVo;

public class QuickConnectSetRequest extends CompoundRequestVo {
    @SerializedName("myds_account")
    private String myDsAccount;
    @SerializedName("server_alias")
    private String serverAlias;
    private boolean enabled;
    private boolean force;

    public QuickConnectSetRequest(String api, String method, int version, String myDsAccount,
                                  String serverAlias) {
        super(api, method, version);
        this.myDsAccount = myDsAccount;
        this.serverAlias = serverAlias;
        // Enabled defaults to true here, while force keeps Java's default false until setForce is
        // called.
        this.enabled = true;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setForce(boolean force) {
        this.force = force;
    }
}
