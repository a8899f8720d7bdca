/*
 * Holds the state of a USB cellular modem: identity, SIM and network status, carrier, IP, signal
 * strength and a nested carrier profile. fromCompoundResult builds one by parsing the data of a
 * compound API result with Gson.
 */
package com.zalvono.dsrouter.vos;

import com.google.gson.Gson;

public class UsbModemCellularVo {

    private String id;
    private String vendor;
    private String product;
    private String ifname;
    private String sim_status;
    private String carrier;
    private String ip;
    private String net_status;
    private CellularProfileVo profile;
    /**
     * Kept as the raw integer from the JSON, and 0 when the key is missing.
     */
    private int signal;

    public static class CellularProfileVo {
        private String isp;
        private String location;
        private String apn;
        private String IMSI;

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

    /**
     * Expects the result data to be a JSON array and parses only its first element. An empty array
     * gives null, and a value that is not an array makes getAsJsonArray throw
     * IllegalStateException.
     */
    public static UsbModemCellularVo fromCompoundResult(CompoundResultVo.CompoundResult result) {
        Gson gson = new Gson();

        if (result.getData().getAsJsonArray().size() == 0) {
            return null;
        } else {
            return gson.fromJson(result.getData().getAsJsonArray().get(0), UsbModemCellularVo.class);
        }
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
}
