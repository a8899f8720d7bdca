/*
 * Describes one predefined service with its source port and protocol. loadData builds the whole
 * list from a bundled JSON raw resource, and the string form is the service name.
 */
package com.zalvono.dsrouter.vos;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvono.dsrouter.App;
import com.zalvono.dsrouter.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.List;

public class PortForwardServicePortsVo {

    private String service;
    private String sourcePort;
    private String protocol;

    /**
     * Reads the raw resource and lets Gson build the list; any exception while opening or parsing,
     * such as malformed JSON, is caught and gives an immutable empty list.
     */
    public static List<PortForwardServicePortsVo> loadData() {
        try {
            InputStream is = App.getContext().getResources().openRawResource(R.raw.port_forward_service_ports);
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the List element type at runtime, so Gson
            // builds PortForwardServicePortsVo entries rather than generic maps.
            return gson.fromJson(br, new TypeToken<List<PortForwardServicePortsVo>>(){}.getType());
        } catch (Exception e) {
            return Collections.emptyList();
        }
    }

    @Override
    public String toString() {
        return getService();
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getSourcePort() {
        return sourcePort;
    }

    public void setSourcePort(String sourcePort) {
        this.sourcePort = sourcePort;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }
}
