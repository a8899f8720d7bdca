/*
 * Read-only holder of a long OAuth id and a token string.
 */
package com.zalvono.dsrouter.vos;

public class RegisterTokenVo {

    private long oauth_id;
    private String token;

    public long getOauthId() {
        return oauth_id;
    }

    public String getToken() {
        return token;
    }
}
