/*
 * Gson model of a task status poll: finish and success flags, plus a data object whose
 * is_admin_blocked flag isBlocked reads. A missing data object counts as not blocked.
 */
package com.zalvono.dsrouter.vos;

public class TaskStatusV2Vo {
    boolean finish;
    boolean success;
    boolean auto_remote;
    Object info;
    FirewallSaveInfo data;

    public boolean isFinish() {
        return finish;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isBlocked() {
        return (data != null && data.is_admin_blocked);
    }

    public static class FirewallSaveInfo {
        boolean is_admin_blocked;
    }
}
