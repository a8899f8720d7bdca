/*
 * Describes one web API endpoint as a path plus an inclusive range of supported versions, filled
 * either directly or from an ApiVo, and answers whether a requested version lies in that range.
 */
package com.zalvono.sylib.syapi.webapi.net;

import com.zalvono.sylib.syapi.webapi.vos.ApiVo;

public class Api {
    private int maxVersion;
    private int minVersion;
    private String path;

    public Api(int maxVersion, int minVersion, String path) {
        this.maxVersion = maxVersion;
        this.minVersion = minVersion;
        this.path = path;
    }

    public Api(ApiVo apiVo) {
        maxVersion = apiVo.getMaxVersion();
        minVersion = apiVo.getMinVersion();
        path = apiVo.getPath();
    }

    public int getMaxVersion() {
        return maxVersion;
    }

    public int getMinVersion() {
        return minVersion;
    }

    public String getPath() {
        return path;
    }

    /**
     * Both bounds are inclusive: with min 1 and max 3, versions 1, 2 and 3 pass while 0 and 4
     * fail.
     */
    public boolean supportVersion(int reqVersion) {
        if (reqVersion >= minVersion && reqVersion <= maxVersion) {
            return true;
        }
        return false;
    }
}
