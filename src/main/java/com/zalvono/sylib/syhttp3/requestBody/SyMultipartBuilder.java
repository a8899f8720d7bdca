/*
 * Wraps OkHttp's MultipartBody.Builder; each call forwards to it and returns this for chaining,
 * and build makes the body from the parts added so far.
 */
package com.zalvono.sylib.syhttp3.requestBody;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Builds a multipart body, e.g. multipart/form-data with {@link #FORM}.
 */
public class SyMultipartBuilder {
    public static final MediaType FORM = MultipartBody.FORM;

    private final MultipartBody.Builder mBuilder = new MultipartBody.Builder();

    /**
     * Without this call, OkHttp's builder sends multipart/mixed.
     */
    public SyMultipartBuilder type(MediaType type) {
        mBuilder.setType(type);
        return this;
    }

    public SyMultipartBuilder addFormDataPart(String name, String value) {
        mBuilder.addFormDataPart(name, value);
        return this;
    }

    /**
     * A file part: filename goes into the part's Content-Disposition header.
     */
    public SyMultipartBuilder addFormDataPart(String name, String filename, RequestBody body) {
        mBuilder.addFormDataPart(name, filename, body);
        return this;
    }

    /**
     * OkHttp throws if no part was added.
     */
    public RequestBody build() {
        return mBuilder.build();
    }
}
