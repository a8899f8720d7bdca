/*
 * Exposes the int version nested under a Session object, returning 0 when that object is absent.
 */
package com.zalvono.dsrouter.vos;

public class SRMVersionVo {
    private Session Session;

    public int getVersion() {
        if (Session != null)
            return Session.getVersion();
        return 0;
    }

    public static class Session {
        int version;

        public int getVersion() {
            return version;
        }
    }
}
