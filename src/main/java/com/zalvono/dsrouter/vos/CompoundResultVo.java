/*
 * Holds the outcome of a batched request: a has_fail flag and one CompoundResult per call, each
 * keeping its api, its method and its raw JSON data.
 */
package com.zalvono.dsrouter.vos;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.List;

public class CompoundResultVo {

    boolean has_fail;
    List<CompoundResult> result;

    public List<CompoundResult> getResult() {
        return result;
    }

    public boolean hasFail() {
        return has_fail;
    }

    public static class CompoundResult extends BaseVo<JsonElement> {
        String api;
        String method;

        public String getApi() {
            return api;
        }

        public String getMethod() {
            return method;
        }

        /**
         * Converts the raw JSON payload into the given class using a new Gson instance on each
         * call, so the same result can be read as different types.
         */
        public <T> T getDataByClassType(Class<T> type) throws ClassFormatError {
            return new Gson().fromJson(getData(), type);
        }
    }
}
