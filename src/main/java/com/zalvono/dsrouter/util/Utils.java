/*
 * Static helpers shared across the app: input validators, string and number formatters,
 * profile-to-resource lookups, device and package queries, toast and orientation control, and
 * session teardown. Most methods are independent and keep no state beyond lazily built regex
 * patterns, one cached toast and cached display metrics. The session path runs from logout or
 * reLogin into clearData, which resets each singleton cache and the image caches before the
 * profile screen is started as a fresh task. Version and language helpers turn free-form strings
 * into fixed codes for comparison or for sending to the router.
 */
package com.zalvono.dsrouter.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.LocaleList;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.zalvono.dsrouter.App;
import com.zalvono.dsrouter.core.util.CacheManager;
import com.zalvono.dsrouter.DeviceTypeManager;
import com.zalvono.dsrouter.core.GlideApp;
import com.zalvono.dsrouter.core.util.IPUtil;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.RouterInfoManager;
import com.zalvono.dsrouter.legacy.net.ConnectionManager;
import com.zalvono.dsrouter.net.LoginManager;
import com.zalvono.dsrouter.overview.OverviewDataCollector;
import com.zalvono.dsrouter.overview.TrafficHistory;
import com.zalvono.dsrouter.profile.ProfileActivity;
import com.zalvono.dsrouter.trafficMonitor.HistoryTrafficCollector;
import com.zalvono.sylib.syhttp3.relay.utils.RelayUtil;

import java.math.BigInteger;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
    /**
     * Compiled on first use by its validator and then reused; the three pattern fields are filled
     * lazily without locking.
     */
    private static Pattern HOSTNAME_INVALID_PATTERN;
    private static Pattern QUICK_CONNECT_ID_PATTERN;
    private static Pattern VALID_MAC_PATTERN;
    /**
     * One toast shared by every showToast call, so a new message replaces the text of the one on
     * screen instead of queuing another.
     */
    private static Toast mToast;
    /**
     * System display metrics, read once by convertDpToPixel and kept for later conversions.
     */
    private static DisplayMetrics mMetrics;

    /**
     * Profile keys compared by the three profile lookup methods; an unknown key falls through to
     * each method's default.
     */
    private static final String PROFILE_DISABLED    = "disabled";
    private static final String PROFILE_BASIC       = "basic";
    private static final String PROFILE_PROTECTED   = "protected";
    private static final String PROFILE_CUSTOM      = "custom";
    private static final String PROFILE_CUSTOM2     = "custom2";
    private static final String PROFILE_CUSTOM3     = "custom3";

    /**
     * Version that isAppVersionSmallerThan compares against, as major, minor, patch.
     */
    private static final int[] DEFAULT_VERSION = new int[] {1, 2, 8};

    public static boolean checkDomainOnlyValid(String domain) {
        if (IPUtil.isValidIPv4Format(domain)) {
            return false;
        }
        return Patterns.DOMAIN_NAME.matcher(domain).matches();
    }

    /**
     * Valid means none of the listed punctuation appears anywhere; letters, digits, hyphen, dot
     * and underscore pass, and an empty string also returns true.
     */
    public static boolean checkHostnameValid(String host) {
        if (HOSTNAME_INVALID_PATTERN == null) {
            HOSTNAME_INVALID_PATTERN = Pattern.compile("[\\\\{\\}\\|\\^\\[\\]\\?=:\\+/\\*\\(\\)\\$!\"#%&',;<>@`~]+");
        }

        Matcher m = HOSTNAME_INVALID_PATTERN.matcher(host);

        //not matched if return true
        return !m.find();
    }

    /**
     * Null or empty input returns false before the pattern is tried.
     */
    public static boolean checkMailValid(String mail) {
        if (TextUtils.isEmpty(mail)) {
            return false;
        }
        return android.util.Patterns.EMAIL_ADDRESS.matcher(mail).matches();
    }

    /**
     * Must start with a letter and then hold only letters, digits or hyphens, so "box-1" passes
     * while "1box", "box_1" and the empty string fail.
     */
    public static boolean checkQuickConnectIdValid(String id) {
        if (QUICK_CONNECT_ID_PATTERN == null) {
            QUICK_CONNECT_ID_PATTERN = Pattern.compile("^[a-zA-Z][a-zA-Z0-9\\-]*$");
        }
        Matcher m = QUICK_CONNECT_ID_PATTERN.matcher(id);
        return m.matches();
    }

    /**
     * Needs six pairs of lowercase hex digits, each of the first five followed by ':' or '-';
     * uppercase digits do not match, and the separators may be mixed within one address.
     */
    public static boolean checkMacAddressValid(String mac) {
        if (VALID_MAC_PATTERN == null) {
            VALID_MAC_PATTERN = Pattern.compile("^([0-9a-f]{2}[:-]){5}([0-9a-f]{2})$");
        }
        Matcher matcher = VALID_MAC_PATTERN.matcher(mac);
        return matcher.find();
    }

    public static String getDomainFromUrlStr(String urlStr) {
        try {
            if (!urlStr.startsWith("http://") && !urlStr.startsWith("https://")) {
                urlStr = "http://" + urlStr;
            }
            URL url = new URL(urlStr);

            return url.getHost();
        }catch(Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * A null context falls back to the application context; the gateway comes from the DHCP lease
     * of the current Wi-Fi connection, as an int turned into text by IPUtil.
     */
    public static String getGatewayIp(Context context) {
        if (context == null) {
            context = App.getContext();
        }

        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo d = wifiManager.getDhcpInfo();

        return IPUtil.intToIp(d.gateway);
    }

    /**
     * Rounds up to a whole number of the largest 1024-power unit not above the value. Example:
     * 1500 gives digitGroup 1 and divisor 1024, (1500+1023)/1024 truncates to 2, result 2048; 1000
     * gives divisor 1 and stays 1000.
     */
    public static long roundUpBytes(long bytes) {
        long result = bytes;
        int digitGroup = (int) (Math.log(bytes) / Math.log(1024));
        double divisor = Math.pow(1024, digitGroup);
        result = (long) ((result + divisor - 1) / divisor) ;
        result = (long) (result * divisor);

        return result;
    }

    /**
     * Input is in megabytes. GB must be strictly above 1, so 1024 prints "1024MB" while 2048
     * prints "2.00GB"; Locale.US keeps the decimal point a dot.
     */
    public static String getSizeDisplay(long size) {
        float GB = size / 1024f;
        String sizeDisplay;
        if (GB > 1) {
            sizeDisplay = String.format(Locale.US, "%.2fGB", GB);
        } else {
            sizeDisplay = String.format(Locale.US, "%dMB", size);
        }
        return sizeDisplay;
    }

    public static boolean isLargeScreen(Context context) {
        return context.getResources().getBoolean(R.bool.large_screen);
    }

    /**
     * A missing package is turned into an unchecked exception instead of a fallback value.
     */
    public static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Builds "name-code" with the code padded to three digits, e.g. "1.2" and 7 give "1.2-007";
     * returns null if the package cannot be found.
     */
    public static String getVersionName(Context context) {
        String result = null;
        try {
            ComponentName comp = new ComponentName(context, context.getClass());
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(
                    comp.getPackageName(), 0);
            result = String.format("%s-%03d", pinfo.versionName,
                    pinfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        return result;
    }

    /**
     * Hashes the platform-default encoding of the string; if MD5 is unavailable the input itself
     * is returned unhashed.
     */
    public static String getMd5Hash(String inputString) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(inputString.getBytes());

            byte[] resultByte = messageDigest.digest();

            BigInteger bigInt = new BigInteger(1, resultByte);
            String md5Hex = bigInt.toString(16);

            // BigInteger drops leading zero digits, so the hex text is left-padded back to the
            // full 32 characters of a 128-bit digest.
            while(32 > md5Hex.length()){
                md5Hex = "0" + md5Hex;
            }

            return md5Hex;
        } catch (NoSuchAlgorithmException e) {
            return inputString;
        }
    }

    /**
     * Unlike logout, always notifies the server and leaves the auto-login preference as it is.
     */
    public static void reLogin() {
        clearData(true);
        Context context = App.getContext();
        Intent intent = new Intent(context, ProfileActivity.class);
        // The application context is not an Activity, so NEW_TASK is needed to start one;
        // CLEAR_TASK drops the existing back stack so the user cannot navigate back into the old
        // session.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        context.startActivity(intent);
    }

    /**
     * The flag is passed to clearData as its server-notify switch; auto-login is turned off so the
     * profile screen does not sign straight back in.
     */
    public static void logout(boolean clearCache) {
        Utils.clearData(clearCache);
        Context context = App.getContext();

        PreferenceManager.getDefaultSharedPreferences(context)
            .edit().putBoolean("need_auto_login", false).apply();

        Intent intent = new Intent(context, ProfileActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        context.startActivity(intent);
    }

    public static void clearGlideCache() {
        Context context = App.getContext();
        // Memory is cleared on the calling thread, while the disk cache is cleared below on the
        // thread-pool executor.
        GlideApp.get(context).clearMemory();

        // This method must be called on a background thread. call disk cache clear in background thread
        new AsyncTask<Void,Void,Void>(){
            @Override
            protected Void doInBackground(Void... params) {
                GlideApp.get(context).clearDiskCache();
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The server logout runs first, while session data still exists; then each singleton cache,
     * the stored router info, the image caches and the relay records are cleared in turn.
     */
    public static void clearData(boolean notifyServer) {
        if(notifyServer){
            ConnectionManager.getInstance().logoutAndClearData();
        }

        CacheManager.getInstance().clearCache();
        RouterInfoManager.getInstance().clear();
        OverviewDataCollector.getInstance().clearCacheData();
        TrafficHistory.getInstance().clear();
        HistoryTrafficCollector.getInstance().clearCache();
        DeviceTypeManager.clearInstance();
        LoginManager.clearRouterInfoInSharedPreferences(App.getContext());
        Utils.clearGlideCache();
        RelayUtil.clearAllRelayRecords();
    }

    public static void lockOrientation(Activity activity) {
        if (activity == null) {
            return;
        }

        // Display rotation and configuration orientation together tell which of the four fixed
        // orientations the screen is in now.
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        int rotation = windowManager.getDefaultDisplay().getRotation();
        final int currentOrientation = activity.getResources().getConfiguration().orientation;
        int orientation = -1;
        switch (currentOrientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                // Example: landscape with ROTATION_270 maps to reverse landscape, and portrait
                // with ROTATION_90 maps to reverse portrait.
                if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90)
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                else orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_270)
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                else orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                break;
            default:
                break;
        }
        // For an undefined orientation the value stays -1, which equals
        // SCREEN_ORIENTATION_UNSPECIFIED and leaves rotation free.
        activity.setRequestedOrientation(orientation);
    }

    public static void unlockOrientation(Activity activity) {
        if (activity == null) {
            return;
        }

        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /**
     * Null returns an empty string and an unknown key is shown as is; the second and third custom
     * profiles reuse the custom label with a digit appended.
     */
    public static String getProfileDisplayName(Context context, String profile) {
        String displayName = "";
        if (profile == null) {
            return displayName;
        }
        switch (profile) {
            case PROFILE_DISABLED:
                displayName = context.getString(R.string.disabled);
                break;
            case PROFILE_BASIC:
                displayName = context.getString(R.string.basic);
                break;
            case PROFILE_PROTECTED:
                displayName = context.getString(R.string.parental_protected);
                break;
            case PROFILE_CUSTOM:
                displayName = context.getString(R.string.custom);
                break;
            case PROFILE_CUSTOM2:
                displayName = context.getString(R.string.custom) + '2';
                break;
            case PROFILE_CUSTOM3:
                displayName = context.getString(R.string.custom) + '3';
                break;
            default:
                displayName = profile;
                break;
        }

        return displayName;
    }

    //is front page, icon_block_custom1
    public static int getWebFilterIconRes(String profile, boolean isFrontpage) {
        // Null and unknown keys both get the disabled icon.
        int iconRes = R.drawable.icon_block_disable;
        if (profile == null) {
            return iconRes;
        }
        switch (profile) {
            case PROFILE_DISABLED:
                iconRes = R.drawable.icon_block_disable;
                break;
            case PROFILE_BASIC:
                iconRes = R.drawable.icon_block_low;
                break;
            case PROFILE_PROTECTED:
                iconRes = R.drawable.icon_block_high;
                break;
            case PROFILE_CUSTOM:
                //for frontpage use a different custom icon
                iconRes = isFrontpage ? R.drawable.icon_block_custom1 : R.drawable.icon_block_custom;
                break;
            case PROFILE_CUSTOM2:
                iconRes = R.drawable.icon_block_custom2;
                break;
            case PROFILE_CUSTOM3:
                iconRes = R.drawable.icon_block_custom3;
                break;
            default:
                break;
        }

        return iconRes;
    }

    /**
     * Returns 0 for null, disabled and unknown keys, so callers must check for 0 before using the
     * result as a string resource id.
     */
    public static int getWebFilterContentRes(String profile) {
        int contentRes = 0;
        if (profile == null) {
            return contentRes;
        }
        switch (profile) {
            case PROFILE_DISABLED:
                break;
            case PROFILE_BASIC:
                contentRes = R.string.parental_desc_basic;
                break;
            case PROFILE_PROTECTED:
                contentRes = R.string.parental_desc_protect;
                break;
            case PROFILE_CUSTOM:
            case PROFILE_CUSTOM2:
            case PROFILE_CUSTOM3:
                contentRes = R.string.parental_desc_custom;
                break;
            default:
                break;
        }

        return contentRes;
    }

    /**
     * Only invalid and missing count as unsupported; other statuses, such as an update being
     * required, still return true.
     */
    public static boolean isSupportPlayService(Context context) {
        final GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        final int status = googleApiAvailability.isGooglePlayServicesAvailable(context);
        return status != ConnectionResult.SERVICE_INVALID
                && status != ConnectionResult.SERVICE_MISSING;
    }

    public static void setTextViewStyle(Context context, TextView textView, int styleId) {
        // Devices below M only have the overload that takes a context; newer ones use the
        // single-argument form.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ) {
            textView.setTextAppearance(context, styleId);
            textView.setTextAppearance(context, styleId);
        } else {
            textView.setTextAppearance(styleId);
            textView.setTextAppearance(styleId);
        }
    }

    /**
     * Returns a one-element array ready for TextView.setFilters, which replaces any filters
     * already set.
     */
    public static InputFilter[] createLengthFilter(int length) {
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(length);
        return filterArray;
    }

    public static float convertDpToPixel(float dp){
        if (mMetrics == null) {
            mMetrics = Resources.getSystem().getDisplayMetrics();
        }

        // Example: at a density of 2.0, 10dp becomes 20 pixels.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mMetrics);
    }

    /**
     * The four replace methods swap every occurrence of their placeholder token in a string for
     * fixed or resource text.
     */
    public static String replaceOSName(String str) {
        return str.replace("_OSNAME_", "SRM");
    }

    public static String replaceRouterName(String str) {
        return str.replace("_DISKSTATION_", "Synology Router");
    }

    public static String replaceAppName(String str) {
        return str.replace("_APPNAME_", App.getContext().getString(R.string.app_name));
    }

    public static String replaceMessageWithFieldName(String str, String fieldName) {
        return str.replace("[__TAG__]", fieldName);
    }

    public static void showToast(int res) {
        // All overloads end in the CharSequence version; this one uses the application context.
        showToast(App.getContext(), App.getContext().getString(res));
    }

    public static void showToast(Context context, int res) {
        showToast(context, context.getString(res));
    }

    public static void showToast(Context context, CharSequence msg) {
        if (context == null) {
            return;
        }

        // The toast is built with whichever context arrives first and is reused afterwards with
        // new text.
        if (mToast == null) {
            mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        }

        mToast.setText(msg);
        mToast.show();
    }

    /**
     * Tries "language-country" first and then the bare language, e.g. pt_BR gives "pt-br" and
     * "ptb", pt_PT misses on "pt-pt" and falls back to "pt" and "ptg"; anything unmatched, such as
     * bare zh, ends at "enu".
     */
    public static String getSynoLanguages() {
        Locale locale;
        // From N on the first entry of the user's locale list is used instead of the single
        // default locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = LocaleList.getDefault();
            locale = localeList.get(0);
        } else {
            locale = Locale.getDefault();
        }

        String language = locale.getLanguage().toLowerCase();
        String country = locale.getCountry().toLowerCase();
        String languageCode = String.format("%s-%s",language,country);
        String synoLanguage = getSynoLanguages(languageCode);
        if (synoLanguage != null) {
            return synoLanguage;
        }

        synoLanguage = getSynoLanguages(language);
        if (synoLanguage != null) {
            return synoLanguage;
        }

        return "enu";
    }

    /**
     * Returns null when the code is not in the table, which tells the caller to try the next,
     * broader code.
     */
    private static String getSynoLanguages(String languageCode) {
        String synoLanguage = null;
        switch (languageCode) {
            case "cs":
                synoLanguage = "csy";
                break;
            case "da":
                synoLanguage = "dan";
                break;
            case "nl":
                synoLanguage = "nld";
                break;
            case "en":
                synoLanguage = "enu";
                break;
            case "fr":
                synoLanguage = "fre";
                break;
            case "de":
                synoLanguage = "ger";
                break;
            case "hu":
                synoLanguage = "hun";
                break;
            case "it":
                synoLanguage = "ita";
                break;
            case "ja":
                synoLanguage = "jpn";
                break;
            case "ko":
                synoLanguage = "krn";
                break;
            case "nb":
            case "nn":
            case "no":
                synoLanguage = "nor";
                break;
            case "pl":
                synoLanguage = "plk";
                break;
            case "pt-br":
                synoLanguage = "ptb";
                break;
            case "pt":
                synoLanguage = "ptg";
                break;
            case "ru":
                synoLanguage = "rus";
                break;
            case "zh-cn":
                synoLanguage = "chs";
                break;
            case "zh-tw":
            case "zh-hk":
                synoLanguage = "cht";
                break;
            case "es":
                synoLanguage = "spn";
                break;
            case "sv":
                synoLanguage = "sve";
                break;
            case "tr":
                synoLanguage = "trk";
                break;
            default:
                break;
        }

        return synoLanguage;
    }

    /**
     * Valid values are 1 to 4095 inclusive; empty or non-numeric text returns false, while a
     * leading '+' is accepted by Integer.valueOf.
     */
    public static boolean isValidVid(String vidStr) {
        if (vidStr.length() == 0) {
            return false;
        }

        boolean isValid = false;
        try {
            int vid = Integer.valueOf(vidStr);
            isValid = vid > 0 && vid < 4096;
        } catch (NumberFormatException e) {
            return false;
        }

        return isValid;
    }

    /**
     * The two reserved names match case-insensitively and map to localized labels; any other name
     * is returned in its original case.
     */
    public static String getSafeAccessProfileName(String safeAccessProfile) {
        String safeAccessDisplayName;
        switch (safeAccessProfile.toLowerCase()) {
            case "$lan$":
                safeAccessDisplayName = App.getContext().getString(R.string.safe_access_LAN);
                break;
            case "$guest_network$":
                safeAccessDisplayName = App.getContext().getString(R.string.safe_access_guest_type);
                break;
            default:
                safeAccessDisplayName = safeAccessProfile;
                break;
        }
        return safeAccessDisplayName;
    }
    /**
     * "1.2.8" gives {1,2,8} and "1.3" gives {1,3,0}; any other shape throws. Digit runs too large
     * for an int raise NumberFormatException, a subclass of IllegalArgumentException, so callers
     * catching that type also catch it.
     */
    private static int[] getVersionNumbers(String version) throws IllegalArgumentException {
        Pattern fullVersionPattern = Pattern.compile("^(\\d+)\\.(\\d+)\\.(\\d+)$");
        Pattern majorVersionPattern = Pattern.compile("^(\\d+)\\.(\\d+)$");

        Matcher fullVersionMatcher = fullVersionPattern.matcher(version);
        Matcher majorVersionMatcher = majorVersionPattern.matcher(version);
        if (fullVersionMatcher.matches()) {
            return new int[]{
                    Integer.parseInt(fullVersionMatcher.group(1)),
                    Integer.parseInt(fullVersionMatcher.group(2)),
                    Integer.parseInt(fullVersionMatcher.group(3)),
            };
        } else if (majorVersionMatcher.matches()) {
            return new int[]{
                    Integer.parseInt(majorVersionMatcher.group(1)),
                    Integer.parseInt(majorVersionMatcher.group(2)),
                    0,
            };
        } else {
            throw new IllegalArgumentException("Malformed version");
        }
    }

    /**
     * Compares component by component and stops at the first difference: with {1,2,8}, "1.3"
     * differs at the minor number and returns true, "1.2.8" returns false, and malformed text
     * returns false.
     */
    public static boolean isAppVersionSmallerThan(String version) {
        try {
            int[] serverVersion = getVersionNumbers(version);
            int[] defaultVersion = DEFAULT_VERSION;
            for (int i = 0; i < defaultVersion.length; i++) {
                if (defaultVersion[i] != serverVersion[i]) {
                    return defaultVersion[i] < serverVersion[i];
                }
            }
        } catch (IllegalArgumentException e) {
            return false;
        }

        return false;
    }
}
