/*
 * Request setting rewards for one config group. The constructor wraps a single UltraRewardsBean in
 * a new list sent as ultra_rewards, and setUltraRewards can replace that whole list.
 */
package com.zalvono.dsrouter.legacy.request;

import com.google.gson.annotations.SerializedName;
import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

import java.util.ArrayList;
import java.util.List;

public class SafeAccessRewardSetRequestVo extends CompoundRequestVo {
    @SerializedName("config_group_id")
    private int configGroupId;
    @SerializedName("ultra_rewards")
    private List<UltraRewardsBean> ultraRewards;

    public SafeAccessRewardSetRequestVo(String api, String method, int version, int configGroupId, UltraRewardsBean bean) {
        super(api, method, version);
        setConfigGroupId(configGroupId);
        // A fresh ArrayList is made on each construction, so two requests never share this list. A
        // null bean is added as a null element rather than rejected.
        ultraRewards = new ArrayList<>();
        ultraRewards.add(bean);
    }

    public int getConfigGroupId() {
        return configGroupId;
    }

    public void setConfigGroupId(int configGroupId) {
        this.configGroupId = configGroupId;
    }

    public List<UltraRewardsBean> getUltraRewards() {
        return ultraRewards;
    }

    public void setUltraRewards(List<UltraRewardsBean> ultraRewards) {
        this.ultraRewards = ultraRewards;
    }

    /**
     * Pair of int counts, available and expired, serialized under those names; both are 0 until
     * set.
     */
    public static class UltraRewardsBean {

        private int available;
        private int expired;

        public int getAvailable() {
            return available;
        }

        public void setAvailable(int available) {
            this.available = available;
        }

        public int getExpired() {
            return expired;
        }

        public void setExpired(int expired) {
            this.expired = expired;
        }
    }

}
