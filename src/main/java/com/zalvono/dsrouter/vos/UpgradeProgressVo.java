/*
 * Holds one upgrade progress report parsed by Gson, with total_percentage, err_desc and err_msg
 * read from snake_case keys. The step arrives as a raw string and becomes a Step enum only when
 * read, and the string getters return an empty string in place of null.
 */
package com.zalvono.dsrouter.vos;

import com.google.gson.annotations.SerializedName;

public class UpgradeProgressVo {

    @SerializedName("total_percentage")
    private int totalPercentage;

    public enum Step {
        none,
        failed,
        preparing,
        waiting_remote_upgrading,
        analying_system,
        updating_programs,
        updating_configurations,
        start_service,
        waiting_re_rebooting,
        cap_upgrading,
        reboot,
        finish,
    }

    /**
     * current upgrading type
     */
    private String type;

    /**
     * upgrading percentage in current status
     */
    private int percent;

    /**
     * current upgrading step
     */
    private String step;

    @SerializedName("err_desc")
    private String errDesc;

    @SerializedName("err_msg")
    private String errMsg;

    public int getPercent() {
        return percent;
    }

    public int getTotalPercentage() {
        return totalPercentage;
    }

    private String getStepString() {
        return step == null ? "" : step;
    }

    /**
     * Converts the stored step string by exact constant name. A null step becomes "", and that,
     * like any unknown name such as "downloading", makes valueOf throw, so the result falls back
     * to none.
     */
    public Step getStep() {
        Step step;
        try {
            step = Step.valueOf(getStepString());
        } catch (Exception e) {
            step = Step.none;
        }
        return step;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public String getErrDesc() {
        return errDesc == null ? "" : errDesc;
    }

    public String getErrMsg() {
        return errMsg == null ? "" : errMsg;
    }
}
