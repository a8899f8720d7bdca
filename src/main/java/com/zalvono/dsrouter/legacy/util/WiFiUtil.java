/*
 * Static helpers for Wi-Fi handling. They check passwords and default SSIDs against patterns
 * compiled on first use, and map band and interface names to string resources and a sort order.
 * They also turn signal levels into string or drawable resources, bind the process to a Wi-Fi
 * network, and read the wlan0 MAC address and the gateway IP. Resource lookups go through the
 * application context held by CoreModule.
 */
package com.zalvono.dsrouter.legacy.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.zalvono.dsrouter.core.CoreModule;
import com.zalvono.dsrouter.core.RouterInfoManager;
import com.zalvono.dsrouter.core.util.Utils;
import com.zalvono.dsrouter.legacy.R;
import com.zalvono.dsrouter.legacy.vos.WifiStatus;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WiFiUtil {

    private static Pattern WPA_PASSWORD_HEX;

    private static Pattern WPA_PASSWORD_ASC;

    private static Pattern WPA3_PASSWORD_ASC;

    private static Pattern WEP_PASSWORD;

    private static Pattern DEFAULT_SSID;

    private static Pattern NEW_DEFAULT_SSID;

    private static Context getContext() {
        return CoreModule.applicationContext;
    }

    /**
     * A WEP key is exactly 5 or 13 letters or digits, or 10 or 26 hex digits. matches() needs the
     * whole string to fit, so a 6-character key fails.
     */
    public static boolean checkWEPPasswordValid(String psk) {
        if (WEP_PASSWORD == null) {
            WEP_PASSWORD = Pattern.compile("(([0-9a-zA-Z]){5})|(([0-9a-zA-Z]){13})|(([0-9a-fA-F]){10})|(([0-9a-fA-F]){26})");
        }
        Matcher match  = WEP_PASSWORD.matcher(psk);
        return match.matches();
    }

    public static boolean checkWPAPasswordValid(String psk, boolean isHexArray) {
        if (WPA_PASSWORD_HEX == null) {
            WPA_PASSWORD_HEX = Pattern.compile("(^[0-9A-Fa-f]{64}$)");
        }
        if (WPA_PASSWORD_ASC == null) {
            WPA_PASSWORD_ASC = Pattern.compile("(^[\\x20-\\x7E]{8,63}$)");
        }
        Matcher match;
        // The hex rule applies only when the caller asks for it and the length is exactly 64.
        // Otherwise 8 to 63 printable ASCII characters are required, so a 64-digit hex key with
        // isHexArray false is rejected.
        if (isHexArray && psk.length() == 64) {
            match  = WPA_PASSWORD_HEX.matcher(psk);
        }
        else {
            match = WPA_PASSWORD_ASC.matcher(psk);
        }

        return  match.matches();
    }

    public static boolean checkWPA3PasswordValid(String psk) {
        if (WPA3_PASSWORD_ASC == null) {
            // Any string of one or more printable ASCII characters passes, with no upper length
            // limit.
            WPA3_PASSWORD_ASC = Pattern.compile("(^[\\x20-\\x7E]+$)");
        }

        Matcher match = WPA3_PASSWORD_ASC.matcher(psk);
        return match.matches();
    }

    /**
     * Returns the wlan0 hardware address as lowercase hex pairs joined by colons. Returns "" when
     * wlan0 has no address. The fixed fallback string is returned when no interface is named wlan0
     * or when enumeration throws.
     */
    public static String getWifiMacAddress(){
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                String name = nif.getName();
                if(!name.equalsIgnoreCase("wlan0"))  continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Masking with 0xFF stops negative bytes from sign-extending, so byte -1
                    // prints as "ff".
                    res1.append(String.format(Locale.US, "%02x", b & 0xFF)).append(":");
                }

                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception e) {
        }
        return "02:00:00:00:00:00";
    }

    /**
     * A null or empty band gives "". Band text that isn't recognized is returned unchanged.
     */
    public static String toReadableBand(String band) {
        int result = 0;
        if (TextUtils.isEmpty(band)) {
            return "";
        }
        switch (band) {
            case "2.4G":
                result = R.string.wifi_2_4ghz;
                break;
            case "5G":
                result = R.string.wifi_5ghz;
                break;
            case "5G-1":
                result = R.string.wifi_5g_1;
                break;
            case "5G-2":
                result = R.string.wifi_5g_2;
                break;
            default:
                return band;

        }

        return getContext().getString(result);
    }
    /**
     * Unknown interface names get the error string. A null netIf throws, since the switch is on a
     * String.
     */
    public static String getWifiHeader(String netIf, int wifiCount) {
        int result = R.string.error;
        switch (netIf) {
            case "wlan0":
                result = R.string.wifi_2_4ghz;
                break;
            case "wlan1":
                result = R.string.wifi_5ghz;
                break;
            case "wlan2":
                result = R.string.wifi_5g_2;
                break;
            case "smartconnect":
                result = R.string.smart_connect_dual_band;
                break;
        }

        // With more than two radios, wlan1 is labelled as the first 5G band. Smart connect gets
        // the tri-band title only when there are exactly three.
        if (netIf.equals("wlan1") && wifiCount > 2) {
            result = R.string.wifi_5g_1;
        } else if (netIf.equals("smartconnect") && wifiCount == 3) {
            result = R.string.smart_connect_enable_tri_band_title;
        }

        return getContext().getString(result);

    }

    /**
     * Sort key: 5G sorts first, then 5G-1 and 5G-2, with 2.4G last. Any other band gets 0 and
     * sorts before all of them.
     */
    public static int getWifiIfOrder(String band) {
        switch (band) {
            case "5G":
                return 1;
            case "5G-1":
                return 2;
            case "5G-2":
                return 3;
            case "2.4G":
                return 4;
            default:
                return 0;
        }
    }

    public static int toSignalStrengthStringRes(int strength) {
        HashMap<Integer, Integer> hashMap = new HashMap<>();
        hashMap.put(0, R.string.signal_strenght_level_1);
        hashMap.put(1, R.string.signal_strenght_level_2);
        hashMap.put(2, R.string.signal_strenght_level_3);
        hashMap.put(3, R.string.signal_strenght_level_4);
        int result = R.string.signal_strenght_level_0;

        // Takes the absolute value and divides by 25. For example, -60 gives level 2, which maps
        // to the level_3 string. Anything 75 or above is capped at 3.
        int level = Math.abs(strength) /25;
        level = level > 3 ? 3 : level;

        if (hashMap.containsKey(level)) {
            result = hashMap.get(level);
        }
        return result;
    }

    public static int toSignalStrengthRes(int in) {
        HashMap<Integer, Integer> hashMap = new HashMap<>();
        hashMap.put(0, R.drawable.status_1);
        hashMap.put(1, R.drawable.status_2);
        hashMap.put(2, R.drawable.status_3);
        hashMap.put(3, R.drawable.status_4);
        int result = R.drawable.status_0;

        // Uses the same buckets as toSignalStrengthStringRes, so the icon and the label agree for
        // the same input.
        int level = Math.abs(in) /25;
        level = level > 3 ? 3 : level;

        if (hashMap.containsKey(level)) {
            result = hashMap.get(level);
        }
        return result;
    }

    /**
     * 65 and up is strong, 30 to 64 is moderate, and anything lower is weak. Unlike the four-level
     * helpers, no absolute value is taken.
     */
    public static int to3LevelSignalStrengthStringRes(int signal) {
        if (signal >= 65) {
            return R.string.mesh_add_msg_signal_strong;
        } else if (signal >= 30) {
            return R.string.mesh_add_msg_signal_moderate;
        } else {
            return R.string.mesh_add_msg_signal_weak;
        }
    }

    /**
     * Binds to the given network. With null, it binds to the first network the system reports as
     * Wi-Fi; if there is none, the binding is left unchanged.
     */
    public static void bindProcessToWifi(Network socketNetwork) {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return;

        if (socketNetwork != null) {
            cm.bindProcessToNetwork(socketNetwork);
        } else {
            Network[] networks = cm.getAllNetworks();
            for (Network network : networks) {
                // A network that disappeared has no info and is skipped.
                NetworkInfo networkInfo = cm.getNetworkInfo(network);
                if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    cm.bindProcessToNetwork(network);
                    return;
                }
            }
        }
    }

    public static void unbindProcessToNetwork() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return;
        // Passing null clears the process binding, so traffic goes back to the default network.
        cm.bindProcessToNetwork(null);
    }

    public static boolean checkDefaultSSIDValid(String ssid) {
        if (DEFAULT_SSID == null) {
            // Accepts an SSID with optional surrounding double quotes that is either the vendor
            // prefix, an underscore and six letters or digits, or the fixed router name. Because
            // the pattern is anchored at both ends, find acts as a whole-string match.
            DEFAULT_SSID = Pattern.compile("^\\\"?(Synology_{1}[A-Za-z0-9]{6}|SynologyRouter)\\\"?$");
        }
        return DEFAULT_SSID.matcher(ssid).find();
    }

    public static boolean checkNewDefaultSSIDValid(String ssid) {
        if (NEW_DEFAULT_SSID == null) {
            // Uses the same quoting rule but accepts only the prefix-plus-six-characters form.
            NEW_DEFAULT_SSID = Pattern.compile("^\\\"?Synology_{1}[A-Za-z0-9]{6}\\\"?$");
        }
        return NEW_DEFAULT_SSID.matcher(ssid).find();
    }

    private static boolean isTriBandModel() {
        return RouterInfoManager.INSTANCE.getRouterInfo().getSupportWifiNumber() == 3;
    }

    // Always false on tri-band models. Otherwise true when isWifiON is set while both Wi-Fi and guest
    // Wi-Fi are off, or when the 2.4G channel is above 11 and the 5G channel is below 100.
    // With !isWifiON && checkAll only the 2.4G channel is checked.
    public static boolean addMeshCheckWifiChannel(List<WifiStatus> wifiStatuses, boolean isWifiON, boolean checkAll) {
        // The list must hold smartconnect, wlan0 and wlan1 entries, since each one is dereferenced
        // without a null check.
        WifiStatus smartConnect = null;
        WifiStatus wlan0 = null;
        WifiStatus wlan1 = null;

        for (WifiStatus status : wifiStatuses) {
            if ("smartconnect".equals(status.getNetIf())) {
                smartConnect = status;
            } else if ("wlan0".equals(status.getNetIf())) {
                wlan0 = status;
            } else if ("wlan1".equals(status.getNetIf())) {
                wlan1 = status;
            }
        }
        // When smart connect is enabled, its own flag decides. Otherwise either radio being on
        // counts.
        boolean isWifiEnable = smartConnect.isSmartConnectEnabled() ? smartConnect.isWifiEnabled() : wlan0.isWifiEnabled() || wlan1.isWifiEnabled();
        boolean isGuestEnable = smartConnect.isGuestSmartConnectEnabled() ? smartConnect.isGuestEnabled() : wlan0.isGuestEnabled() || wlan1.isGuestEnabled();
        int wifiMesh = 0;
        // wifiMesh stays 0 only when isWifiON is true and both Wi-Fi and guest Wi-Fi are off.
        if (!isWifiON || isWifiEnable || isGuestEnable){
            wifiMesh = 1;
        }
        int channel = 1;
        // When the configured channel is 0, only the current channel is checked; otherwise both
        // must be at least 100. For example, configured 0 with current 36 leaves check5g false, so
        // channel stays 1.
        boolean check5g = wlan1.getChannel().intValue() == 0 ? wlan1.getCurrentChannel().intValue() >= 100 : wlan1.getCurrentChannel().intValue() >= 100 && wlan1.getChannel().intValue() >= 100;
        if (check5g) {
            channel = 0;
        }
        // For example, configured 13 with current 6 makes check24g false, so !check24g is true
        // below.
        boolean check24g = wlan0.getChannel().intValue() == 0 ? wlan0.getCurrentChannel().intValue() <= 11 : wlan0.getCurrentChannel().intValue() <= 11 && wlan0.getChannel().intValue() <= 11;

        // This check runs after the status lookups, so those dereferences also happen on tri-band
        // models.
        if (isTriBandModel()) {
            return false;
        }

        if (!isWifiON && checkAll) {
            return !check24g;
        }  else {
            return wifiMesh == 0 || (channel == 1 && !check24g);
        }

    }

    public static String getWiFiGatewayIP(Context context) {
        return getWiFiGatewayIP(context, null);
    }

    public static String getWiFiGatewayIP(Context context, Network network) {
        if (network != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            LinkProperties linkProperties = cm.getLinkProperties(network);
            if (linkProperties != null && linkProperties.getDhcpServerAddress() != null) {
                return linkProperties.getDhcpServerAddress().getHostAddress();
            }
            return "0.0.0.0";
        } else {
            return Utils.getGatewayIp(context);
        }
    }
}
