package com.zalvono.sylib.syhttp3.tuple;

import android.util.Pair;

/**
 * One request parameter: the name in first, the value in second.
 */
public class BasicKeyValuePair extends Pair<String, String> {
    /**
     * The name and value are public final fields; equals compares both.
     */
    public BasicKeyValuePair(String name, String value) {
        super(name, value);
    }
}
