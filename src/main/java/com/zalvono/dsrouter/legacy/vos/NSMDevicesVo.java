/*
 * Wraps the device list from a compound API result: fromCompoundResult hands the result data to
 * Gson, which fills NSMDevice fields by their snake_case names. Each NSMDevice exposes addresses,
 * online, ban, QoS, parental-control and beamforming flags, plus Wi-Fi signal and link rates, and
 * a few getters derive display values. getEmptyNSMDevice returns a shared placeholder device with
 * an empty MAC.
 */
package com.zalvono.dsrouter.legacy.vos;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zalvono.dsrouter.legacy.R;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;
import com.zalvono.dsrouter.legacy.util.WiFiUtil;

import java.io.Serializable;
import java.util.List;

public class NSMDevicesVo {

    List<NSMDevice> devices;

    /**
     * One instance is shared by all callers, yet setDownload and setUpload can still change it,
     * and every holder then sees the change.
     */
    private static final NSMDevice EMPTY_NSM_DEVICE = new NSMDevice("");

    /**
     * Builds a new Gson on each call. The result has a null devices list when the data has no
     * devices key.
     */
    public static NSMDevicesVo fromCompoundResult(CompoundResultVo.CompoundResult result) {
        return new Gson().fromJson(result.getData(), NSMDevicesVo.class);
    }

    public List<NSMDevice> getNSMDevices() {
        return devices;
    }

    public static NSMDevice getEmptyNSMDevice() {
        return EMPTY_NSM_DEVICE;
    }

    public static class NSMDevice implements Serializable {
        private static final String BF_STATUS_INACTIVE = "INACTIVE";
        private static final String BF_STATUS_UNKNOWN = "UNKNOWN";
        int current_rate;
        String hostname;
        String ip_addr;
        String ip6_addr;
        boolean is_baned;
        boolean is_online;
        int max_rate;
        int signalstrength;
        boolean is_wireless;
        boolean is_high_qos;
        boolean is_low_qos;
        boolean is_beamforming_on;

        String beamforming_status;
        boolean is_parental_controled;
        String mac;
        String dev_type;
        long upload;
        long download;
        String band;
        String rate_quality;
        /**
         * These two fields have no snake_case names, so Gson fills them only from keys spelled
         * exactly transferRXRate and transferTXRate.
         */
        int transferRXRate;
        int transferTXRate;

        public NSMDevice(String mac) {
            this.mac = mac;
        }


        /**
         * Shows "hostname(ip)" when an IPv4 address is set, and otherwise the raw hostname, which
         * unlike getHostName is not defaulted and may be null.
         */
        public String toString() {
            if (TextUtils.isEmpty(ip_addr)) {
                return hostname;
            } else {
                return hostname + "(" + ip_addr + ")";
            }
        }

        public boolean isWireless() {
            return is_wireless;
        }

        public String getHostName() {
            return hostname == null ? "" : hostname;
        }

        public String getIp() {
            return ip_addr;
        }

        public String getV6Ip() {
            return ip6_addr;
        }

        public boolean isOnline() {
            return is_online;
        }

        public boolean isBaned() {
            return is_baned;
        }

        public boolean isQosHigh() {
            return is_high_qos;
        }

        public boolean isQosLow() {
            return is_low_qos;
        }

        public boolean isBeamformingOn() {
            return is_beamforming_on;
        }

        public boolean isParentalControled() {
            return is_parental_controled;
        }

        public int getSignal() {
            return signalstrength;
        }

        /**
         * An offline device always shows the zero-signal icon, whatever signalstrength holds. For
         * an online device the strength is mapped through WiFiUtil.
         */
        public int getSignalIconRes() {
            if (!isOnline())
                return R.drawable.status_0;
            return WiFiUtil.toSignalStrengthRes(signalstrength);
        }

        public String getMAC() {
            return mac;
        }

        public String getDeviceType() {
            return dev_type;
        }

        public long getDownload() {
            return download;
        }

        public void setDownload(long download) {
            this.download = download;
        }

        public long getUpload() {
            return upload;
        }

        public void setUpload(long upload) {
            this.upload = upload;
        }

        /**
         * Uses an exact, case-sensitive match: only INACTIVE and UNKNOWN count as unsupported, so
         * a null or any other status reports support.
         */
        public boolean isSupportBeamForming() {
            return !BF_STATUS_INACTIVE.equals(beamforming_status)
                    && !BF_STATUS_UNKNOWN.equals(beamforming_status);
        }

        public String getBeamformingStatus() {
            return beamforming_status;
        }

        public String getBand() {
            return WiFiUtil.toReadableBand(band);
        }

        public int getCurrentRate() {
            return current_rate;
        }

        public int getMaxRate() {
            return max_rate;
        }

        public String getRateQuality() {
            return rate_quality;
        }

        /**
         * The float cast avoids integer division, so 300 of 600 gives 0.5 instead of 0. A max_rate
         * of 0 returns 0 rather than NaN or infinity, and the ratio is not capped at 1.
         */
        public float getRateRatio() {
            if (max_rate == 0) {
                return 0.0f;
            } else {
                return ((float) current_rate) / max_rate;
            }
        }

        public int getTransferRXRate() {
            return transferRXRate;
        }

        public int getTransferTXRate() {
            return transferTXRate;
        }
    }
}
