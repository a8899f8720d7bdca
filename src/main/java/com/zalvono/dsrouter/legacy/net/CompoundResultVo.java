/*
 * Models the data of a compound response: a list of per-request results and a flag for whether any
 * of them failed. Each CompoundResult keeps its payload as a raw JSON element, which
 * getDataByClassType turns into a caller-chosen class using a new Gson instance on every call.
 */
package com.zalvono.dsrouter.legacy.net;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.List;

/**
 * data for SYNO.Entry.Request BaseVo<CompoundResultVo>
 */
public class CompoundResultVo {
    List<CompoundResult> result;
    boolean has_fail;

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

        public <T> T getDataByClassType(Class<T> cls) throws ClassFormatError {
            JsonElement jsonElement = getData();
            Gson gson = new Gson();
            T type = gson.fromJson(jsonElement, cls);
            return type;
        }
    }
}
