/*
 * Describes one storage root for the app. The constructor probes whether a file can really be
 * created there. It classifies the path as Internal or External through ExternalStorageUtil's path
 * lists and derives the app's own files folder under it. Afterwards instances only hand back these
 * values and sort by path string.
 */
package com.zalvono.lib.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class ExternalStorageInfo implements Comparable<ExternalStorageInfo>
{
    private static final String LOG_TAG = "ExternalStorageInfo";
    public enum StorageType
    {
        Internal,
        External,
        Misc;

        public boolean isInternal()
        {
            return (Internal == this);
        }
    }

    public String mStoragePath;
    private boolean mWritable;
    private StorageType mStorageType;
    private String mPackagePath;

    public ExternalStorageInfo(Context context, String path)
    {
        mStorageType = StorageType.Misc;

        File pathFile = new File(path);
        boolean writable = canCreateFile(pathFile);

        mStoragePath = path;
        mWritable = writable;

        try
        {
            pathFile.getCanonicalPath();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        boolean isInternal = ExternalStorageUtil.isInternalStorage(path);
        mStorageType = ExternalStorageUtil.getStorageType(mStoragePath);
        // Both branches assign, so the final type is always Internal or External; a path that
        // matches no internal entry is reported External even if it is on no known list.
        if (isInternal)
            mStorageType = StorageType.Internal;
        else
            mStorageType = StorageType.External;
        Log.i(LOG_TAG, "path: " + mStoragePath + ", type: " + mStorageType);
        // For example, root "/storage/sdcard1" and package "com.example.app" give
        // "/storage/sdcard1/Android/data/com.example.app/files/", ending in a slash.
        mPackagePath = mStoragePath + String.format("/Android/data/%s/files/",context.getPackageName());
    }

    @Override
    public int compareTo(ExternalStorageInfo o)
    {
        return mStoragePath.compareTo(o.mStoragePath);
    }

    public StorageType getStorageType()
    {
        return mStorageType;
    }

    public boolean isInternal()
    {
        return mStorageType.isInternal();
    }

    public String getPath()
    {
        return mStoragePath;
    }

    public String getPackagePath()
    {
        return mPackagePath;
    }

    public boolean isRestricted()
    {
        return !mWritable;
    }

    /**
     * A directory counts as writable only if a temp file can actually be created in it; a missing
     * directory or a refused write surfaces as IOException and yields false, and the probe file is
     * deleted straight away.
     */
    private static boolean canCreateFile(File storage)
    {
        try
        {
            File.createTempFile(".test-create-file.", ".tmp", storage).delete();
            return true;
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        return false;
    }
}
