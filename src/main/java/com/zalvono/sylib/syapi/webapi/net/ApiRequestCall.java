/*
 * Bundles an ApiRequest with the Class its reply should be turned into and a Type tag, whose
 * isType checks let callers choose how to run the call.
 */
package com.zalvono.sylib.syapi.webapi.net;

import com.zalvono.sylib.syapi.webapi.request.ApiRequest;

public final class ApiRequestCall<T> {
    public static enum Type {Normal, Download, Upload, Dummy, Debug};
    private Type mType = Type.Normal;
    private ApiRequest mRequest;
    private Class<T> mReturnType;

    /**
     * The Normal default on the field is always overwritten here, so a null type makes every
     * isType check false, since each compares a constant against mType.
     */
    public ApiRequestCall(Type type, ApiRequest request, Class<T> returnType) {
        this.mType = type;
        this.mRequest = request;
        this.mReturnType = returnType;
    }

    public boolean isTypeNormal() {
        return Type.Normal.equals(mType);
    }

    public boolean isTypeDownload() {
        return Type.Download.equals(mType);
    }

    public boolean isTypeUpload() {
        return Type.Upload.equals(mType);
    }

    public boolean isTypeDummy() {
        return Type.Dummy.equals(mType);
    }

    public boolean isTypeDebug() {
        return Type.Debug.equals(mType);
    }

    public final ApiRequest getRequest() {
        return mRequest;
    }

    public final Class<T> getReturnType() {
        return mReturnType;
    }

}
