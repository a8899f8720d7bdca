/*
 * Stateless Wi-Fi helpers used across the app. They validate Wi-Fi passwords and default network
 * names with regular expressions, read the device's Wi-Fi MAC address, map band codes, interface
 * names and signal readings to string or drawable resources, and bind the whole process to a Wi-Fi
 * network. Each regular expression is held in a static field, compiled on the first call of the
 * method that needs it and reused after that. Resource text is read through App's context, so App
 * must be set up before those methods run. bindProcessToWifi and unbindProcessToNetwork work as a
 * pair: the binding stays in force until the second call.
 */
package com.zalvono.dsrouter.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.zalvono.dsrouter.App;
import com.zalvono.dsrouter.R;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class WiFiUtil {

    /**
     * Each pattern field starts null and is filled by the first call of its check method.
     * DEFAULT_SSID and NEW_DEFAULT_SSID serve the two SSID checks, and the rest serve the password
     * checks.
     */
    private static Pattern DEFAULT_SSID     = null;
    private static Pattern NEW_DEFAULT_SSID = null;
    private static Pattern WEP_PASSWORD     = null;
    private static Pattern WPA_PASSWORD_HEX = null;
    private static Pattern WPA_PASSWORD_ASC = null;
    private static Pattern WPA3_PASSWORD_ASC = null;

    public static boolean checkWEPPasswordValid(String password) {
        if (WEP_PASSWORD == null) {
            // Matches the whole string: 5 or 13 letters or digits, or 10 or 26 hex digits. For
            // example "abcde" passes and "abcdef" fails.
            WEP_PASSWORD = Pattern.compile("(([0-9a-zA-Z]){5})|(([0-9a-zA-Z]){13})|(([0-9a-fA-F]){10})|(([0-9a-fA-F]){26})");
        }
        return WEP_PASSWORD.matcher(password).matches();
    }

    public static boolean checkWPAPasswordValid(String password, boolean is64BitHex) {
        if (WPA_PASSWORD_HEX == null) {
            WPA_PASSWORD_HEX = Pattern.compile("(^[0-9A-Fa-f]{64}$)");
        }
        if (WPA_PASSWORD_ASC == null) {
            WPA_PASSWORD_ASC = Pattern.compile("(^[\\x20-\\x7E]{8,63}$)");
        }
        // The hex pattern is used only when the caller asks for it and the input is exactly 64
        // characters long. Otherwise the rule is 8 to 63 printable ASCII characters (space through
        // tilde), so a 20-character input with is64BitHex true is still checked as ASCII.
        Pattern p = (is64BitHex && password.length() == 64) ? WPA_PASSWORD_HEX : WPA_PASSWORD_ASC;
        return p.matcher(password).matches();
    }

    public static boolean checkWPA3PasswordValid(String password) {
        if (WPA3_PASSWORD_ASC == null) {
            // Any non-empty run of printable ASCII passes. Unlike the WPA check, there is no
            // length bound.
            WPA3_PASSWORD_ASC = Pattern.compile("(^[\\x20-\\x7E]+$)");
        }
        return WPA3_PASSWORD_ASC.matcher(password).matches();
    }

    public static String getWifiMacAddress() {
        // On API 22 and lower the MAC is read from the current connection info. If that gives
        // null, the interface scan below is tried.
        if (Build.VERSION.SDK_INT <= 22) {
            String device_id = ((WifiManager) App.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
            if (device_id != null) {
                return device_id;
            }
        }
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only the interface named wlan0 is considered. If no such interface exists, the
                // loop ends and the fixed fallback address at the end is returned.
                if (!nif.getName().equalsIgnoreCase("wlan0"))
                    continue;
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    // An interface with no hardware address gives an empty string, not the
                    // fallback address.
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Masking with 0xFF stops sign extension, so the byte -1 prints as "ff" rather
                    // than as a negative number.
                    res1.append(String.format(Locale.US, "%02x", b & 0xFF));
                    res1.append(":");
                }

                if (res1.length() > 0) {
                    // Drops the trailing colon the loop leaves, so "aa:bb:" becomes "aa:bb".
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception ex) {
        }

        // Returned when no wlan0 interface exists, or when the interface lookup throws; such
        // exceptions are swallowed above.
        return "02:00:00:00:00:00";
    }

    public static String toReadableBand(String band) {
        // Null or empty input gives "". Any code other than the four listed comes back unchanged,
        // so "6G" returns "6G".
        if (TextUtils.isEmpty(band)) {
            return "";
        }

        int id;
        switch (band) {
            case "2.4G":
                id = R.string.wifi_2_4ghz;
                break;
            case "5G":
                id = R.string.wifi_5ghz;
                break;
            case "5G-1":
                id = R.string.wifi_5g_1;
                break;
            case "5G-2":
                id = R.string.wifi_5g_2;
                break;
            default:
                return band;
        }
        return App.getContext().getString(id);
    }

    public static String getWifiHeader(String deviceMac, int bandCount) {
        int resId;
        // Maps an interface name to a header label, and unknown names get the error string. The
        // band count then refines two of the cases below.
        switch (deviceMac) {
            case "wlan0":
                resId = R.string.wifi_2_4ghz;
                break;
            case "wlan1":
                resId = R.string.wifi_5ghz;
                break;
            case "wlan2":
                resId = R.string.wifi_5g_2;
                break;
            case "smartconnect":
                resId = R.string.smart_connect_dual_band;
                break;
            default:
                resId = R.string.error;
                break;
        }

        // On tri-band devices the first 5 GHz interface is shown as 5G-1
        if (deviceMac.equals("wlan1") && (bandCount > 2)) {
            resId = R.string.wifi_5g_1;
        } else if (deviceMac.equals("smartconnect") && bandCount == 3) {
            // Only a band count of exactly 3 switches smart connect to the tri-band title. With a
            // count of 4 it keeps the dual-band label.
            resId = R.string.smart_connect_enable_tri_band_title;
        }

        return App.getContext().getString(resId);
    }

    public static int getWifiIfOrder(String macType) {
        int result;
        // Returns a sort rank: 5G is 1, 5G-1 is 2, 5G-2 is 3, 2.4G is 4 and anything else is 0. In
        // an ascending sort, unknown codes therefore come before all known ones.
        switch (macType) {
            case "5G":
                result = 1;
                break;
            case "5G-1":
                result = 2;
                break;
            case "5G-2":
                result = 3;
                break;
            case "2.4G":
                result = 4;
                break;
            default:
                result = 0;
                break;
        }
        return result;
    }

    public static int toSignalStrengthStringRes(int rssi) {
        // Buckets the size of rssi in steps of 25 and caps the result at 3, ignoring the sign. For
        // rssi -60, 60/25 gives 2, the third level; -110 gives 4, which is capped to 3.
        int level = Math.abs(rssi) / 25;
        if (level > 3)
            level = 3;
        switch (level) {
            case 0:
                return R.string.signal_strenght_level_1;
            case 1:
                return R.string.signal_strenght_level_2;
            case 2:
                return R.string.signal_strenght_level_3;
            case 3:
                return R.string.signal_strenght_level_4;
            default:
                return R.string.signal_strenght_level_0;
        }
    }

    public static int toSignalStrengthRes(int rssi) {
        // Same bucketing as toSignalStrengthStringRes but returns the matching status drawable.
        // For example rssi -30 gives level 1 and status_2.
        int level = Math.abs(rssi) / 25;
        if (level > 3)
            level = 3;
        switch (level) {
            case 0:
                return R.drawable.status_1;
            case 1:
                return R.drawable.status_2;
            case 2:
                return R.drawable.status_3;
            case 3:
                return R.drawable.status_4;
            default:
                return R.drawable.status_0;
        }
    }

    public static void bindProcessToWifi() {
        // bindProcessToNetwork exists only from API 23, so older devices return without binding.
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }

        ConnectivityManager cm = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return;
        }

        Network[] networks = cm.getAllNetworks();
        // Binds the first network whose type is Wi-Fi and stops searching. If there is no Wi-Fi
        // network, the binding is left unchanged.
        for (Network net : networks) {
            // getNetworkInfo can return null for a network that disappeared; such a network is
            // skipped.
            NetworkInfo networkInfo = cm.getNetworkInfo(net);
            if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                cm.bindProcessToNetwork(net);
                break;
            }
        }
    }

    public static void unbindProcessToNetwork() {
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }

        ConnectivityManager cm = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return;
        }

        // Passing null clears any process binding, so traffic goes back to the default network.
        cm.bindProcessToNetwork(null);
    }

    public static boolean checkDefaultSSIDValid(String ssid) {
        if (DEFAULT_SSID == null) {
            // Accepts either a fixed router name or a prefix followed by one underscore and six
            // letters or digits, with or without surrounding double quotes. Because of the ^ and $
            // anchors, find() must match the whole string.
            DEFAULT_SSID = Pattern.compile("^\\\"?(Synology_{1}[A-Za-z0-9]{6}|SynologyRouter)\\\"?$");
        }
        return DEFAULT_SSID.matcher(ssid).find();
    }

    public static boolean checkNewDefaultSSIDValid(String ssid) {
        if (NEW_DEFAULT_SSID == null) {
            // Same check as checkDefaultSSIDValid, but only the prefix-plus-six-characters form
            // passes; the fixed name is rejected.
            NEW_DEFAULT_SSID = Pattern.compile("^\\\"?Synology_{1}[A-Za-z0-9]{6}\\\"?$");
        }
        return NEW_DEFAULT_SSID.matcher(ssid).find();
    }

    public static int to3LevelSignalStrengthStringRes(int rssi) {
        // Unlike the two rssi methods above, a higher input means a stronger signal here. For
        // example 70 is strong, 40 is moderate and 29 is weak.
        if (rssi >= 65) {
            return R.string.mesh_add_msg_signal_strong;
        } else if (rssi >= 30) {
            return R.string.mesh_add_msg_signal_moderate;
        } else {
            return R.string.mesh_add_msg_signal_weak;
        }
    }

}
