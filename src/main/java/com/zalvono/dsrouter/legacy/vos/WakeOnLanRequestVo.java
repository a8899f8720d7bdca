/*
 * Request object carrying a find-host flag and a list of client strings, on top of the api,
 * session id and timeout passed to the parent.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.zalvono.dsrouter.legacy.net.CompoundRequestVo;

import java.util.List;

public class WakeOnLanRequestVo extends CompoundRequestVo {
    boolean find_host;
    List<String> client_list;

    public WakeOnLanRequestVo(String api, String sid, int timeout, boolean findHost, List<String> clientList) {
        super(api, sid, timeout);
        this.find_host = findHost;
        this.client_list = clientList;
    }
}
