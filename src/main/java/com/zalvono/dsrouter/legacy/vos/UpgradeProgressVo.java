/*
 * Upgrade progress report with percent values, a step, a type and error text; Gson maps the
 * snake_case keys onto camel-case fields. String getters return "" in place of null, and the step
 * text is turned into the Step enum.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.google.gson.annotations.SerializedName;

public class UpgradeProgressVo {
    @SerializedName("err_desc")
    private String errDesc;
    @SerializedName("err_msg")
    private String errMsg;
    private int percent;
    @SerializedName("total_percentage")
    private int totalPercentage;
    private String step;
    private String type;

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
     * Matches by exact, case-sensitive constant name: "reboot" gives reboot, but "Reboot", null
     * (passed on as "") or unknown text gives none.
     */
    public Step getStep () {
        try {
            return Step.valueOf(getStepString());
        } catch (Exception e) {
            return Step.none;
        }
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


    /**
     * Constant names must match the incoming step text exactly; renaming one breaks the lookup in
     * getStep.
     */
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
        finish
    }
}
