/*
 * Maps file names to icon drawable ids by their extension. A single instance is created lazily by
 * getInstance, and its constructor fills a table from lowercase extension to drawable id once.
 * getIconIdByFileName looks up the text after the last dot and falls back to a generic icon when
 * the name has no usable extension or the extension is unknown.
 */
package com.zalvono.lib.util;

import com.zalvono.lib.R;

import java.util.HashMap;
import java.util.Locale;

public class FileIconMap
{
    private static FileIconMap mInstance;
    /**
     * Keys are lowercase extensions without the dot; many extensions share one drawable, e.g. docx
     * and odt both give the doc icon.
     */
    HashMap<String, Integer> mMap = new HashMap<String, Integer>();
    HashMap<String, Integer> mShortCutMap = new HashMap<String, Integer>();

    private FileIconMap() {
        // The table is filled here, before getInstance returns, so any instance it hands out
        // already holds every entry.
        initIconMap();

    }

    public static FileIconMap getInstance() {
        if (mInstance == null) {
            mInstance = new FileIconMap();
        }
        return mInstance;
    }

    private void initIconMap()
    {
        mMap.put("doc", R.drawable.doc);
        mMap.put("docx", R.drawable.doc);
        mMap.put("ppt", R.drawable.ppt);
        mMap.put("pptx", R.drawable.ppt);
        mMap.put("xls", R.drawable.xls);
        mMap.put("xlsx", R.drawable.xls);
        mMap.put("odt", R.drawable.doc);
        mMap.put("odp", R.drawable.ppt);
        mMap.put("ods", R.drawable.xls);
        mMap.put("pdf", R.drawable.pdf);
        mMap.put("txt", R.drawable.txt);
        // video
        mMap.put("3gp", R.drawable.avi);
        mMap.put("mp4", R.drawable.avi);
        mMap.put("m4v", R.drawable.avi);
        mMap.put("mov", R.drawable.avi);
        mMap.put("mpeg",R.drawable.avi);
        mMap.put("ts",R.drawable.avi);
        mMap.put("m2ts",R.drawable.avi);
        mMap.put("m2t",R.drawable.avi);
        mMap.put("mts",R.drawable.avi);
        mMap.put("mkv",R.drawable.avi);
        mMap.put("avi", R.drawable.avi);
        mMap.put("webm", R.drawable.avi);
        // audio
        mMap.put("mp3", R.drawable.mp3);
        mMap.put("m4a", R.drawable.mp3);
        mMap.put("aa", R.drawable.mp3);
        mMap.put("aiff", R.drawable.mp3);
        mMap.put("aifc", R.drawable.mp3);
        mMap.put("aif", R.drawable.mp3);
        mMap.put("wav", R.drawable.mp3);
        mMap.put("aac", R.drawable.mp3);
        mMap.put("m4b", R.drawable.mp3);
        mMap.put("m4p", R.drawable.mp3);
        mMap.put("m4r", R.drawable.mp3);
        mMap.put("ogg", R.drawable.mp3);
        mMap.put("ape", R.drawable.mp3);
        mMap.put("flac", R.drawable.mp3);
        mMap.put("pcm", R.drawable.mp3);
        // image
        mMap.put("jpg", R.drawable.jpg);
        mMap.put("jpeg", R.drawable.jpg);
        mMap.put("gif", R.drawable.gif);
        mMap.put("bmp", R.drawable.bmp);
        mMap.put("png", R.drawable.png);
        mMap.put("tiff", R.drawable.bmp);
        mMap.put("pages", R.drawable.doc);
        mMap.put("pages.zip", R.drawable.doc);
        mMap.put("numbers", R.drawable.xls);
        mMap.put("numbers.zip", R.drawable.xls);
        mMap.put("key", R.drawable.ppt);
        mMap.put("key.zip", R.drawable.ppt);
        mMap.put("html", R.drawable.htm);
        mMap.put("htm", R.drawable.htm);

        mMap.put("rm", R.drawable.avi);
        mMap.put("rmvb", R.drawable.avi);
        mMap.put("asf", R.drawable.avi);
        mMap.put("divx", R.drawable.avi);
        mMap.put("mpg", R.drawable.avi);
        // wmv uses the wma icon rather than the shared video icon.
        mMap.put("wmv", R.drawable.wma);
        mMap.put("wma", R.drawable.wma);
        mMap.put("acc", R.drawable.acc);
        mMap.put("ai", R.drawable.ai);
        mMap.put("exe", R.drawable.exe);
        mMap.put("fla", R.drawable.fla);
        mMap.put("idn", R.drawable.idn);
        mMap.put("iso", R.drawable.iso);
        mMap.put("js", R.drawable.js);
        mMap.put("xml", R.drawable.js);
        mMap.put("psd", R.drawable.psd);
        mMap.put("swf", R.drawable.swf);
        mMap.put("rar", R.drawable.rar);
        mMap.put("swf", R.drawable.swf);
        mMap.put("ttf", R.drawable.ttf);
        // Archive formats share the zip icon.
        mMap.put("tar", R.drawable.zip);
        mMap.put("zip", R.drawable.zip);
        mMap.put("gz", R.drawable.zip);
        mMap.put("tgz", R.drawable.zip);
        mMap.put("tbz", R.drawable.zip);
        mMap.put("bz2", R.drawable.zip);
        mMap.put("7z", R.drawable.zip);
    }

    public int getIconIdByFileName(String fname)
    {
        int icon = R.drawable.xxx;
        // Example: "Report.DOCX" gives i = 6, ext "docx" and the doc icon; "backup.tar.gz" uses
        // only "gz" and gets the zip icon.
        int i = fname.lastIndexOf(".");
        // i is -1 for a name without a dot and 0 for a name like ".nomedia", and both keep the
        // generic icon; "file." gives an empty extension that is not in the map.
        if (i > 0)
        {
            // Locale.US keeps lowercasing independent of the device language, so "GIF" still
            // becomes "gif" rather than a dotless-i form under a Turkish locale.
            String ext = fname.substring(i + 1).toLowerCase(Locale.US);
            if (mMap.containsKey(ext))
            {
                return mMap.get(ext);
            }
        }

        return icon;
    }
}
