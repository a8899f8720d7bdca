/*
 * Mutable holder for one profile row in the list, filled and read through plain getters and
 * setters. The password is kept exactly as given, with no encryption. equals and hashCode use only
 * name and address, so two models that differ only in serial, account or flags are equal.
 */
package com.zalvono.dsrouter.profile;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class ProfileModel {
    private String name, serial, address, account, password;
    private boolean isHttps, autoLogin, enableSNS, hasNewNotification, verifyCertificate;
    private long lastCheckNotiTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isHttps() {
        return isHttps;
    }

    public void setHttps(boolean isHttps) {
        this.isHttps = isHttps;
    }

    public boolean enableSNS() {
        return enableSNS;
    }

    public void setEnableSNS(boolean enableSNS) {
        this.enableSNS = enableSNS;
    }

    public boolean isVerifyCertificate() {
        return verifyCertificate;
    }

    public void setVerifyCertificate(boolean verifyCertificate) {
        this.verifyCertificate = verifyCertificate;
    }

    public boolean autoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public boolean hasNewNotification() {
        return hasNewNotification;
    }

    public void setHasNotification(boolean hasNewNotification) {
        this.hasNewNotification = hasNewNotification;
    }

    public long getLastCheckNotiTime() {
        return lastCheckNotiTime;
    }

    public void setLastCheckNotiTime(long lastCheckNotiTime) {
        this.lastCheckNotiTime = lastCheckNotiTime;
    }

    /**
     * Hashes name and address with the seed 17 and multiplier 31, the same fields equals uses.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 31)
                .append(name)
                .append(address)
                .hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // isAssignableFrom also accepts subclasses of ProfileModel.
        if (obj == null || !ProfileModel.class.isAssignableFrom(obj.getClass())) {
            return false;
        }

        final ProfileModel that = (ProfileModel) obj;

        // EqualsBuilder treats two null values as equal, so two models with null name and address
        // are equal.
        return new EqualsBuilder()
                .append(this.name, that.getName())
                .append(this.address, that.getAddress())
                .isEquals();
    }
}
