/*
 * Lists storage volumes from the app's external cache dirs. It cuts each path back to its volume
 * root and labels it as internal storage or as sdcard plus the folder name. Internal storage sorts
 * first, and the rest sort by path.
 */
package com.zalvono.sylib.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import com.zalvono.sylib.core.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ExternalStorageUtilsV2 {
    public static final File ROOT_DIR = new File("/");

    public static class ExternalStorageInfo implements Comparable<ExternalStorageInfo> {
        private final String mStoragePath;
        /**
         * Starts out as the raw path until a label is set.
         */
        private String mDisplayName;

        public ExternalStorageInfo(String path) {
            mStoragePath = path;
            mDisplayName = path;
        }

        @Override
        public int compareTo(ExternalStorageInfo another) {
            // Internal storage sorts before everything else; two non-internal volumes are ordered
            // by path string.
            if (another == null) {
                return 0;
            } else {
                if (this.isInternalStorage()) {
                    return -1;
                } else if (another.isInternalStorage()) {
                    return 1;
                } else {
                    return this.mStoragePath.compareTo(another.mStoragePath);
                }
            }
        }

        public String getStoragePath() {
            return mStoragePath;
        }

        public boolean isInternalStorage() {
            // A volume is internal when its path string exactly equals the primary external
            // storage path; file identity is not compared.
            return Environment.getExternalStorageDirectory().getPath().equals(mStoragePath);
        }

        public boolean isSDcardStorage() {
            return !isInternalStorage();
        }

        public String getDisplayName() {
            return mDisplayName;
        }

        public void setDisplayName(String displayName) {
            mDisplayName = displayName;
        }
    }

    public static List<ExternalStorageInfo> getExternalStorageInfoList(Context context) {
        List<ExternalStorageInfo> list = new ArrayList<>();
        File[] externalCacheDirs = ContextCompat.getExternalCacheDirs(context);
        Resources res = context.getResources();

        for (int i = 0; i < externalCacheDirs.length; i++) {
            File f = externalCacheDirs[i];
            // A null entry stands for a volume that is not available right now.
            if (f == null) {
                continue;
            }

            // Get the storage root path
            String rootPath = f.getAbsolutePath();
            // /storage/sd1/Android/data/com.example.app/cache becomes /storage/sd1. If the package
            // segment is not found, the whole path is kept as the root.
            int index = rootPath.indexOf(String.format(Locale.ENGLISH, "/Android/data/%s", context.getPackageName()));
            if (index >= 0) {
                rootPath = rootPath.substring(0, index);
            }

            File rootFile = new File(rootPath);
            ExternalStorageInfo info = new ExternalStorageInfo(rootPath);
            if (info.isInternalStorage()) {
                // Internal Storage
                info.setDisplayName(res.getString(R.string.internal_storage));
            } else {
                // SDcard Storage
                // use the "FILE NAME" as a external storage name
                info.setDisplayName(res.getString(R.string.sdcard) + "(" + rootFile.getName() + ")");
            }
            list.add(info);
        }

        Collections.sort(list);
        return list;
    }

    private static ArrayList<String> getWritableFolder(String rootPath) {
        ArrayList<String> filelist = new ArrayList<>();
        File file = new File(rootPath);
        if (file.exists()) {
            String[] flist = file.list();
            if (null == flist || flist.length == 0) {
                return filelist;
            }

            for (String s : flist) {
                String path = file.getAbsolutePath() + "/" + s;
                File f = new File(path);
                if (f.isDirectory() && f.canWrite() && !f.isHidden()) {
                    filelist.add(path);
                }
            }
        }
        return filelist;
    }
}
