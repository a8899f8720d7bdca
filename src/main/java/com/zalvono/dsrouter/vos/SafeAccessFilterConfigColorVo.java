/*
 * Holds two string lists, all and available, returned exactly as stored, so either may be null.
 */
package com.zalvono.dsrouter.vos;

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
