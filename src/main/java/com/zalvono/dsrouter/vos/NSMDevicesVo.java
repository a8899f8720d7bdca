/*
 * Parses a device-list result into NSMDevice entries. fromCompoundResult hands the result's data
 * to a fresh Gson, which binds JSON keys to the snake_case fields by name, since none carries
 * @SerializedName. Each NSMDevice exposes raw values plus derived views: a signal icon and
 * readable band through WiFiUtil, a localized rate-quality label through the application context,
 * and a rate ratio. getEmptyNSMDevice returns one shared device with an empty MAC.
 */
package com.zalvono.dsrouter.vos;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zalvono.dsrouter.App;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.util.WiFiUtil;

import java.io.Serializable;
import java.util.List;

public class NSMDevicesVo {

    /**
     * Gson leaves this null when the devices key is absent; getNSMDevices returns it unchanged, so
     * callers must handle null.
     */
    List<NSMDevice> devices;

    public static class NSMDevice implements Serializable {

        private static final String BF_STATUS_INACTIVE = "INACTIVE";
        private static final String BF_STATUS_UNKNOWN = "UNKNOWN";

        String hostname;
        String ip_addr;
        String ip6_addr;
        String mac;
        String dev_type;
        boolean is_online;
        boolean is_baned;
        boolean is_high_qos;
        boolean is_low_qos;
        boolean is_beamforming_on;
        boolean is_parental_controled;
        long download;
        long upload;
        boolean is_wireless;
        int signalstrength;
        String beamforming_status;
        String band;
        int current_rate;
        int max_rate;
        String rate_quality;

        public NSMDevice(String mac) {
            this.mac = mac;
        }

        @Override
        public String toString() {
            // Uses the raw hostname, unlike getHostName, and appends the IPv4 address in
            // parentheses only when that address is non-empty.
            if (TextUtils.isEmpty(ip_addr))
                return hostname;
            else
                return hostname + "(" + ip_addr + ")";
        }

        public boolean isWireless() {
            return is_wireless;
        }

        public String getHostName() {
            return hostname != null ? hostname : "";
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

        public int getSignalIconRes() {
            // Offline devices get the zero-signal icon whatever signalstrength holds; only online
            // devices go through WiFiUtil.
            if (!isOnline()) return R.drawable.status_0;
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

        public void setDownload(long dl) {
            download = dl;
        }

        public long getUpload() {
            return upload;
        }

        public void setUpload(long ul) {
            upload = ul;
        }

        /**
         * True unless the status is exactly "INACTIVE" or "UNKNOWN"; null, lower-case forms and
         * any other value count as supported.
         */
        public boolean isSupportBeamForming() {
            return !BF_STATUS_INACTIVE.equals(beamforming_status)
                    && !BF_STATUS_UNKNOWN.equals(beamforming_status);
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
            int resId;
            // "low" maps to the weak label and "middle" to normal; "high" and any other value
            // share the excellent label.
            switch (rate_quality) {
                case "low":
                    resId = R.string.wifi_link_rate_weak;
                    break;
                case "middle":
                    resId = R.string.wifi_link_rate_normal;
                    break;
                case "high":
                default:
                    resId = R.string.wifi_link_rate_excellent;
                    break;
            }
            return App.getContext().getString(resId);
        }

        public float getRateRatio() {
            // A zero max_rate returns 0 instead of dividing, which would give NaN or Infinity. The
            // cast makes the division floating-point, e.g. 300 of 600 gives 0.5 where integer
            // division would give 0.
            if (max_rate == 0) return 0;
            return (float)current_rate / max_rate;
        }

    }

    /**
     * One instance shared by every caller; setDownload and setUpload on it change it for all
     * holders.
     */
    private static final NSMDevice EMPTY_NSM_DEVICE = new NSMDevice("");

    public static NSMDevicesVo fromCompoundResult(CompoundResultVo.CompoundResult result) {
        // A new Gson with no custom adapters is built on each call.
        Gson gson = new Gson();
        return gson.fromJson(result.getData(), NSMDevicesVo.class);
    }

    public List<NSMDevice> getNSMDevices() {
        return devices;
    }

    public static NSMDevice getEmptyNSMDevice() {
        return EMPTY_NSM_DEVICE;
    }
}
