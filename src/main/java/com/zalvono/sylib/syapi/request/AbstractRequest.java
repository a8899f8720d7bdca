/*
 * Base for request objects. Subclasses add parameters through typed putParam overloads that
 * forward to the shared RequestParams in mRequestParams. A separate per-key map holds
 * RequestParamAttributes flags. mRequestParams is never assigned here, so a subclass must set it
 * before any put, remove, copy or append call, or that call throws NullPointerException.
 */
package com.zalvono.sylib.syapi.request;

import com.google.gson.JsonElement;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

abstract public class AbstractRequest {
	/**
	 * Kept apart from mRequestParams: removing a parameter leaves its attributes in place, and an
	 * attribute key need not name an existing parameter.
	 */
	private Map<String, RequestParamAttributes> mParamAttributes = new HashMap<String,RequestParamAttributes>();
	private boolean mJsonFormatForParameterInUrl;
	protected RequestParams mRequestParams;

	protected void setForJsonFormat(boolean jsonFormatForParameterInUrl) {
		mJsonFormatForParameterInUrl = jsonFormatForParameterInUrl;
	}

	public boolean isForJsonFormat() {
		return mJsonFormatForParameterInUrl;
	}

	public RequestParams getRequestParams() {
		return mRequestParams;
	}

	public Map<String, JsonElement> getParamsCopy() {
		return mRequestParams.getParamsCopy();
	}

	final protected void putNullParam(String key) {
		mRequestParams.putNullParam(key);
	}

	/**
	 * A null value is not skipped but stored as an explicit JSON null, so the key stays present;
	 * each nullable overload below does the same.
	 */
	final protected void putParam(String key, Boolean value){
		if (value != null) {
			mRequestParams.putParam(key, value);
		} else {
			putNullParam(key);
		}
	}

	final protected void putParam(String key, Number value){
		if (value != null) {
			mRequestParams.putParam(key, value);
		} else {
			putNullParam(key);
		}
	}

	final protected void putParam(String key, Character value){
		if (value != null) {
			mRequestParams.putParam(key, value);
		} else {
			putNullParam(key);
		}
	}

	final protected void putParam(String key, String value){
		if (value != null) {
			mRequestParams.putParam(key, value);
		} else {
			putNullParam(key);
		}
	}

	final protected void putParam(String key, List value){
		if (value != null) {
			mRequestParams.putParam(key, value);
		} else {
			putNullParam(key);
		}
	}

	final protected void putParam(String key, Map value){
		if (value != null) {
			mRequestParams.putParam(key, value);
		} else {
			putNullParam(key);
		}
	}

	/**
	 * Unlike the value overloads, there is no null check; the file goes to the attachment map
	 * under RequestParams' single fixed key.
	 */
	final protected void putParam(String fileName, File file){
		mRequestParams.putParam(fileName, file);
	}

	final protected void putParam(String key, String fileName, File file){
		mRequestParams.putParam(key, fileName, file);
	}

	final public void appendExtraParams(RequestParams params){
		mRequestParams.appendExtraParams(params);
	}

	final protected void removeParam(String key){
		mRequestParams.removeParam(key);
	}

	final public RequestParamAttributes getParamAttributes(String key) {
		return mParamAttributes.get(key);
	}

	/**
	 * Creates attributes on first use and returns the stored instance, so changes made to the
	 * result are kept for that key.
	 */
	final protected RequestParamAttributes getOrNewParamAttributes(String key) {
		if (!mParamAttributes.containsKey(key)) {
			mParamAttributes.put(key, new RequestParamAttributes());
		}
		return mParamAttributes.get(key);
	}

	final protected void removeParamAttributes(String key) {
		mParamAttributes.remove(key);
	}
}
