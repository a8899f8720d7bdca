/*
 * Request naming a group, optionally with an array of member names; the shorter constructor leaves
 * name null.
 */
package com.zalvono.dsrouter.request;

import com.zalvono.dsrouter.vos.CompoundRequestVo;

public class GroupMemberRequestVo extends CompoundRequestVo {
    String group;
    String[] name;

    public GroupMemberRequestVo(String api, String method, int version, String group) {
        super(api, method, version);
        this.group = group;
    }

    public GroupMemberRequestVo(String api, String method, int version, String group, String[] name) {
        super(api, method, version);
        this.group = group;
        this.name = name;
    }
}
