package com.zalvono.sylib.syapi.request;

/**
 * Per-parameter flags; a new instance has every flag off.
 */
public class RequestParamAttributes {
	/**
	 * To keep plain value for a parameter when doing the encryption for it.
	 */
	boolean mToKeepPlainInEncryption;

	public void setToKeepPlainInEncryption(boolean toKeepPlainInEncryption) {
		mToKeepPlainInEncryption = toKeepPlainInEncryption;
	}

	public boolean isToKeepPlainInEncryption() {
		return mToKeepPlainInEncryption;
	}
}
