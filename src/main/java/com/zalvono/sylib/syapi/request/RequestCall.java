/*
 * Pairs a request object with a call Type and the Class token of the expected result, so the code
 * that runs the call can branch on the type and build the result.
 */
package com.zalvono.sylib.syapi.request;

/**
 * class {@code RequestCall} describes the request to be called for the specific network type.
 */
public class RequestCall<RequestParamType, ReturnType> {
	public static enum Type {Normal, Download, Upload, Debug}

	private Type mType = Type.Normal;
	private RequestParamType mRequest;
	private Class<ReturnType> mReturnType;

	/**
	 * If type is null, every isType method returns false, because equals on an enum constant is
	 * false for null.
	 */
	public RequestCall(Type type, RequestParamType request, Class<ReturnType> returnType) {
		mType = type;
		mRequest = request;
		mReturnType = returnType;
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

	public boolean isTypeDebug() {
		return Type.Debug.equals(mType);
	}

	final public RequestParamType getRequest() {
		return mRequest;
	}

	final public Class<ReturnType> getReturnType() {
		return mReturnType;
	}
}
