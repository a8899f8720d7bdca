/*
 * Wraps a WebApiError in a NetException, copying its error code at construction and answering
 * whether it is a local network failure, a permission error or one worth retrying a connection
 * for.
 */
package com.zalvono.sylib.syapi.webapi.net.exceptions;

import com.zalvono.sylib.syapi.webapi.request.WebApiError;

public class WebApiErrorException extends NetException {
    private int mErrorCode;
    private WebApiError mWebApiError;

    /**
     * A null error fails here when its code is read.
     */
    public WebApiErrorException(WebApiError webApiError) {
        mErrorCode = webApiError.getErrorCode();
        mWebApiError = webApiError;
    }

    /**
     * Checks five of the six INTERNAL_NETWORK_ERROR codes; RELAY_OTHERS (29010006) returns false.
     */
    public boolean isNetworkError() {
        if(mErrorCode == Common.INTERNAL_NETWORK_ERROR.CONNECT_NOT_SET.code
                || mErrorCode == Common.INTERNAL_NETWORK_ERROR.NO_NETWORK.code
                || mErrorCode == Common.INTERNAL_NETWORK_ERROR.RELAY_TUNNEL_DISABLE.code
                || mErrorCode == Common.INTERNAL_NETWORK_ERROR.QUICK_CONNECT_ID_NOT_FOUND.code
                || mErrorCode == Common.INTERNAL_NETWORK_ERROR.QUICK_CONNECT_NO_SERVER_INFO.code)
            return true;
        return false;
    }

    public boolean isNoPermissionError() {
        WebApiError err = getWebApiError();
        return err != null && err.isNoPermissionError();
    }

    public boolean isToTryRecoverConnection() {
        WebApiError err = getWebApiError();
        return err != null && err.isToTryRecoverConnection();
    }

    @Override
    public String getMessage() {
        // Uses WebApiError.toString() as the exception message, while getErrorMessage returns the
        // error's own message text.
        return mWebApiError.toString();
    }

    public String getErrorMessage() {
        return mWebApiError.getMessage();
    }

    public WebApiError getWebApiError() {
        return mWebApiError;
    }
}
