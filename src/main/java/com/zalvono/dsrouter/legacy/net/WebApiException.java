/*
 * Carries a web API failure as an IOException, so it can pass through code that declares
 * IOException, together with a numeric error code and, optionally, the compound response that
 * produced it.
 */
package com.zalvono.dsrouter.legacy.net;

import com.zalvono.dsrouter.core.webapi.WebApiErrorCode;

import java.io.IOException;

public class WebApiException extends IOException {
    private static final long serialVersionUID = 4751142784852299045L;
    /**
     * Left at zero when the exception is built from a plain message.
     */
    protected int mErrorCode;
    protected BaseVo<CompoundResultVo> mBaseCompoundResultVo;

    public WebApiException(String detailMessage) {
        super(detailMessage);
    }

    public WebApiException(WebApiErrorCode.ErrorCode errorCode) {
        this(errorCode.getErrorString());
        mErrorCode = errorCode.getCode();
    }

    public WebApiException(int code) {
        // The message is looked up from the code first because this() must be the first statement,
        // so the field is only set afterwards.
        this(WebApiErrorCode.ErrorCode.getErrorMsgByCode(code));
        mErrorCode = code;
    }

    public void setBaseCompoundResultVo(BaseVo<CompoundResultVo> compoundResult) {
        mBaseCompoundResultVo = compoundResult;
    }

    public BaseVo<CompoundResultVo> getBaseCompoundResultVo() {
        return mBaseCompoundResultVo;
    }

    public String getErrorString() {
        return getMessage();
    }

    public int getError() {
        return mErrorCode;
    }

    /**
     * Decided entirely by the shared error-code table from the stored code.
     */
    public boolean isNeedToLogout() {
        return WebApiErrorCode.isNeedToLogout(mErrorCode);
    }

}
