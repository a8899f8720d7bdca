/*
 * Holds a cipher key, a cipher token, a public key and an integer server time, each exposed
 * through a read-only getter.
 */
package com.zalvono.dsrouter.legacy.vos;

public class CipherData {
    private int server_time;
    private String cipherkey;
    private String ciphertoken;
    private String public_key;

    public String getCipherKey() {
        return cipherkey;
    }
    public String getCipherToken() {
        return ciphertoken;
    }

    public String getPublicKey() {
        return public_key;
    }

    public int getServerTime() {
        return server_time;
    }

}
