/*
 * A compound request naming a user or group type and a list of permission entries, which is built
 * up one entry at a time through addPermissions.
 */
package com.zalvono.dsrouter.legacy.request;

import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

import java.util.ArrayList;
import java.util.List;

public class ExternalDevicePermissionRequestVo extends CompoundRequestVo {
    private String user_group_type;
    private List<PermissionsBean> permissions;

    public ExternalDevicePermissionRequestVo(String api, String method, int version, String userGroupType) {
        super(api, method, version);
        setUserGroupType(userGroupType);
        // The list starts empty, so a request with no added entries carries an empty list rather
        // than null.
        permissions = new ArrayList<PermissionsBean>();

    }

    public String getUserGroupType() {
        return user_group_type;
    }

    public void setUserGroupType(String userGroupType) {
        this.user_group_type = userGroupType;
    }

    public List<PermissionsBean> getPermissions() {
        return permissions;
    }

    /**
     * Each call appends a new entry, so calling twice with the same name gives two entries; only
     * the name and writable flag are set.
     */
    public void addPermissions(String name, boolean writable) {
        PermissionsBean permission = new PermissionsBean();
        permission.setName(name);
        permission.setIsWritable(writable);
        permissions.add(permission);
    }

    public static class PermissionsBean {
        private String name;
        private boolean is_writable;

        /**
         * These three flags have no setters here, so they stay false in every entry this class
         * builds.
         */
        private boolean is_custom;
        private boolean is_readonly;
        private boolean is_deny;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setIsWritable(boolean isWritable) {
            this.is_writable = isWritable;
        }
    }
}
