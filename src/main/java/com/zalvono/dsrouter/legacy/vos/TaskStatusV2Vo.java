/*
 * Holds a task's status flags and extra data. isBlocked reports the data's is_admin_blocked flag
 * and returns false when data is absent.
 */
package com.zalvono.dsrouter.legacy.vos;

public class TaskStatusV2Vo {
    boolean auto_remote;
    FirewallSaveInfo data;
    boolean finish;
    Object info;
    boolean success;

    public boolean isFinish() {
        return finish;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isBlocked() {
        if (data != null)
            return data.is_admin_blocked;
        return false;
    }

    public static class FirewallSaveInfo {
        boolean is_admin_blocked;
    }
}
