/*
 * Serializable holder for a group's member list: the count as sent and one bean per user holding
 * only the name.
 */
package com.zalvono.dsrouter.legacy.vos;

import java.io.Serializable;
import java.util.List;

/**
 * SYNO.Core.Group.Member list: the members of a group and their count.
 */
public class GroupMemberListVo implements Serializable {
    /**
     * Read as given, not computed from users.size(), so the two can differ.
     */
    private int total;
    private List<UsersBean> users;

    public int getTotal() {
        return total;
    }

    public List<UsersBean> getUsers() {
        return users;
    }

    public static class UsersBean implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }
}
