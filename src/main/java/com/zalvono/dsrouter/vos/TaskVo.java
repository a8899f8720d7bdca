/*
 * Gson model holding only the task id, read from the JSON key task_id.
 */
package com.zalvono.dsrouter.vos;

public class TaskVo {
    String task_id;

    public String getTaskId() {
        return task_id;
    }
}
