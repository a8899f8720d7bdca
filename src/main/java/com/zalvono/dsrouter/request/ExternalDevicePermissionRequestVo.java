/*
 * Request that sets permissions for a user group type, held as a list of PermissionsBean entries.
 * The constructor starts with an empty list, and each addPermissions call appends one entry with a
 * name and a writable flag. getPermissions returns the live list, not a copy.
 */
package com.zalvono.dsrouter.request;

import com.zalvono.dsrouter.vos.CompoundRequestVo;

import java.util.ArrayList;
import java.util.List;

public class ExternalDevicePermissionRequestVo extends CompoundRequestVo {
    private String user_group_type;
    private List<PermissionsBean> permissions;

    public ExternalDevicePermissionRequestVo(String api, String method, int version, String user_group_type) {
        super(api, method, version);
        setUserGroupType(user_group_type);
        permissions = new ArrayList<>();
    }

    public String getUserGroupType() {
        return user_group_type;
    }

    public void setUserGroupType(String user_group_type) {
        this.user_group_type = user_group_type;
    }

    public List<PermissionsBean> getPermissions() {
        return permissions;
    }

    public void addPermissions(String name, boolean isWritable) {
        PermissionsBean bean = new PermissionsBean();
        bean.setName(name);
        bean.setIsWritable(isWritable);
        permissions.add(bean);
    }

    /**
     * Only name and is_writable have setters, so is_custom, is_deny and is_readonly stay false in
     * every entry built here.
     */
    public static class PermissionsBean {
        private String name;
        private boolean is_custom;
        private boolean is_deny;
        private boolean is_writable;
        private boolean is_readonly;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setIsWritable(boolean writable) {
            this.is_writable = writable;
        }
    }
}
