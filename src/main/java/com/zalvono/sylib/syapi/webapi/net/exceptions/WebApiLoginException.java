package com.zalvono.sylib.syapi.webapi.net.exceptions;

import com.zalvono.sylib.syapi_common.R;

import java.util.HashMap;
import java.util.Map;

public class WebApiLoginException extends RuntimeException {

    private String detailMessage;
    private String apiName;
    private int error;
    public final static String AUTH_API = "SYNO.API.Auth";

    /**
     * Filled once when the class loads. sApiMap holds the general codes plus VO_EMPTY_VO, and
     * sAuthMap holds the auth codes.
     */
    public static Map<Integer, Integer> sApiMap = new HashMap<Integer, Integer>();
    public static Map<Integer, Integer> sAuthMap = new HashMap<Integer, Integer>();
    static {
        Common.WEBAPI_ERROR[] webapiErrors = Common.WEBAPI_ERROR.values();
        for(Common.WEBAPI_ERROR error : webapiErrors){
            sApiMap.put(error.code, error.stringResource);
        }
        // VO_EMPTY_VO is read here before its declaration below, which works because it is a
        // compile-time constant.
        sApiMap.put(WebApiLoginException.VO_EMPTY_VO, R.string.error_conn_failed);

        Common.WEBAPI_AUTH_ERROR[] authErrors = Common.WEBAPI_AUTH_ERROR.values();
        for(Common.WEBAPI_AUTH_ERROR error : authErrors){
            sAuthMap.put(error.code, error.stringResource);
        }
    }

    /** Constructor.
     * @apiName  {final String}    API name.
     * @error    {final int}       The error code.
     * @message  {final String}    The DSM/webAPI reply error message.
     * */
    public WebApiLoginException(final String apiName,
                                final int error,
                                final String message) {
        super("WebAPI error code: " + error + ", " + message);
        this.apiName        = apiName;
        this.error          = error;
        this.detailMessage  = message;
    }

    /** @return  {String}   Return API name. */
    public String apiName() { return apiName; }
    /** @return  {int}      Return error code. */
    public int getError() { return error; }
    /** @return  {String}   Return error message. */
    public String getDetailMessage() { return detailMessage; }
    /** @return  {int}      Return resource ID for a respect string. */
    public int getResId(boolean quickConnect) {
        // General codes are checked first. Auth codes count only for SYNO.API.Auth. Anything else
        // falls back to a connection message, using the QuickConnect wording when asked.
        if(sApiMap.containsKey(this.error)) {
            return sApiMap.get(this.error);
        } else if(AUTH_API.equals(this.apiName) && sAuthMap.containsKey(this.error)) {
            return sAuthMap.get(this.error);
        }
        return (quickConnect) ? R.string.error_connect_fail_network_qc : R.string.error_connect_fail_network;
    }

    public static final int VO_EMPTY_VO = 1000;
}
