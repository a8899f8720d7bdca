/*
 * Holds the list of saved router login profiles that HistoryManager turns into JSON and back with
 * Gson. Each HistoryItem keeps its connection settings and stores the password through
 * KeyStoreHelper. setPassword encrypts the password and keeps the encoded cipher text, or keeps
 * the plain text if encryption returns null. getPassword decodes the stored value and decrypts it.
 * sort orders items newest first by timestamp, and sameRecord treats two items with the same
 * serial as the same profile.
 */
package com.zalvono.dsrouter.profile;

import android.text.TextUtils;

import com.zalvono.dsrouter.legacy.net.LoginData;
import com.zalvono.sylib.security.KeyStoreHelper;
import com.zalvono.sylib.security.data.CipherData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A vo for multi profile.
 */
public class HistoryItemVo {
    /**
     * Gson fills this list when it reads the stored JSON; a new instance starts empty.
     */
    private List<HistoryItem> data = new ArrayList<>();

    public List<HistoryItem> getData() {
        return data;
    }

    public void setData(List<HistoryItem> data) {
        this.data = data;
    }

    public void sort() {
        // compareTo is reversed, so this puts the newest timestamp at index 0.
        Collections.sort(data);
    }

    public static class HistoryItem implements Comparable<HistoryItem> {
        /**
         * password holds the encoded cipher text from setPassword, not the plain value.
         */
        private String name, address, account, password;
        /**
         * The constructors never set enableSNS, so it keeps its initial value true.
         */
        private boolean isHttps, autoLogin, enableSNS = true, verifyCertificate = false;
        private long timeStamp, lastCheckNotiTime;
        private String serverToken, serial;
        private boolean isFTIQuickConnectDone;

        public HistoryItem(
                String serverName,
                String serial,
                String address,
                String account,
                String password,
                boolean isHttps,
                boolean autoLogin,
                boolean verifyCertificate) {
            // If autoLogin is false, we will not store the password.
            password = autoLogin ? password : "";
            setServerName(serverName);
            setSerial(serial);
            setAddress(address);
            setAccount(account);
            setPassword(password);
            setHttps(isHttps);
            setAutoLogin(autoLogin);
            setVerifyCertificate(verifyCertificate);
            // The creation time sets this item's place in the newest-first order.
            setTimeStamp(System.currentTimeMillis());
        }

        public HistoryItem(String serverName, String serial, LoginData data) {
            // Copies the login values; the autoLogin rule above still applies to the password.
            this(serverName, serial,
                    data.getAddress(),
                    data.getAccount(),
                    data.getPassword(),
                    data.isHttps(),
                    data.isAutoLogin(),
                    data.isVerifyCertificate());
        }

        public String getServerName() {
            return name;
        }

        public void setServerName(String name) {
            this.name = name;
        }

        public String getSerial() {
            // A null serial is returned as "", so comparisons never hit null and all items without
            // a serial match each other.
            return serial == null ? "" : serial;
        }

        public void setSerial(String gwSn) {
            this.serial = gwSn;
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
            // Passes the stored string both as parsed CipherData and as the second argument to
            // decryptAsString.
            return KeyStoreHelper.get().decryptAsString(CipherData.fromEncoded(password), password);
        }

        public void setPassword(String password) {
            // Null and empty passwords are stored as "" without encryption.
            if (TextUtils.isEmpty(password)) {
                this.password = "";
            } else {
                CipherData cipherData = KeyStoreHelper.get().encrypt(password);
                // If encrypt returns null, the plain password is stored as it is.
                this.password = cipherData != null ? cipherData.getEncoded() : password;
            }
        }

        public boolean isHttps() {
            return isHttps;
        }

        public void setHttps(boolean isHttps) {
            this.isHttps = isHttps;
        }

        public boolean autoLogin() {
            return autoLogin;
        }

        public void setAutoLogin(boolean autoLogin) {
            this.autoLogin = autoLogin;
        }

        public boolean enableSNS() {
            return enableSNS;
        }

        public void setEnableSNS(boolean enableSNS) {
            this.enableSNS = enableSNS;
        }

        public void setTimeStamp(long timeStamp) {
            this.timeStamp = timeStamp;
        }

        public long getTimeStamp() {
            return this.timeStamp;
        }

        public long getLastCheckNotiTime() {
            return lastCheckNotiTime;
        }

        public void setLastCheckNotiTime(long lastCheckNotiTime) {
            this.lastCheckNotiTime = lastCheckNotiTime;
        }

        public String getServerToken() {
            return serverToken;
        }

        public void setServerToken(String serverToken) {
            this.serverToken = serverToken;
        }

        public boolean isVerifyCertificate() {
            return verifyCertificate;
        }

        public void setVerifyCertificate(boolean verifyCertificate) {
            this.verifyCertificate = verifyCertificate;
        }

        public boolean isFTIQuickConnectDone() {
            return isFTIQuickConnectDone;
        }

        public void setIsFTIQuickConnectDone(boolean isFTIQuickConnectDone) {
            this.isFTIQuickConnectDone = isFTIQuickConnectDone;
        }

        @Override
        public int compareTo(HistoryItem history) {
            // The argument is compared against this item, which reverses the order. For example,
            // this=100 and other=200 gives a positive result, so the item stamped 200 sorts first.
            return Long.valueOf(history.getTimeStamp()).compareTo(this.getTimeStamp());
        }

        public boolean sameRecord(HistoryItem item) {
            // Only serials are compared; name, address and account are ignored.
            return getSerial().equals(item.getSerial());
        }
    }
}
