package com.zalvono.sylib.syapi.sns.response;

/**
 * Base of the push (SNS) server's replies: whether the request succeeded.
 */
public class SnsResponseVo {

    /**
     * Read only through isSuccess; it stays false unless the reply sets it.
     */
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
