/*
 * Holds one task id, read from the task_id key.
 */
package com.zalvono.dsrouter.legacy.vos;

public class TaskVo {
    String task_id;

    public String getTaskId() {
        return task_id;
    }
}
