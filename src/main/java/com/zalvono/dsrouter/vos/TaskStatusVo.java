/*
 * Gson model of a task status poll: finish and success flags, plus a data object whose save_done
 * flag isSaveDone reads. A missing data object counts as not saved.
 */
package com.zalvono.dsrouter.vos;

public class TaskStatusVo {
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

    /**
     * Returns false when the response has no data object, so false cannot distinguish "not saved"
     * from "no save information".
     */
    public boolean isSaveDone() {
        return (data != null && data.save_done);
    }

    public static class FirewallSaveInfo {
        boolean save_done;
        String adapter;
    }
}
