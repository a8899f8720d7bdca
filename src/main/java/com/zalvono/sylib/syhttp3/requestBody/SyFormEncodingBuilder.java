package com.zalvono.sylib.syhttp3.requestBody;

import com.zalvono.sylib.syhttp3.tuple.BasicKeyValuePair;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Builds an application/x-www-form-urlencoded body from name/value pairs, in list order.
 */
public class SyFormEncodingBuilder {
    private final FormBody.Builder mBuilder = new FormBody.Builder();

    /**
     * A null value is sent as an empty one ("name="), as CgiEncryption does.
     */
    public SyFormEncodingBuilder addAll(List<BasicKeyValuePair> pairs) {
        // List order is kept, and a name that appears twice is sent twice.
        for (BasicKeyValuePair pair : pairs) {
            mBuilder.add(pair.first, pair.second != null ? pair.second : "");
        }
        return this;
    }

    /**
     * The builder keeps its pairs, so a later build includes everything added so far.
     */
    public RequestBody build() {
        return mBuilder.build();
    }
}
