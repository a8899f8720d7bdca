/*
 * Read-only result holding a token and a numeric OAuth id taken from the key oauth_id.
 */
package com.zalvono.dsrouter.legacy.vos;

public class RegisterTokenVo {

    private String token;
    private long oauth_id;

    public long getOauthId() {
        return oauth_id;
    }

    public String getToken() {
        return token;
    }
}
