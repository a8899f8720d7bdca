package com.zalvono.sylib.syapi.webapi.net;

/**
 * Looks up the web API entry (path, versions) of an API name.
 */
public interface ApiRetriever {
    /**
     * Called with one API's name; the caller takes that API's path and versions from the result.
     */
    Api retrieve(String apiName);
}
