/*
 * Loads the known port-forwarding services, each with a service name, source port and protocol,
 * from a bundled raw JSON resource through Gson. loadData opens the resource through the
 * application context held by CoreModule, so that context must be set before the call. toString
 * yields the service name, which may be null.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvono.dsrouter.core.CoreModule;
import com.zalvono.dsrouter.legacy.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public class PortForwardServicePortsVo {
    private String service;
    private String sourcePort;
    private String protocol;

    public static List<PortForwardServicePortsVo> loadData() {
        try {
            InputStream is = CoreModule.applicationContext.getResources().openRawResource(R.raw.port_forward_service_ports);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic List<PortForwardServicePortsVo>
            // type, which Gson needs to build elements of this class instead of untyped maps.
            Type listType = new TypeToken<List<PortForwardServicePortsVo>>() {
            }.getType();
            return gson.fromJson(reader, listType);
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
