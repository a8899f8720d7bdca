/*
 * A NumberFormatException subtype, so handlers that catch NumberFormatException also catch it.
 */
package com.zalvono.dsrouter.security;

public class PortErrorException extends NumberFormatException {
    public PortErrorException() {
        super();
    }

    public PortErrorException(String detailMessage) {
        super(detailMessage);
    }
}
