/*
 * Holds two string lists, all and available, returned exactly as parsed and null when a key is
 * missing.
 */
package com.zalvono.dsrouter.legacy.vos;

import java.util.List;

public class SafeAccessFilterConfigColorVo {

    private List<String> all;
    private List<String> available;

    public List<String> getAll() {
        return all;
    }

    public List<String> getAvailable() {
        return available;
    }
}
