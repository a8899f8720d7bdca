/*
 * Describes a USB cellular modem: carrier, interface, address, network and SIM status, vendor,
 * product, signal and a nested profile with IMSI, APN, ISP and location. fromCompoundResult builds
 * it from a compound result with Gson.
 */
package com.zalvono.dsrouter.legacy.vos;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;

public class UsbModemCellularVo {

    private String carrier;
    private String id;
    private String ifname;
    private String ip;
    private String net_status;
    private String product;
    private String sim_status;
    private String vendor;
    private CellularProfileVo profile;
    /**
     * An int, so it stays 0 when the data has no signal value.
     */
    private int signal;

    /**
     * Expects the result data to be a JSON array, as getAsJsonArray throws IllegalStateException
     * otherwise. An empty array gives null; with several entries only the first is parsed and the
     * rest are ignored.
     */
    public static UsbModemCellularVo fromCompoundResult(CompoundResultVo.CompoundResult result) {
        Gson gson = new Gson();

        JsonArray array = result.getData().getAsJsonArray();
        if (array.size() == 0) {
            return null;
        }
        return gson.fromJson(array.get(0), UsbModemCellularVo.class);
    }


    public String getCarrier() {
        return carrier;
    }

    public String getId() {
        return id;
    }

    public String getIfname() {
        return ifname;
    }

    public String getIp() {
        return ip;
    }

    public String getNetStatus() {
        return net_status;
    }

    public String getSimStatus() {
        return sim_status;
    }

    public String getVendor() {
        return vendor;
    }

    public String getProduct() {
        return product;
    }

    public CellularProfileVo getProfile() {
        return profile;
    }

    public int getSignal() {
        return signal;
    }

    public static class CellularProfileVo {
        /**
         * Named in capitals so Gson matches an IMSI key of the same case.
         */
        private String IMSI;
        private String apn;
        private String isp;
        private String location;

        public String getIMSI() {
            return IMSI;
        }

        public String getApn() {
            return apn;
        }

        public String getIsp() {
            return isp;
        }

        public String getLocation() {
            return location;
        }
    }
}
