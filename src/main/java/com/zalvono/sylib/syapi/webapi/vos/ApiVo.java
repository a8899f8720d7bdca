package com.zalvono.sylib.syapi.webapi.vos;

/**
 * One entry of the SYNO.API.Info query answer: the CGI path and the supported version range.
 */
public class ApiVo {
    /**
     * A request to path may use versions from minVersion up to maxVersion.
     */
    private int maxVersion;
    private int minVersion;
    private String path;

    /**
     * The constructor takes maxVersion before minVersion; swapping them still compiles.
     */
    public ApiVo(int maxVersion, int minVersion, String path) {
        this.maxVersion = maxVersion;
        this.minVersion = minVersion;
        this.path = path;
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
}
