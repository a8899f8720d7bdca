package com.zalvono.sylib.syhttp3.relay;

import java.io.IOException;

/**
 * A QuickConnect relay failure with the relay's error number (e.g. 4 not found, 19 disabled,
 * 100 server offline).
 */
public class RelayException extends IOException {
    /**
     * resolve also uses 4 when a successful reply lacks server or service info.
     */
    public static final int RELAY_ERR_NOT_FOUND = 4;
    /** The relay service knows the server but no route reaches it. */
    public static final int RELAY_ERR_SERVER_OFFLINE = 100;

    /**
     * Callers tell relay failures apart by this number, not by the message.
     */
    private final int mErrno;

    public RelayException(int errno, String message) {
        super(message);
        mErrno = errno;
    }

    public int getErrno() {
        return mErrno;
    }
}
