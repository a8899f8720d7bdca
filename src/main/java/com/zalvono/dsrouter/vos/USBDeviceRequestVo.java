/*
 * Request value object that adds an array of additional field names to the api, method and
 * version.
 */
package com.zalvono.dsrouter.vos;

public class USBDeviceRequestVo extends CompoundRequestVo {

    String[] additional;

    public USBDeviceRequestVo(String api, String method, int version, String[] additional) {
        super(api, method, version);

        this.additional = additional;
    }
}
