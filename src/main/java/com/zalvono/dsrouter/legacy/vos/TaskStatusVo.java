/*
 * Holds a task's status flags and extra data. isSaveDone reports the data's save_done flag and
 * returns false when data is absent. The adapter and info fields are parsed but have no getter.
 */
package com.zalvono.dsrouter.legacy.vos;

public class TaskStatusVo {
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

    public boolean isSaveDone() {
        if (data != null)
            return data.save_done;
        return false;
    }

    public static class FirewallSaveInfo {
        String adapter;
        boolean save_done;
    }
}
