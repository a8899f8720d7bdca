/*
 * IOException carrying a web API error code and its localized message, optionally with the
 * compound response that caused it. WebApiTask uses it to choose between showing the message and
 * re-login.
 */
package com.zalvono.dsrouter.net;

import com.zalvono.dsrouter.vos.BaseVo;
import com.zalvono.dsrouter.vos.CompoundResultVo;

import java.io.IOException;

public class WebApiException extends IOException {

    private static final long serialVersionUID = 4751142784852299045L;

    /**
     * Stays 0 when built from a plain string; code 0 never requires logout.
     */
    protected int mErrorCode;

    /**
     * Null unless setBaseCompoundResultVo() is called.
     */
    protected BaseVo<CompoundResultVo> mBaseCompoundResultVo;

    public WebApiException(WebApiErrorCode.ErrorCode errCode) {
        this(errCode.getErrorString());
        mErrorCode = errCode.getCode();
    }

    /**
     * An unknown code gets the generic code-100 message but keeps its number. E.g. 9999 gives the
     * generic text, and getError() returns 9999.
     */
    public WebApiException(int errCode) {
        this(WebApiErrorCode.ErrorCode.getErrorMsgByCode(errCode));
        mErrorCode = errCode;
    }

    public void setBaseCompoundResultVo(BaseVo<CompoundResultVo> baseCompoundResultVo) {
        mBaseCompoundResultVo = baseCompoundResultVo;
    }

    public BaseVo<CompoundResultVo> getBaseCompoundResultVo() {
        return mBaseCompoundResultVo;
    }

    public WebApiException(String errString) {
        super(errString);
    }

    public String getErrorString() {
        return getMessage();
    }

    public int getError() {
        return mErrorCode;
    }

    public boolean isNeedToLogout() {
        return WebApiErrorCode.isNeedToLogout(mErrorCode);
    }
}
