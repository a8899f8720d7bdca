/*
 * Port-specific NumberFormatException, so existing number-parsing handlers also catch it.
 */
package com.zalvono.dsrouter.core.util;

public class PortErrorException extends NumberFormatException {
    public PortErrorException(){
        super();
    }
    public PortErrorException(String reason){
        super(reason);
    }
}
