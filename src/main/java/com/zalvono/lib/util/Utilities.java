/*
 * Static helpers that run on strings and Android system state: hashing, splitting and trimming
 * slash-separated paths, formatting seconds, finding writable cache directories, classifying files
 * by their extension, gating features on the SDK level, and mapping the device locale to a
 * three-letter code. Nearly every method stands alone. The only shared state is a video extension
 * set, built on first use. The media checks lowercase the path before comparing, so they ignore
 * case.
 */
package com.zalvono.lib.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class Utilities {
    /**
     * Returns the lowercase hex MD5 of the string's bytes in the platform's default charset, or
     * the input unchanged if no MD5 provider exists.
     */
    public static String getMd5Hash(String ss) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(ss.getBytes());
            final byte messageDigest[] = digest.digest();
            // Create Hex String
            final BigInteger md5hash = new BigInteger(1, messageDigest);
            String hashtext = md5hash.toString(16);
            // BigInteger drops leading zero bytes, so a digest starting 0x0a... prints as 31
            // digits and is padded back to 32.
            while (32 > hashtext.length())
                hashtext = "0" + hashtext;
            return hashtext;
        } catch (final NoSuchAlgorithmException e) {
        }
        return ss;
    }

    public static String stripeUrlPath(final String url) {
        if (url.startsWith("http")) {
            int count = 3, start = 0;
            while (0 < count) {
                final int index = url.indexOf("/", start);
                if (0 > index)
                    break;
                start = index + 1;
                count--;
            }
            if (0 == count)
                return url.substring(start);
        }
        return url;
    }

    public static String makeTimeStamp(long time, long length) {
        return makeTimeString(time) + " / " + makeTimeString(length);
    }

    /**
     * Hours appear only when nonzero, minutes are never padded and seconds are padded to two
     * digits: 3725 gives "1:2:05" and 65 gives "1:05".
     */
    public static String makeTimeString(long seconds) {
    	long hour, min, sec;
    	String time = "";

        hour = seconds / 3600;
        min = (seconds / 60) % 60;
        sec = seconds % 60;

        if (hour > 0) 
        	time += String.valueOf(hour) + ":";
        time += String.valueOf(min) + ":";
        if (sec < 10)
        	time += "0";
        time += String.valueOf(sec);

        return time;
    }

    /**
     * Lists each ancestor prefix after a leading "/": "/a/b/c" gives "/", "/a", "/a/b", "/a/b/c".
     * Because the search starts at index 1, a slash at index 0 never becomes an entry of its own.
     */
    public static ArrayList<String> getPathHierarchy(String path) {

        final ArrayList<String> pathList = new ArrayList<String>();
        pathList.add("/");

        int idx = 0;
        while (0 < (idx = path.indexOf("/", ++idx))) {
            pathList.add(path.substring(0, idx));
        }
        // A trailing slash means the loop already added the path without that slash, so the full
        // path is skipped to avoid a near-duplicate entry.
        if (!path.endsWith("/")) {
            pathList.add(path);
        }
        
        return pathList;
    }

    /**
     * Drops one trailing slash, then keeps what follows the last slash: "/a/b/" gives "b". A bare
     * "/" becomes "".
     */
    public static String getLastName(String path) {

        if (path.endsWith("/"))
            path = path.substring(0, path.length() - 1);

        int index = path.lastIndexOf("/");
        if (0 <= index && 1 < path.length())
            path = path.substring(index + 1);

        return path;
    }

    /**
     * Any name without an extension counts as a folder, so a file such as "README" also returns
     * true.
     */
    public static boolean isFolder(String fileName) {

    	if ("".equals(getFileExtension(fileName)))
    		return true;
    	
    	return false;
    }

    /**
     * Requires a dot after position 0, so ".nomedia" and "name" have no extension; "a.TXT" gives
     * "txt".
     */
    public static String getFileExtension(String fileName) {

        if (null != fileName) {
            final int index = fileName.lastIndexOf(".");
            if (0 < index) {
                return fileName.substring(index + 1).toLowerCase(Locale.US);
            }
        }

        return "";
    }

    public static String convertDirPath(String dirPath) { // append a '/' character
        if (!dirPath.endsWith("/"))
            dirPath += "/";
        return dirPath;
    }

    /**
     * "/a/b" gives "/a", but "/a" gives "" because its only slash is at index 0; "/" and names
     * without a slash are returned unchanged.
     */
    public static String getDirPath(String path) { // strip the last path segment
        
    	final int index = path.lastIndexOf("/");
        if (0 <= index && 1 < path.length())
            path = path.substring(0, index);
        return path;
    }

    public static String removeRedundantPath(final String inputPath) { // strip trailing slashes
        String path = new String(inputPath);
        while (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return path;
    }

    public static boolean hasSDCard() {

    	if (Environment.MEDIA_MOUNTED.equals(Environment
       			.getExternalStorageState())) {
   			return true;
   		}
    	
    	return false;
    }

    /**
     * A path that isn't an existing directory is measured on its parent path string instead.
     */
    public static long getFreeSizeByPath(String path) {

        File dir = new File(path);
        if (!dir.isDirectory())
            dir = new File(getDirPath(path));
        
        return dir.getFreeSpace();
    }

    public static boolean isSDCardFull(long dataSize) {
        
    	if (!hasSDCard())
            return false;
            
        StatFs stats = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // The block size and the block count are widened to long before multiplying, so the
        // product can't overflow int on large cards.
        long left = (long) stats.getBlockSize()
                * (long) stats.getAvailableBlocks();
        if (dataSize > left)
            return true;
        
        return false;
    }

    @Deprecated 
    public static String getLengthString(long sizeInByte) {
    	return FileUtils.byteCountToDisplaySize(sizeInByte, 3);
    }
    
    public static String getPackageLastName(Context context) {

        String packageName = context.getPackageName();
        int index = packageName.lastIndexOf(".");
        if (0 < index)
            packageName = packageName.substring(index + 1);
        
        return packageName;
    }

    private static final String CACHE = "cache";

    /**
     * On SDK 8 and up, returns the platform external cache dir only if it is writable, with no
     * fallback. On older SDKs it builds <external storage>/<last package segment>/cache and
     * creates it. Returns null otherwise.
     */
    public static File getExternalCacheDir(Context context) {

        final String packageName = getPackageLastName(context);

        if (isSupportExternalCacheDir()) {
            File cachePath = context.getExternalCacheDir(); // API level 8
            if (null != cachePath && cachePath.canWrite())
                return cachePath;
        } else {
            if (hasSDCard()) {
                File filePath = Environment.getExternalStorageDirectory();
                if (null != filePath && filePath.canWrite()) {
                    String path = String.format("%s/%s/%s", filePath.getAbsolutePath(),
                      packageName, CACHE);
                    File cacheDir = new File(path);
                    if (!cacheDir.isDirectory() || !cacheDir.exists())
                        cacheDir.mkdirs();
                    return cacheDir;
                }
            }
        }

        return null;
    }

    public static String getExternalCacheDirPath(Context context) {
        
        File dir = getExternalCacheDir(context);
        if (null != dir) {
            return dir.getAbsolutePath();
        }
        return null;
    }

    private static final String NO_MEDIA_INDEX = ".nomedia";

    /**
     * Uses the external cache root, or the internal cache dir when that is null. It creates subDir
     * inside that root and returns null if the result isn't writable.
     */
    public static String getCachePath(Context context, String subDir) {

        String path = getExternalCacheDirPath(context);
        if (null == path) {
            File file = context.getCacheDir();
            if (null == file) return null;
            path = file.getAbsolutePath();
        }

        String subPath = String.format("%s/%s", path, subDir);
        File cacheDir = new File(subPath);
        if (!cacheDir.isDirectory() || !cacheDir.exists())
            cacheDir.mkdirs();
        if (!cacheDir.canWrite())
            return null;

        // hide from media content provider
        File noMedia = new File(String.format("%s/%s", path, NO_MEDIA_INDEX));
        if (!noMedia.exists()) {
            try {
                noMedia.createNewFile();
            } catch (IOException e) {
            	return null;
            }
        }

        return subPath;
    }

    public static String getVersionName(Context context, Class<?> cls) {

        try {
            ComponentName comp = new ComponentName(context, cls);
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(
                    comp.getPackageName(), 0);
            // Pads versionCode to three digits: versionName "1.2" with code 5 gives "1.2-005".
            return String.format(Locale.US, "%s-%03d", pinfo.versionName, pinfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isHttpURL(String url) {

        return url.toLowerCase(Locale.US).startsWith("http");
    }

    /**
     * The checks run in order on the lowercased path. Flac needs SDK 12, ogg follows isSupportOGG,
     * wav counts only outside UPnP render mode, and mp4, 3gp, aac, ts, mkv or any unlisted
     * extension give false.
     */
    public static boolean isAudio(boolean isUPnPRenderMode, String path) {

        path = path.toLowerCase(Locale.US);
        
        if (path.endsWith(".mp3")) {
            return true;
        } else if (path.endsWith(".3gp") || path.endsWith(".mp4")) {
            return false;
        } else if (path.endsWith(".m4a") || path.endsWith(".m4b")) {
            return true;
        } else if (path.endsWith(".aac")) {
            return false;
        } else if (path.endsWith(".ts")) {
            return false; // mpgts is video
        } else if (path.endsWith(".flac")) {
            return 12 <= getSDKVersion();
        } else if (path.endsWith(".ogg")) {
            return isSupportOGG();
        } else if (path.endsWith(".mkv")) {
            return false;
        } else if (path.endsWith(".wav")) {
            return !isUPnPRenderMode;
        }

        return false;
    }
    
    public static boolean isSupportHttpsStreaming() {
    	return 12 <= getSDKVersion();
    }

    // SDK versions on which seeking is not supported
    private static int SEEK_PROBLEM_SDK[] = { 4, 5, 6, 7 };

    // SDK versions on which OGG playback is not supported
    private static int OGG_PROBLEM_SDK[] = { 3, 4, 5, 6, 7 };

    /**
     * Only the SDK levels listed in OGG_PROBLEM_SDK are refused; every other level, including
     * later ones, is accepted.
     */
    public static boolean isSupportOGG() {

        int version = getSDKVersion();
        for (int version2 : OGG_PROBLEM_SDK) {
            if (version2 == version)
                return false;
        }
        return true;
    }

    private static final String VIDEO_FORMAT[] = { "3gp", "3g2", "asf", "dat", "divx", "dvr-ms", "m2t", "m2ts", "m4v",
        "mkv", "mp4", "mts", "mov", "qt", "tp", "trp", "ts", "vob", "wmv", "xvid", "ac3", "amr", "rm", "rmvb", "ifo",
        "mpeg", "mpg", "mpe", "m1v", "m2v", "mpeg1", "mpeg2", "mpeg4", "ogv", "webm", "flv", "avi", "swf", "f4v" };

    private static Set<String> sVideoExts = null;

    /**
     * The set is filled on first call from VIDEO_FORMAT and matched against the lowercased
     * extension, so "clip.MKV" counts as video.
     */
    public static boolean isVideo(String filePath) {

        if (null == sVideoExts) {
            sVideoExts = new HashSet<String>(Arrays.asList(VIDEO_FORMAT));
        }
        
        if (sVideoExts.contains(getFileExtension(filePath))) {
            return true;
        }
        
        return false;
    }

    /**
     * False only for SDK levels 4 to 7; any other level passes.
     */
    public static boolean isSupportSeek() {

        int version = getSDKVersion();
        for (int version2 : SEEK_PROBLEM_SDK) {
            if (version2 == version)
                return false;
        }
        return true;
    }

    public static boolean isPicture(String filePath) {

        filePath = filePath.toLowerCase(Locale.US);

    	if (filePath.endsWith(".jpg") || filePath.endsWith(".jpeg")) {
    		return true;
    	} else if (filePath.endsWith(".png")) {
    		return true;
    	} else if (filePath.endsWith(".bmp")) {
    		return true;
    	} else if (filePath.endsWith(".gif")) {
    		return true;
    	}
    	
    	return false;
    }

	public static boolean isPDF(String filePath) {
		
		filePath = filePath.toLowerCase(Locale.US);
		
		if (filePath.endsWith(".pdf")) {
			return true;
		}
		return false;
	}
    
    public static boolean isSupportMulticastLock() {

        return 4 <= Integer.valueOf(Build.VERSION.SDK_INT);
    }

    public static int getSDKVersion() {

        return Integer.valueOf(Build.VERSION.SDK_INT);
    }

    public static boolean isSupportExternalCacheDir() {

        return 8 <= Integer.valueOf(Build.VERSION.SDK_INT);
    }

    public static boolean isSupportGestureScale() {

        return 8 <= Integer.valueOf(Build.VERSION.SDK_INT);
    }

    /**
     * Returns a code from getLocaleMap. For Chinese the full locale (zh_TW gives "cht") is used,
     * and for Portuguese only pt_BR keeps its region; pt_PT falls back to "pt". Languages missing
     * from the map return Locale.ENGLISH.toString(), which is "en", not a mapped code.
     */
    public static String getLanguageString(Context context) {
        String languageString = Locale.ENGLISH.toString();

        final Map<String, String> localeMap = Utilities.getLocaleMap();

        final Configuration config = context.getResources().getConfiguration();
        String language = config.locale.getLanguage();
        // Locale.CHINESE => zh
        // config.locale.toString() => zh_CN / zh_TW / zh_HK
        if (language.equals(Locale.CHINESE.toString())) {
            language = config.locale.toString();
        }
        //config.locale.getLanguage() => pt
        //config.locale.toString() => pt_BR
        else if (language.equals("pt")) {
            String tempLanguage = config.locale.toString();
            if(tempLanguage.equals("pt_BR"))
                language = tempLanguage;
        }

        final String localeString = localeMap.get(language);
        if (!TextUtils.isEmpty(localeString)) {
            languageString = localeString;
        }

        return languageString;
    }

    /**
     * Builds a new map on every call; keys are bare language codes or language_region strings as
     * produced by Locale.toString().
     */
    public static Map<String, String> getLocaleMap() {
        final Map<String, String> localeMap = new HashMap<String, String>();
        // Without country or region
        localeMap.put("cs", "csy");
        localeMap.put("da", "dan");
        localeMap.put("nl", "nld");
        localeMap.put("en", "enu");
        localeMap.put("fr", "fre");
        localeMap.put("de", "ger");
        localeMap.put("hu", "hun");
        localeMap.put("it", "ita");
        localeMap.put("ja", "jpn");
        localeMap.put("ko", "krn");
        localeMap.put("no", "nor");
        localeMap.put("nb", "nor");
        localeMap.put("nn", "nor");
        localeMap.put("pl", "plk");
        localeMap.put("pt", "ptg");
        localeMap.put("ru", "rus");
        localeMap.put("es", "spn");
        localeMap.put("sv", "sve");
        localeMap.put("tr", "trk");

        // With country or region
        localeMap.put("pt_BR", "ptb");
        localeMap.put("zh_CN", "chs");
        localeMap.put("zh_TW", "cht");
        localeMap.put("zh_HK", "cht");

        return localeMap;
    }

    /**
     * setBackgroundResource can replace the view's padding with the new drawable's padding, so the
     * four values are saved first and put back afterwards.
     */
    public static void resetBackgroundAndPadding(View view, int backgroundResId) {
        final int paddingLeft = view.getPaddingLeft();
        final int paddingTop = view.getPaddingTop();
        final int paddingRight = view.getPaddingRight();
        final int paddingBottom = view.getPaddingBottom();
        view.setBackgroundResource(backgroundResId);
        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    private static final long K_NUMBER = 1024;

    private static final String sizeArr[] = {
            "byte", "KB", "MB", "GB"
    };


    private static final Pattern EMAIL_ADDRESS = Pattern
            .compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
    /**
     * matches() requires the whole string to fit the pattern, so surrounding spaces or extra text
     * make it fail.
     */
    public static boolean validEmail(String email) {
        return EMAIL_ADDRESS.matcher(email).matches();
    }
}
