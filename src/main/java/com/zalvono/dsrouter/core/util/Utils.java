/*
 * Static helpers used across the app. They cover text validators for host, NetBIOS, mail,
 * QuickConnect and MAC strings, byte-size formatting, package version lookup, MD5 hashing, screen
 * orientation locking, toasts, and mapping the device locale to three-letter language codes. The
 * state shared between calls lives in lazily filled static fields: compiled regex patterns, cached
 * system display metrics and one reused Toast. Methods that take no Context read
 * CoreModule.applicationContext through getContext, so that field must be set before they run.
 */
package com.zalvono.dsrouter.core.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.wifi.WifiManager;
import android.os.LocaleList;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.material.textfield.TextInputLayout;
import com.zalvono.dsrouter.core.CoreModule;
import com.zalvono.dsrouter.core.R;

import java.math.BigInteger;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.regex.Pattern;

public class Utils {
    /**
     * Each pattern is compiled on first use by its check method and kept for later calls.
     */
    private static Pattern NETBIOS_INVALID_PATTERN;
    private static Pattern HOSTNAME_INVALID_PATTERN;
    private static Pattern QUICK_CONNECT_ID_PATTERN;
    private static Pattern VALID_MAC_PATTERN;

    private static DisplayMetrics mMetrics;
    private static Toast mToast;

    static private Context getContext() {
        return CoreModule.applicationContext;
    }

    public static boolean checkDomainOnlyValid(String str){
        // IPv4-formatted strings are rejected before the domain pattern runs, so only names pass.
        if(IPUtil.isValidIPv4Format(str)){
            return false;
        }
        return Patterns.DOMAIN_NAME.matcher(str).matches();
    }

    public static boolean checkHostnameValid(String str){
        if(HOSTNAME_INVALID_PATTERN == null){
            HOSTNAME_INVALID_PATTERN = Pattern.compile("[\\\\{\\}\\|\\^\\[\\]\\?=:\\+/\\*\\(\\)\\$!\"#%&',;<>@`~]+");
        }
        // One listed punctuation character anywhere makes the name invalid. Letters, digits, dots,
        // hyphens, underscores and spaces all pass, and an empty string counts as valid.
        return !HOSTNAME_INVALID_PATTERN.matcher(str).find();
    }

    public static boolean checkNetBIOSValid(String str){
        if(NETBIOS_INVALID_PATTERN == null){
            // The pattern describes accepted names: a leading letter, then up to 254 letters,
            // digits, hyphens or underscores. So "pc-1" passes and "1pc" fails.
            NETBIOS_INVALID_PATTERN = Pattern.compile("^[a-zA-Z][\\-_a-zA-Z0-9]{0,254}$");
        }
        // The pattern is anchored at both ends, so find acts as a full match here.
        return NETBIOS_INVALID_PATTERN.matcher(str).find();
    }

    public static boolean checkMailValid(String str){
        // Null or empty input is rejected before the pattern runs.
        if (!TextUtils.isEmpty(str) && Patterns.EMAIL_ADDRESS.matcher(str).matches()) {
            return true;
        }
        return false;
    }

    public static boolean checkQuickConnectIdValid(String str){
        if(QUICK_CONNECT_ID_PATTERN == null){
            // Requires a leading letter followed by letters, digits or hyphens; an empty string
            // fails.
            QUICK_CONNECT_ID_PATTERN = Pattern.compile("^[a-zA-Z][a-zA-Z0-9\\-]*$");
        }
        return QUICK_CONNECT_ID_PATTERN.matcher(str).matches();
    }

    public static boolean checkMacAddressValid(String macAddr){
        if(VALID_MAC_PATTERN == null){
            // Accepts six two-digit lowercase hex groups joined by colons or hyphens, which may be
            // mixed. So "00:11:22:aa:bb:cc" passes and its uppercase form does not.
            VALID_MAC_PATTERN = Pattern.compile("^([0-9a-f]{2}[:-]){5}([0-9a-f]{2})$");
        }

        return VALID_MAC_PATTERN.matcher(macAddr).find();
    }

    public static boolean isMulticastMacAddress(String macAddr){
        // Parses the second character, the low hex digit of the first octet, and tests its lowest
        // bit. For example "01:00:5e:..." gives 1, which is odd, so the result is true. Input
        // shorter than two characters, or with a non-hex digit there, throws.
        return (Integer.parseInt(macAddr.substring(1,2),16) % 2 == 1);
    }

    public static String getDomainFromUrlStr(String urlStr){
        String prefix = "http://";
        try{
            if(!urlStr.startsWith(prefix) && !urlStr.startsWith("https://"))
                urlStr = prefix + urlStr;

            URL url = new URL(urlStr);
            return url.getHost();
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public static String getGatewayIp(Context context) {
        // A null context falls back to the application context.
        if (context == null) {
            context = getContext();
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return IPUtil.intToIp(wifiManager.getDhcpInfo().gateway);
    }

    /**
     * Rounds up to a whole multiple of the largest power of 1024 not above the given value.
     */
    public static long roundUpBytes(final long bytes) {
        // The exponent is the integer part of log base 1024. So 1500 gives exponent 1 and
        // denominator 1024, while values under 1024 give denominator 1 and come back unchanged.
        double denominator = Math.pow(1024, (int) (Math.log(bytes) / Math.log(1024)));
        // Adding the denominator minus one before truncating rounds up. For example (1500 + 1023)
        // / 1024 truncates to 2, so the result is 2048.
        long divided = (long) ((bytes + denominator - 1) / denominator);
        return (long)(divided * denominator);
    }

    /**
     * @param bytes
     * @return ex: 3MB, 1.05GB
     */
    public static String getSizeDisplay(final long bytes) {
        // Values up to 1024 are printed unchanged with an MB suffix. Larger ones are divided by
        // 1024 and printed to two decimals as GB, so 1075 gives "1.05GB".
        boolean isMBMeasure = bytes / 1024f <= 1;
        float gb = (float) bytes / 1024;

        if (isMBMeasure) {
            return String.format(Locale.US, "%dMB", bytes);
        }
        return String.format(Locale.US,"%.2fGB", gb);
    }

    public static boolean isLargeScreen(Context context){
        return context.getResources().getBoolean(R.bool.large_screen);
    }

    public static int getAppVersion(Context context) {
        try {
            // Reads the app's own package. A lookup failure is rethrown as an unchecked exception
            // instead of returning a default.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e){
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    public static String getVersionName(Context context) {
        try {
            ComponentName comp = new ComponentName(context, context.getClass());
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(comp.getPackageName(), 0);
            // The version code is zero-padded to three digits, so name "2.1" with code 7 gives
            // "2.1-007". A package that cannot be found gives null.
            return String.format("%s-%03d", pinfo.versionName, pinfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getMd5Hash(String input) {
        String md5 = input;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] messageDigest = md.digest(input.getBytes());
            // Signum 1 keeps the digest non-negative, so its hex form has no minus sign.
            BigInteger number = new BigInteger(1, messageDigest);
            // toString drops leading zeros, so the following loop pads the result back to 32 hex
            // digits.
            md5 = number.toString(16);

            while (md5.length() < 32) md5 = "0" + md5;
        } catch (NoSuchAlgorithmException e) {
        }
        // If MD5 is unavailable, the input string itself is returned.
        return md5;
    }

    public static void lockOrientation(Activity activity) {
        if (null == activity) {
            return;
        }

        Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int rotation = display.getRotation();
        int orientation = activity.getResources().getConfiguration().orientation;
        // -1 equals SCREEN_ORIENTATION_UNSPECIFIED, so an orientation that is neither portrait nor
        // landscape leaves the activity free to rotate.
        int frozenOrientation = -1;

        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                // In portrait, rotations 0 and 270 lock to normal portrait, and 90 or 180 lock to
                // reverse portrait.
                if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_270) {
                    frozenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                } else {
                    frozenOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                }
                break;

            case Configuration.ORIENTATION_LANDSCAPE:
                // In landscape, rotations 0 and 90 lock to normal landscape, and 180 or 270 lock
                // to reverse landscape.
                if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90) {
                    frozenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                } else {
                    frozenOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                }
                break;
        }

        activity.setRequestedOrientation(frozenOrientation);
    }

    public static void unlockOrientation(Activity activity) {
        if (null == activity) {
            return;
        }

        // Undoes lockOrientation by letting the system choose the orientation again.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    public static String getProfileDisplayName(Context context, String profile) {
        // A null profile displays as an empty string, and unknown keys are returned unchanged.
        if (profile==null){
            return "";
        }
        switch (profile) {
            case "disabled":
                return context.getString(R.string.disabled);
            case "basic":
                return context.getString(R.string.basic);
            case "protected":
                return context.getString(R.string.parental_protected);
            case "custom":
                return context.getString(R.string.custom);
            case "custom2":
                // The numbered custom profiles reuse the localized custom label with the digit
                // appended.
                return context.getString(R.string.custom) + "2";
            case "custom3":
                return context.getString(R.string.custom) + "3";
            default:
                return profile;
        }
    }

    public static boolean isSupportPlayService(Context context){
        int status = GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(context);
        // Only invalid or missing services count as unsupported. Any other status, such as an
        // update being required, still returns true.
        if(status == ConnectionResult.SERVICE_INVALID ||
                status == ConnectionResult.SERVICE_MISSING)
            return false;
        return true;
    }

    public static void setTextViewStyle(Context context, TextView textView, int textAppearance){
        textView.setTextAppearance(textAppearance);
        textView.setTextAppearance(textAppearance);
    }

    public static InputFilter[] createLengthFilter(int length){
        return new InputFilter[] { new InputFilter.LengthFilter(length) };
    }

    public static float convertDpToPixel(float dp){
        if(mMetrics == null){
            // System display metrics are read once and reused for every later conversion.
            mMetrics = Resources.getSystem().getDisplayMetrics();
        }
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mMetrics);
    }

    public static String replaceOSName(String str){
        return str.replace("_OSNAME_", "SRM");
    }

    public static String replaceRouterName(String str){
        return str.replace("_DISKSTATION_", "Synology Router");
    }

    public static String replaceAppName(String str){
        return str.replace("_APPNAME_", getContext().getString(R.string.app_name));
    }

    public static String replaceMessageWithFieldName(String message, String fieldName) {
        return message.replace("[__TAG__]", fieldName);
    }

    public static void showToast(@StringRes int resId) {
        showToast(getContext(), getContext().getString(resId));
    }

    public static void showToast(final Context context, final @StringRes int resId) {
        showToast(context, context.getString(resId));
    }

    public static void showToast(final Context context, final CharSequence msg) {
        if (context == null) return;

        // A single toast is reused so a new message replaces the one shown
        if(mToast == null){
            // Built from the first non-null context passed in, which every later call keeps using.
            mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        }
        mToast.setText(msg);
        mToast.show();
    }

    public static String getSynoLanguages() {
        Locale locale = LocaleList.getDefault().get(0);
        // Builds a lowercase language-country tag such as "pt-br". This tag is tried first, so
        // region entries like pt-br or zh-tw win over the plain language.
        String sysLang = String.format("%s-%s", locale.getLanguage().toLowerCase(), locale.getCountry().toLowerCase());

        String str = Utils.getSynoLanguages(sysLang);
        if (str != null)
            return str;

        // Falls back to the language alone, so "de-at" maps through "de" to "ger". If neither
        // lookup matches, the result is "enu".
        str = Utils.getSynoLanguages(locale.getLanguage().toLowerCase());
        if (str != null)
            return str;

        return "enu";
    }

    private static String getSynoLanguages(String strLang) {
        String str = null;
        // Returns null for any tag not listed, which tells the caller to try its next candidate.
        switch (strLang) {
            case "en":
                str = "enu";    // en-us
                break;
            case "da":
                str = "dan";    // da-dk
                break;
            case "de":
                str = "ger";    // de-de
                break;
            case "es":
                str = "spn";    // es-es
                break;
            case "fr":
                str = "fre";    // fr-fr
                break;
            case "it":
                str = "ita";    // it-it
                break;
            case "no":
            case "nb":
            case "nn":
                str = "nor";    // nb-no
                break;
            case "nl":
                str = "nld";    // nl-nl
                break;
            case "pl":
                str = "plk";    // pl-pl
                break;
            case "pt-br":
                str = "ptb";    // pt-br
                break;
            case "pt":
                str = "ptg";    // pt-pt
                break;
            case "ru":
                str = "rus";    // ru-ru
                break;
            case "cs":
                str = "csy";    // cs-cz
                break;
            case "sv":
                str = "sve";    // sv-se
                break;
            case "tr":
                str = "trk";    // tr-tr
                break;
            case "zh-cn":
                str = "chs";    // zh-cn
                break;
            case "zh-hk":
            case "zh-tw":
                str = "cht";    // zh-tw
                break;
            case "ja":
                str = "jpn";    // ja-jp
                break;
            case "ko":
                str = "krn";    // ko-kr
                break;
            case "hu":
                str = "hun";    // hu-hu
                break;
            default:
                break;
        }
        return str;
    }

    public static boolean isValidVid(String s) {
        // Empty text fails before parsing; a null string throws.
        if (s.length() == 0) {
            return false;
        }

        try {
            int vid = Integer.valueOf(s);
            // Only 1 through 4095 pass, so "0" and "4096" fail. Non-numeric text fails through the
            // caught exception.
            if (vid > 0 && vid < 4096) {
                return true;
            } else {
                return false;
            }
        } catch (NumberFormatException e) {
            return false;
        }
    }

    // Built-in profile keys are shown by their localized strings.
    public static String getSafeAccessProfileName(String profileName){
        // Matching ignores case, so "$LAN$" maps too; a null name throws.
        switch (profileName.toLowerCase()){
            case "$lan$":
                return getContext().getString(R.string.safe_access_LAN);
            case "$guest_network$":
                return getContext().getString(R.string.safe_access_guest_type);
            default:
                return profileName;
        }
    }

    public static boolean validateRequiredTextView(Context context, TextView... editTexts) {
        boolean validated = true;

        // Stops at the first empty field, so only that field gets an error and focus. An empty
        // argument list returns true.
        for (TextView editText : editTexts) {
            if (TextUtils.isEmpty(editText.getText().toString())) {
                CharSequence fieldName = editText.getHint();

                // If the field has no hint of its own, the field name comes from an enclosing
                // TextInputLayout, checked first as the parent and then as the grandparent.
                if(TextUtils.isEmpty(fieldName)){
                    TextInputLayout inputLayout = null;

                    if (editText.getParent() instanceof TextInputLayout) {
                        inputLayout = (TextInputLayout) editText.getParent();
                    } else if (editText.getParent().getParent() instanceof TextInputLayout) {
                        inputLayout = (TextInputLayout) editText.getParent().getParent();
                    }

                    if (inputLayout != null) {
                        fieldName = inputLayout.getHint();
                    }
                }

                if (fieldName != null) {
                    editText.setError(context.getString(R.string.cannot_be_empty).replace("[__TAG__]", fieldName.toString()));
                    editText.requestFocus();
                } else {
                    // A field with no hint anywhere throws instead of showing an error with no
                    // field name.
                    throw new IllegalArgumentException("getHint() return null");
                }

                validated = false;
                break;
            }
        }

        return validated;
    }

    public static boolean isReservedAccountName(String username) {
        // Compares ignoring case; a null username matches none and returns false.
        return (("SynologyCMS".equalsIgnoreCase(username))
                || ("MAILER-DAEMON".equalsIgnoreCase(username))
                || ("POSTMASTER".equalsIgnoreCase(username)));
    }

    public static boolean isBlackListAccountName(String username) {
        String[] blacklist = {
                "root", "rootuser", "rootusr",
                "admin", "administrator", "adm", "adminuser", "adminusr",
                "user", "user1", "usr", "test",
                "ubuntu", "ubnt", "pi",
                "synology", "syno", "dsm", "srm", "support",
                "oracle", "guest", "postgres", "ftp", "ftpuser", "git", "demo", "1234",
        };

        // Linear scan ignoring case; a null username never matches.
        for (String name : blacklist) {
            if (name.equalsIgnoreCase(username)) {
                return true;
            }
        }

        return false;
    }

    public static int getMeshLevel(String model) {
        // The three known models map to 2, 1 and 0. Any other model gives -1, and a null model
        // throws.
        if (model.equalsIgnoreCase("RT6600ax")) {
            return 2;
        }
        if (model.equalsIgnoreCase("RT2600ac")) {
            return 1;
        }
        if (model.equalsIgnoreCase("MR2200ac")) {
            return 0;
        }
        return -1;
    }
}
