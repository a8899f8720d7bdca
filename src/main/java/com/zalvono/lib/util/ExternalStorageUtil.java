/*
 * Finds the storage roots available to the app and classifies paths as internal or external.
 * Classification compares a path's absolute and canonical forms against fixed lists of known mount
 * points built once in the static block; ExternalStorageInfo calls isInternalStorage while it is
 * constructed. getSDCardInfoList derives each root from the app's external files directories,
 * while getSDCardInfoListOld instead scans root folders for writable directories.
 * showCurrentPathToUser tells the user where files go, using a preference-backed dialog until the
 * user opts out and a toast after that.
 */
package com.zalvono.lib.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.zalvono.lib.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ExternalStorageUtil
{
    private static final String ENV_EXTERNAL_STORAGE = "EXTERNAL_STORAGE";

    private static final String EMULATED = "emulated";
    /**
     * Key for a boolean preference; when unset it reads as true, so the restriction dialog keeps
     * appearing until the user opts out.
     */
    private static final String PREF_SHOW_KITKAT_SDCARD_RESTRICTION = "show_kitkat_sdcard_restriction";

    /**
     * Roots whose writable, visible subfolders the folder scan also offers as candidates.
     */
    private static final String[] EXTERNAL_STORAGE_SCAN_LIST = { "/Removable" };
    /**
     * Fixed mount points that the folder scan accepts directly when they are writable, visible
     * directories.
     */
    private static final String[] EXTERNAL_STORAGE_LIST = { "/mnt/external_sd", "/sdcard/extStorage" };
    /**
     * Filled only in the static block and then only read; a path matches a list only when one of
     * its whole forms equals an entry, never by prefix.
     */
    private static final List<String> sInternalStoragePathList = new ArrayList<String>();
    private static final List<String> sExternalStoragePathList;
    static
    {
        // The platform's primary external storage directory is the first internal candidate.
        sInternalStoragePathList.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        // System.getenv returns null when EXTERNAL_STORAGE is unset, and new File(null) would
        // throw NullPointerException, so the value is added only when it is present.
        String envExternalStorage = System.getenv(ENV_EXTERNAL_STORAGE);
        if (envExternalStorage != null)
            sInternalStoragePathList.add(envExternalStorage);
        sInternalStoragePathList.add("/storage/sdcard0");

        sExternalStoragePathList = new ArrayList<String>();
        sExternalStoragePathList.add("/storage/sdcard1");
        sExternalStoragePathList.add("/storage/extSdCard");
        sExternalStoragePathList.add("/storage/ext_sd");
        sExternalStoragePathList.add("/storage/MicroSD");
        sExternalStoragePathList.add("/storage/external_SD");
    }

    public static boolean isInternalStorage(String path)
    {
        return checkPathInAPathList(path, sInternalStoragePathList);
    }

    public static boolean isExternalStorage(String path)
    {
        return checkPathInAPathList(path, sExternalStoragePathList);
    }

    /**
     * Internal is tested first, so a path on both lists reports Internal; a path on neither
     * reports Misc.
     */
    public static ExternalStorageInfo.StorageType getStorageType(String path)
    {
        if (isInternalStorage(path))
            return ExternalStorageInfo.StorageType.Internal;
        if (isExternalStorage(path))
            return ExternalStorageInfo.StorageType.External;
        return ExternalStorageInfo.StorageType.Misc;
    }

    /**
     * Compares two sets of path forms: the absolute and, when it can be resolved, canonical form
     * of the path against the same two forms of every list entry, so a symlink whose target is a
     * listed mount still matches.
     */
    private static boolean checkPathInAPathList(String path, List<String> pathList)
    {
        File pathFile = new File(path);
        Set<String> pathSet = new HashSet<String>();
        pathSet.add(pathFile.getAbsolutePath());
        try
        {
            pathSet.add(pathFile.getCanonicalPath());
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        Set<String> pathSetToBeChecked = new HashSet<String>();
        for (String externalPath : pathList)
        {
            File file = new File(externalPath);
            pathSetToBeChecked.add(file.getAbsolutePath());
            try
            {

                pathSetToBeChecked.add(file.getCanonicalPath());
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        // retainAll keeps only forms present on both sides; "/storage/sdcard1" matches the entry
        // "/storage/sdcard1", but "/storage/sdcard1/Music" leaves the set empty and returns false.
        pathSetToBeChecked.retainAll(pathSet);

        return !pathSetToBeChecked.isEmpty();
    }

    public static List<ExternalStorageInfo> getSDCardInfoList(Context context)
    {
        List<ExternalStorageInfo> sdcardList = new ArrayList<ExternalStorageInfo>();
        // The result follows the order of the app's external files directories and is not sorted,
        // unlike the folder scan.
        sdcardList.addAll(getSDCardInfoList_Lolipop(context));
        return sdcardList;
    }

    public static List<ExternalStorageInfo> getExternalStorageList(Context context)
    {
        // One entry per storage volume; an entry is null for a volume that is currently
        // unavailable, and such entries are skipped.
        File[] mediaDirTree = ContextCompat.getExternalFilesDirs(context, null);
        List<ExternalStorageInfo> storageInfoList = new ArrayList<ExternalStorageInfo>();
        for (File f : mediaDirTree)
        {
            if (f != null)
            {
                // Four parent steps strip "Android/data/<package>/files":
                // "/storage/emulated/0/Android/data/com.example.app/files" becomes
                // "/storage/emulated/0".
                f = f.getParentFile();
                f = f.getParentFile();  // Now this is /Android
                f = f.getParentFile();  // Get the media root
                f = f.getParentFile();

                // Each root is probed for writability by ExternalStorageInfo, which creates and
                // deletes a temp file there.
                storageInfoList.add(new ExternalStorageInfo(context, f.getPath()));
            }
        }
        return storageInfoList;
    }

    private static List<ExternalStorageInfo> getSDCardInfoList_Lolipop(Context context)
    {
        return getExternalStorageList(context);
    }

    private static List<ExternalStorageInfo> getSDCardInfoListOld(Context context)
    {
            generatePackageFilesDironExternalStorage(context);
            List<ExternalStorageInfo> returnList = new ArrayList<ExternalStorageInfo>();

            // Candidates are the writable, visible direct children of the local root and of each
            // scan-list root.
            for (String root : getLocalRootList(context))
            {
                for (String path : getWritableFolder(root))
                {
                    File mounted = new File(path);
                    if (mounted.isDirectory() && mounted.canWrite() && !mounted.isHidden())
                    {
                        returnList.add(new ExternalStorageInfo(context, path));
                    }
                }
            }

            // These fixed paths are checked themselves, not their children.
            for (String externalSdPath : EXTERNAL_STORAGE_LIST)
            {
                File mounted = new File(externalSdPath);
                if (mounted.isDirectory() && mounted.canWrite() && !mounted.isHidden())
                {
                    returnList.add(new ExternalStorageInfo(context, externalSdPath));
                }
            }

            // Sorted by path string through ExternalStorageInfo.compareTo.
            Collections.sort(returnList);
            return returnList;
    }

    /**
     * Help get phone local assign root path
     */
    private static ArrayList<String> getLocalRootList(Context context)
    {
        ArrayList<String> rootList = new ArrayList<String>();
        rootList.add(getLocalRoot(context));
        for (String root : EXTERNAL_STORAGE_SCAN_LIST)
        {
            rootList.add(root);
        }

        return rootList;
    }

    /**
     * return phone local root path
     */
    private static String getLocalRoot(Context context)
    {
        if (checkSDCard())
        {
            // For example "/storage/emulated/0" has parent "/storage/emulated"; its name is
            // "emulated", so the root becomes "/storage".
            File SDCardPath = Environment.getExternalStorageDirectory().getParentFile();

            // Skip an "emulated" folder and use its parent instead
            if (SDCardPath.getName().equals(EMULATED))
            {
                SDCardPath = SDCardPath.getParentFile();
            }
            return SDCardPath.getAbsolutePath();
        }
        else
        {
            // Without a mounted, writable primary storage the scan starts from the filesystem
            // root.
            return "/";
        }
    }

    private static ArrayList<String> getWritableFolder(String path)
    {
        ArrayList<String> folder = new ArrayList<String>();
        File root = new File(path);

        // A missing root, a non-directory or unreadable one (list returns null) and an empty
        // folder all give an empty list.
        if (root.exists())
        {
            String list[] = root.list();
            if (list != null && list.length != 0)
            {
                // Record all folder under this directory
                for (int i = 0; i < list.length; ++i)
                {
                    String child = root.getAbsolutePath() + "/" + list[i];
                    File folderFile = new File(child);
                    if (folderFile.isDirectory() && folderFile.canWrite() && !folderFile.isHidden())
                    {
                        folder.add(child);
                    }
                }
            }
        }
        return folder;
    }

    public static boolean checkSDCard()
    {
        String status = Environment.getExternalStorageState();
        // Any state other than mounted, such as mounted read-only or removed, yields false.
        if (status.equals(Environment.MEDIA_MOUNTED))
        {
            // Even when mounted, the directory must also be writable for the card to count.
            return Environment.getExternalStorageDirectory().canWrite();
        }
        else
        {
            return false;
        }
    }

    // Asking for the external files dirs makes the system create them on every storage
    private static void generatePackageFilesDironExternalStorage(Context context)
    {
        ContextCompat.getExternalFilesDirs(context, null);
    }

    public static void showCurrentPathToUser(final Context context, String path)
    {
        // Shows the dialog while the preference is true, its default, and falls back to a toast
        // once the user chose not to be reminded.
        if (getShowKitkatSdcardRestriction(context))
        {
            int messageResId = R.string.message_sdcard_restriction_after_4_4;
            // One specific package gets its own wording of the same message.
            if ("com.zalvono.dscloud".equals(context.getPackageName()))
            {
                messageResId = R.string.message_sdcard_restriction_after_4_4_for_dscloud;
            }

            // The path fills the message's format argument; the positive button has no listener,
            // so it only closes the dialog.
            new AlertDialog.Builder(context)
                    .setMessage(context.getString(messageResId, path))
                    .setPositiveButton(R.string.str_ok, null)
                    .setNegativeButton(R.string.dont_remind, new DialogInterface.OnClickListener()
                    {

                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // Stored as false, so every later call takes the toast branch.
                            setShowKitkatSdcardRestriction(context, false);
                        }
                    }).create().show();
        }
        else
        {
            Toast.makeText(context, context.getString(R.string.current_path, path), Toast.LENGTH_LONG).show();
        }
    }

    private static boolean getShowKitkatSdcardRestriction(Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_SHOW_KITKAT_SDCARD_RESTRICTION, true);
    }

    private static void setShowKitkatSdcardRestriction(Context context, boolean show)
    {
        // commit writes the preference synchronously before returning.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PREF_SHOW_KITKAT_SDCARD_RESTRICTION, show).commit();
    }
}
