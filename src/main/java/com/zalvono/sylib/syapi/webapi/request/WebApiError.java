package com.zalvono.sylib.syapi.webapi.request;

import android.content.Context;

import com.zalvono.sylib.syapi.webapi.net.exceptions.Common;
import com.zalvono.sylib.syapi_common.R;

import java.util.HashMap;
import java.util.Map;

/**
 * WebApiError is a class to decode error code and return the corresponding error message according
 * to the WebAPI response. Each request will have its builder which is initialized with registered
 * error code and error-message. One Builder is kept for every request class.
 *
 */
public class WebApiError {
    /**
     * Duplicates the value in ApiAuth; the two must stay equal or isCertificateDiffer will not
     * match codes from ApiAuth.
     */
    private static final int INERNAL_AUTH_ERR__BASE = 29020400;
    public static final int INERNAL_AUTH_ERR__CERTIFICATE_DIFFER = INERNAL_AUTH_ERR__BASE + 1;
    private int mErrorCode;
    private String mMessage;
    private String mApiName;
    private String mMethodName;

    /**
     * Constructor of {@code WebApiError}.
     *
     * @param apiName    The API-Name
     * @param methodName The Method
     * @param errorCode  The error-code retrieved by response
     * @param message    The message corresponding to error-code
     */
    public WebApiError(String apiName, String methodName, int errorCode, String message) {
        mApiName = apiName;
        mMethodName = methodName;
        mErrorCode = errorCode;
        mMessage = message;
    }

    /**
     * Get retrieved error-code.
     */
    public int getErrorCode() {
        return mErrorCode;
    }

    /**
     * Get error-message corresponding to error-code. It might be decorated with extra information
     * by request.
     */
    public String getMessage() {
        return mMessage;
    }

    /**
     * Get API-Name of the request failed.
     */
    public String getApiName() {
        return mApiName;
    }

    /**
     * Get method name of the request failed.
     */
    public String getMethodName() {
        return mMethodName;
    }

    /**
     * Replace the error-message with new one.
     *
     * @param message Error-message to be set to
     */
    public void setMessage(String message) {
        mMessage = message;
    }

    public boolean isCertificateDiffer() {
        return getErrorCode() == INERNAL_AUTH_ERR__CERTIFICATE_DIFFER;
    }

    public boolean isRelayTunnelDisabled() {
        return getErrorCode() == Common.INTERNAL_NETWORK_ERROR.RELAY_TUNNEL_DISABLE.code;
    }

    public boolean isQuickConnectIdNotFound() {
        return getErrorCode() == Common.INTERNAL_NETWORK_ERROR.QUICK_CONNECT_ID_NOT_FOUND.code;
    }

    public boolean isQuickConnectNoServerInfo() {
        return getErrorCode() == Common.INTERNAL_NETWORK_ERROR.QUICK_CONNECT_NO_SERVER_INFO.code;
    }

    public boolean isRelayOthers() {
        return getErrorCode() == Common.INTERNAL_NETWORK_ERROR.RELAY_OTHERS.code;
    }
    public boolean isNoApprivilegeError() {
        return getErrorCode() == Common.WEBAPI_ERROR.NO_APPPRIVILEGE.code;
    }

    public boolean isNoPermissionError() {
        // Includes the no-app-privilege code, so this is true in more cases than
        // isToTryRecoverConnection.
        return getErrorCode() == Common.WEBAPI_ERROR.NO_PERMISSION.code ||
               getErrorCode() == Common.WEBAPI_ERROR.SID_NOT_FOUND.code ||
               getErrorCode() == Common.WEBAPI_ERROR.NO_APPPRIVILEGE.code;
    }

    /**
     * Check if this error can trigger to try recover connection
     */
    public boolean isToTryRecoverConnection() {
        return (getErrorCode() == Common.WEBAPI_ERROR.NO_PERMISSION.code ||
            getErrorCode() == Common.WEBAPI_ERROR.SID_NOT_FOUND.code);
    }

    public boolean isFromAuthApi() {
        // Auth-specific checks depend on this because the same numeric code can mean different
        // things from other APIs.
        return ApiAuth.API_NAME.equals(mApiName);
    }
    public boolean isAuthFail() {
        return isFromAuthApi() && getErrorCode() == Common.WEBAPI_AUTH_ERROR.INVALID.code;
    }

    public boolean isAuthDisabled() {
        return isFromAuthApi() && getErrorCode() == Common.WEBAPI_AUTH_ERROR.DISABLED.code;
    }

    public boolean isAuthPrivilegeError() {
        return isFromAuthApi() && getErrorCode() == Common.WEBAPI_AUTH_ERROR.PRIVILEGE.code;
    }

    public boolean isOTPError() {
        // Combines required, invalid and enforced OTP codes; all three require the error to come
        // from the Auth API.
        return isOtpRequire() || isOtpInvalid() || isOtpForced();
    }

    public boolean isOtpRequire() {
        return isFromAuthApi() && getErrorCode() == Common.WEBAPI_AUTH_ERROR.OTP_REQUIRE.code;
    }

    public boolean isOtpInvalid() {
        return isFromAuthApi() && getErrorCode() == Common.WEBAPI_AUTH_ERROR.OTP_INVALID.code;
    }

    public boolean isInvalidPortalPort() {
        return isFromAuthApi() &&
                getErrorCode() == Common.WEBAPI_AUTH_ERROR.PORTAL_PORT_INVALID.code;
    }

    public boolean isOtpForced() {
        return isFromAuthApi() && getErrorCode() == Common.WEBAPI_AUTH_ERROR.OTP_ENFORCED.code;
    }

    public boolean isMaxTries() {
        return isFromAuthApi() && getErrorCode() == Common.WEBAPI_AUTH_ERROR.MAX_TRIES.code;
    }

    public boolean isPwdExpiredCantChange() {
        return isFromAuthApi() &&
            getErrorCode() == Common.WEBAPI_AUTH_ERROR.PWD_EXPIRED_CANT_CHANGE.code;
    }

    public boolean isPwdExpired() {
        return isFromAuthApi() &&
                getErrorCode() == Common.WEBAPI_AUTH_ERROR.PWD_EXPIRED.code;
    }

    public boolean isPwdMustChange() {
        return isFromAuthApi() &&
            getErrorCode() == Common.WEBAPI_AUTH_ERROR.PWD_MUST_CHANGE.code;
    }

    public boolean isAccLocked() {
        return isFromAuthApi() &&
                getErrorCode() == Common.WEBAPI_AUTH_ERROR.ACC_LOCKED.code;
    }

    @Override
    public String toString() {
        return String.format("Error(%d) by request(%s, %s)", getErrorCode(), mApiName, mMethodName);
    }

    /**
     * Builder is a class to register WebAPI error-code and corresponding error-message or
     * handler, and to build errors labelled with the API-Name and Method of a request.
     *
     */
    public static class Builder {
        Map<Integer, ErrorHandler> mErrorHandlerMap;
        private Context mContext;

        /**
         * Constructor of Builder. Initialize an empty {@code mErrorHandlerMap}.
         *
         * @param context The initial context of application
         */
        public Builder(Context context) {
            mErrorHandlerMap = new HashMap<>();
            // Keeps the application context because builders are cached statically per request
            // class and outlive any activity.
            mContext = context.getApplicationContext();
        }

        /**
         * Register an error-code with fixed error-message. Use it as default registration method.
         *
         * @param errorCode Error-code retrieved by response
         * @param stringId  Resource-id of the Error-message correspond to the errorCode
         * @return Builder itself
         */
        public Builder registerError(int errorCode, int stringId) {
            // The string is resolved once at registration, so later locale changes are not
            // reflected in cached builders.
            mErrorHandlerMap.put(errorCode, new FixMessageErrorHandler(mContext.getString(stringId)));
            return this;
        }

        /**
         * Register an error-code with corresponding handler. ErrorHandler is able to do extra error
         * message decoration.
         *
         * @param errorCode    Error-code retrieved by response
         * @param errorHandler Handler which implement
         *                     {@link com.zalvono.sylib.syapi.webapi.request.WebApiError.ErrorHandler}
         * @return Builder itself
         */
        public Builder registerError(int errorCode, ErrorHandler errorHandler) {
            // A later registration for the same code replaces the earlier one.
            mErrorHandlerMap.put(errorCode, errorHandler);
            return this;
        }

        /**
         * Construct WebApiError according to the labels(apiName and method) of the request and
         * error code.
         *
         * @param request   Failed request
         * @param errorCode Error-code retrieved by response
         * @return A {@code WebApiError} instance
         */
        public WebApiError build(AbstractApiRequest request, int errorCode) {
            String apiName = request.getApiName();
            String method = request.getMethod();
            // Fallback message with the code formatted in, used when no handler is registered for
            // this code or the registered handler is null.
            String errorMessage = mContext.getString(R.string.error_with_code, errorCode);
            // The null check covers a null handler passed to registerError, which HashMap stores.
            if (mErrorHandlerMap.containsKey(errorCode) && mErrorHandlerMap.get(errorCode) != null) {
                errorMessage = mErrorHandlerMap.get(errorCode).getErrorMessage();
            }

            return new WebApiError(apiName, method, errorCode, errorMessage);
        }
    }

    /**
     * Interface which all handlers to decode error-code must implement. Any error messages
     * corresponding to error-codes might be decorated with extra infomation.
     */
    public interface ErrorHandler {
        /**
         * An interface method to decorate error-message with extra information.
         *
         * @return Decorated error-message
         */
        String getErrorMessage();
    }

    /**
     * Default error-handler used by default error registration method. Represent a fixed message
     * via {@code FixMessageErrorHandler} instance input.
     */
    public static class FixMessageErrorHandler implements ErrorHandler {
        String mErrorMessage;

        /**
         * The Constructor of {@code FixMessageErrorHandler}. Save the error-message as internal
         * member.
         *
         * @param message Error-message
         */
        FixMessageErrorHandler(String message) {
            mErrorMessage = message;
        }

        /**
         * Overriding interface of {@code ErrorHandler}. Return the stored message.
         *
         * @return Error-message
         */
        public String getErrorMessage() {
            return mErrorMessage;
        }
    }
}
