/*
 * Holds an oauth ID and token pair, exposed only through getters.
 */
package com.zalvono.dsrouter.sns;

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
