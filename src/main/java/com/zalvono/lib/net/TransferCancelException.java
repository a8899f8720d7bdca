package com.zalvono.lib.net;

import java.io.IOException;

/**
 * IOException signalling a transfer stopped by an entity's stop flag; getMessage returns its own
 * stored message.
 */
public class TransferCancelException extends IOException {
    private String mMessage;
    public TransferCancelException(String message) {
        mMessage = message;
    }
    
    @Override
    public String getMessage() {
        return mMessage;
    }
}
