/*
 * Declares the callbacks an implementer receives for connection, log, close and idle-timeout
 * events.
 */
package com.zalvono.sylibx.holepunch;

public interface SynoPunchCallback {
    public void URDConnected(int protocol);
    public void URDLog(String data);
    public void URDClosed();
    public void URDIdleTimeout(int last_at, int timeout);
}
