/*
 * Holds a cipher key, a cipher token and a public key as strings, plus a server time as an int,
 * each read through a getter.
 */
package com.zalvono.dsrouter.vos;

public class CipherData {
    private String cipherkey;
    private String ciphertoken;
    private String public_key;
    private int server_time;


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
