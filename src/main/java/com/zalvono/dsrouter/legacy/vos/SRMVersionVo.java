/*
 * Reads a version nested under a Session object and returns 0 when that object is absent.
 */
package com.zalvono.dsrouter.legacy.vos;

public class SRMVersionVo {

    private Session Session;

    public int getVersion() {
        return Session != null ? Session.getVersion() : 0;
    }

    public static class Session {
        int version;

        public int getVersion() {
            return version;
        }
    }
}
