/*
 * Generic response envelope holding a success flag, a payload of type T, and an error object that
 * carries a numeric code.
 */
package com.zalvono.dsrouter.vos;

public class BaseVo<T> {
    private T data;
    private ErrorCodeVo error;
    private boolean success;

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
        private int code;

        public int getCode() {
            return code;
        }
    }
}
