/*
 * Builds the login and logout requests for the auth API and the error builder that decodes its
 * failures. Each setAs method installs its own version computer, sets the method, puts the
 * parameters and then calls generateCall with the response type to parse. The error builder adds
 * the auth error codes on top of the base network and general WebAPI codes. The device model used
 * in the login device name comes from mSystemFacade, which setSystemFacade can replace before
 * setAsLogin runs.
 */
package com.zalvono.sylib.syapi.webapi.request;

import android.content.Context;
import android.text.TextUtils;

import com.zalvono.sylib.syapi.webapi.data.LoginData;
import com.zalvono.sylib.syapi.webapi.misc.RealSystemFacade;
import com.zalvono.sylib.syapi.webapi.misc.SystemFacade;
import com.zalvono.sylib.syapi.webapi.net.Api;
import com.zalvono.sylib.syapi.webapi.net.ApiRequestCall;
import com.zalvono.sylib.syapi.webapi.net.exceptions.Common;
import com.zalvono.sylib.syapi.webapi.vos.response.BasicResponseVo;
import com.zalvono.sylib.syapi.webapi.vos.response.LoginResponseVo;

public class ApiAuth extends ApiRequest {
    public static final String API_NAME = "SYNO.API.Auth";
    private static final int API_VERSION = 1;
    private static final int INERNAL_AUTH_ERR__BASE = 29020400;
    /**
     * Equals 29020401, the same value WebApiError.isCertificateDiffer compares against with its
     * own constant.
     */
    public static final int INERNAL_AUTH_ERR__CERTIFICATE_DIFFER =  INERNAL_AUTH_ERR__BASE + 1;

    private static final int API_VERSION_PORTAL = 4;
    private static final int API_VERSION_OTP_ENFORCED = 5;
    public static final int API_VERSION_OTP_REMEMBER_DEVICE = 6;
    /**
     * The first %s is the device model and the second the caller's device name, so model "M1" and
     * name "phone" give "M1 - phone".
     */
    private static final String DEVICE_NAME_FORMAT = "%s - %s";

    private static final String METHOD_NAME_LOGIN = "login";
    private static final String METHOD_NAME_LOGOUT = "logout";


    private static final String PARAM_KEY_ACCOUNT = "account";
    private static final String PARAM_KEY_PASSWD = "passwd";
    private static final String PARAM_KEY_SESSION = "session";
    private static final String PARAM_KEY_OTP_CODE = "otp_code";

    private static final String PARAM_KEY__DEVICE_NAME = "device_name";
    private static final String PARAM_KEY__DEVICE_ID = "device_id";
    private static final String PARAM_KEY__ENABLE_DEVICE_TOKEN = "enable_device_token";
    private static final String PARAM_KEY__ENABLE_DEVICE_TOKEN__VALUE_YES = "yes";
    private static final String PARAM_KEY__ENABLE_DEVICE_TOKEN__VALUE_NO = "no";

    private SystemFacade mSystemFacade = new RealSystemFacade();

    public ApiAuth() {
        super(API_NAME, false);
    }

    @Override
    protected WebApiError.Builder createErrorBuilder(Context context) {
        // The base builder already holds the internal network and general WebAPI codes. Auth codes
        // are registered after them, so an auth code equal to one of those replaces its message.
        // getErrorBuilder caches the result per class, so this runs once per request class.
        WebApiError.Builder builder = super.createErrorBuilder(context);
        for (Common.WEBAPI_AUTH_ERROR error : Common.WEBAPI_AUTH_ERROR.values()) {
            builder.registerError(error.code, error.stringResource);
        }

        return builder;
    }

    public void setSystemFacade(SystemFacade systemFacade) {
        mSystemFacade = systemFacade;
    }

    public ApiRequestCall<LoginResponseVo> setAsLogin(
            String session, String deviceName, LoginData loginData) {
        // Picks the highest supported version in the order 6, 5, 4, else 1; a server supporting
        // versions 1 to 5 gets 5.
        this.setVersionComputer(new VersionComputer() {
            @Override
            public int computeVersion(Api api) {
                if (api.supportVersion(API_VERSION_OTP_REMEMBER_DEVICE)) {
                    return API_VERSION_OTP_REMEMBER_DEVICE;
                }else if (api.supportVersion(API_VERSION_OTP_ENFORCED)) {
                    return API_VERSION_OTP_ENFORCED;
                } else if (api.supportVersion(API_VERSION_PORTAL)) {
                    return API_VERSION_PORTAL;
                } else {
                    return API_VERSION;
                }
            }
        });
        // The model is read at this point, so a replacement facade must be set before this call.
        String fullDeviceName = String.format(DEVICE_NAME_FORMAT, mSystemFacade.model(), deviceName);
        setApiMethod(Method.LOGIN);
        putParam(PARAM_KEY_SESSION, session);
        // Marks the session parameter with an attribute to keep it plain when parameters are
        // encrypted.
        getOrNewParamAttributes(PARAM_KEY_SESSION).setToKeepPlainInEncryption(true);
        putParam(PARAM_KEY_ACCOUNT, loginData.getAccount());
        putParam(PARAM_KEY_PASSWD, loginData.getPassword());
        putParam(PARAM_KEY__DEVICE_NAME, fullDeviceName);

        // The OTP code and the trust-device flag are sent only when an OTP code is present.
        if (!TextUtils.isEmpty(loginData.getOtpCode())) {
            putParam(PARAM_KEY_OTP_CODE, loginData.getOtpCode());

            boolean enableTrustDevice = loginData.isEnableTrustDevice();
            String enableTrustDeviceValue = enableTrustDevice ? PARAM_KEY__ENABLE_DEVICE_TOKEN__VALUE_YES
                    : PARAM_KEY__ENABLE_DEVICE_TOKEN__VALUE_NO;
            // Only "yes" is ever put; when trust is off the parameter is left out.
            if (enableTrustDevice) {
                putParam(PARAM_KEY__ENABLE_DEVICE_TOKEN, enableTrustDeviceValue);
            }
        }

        // The device token is sent as device_id only when it is non-empty.
        if (!TextUtils.isEmpty(loginData.getDeviceToken())) {
            putParam(PARAM_KEY__DEVICE_ID, loginData.getDeviceToken());
        }
        return generateCall(LoginResponseVo.class);
    }

    public ApiRequestCall<BasicResponseVo> setAsLogout(String session) {
        this.setVersionComputer(new VersionComputer() {
            @Override
            public int computeVersion(Api api) {
                // Unlike login, there is no step down through 5 or 4: a server lacking version 6
                // gets version 1.
                if (api.supportVersion(API_VERSION_OTP_REMEMBER_DEVICE)) {
                    return API_VERSION_OTP_REMEMBER_DEVICE;
                } else {
                    return API_VERSION;
                }
            }
        });
        setApiMethod(Method.LOGOUT);
        putParam(PARAM_KEY_SESSION, session);
        return generateCall(BasicResponseVo.class);
    }


    /**
     * An enumeration interface to define method of Auth API.
     */
    private enum Method implements AbstractApiRequest.Method {
        LOGIN(METHOD_NAME_LOGIN),
        LOGOUT(METHOD_NAME_LOGOUT),
        ;
        /**
         * This string is what getMethod returns and what generateJsonObject writes under "method".
         */
        private String value;
        Method(String value) {
            this.value = value;
        }

        public String toString() {
            return value;
        }
    }
}
