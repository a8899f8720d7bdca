/*
 * Holds a list of ParentalControlRule entries, each describing one client by name and MAC with a
 * schedule string, a profile and several flags. getParentalControlRules returns the held list,
 * which is null when no rules were set. Rules are mutable beans, and PCRulesSaveRequestVo takes a
 * list of this same rule type.
 */
package com.zalvono.dsrouter.vos;

import java.io.Serializable;
import java.util.List;

public class ParentalControlListVo {

    List<ParentalControlRule> rules;

    public List<ParentalControlRule> getParentalControlRules() {
        return rules;
    }

    public static class ParentalControlRule implements Serializable {
        String id;
        String clientname;
        String mac;
        /**
         * New rules start with tcenable off and a schedule made only of '1' characters. The class
         * has an implicit no-argument constructor, so when Gson fills a rule these initial values
         * stay for any key the JSON omits.
         */
        boolean tcenable = false;
        String schedule = "111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111";
        String status;
        String profile;
        boolean isBan;
        boolean is_online;
        String dev_type;
        boolean safeSearchEnabled;
        boolean isDefaultPolicy;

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

        public void setSchedule(String schedule) {
            this.schedule = schedule;
        }

        public void setClientname(String clientName) {
            this.clientname = clientName;
        }

        public void setMAC(String mac) {
            this.mac = mac;
        }

        public void setTCEnable(boolean enable) {
            this.tcenable = enable;
        }

        public boolean isTCEnable() {
            return tcenable;
        }

        public String getProfile() {
            // A null profile reads as "disabled"; the field itself stays null until setProfile or
            // parsing sets it.
            return profile == null ? "disabled" : profile;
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

        public void setIsOnline(boolean is_online) {
            this.is_online = is_online;
        }

        public boolean isOnline() {
            return is_online;
        }

        public void setDeviceType(String dev_type) {
            this.dev_type = dev_type;
        }

        public String getDeviceType() {
            return dev_type;
        }

        public void setSafeSearchEnabled(boolean enabled) {
            this.safeSearchEnabled = enabled;
        }

        public boolean isSafeSearchEnabled() {
            return safeSearchEnabled;
        }

        public boolean isDefaultPolicy() {
            return isDefaultPolicy;
        }

        public void setIsDefaultPolicy(boolean isDefaultPolicy) {
            this.isDefaultPolicy = isDefaultPolicy;
        }
    }
}
