/*
 * Request body that sets a user's name, an expiry value and a user_data flag on top of the base
 * request's id, version and method.
 */
package com.zalvono.dsrouter.legacy.request;

import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

public class UserSetRequestVo extends CompoundRequestVo {

    private String expired;

    private String name;

    private String password;

    /**
     * Starts false and changes only through setUserData.
     */
    private boolean user_data = false;

    /**
     * Short form that defaults expired to the string "normal" and delegates to the five-argument
     * constructor.
     */
    public UserSetRequestVo(String id, String version, int method, String name) {
        this(id, version, method, name, "normal");
    }

    public UserSetRequestVo(String id, String version, int method, String name, String expired) {
        super(id, version, method);
        setName(name);
        setExpired(expired);
    }

    public String getExpired() {
        return expired;
    }

    public void setExpired(String expired) {
        this.expired = expired;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getUserData() {
        return user_data;
    }

    public void setUserData(boolean user_data) {
        this.user_data = user_data;
    }
}
