/*
 * Collects writable storage directories from two sources. The first is the direct subfolders of a
 * local root plus fixed scan roots; the second is the app-specific external files dirs. Each
 * directory is wrapped in an ExternalStorageInfo that records the app's package path and whether a
 * temp file could be created there, and the list is sorted by path. The class also shows the user
 * a path: a dialog appears until they choose not to be reminded, a choice kept in the default
 * SharedPreferences, and after that a toast is used.
 */
package com.zalvono.sylib.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.zalvono.sylib.core.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ExternalStorageUtils {

    private static final String PREF_SHOW_KITKAT_SDCARD_RESTRICTION =
            "show_kitkat_sdcard_restriction";

    // Roots whose sub folders are scanned
    private static final String[] EXTERNAL_STORAGE_SCAN_LIST = {
            "/Removable",
            "/mnt",
    };

    private static final String[] EXTERNAL_STORAGE_LIST = {
            "/mnt/external_sd",
            Environment.getExternalStorageDirectory().getPath(),
    };

    /**
     * Entries are added in the order found and then only sorted, so a directory reached by both
     * sources appears twice.
     */
    public static List<ExternalStorageInfo> getSDCardInfoList(Context context) {
        List<ExternalStorageInfo> list = new ArrayList<>();

        // Scan the root list
        ArrayList<String> roots = getLocalRootList(context);
        for (String root : roots) {
            ArrayList<String> files = getWritableFolder(root);
            for (String file : files) {
                File f = new File(file);
                if (f.isDirectory() && f.canWrite() && !f.isHidden()) {
                    list.add(new ExternalStorageInfo(context, file));
                }
            }
        }

        // Add Android public external storage path into list
        File[] externalDirs = ContextCompat.getExternalFilesDirs(context, null);
        for (File externalDir : externalDirs) {
            if (externalDir != null &&
                    externalDir.isDirectory() && externalDir.canWrite() && !externalDir.isHidden()) {
                list.add(new ExternalStorageInfo(context, externalDir.getPath()));
            }
        }

        // Sorting uses ExternalStorageInfo.compareTo, which is plain string order on the storage
        // path.
        Collections.sort(list);
        return list;
    }

    /**
     * The computed local root comes first, followed by the fixed scan roots in their declared
     * order.
     */
    private static ArrayList<String> getLocalRootList(Context context) {
        ArrayList<String> allList = new ArrayList<>();
        allList.add(getLocalRoot(context));
        Collections.addAll(allList, EXTERNAL_STORAGE_SCAN_LIST);
        return allList;
    }

    // Returns: The local root path of external storage, E.g. /mnt/sdcard
    private static String getLocalRoot(Context context) {
        // If primary storage is /storage/emulated/0, its parent /storage/emulated is named
        // EMULATED, so the root becomes /storage. When no writable card is mounted, "/" is scanned
        // instead.
        if (ExternalStorageUtils.checkSDCard()) {
            File sd = Environment.getExternalStorageDirectory().getParentFile();
            if (sd.getName().equals(EMULATED)) {
                sd = sd.getParentFile();
            }
            return sd.getAbsolutePath();
        } else {
            return "/";
        }
    }

    /**
     * Returns the absolute paths of the writable, non-hidden immediate subdirectories. The list is
     * empty when the root is missing, cannot be listed (list returns null), or is empty.
     */
    private static ArrayList<String> getWritableFolder(String rootPath) {
        ArrayList<String> filelist = new ArrayList<>();
        File file = new File(rootPath);
        if (file.exists()) {
            String[] flist = file.list();
            if (flist == null || flist.length == 0) {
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

    /**
     * A card mounted read-only reports a state other than MEDIA_MOUNTED, so it counts as
     * unavailable. A mounted card also has to pass the canWrite check.
     */
    public static boolean checkSDCard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            return sdcardDir.canWrite();
        } else {
            return false;
        }
    }

    /**
     * The OK button only dismisses the dialog, so it shows again on the next call. Only "don't
     * remind" stores false, which switches later calls to the toast. The context has to be able to
     * show a dialog window.
     */
    public static void showCurrentPathToUser(final Context context, String path) {
        boolean showDialog = getShowKitkatSdcardRestriction(context);
        if (showDialog) {
            new AlertDialog.Builder(context)
                    .setMessage(context
                            .getString(R.string.message_sdcard_restriction_after_4_4, path))
                    .setPositiveButton(R.string.str_ok, null)
                    .setNegativeButton(R.string.dont_remind,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    setShowKitkatSdcardRestriction(context, false);
                                }
                            })
                    .show();
        } else {
            Toast.makeText(context, context.getString(R.string.current_path, path),
                    Toast.LENGTH_LONG).show();
        }
    }

    private static boolean getShowKitkatSdcardRestriction(Context context) {
        // Defaults to true, so the dialog is shown until the user opts out.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(PREF_SHOW_KITKAT_SDCARD_RESTRICTION, true);
    }

    private static void setShowKitkatSdcardRestriction(Context context, boolean isShow) {
        // apply writes to disk in the background, but the next read already sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(PREF_SHOW_KITKAT_SDCARD_RESTRICTION, isShow)
                .apply();
    }

    private static final String EMULATED = "emulated";

    public static class ExternalStorageInfo implements Comparable<ExternalStorageInfo> {
        private final String mStoragePath;
        private final String mPackagePath;
        private final boolean mWritable;

        public ExternalStorageInfo(Context context, String path) {
            // The write probe touches the disk each time an instance is built.
            boolean writable = canCreateFile(new File(path));
            mStoragePath = path;
            mWritable = writable;
            // For a path of /mnt/x and package com.example.app this gives
            // /mnt/x/Android/data/com.example.app/files/, with a trailing slash.
            mPackagePath = path + String.format(Locale.ENGLISH, "/Android/data/%s/files/", context.getPackageName());
        }

        @Override
        public int compareTo(ExternalStorageInfo another) {
            return mStoragePath.compareTo(another.mStoragePath);
        }

        public String getPath() {
            return mStoragePath;
        }

        public String getPackagePath() {
            return mPackagePath;
        }

        public boolean isRestricted() {
            return !mWritable;
        }

        private boolean canCreateFile(File parent) {
            boolean ret;
            try {
                // A temp file is created in the folder and then deleted. The delete result is not
                // checked, and an IOException marks the folder as restricted.
                File tempFile = File.createTempFile(".test-create-file.", ".tmp", parent);
                tempFile.delete();
                ret = true;
            } catch (IOException e) {
                e.printStackTrace();
                ret = false;
            }
            return ret;
        }
    }
}
