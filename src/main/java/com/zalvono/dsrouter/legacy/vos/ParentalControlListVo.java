/*
 * Holds a list of parental control rules. Each rule is a per-client record of schedule, MAC,
 * profile, ban, safe-search, online and device-type state. The outer class only hands back the
 * list as parsed. Each rule is a mutable Serializable bean whose setters let callers change it
 * before it is sent again, for example inside PCRulesSaveRequestVo.
 */
package com.zalvono.dsrouter.legacy.vos;

import java.io.Serializable;
import java.util.List;

public class ParentalControlListVo {

    /**
     * Returned unchanged by getParentalControlRules, so it is null when nothing filled it and
     * callers share this same list object.
     */
    List<ParentalControlRule> rules;

    public List<ParentalControlRule> getParentalControlRules() {
        return rules;
    }

    public static class ParentalControlRule implements Serializable {

        /**
         * id has a setter but no getter in this class, so it can only be written from here.
         */
        String id;

        String clientname;

        /**
         * Default schedule made only of '1' characters, so a rule whose schedule was never set
         * carries this full string rather than null until setSchedule replaces it.
         */
        String schedule = "111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111";
        String mac;

        boolean tcenable = false;

        String profile;

        boolean isBan;

        boolean safeSearchEnabled;

        String status;

        boolean is_online;

        boolean isDefaultPolicy;

        String dev_type;

        public void setId(String id) {
            this.id = id;
        }

        public String getClientName() {
            return clientname;
        }

        public String getSchedule() {
            return schedule;
        }

        public String getMAC() {
            return mac;
        }

        public void setSchedule(String days) {
            this.schedule = days;
        }

        public void setClientname(String clientname) {
            this.clientname = clientname;
        }

        public void setMAC(String mac) {
            this.mac = mac;
        }

        public void setTCEnable(boolean enable) {
            this.tcenable = enable;
        }

        public boolean isTCEnable() {
            return this.tcenable;
        }

        /**
         * A missing profile reads as "disabled", so callers never get null here, and
         * setProfile(null) brings that default back.
         */
        public String getProfile() {
            return null == profile ? "disabled" : profile;
        }

        public void setProfile(String profile) {
            this.profile = profile;
        }

        public boolean isBan() {
            return isBan;
        }

        public void setIsBan(boolean isBan) {
            this.isBan = isBan;
        }

        /**
         * Set whether user is online or offline
         */
        public void setIsOnline(boolean is_online) {
            this.is_online = is_online;
        }

        /**
         * Return whether user is online or offline
         */
        public boolean isOnline() {
            return is_online;
        }

        /**
         * Set and Get the device type for user
         */
        public void setDeviceType(String dev_type) {
            this.dev_type = dev_type;
        }

        public String getDeviceType() {
            return dev_type;
        }

        /**
         * Set and Get whether user safe search is enable
         */
        public void setSafeSearchEnabled(boolean enable) {
            this.safeSearchEnabled = enable;
        }

        public boolean isSafeSearchEnabled() {
            return safeSearchEnabled;
        }

        /**
         * This PC Rule is policy defaults.
         */
        public boolean isDefaultPolicy() {
            return isDefaultPolicy;
        }

        public void setIsDefaultPolicy(boolean isDefaultPolicy) {
            this.isDefaultPolicy = isDefaultPolicy;
        }
    }
}
