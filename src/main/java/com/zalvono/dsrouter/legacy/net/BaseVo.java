/*
 * Holds the common envelope of a web API response: a success flag, an error object with a numeric
 * code, and a typed data payload. It has getters only, with no setters or constructor arguments.
 */
package com.zalvono.dsrouter.legacy.net;

public class BaseVo<T> {

    private boolean success;

    /**
     * For Compound Request Vo
     */
    private ErrorCodeVo error;

    /**
     * data - SYNO.Entry.Request.result[].data
     */
    private T data;

    public T getData() {
        return data;
    }

    public boolean getSuccess() {
        return success;
    }

    public ErrorCodeVo getError() {
        return error;
    }

    public static class ErrorCodeVo {
        /**
         * For Compound Request Vo
         */
        private int code;

        public int getCode() {
            return code;
        }

    }
}
