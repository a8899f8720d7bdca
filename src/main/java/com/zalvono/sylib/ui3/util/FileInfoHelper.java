/*
 * Maps file extensions to a MIME type and an icon drawable by parsing XML resources once, in the
 * background. The constructor starts a thread that reads the fileinfoset list. Each file element
 * there names an extension and points at a second XML resource whose FileInfo element holds the
 * MIME type, an optional icon and a numeric type, and the result is a map from extension to
 * FileInfo. Every lookup goes through makeSureLoadInfo, which blocks on the same lock as the
 * loader, so callers get the full map even if they ask before the thread finishes. initInstance
 * must run before getInstance, which otherwise returns null.
 */
package com.zalvono.sylib.ui3.util;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.zalvono.sylib.ui3.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FileInfoHelper {

    /**
     * Holds one extension's MIME type and icon. The icon defaults from the file type and is
     * replaced by an explicit resource when one is given.
     */
    private static class FileInfo {
        private FileType mFileType;
        private String mMimeType;
        private int mResIdIcon;

        FileInfo(FileType fileType, String mimeType) {
            mFileType = fileType;
            mMimeType = mimeType;

            switch (mFileType) {
                case AUDIO:
                    mResIdIcon = R.drawable.icon_audio;
                    break;
                case DOCUMENT:
                    mResIdIcon = R.drawable.icon_txt;
                    break;
                case IMAGE:
                    mResIdIcon = R.drawable.icon_image;
                    break;
                case VIDEO:
                    mResIdIcon = R.drawable.icon_video;
                    break;
                case OTHER:
                // OTHER and any unlisted type share the default icon.
                default:
                    mResIdIcon = R.drawable.icon_default;
                    break;
            }
        }

        /**
         * For example, IMAGE with resId 0 keeps icon_image, while a positive resId from the XML
         * wins over the type's icon.
         */
        FileInfo(FileType fileType, int resId, String mimeType) {
            this(fileType, mimeType);
            // Use resources in fileinfoset.xml first
            if (resId > 0) {
                mResIdIcon = resId;
            }
        }

        public String getMimeType() {
            return mMimeType;
        }

        public int getResIdIcon() {
            return mResIdIcon;
        }
    }

    private static final String XML_TAG_FILE_INFO_SET = "FileInfoSet";
    private static final String XML_TAG_FILE = "file";
    private static final String XML_TAG_FILE_INFO = "FileInfo";

    private static final String XML_ATTRIBUTE_EXT = "ext";
    private static final String XML_ATTRIBUTE_FILEINFO = "fileinfo";

    private static final String XML_NAMESPACE_RES_AUTO = "http://schemas.android.com/apk/res-auto";

    private static final String XML_ATTRIBUTE_MIMETYPE = "mimetype";
    private static final String XML_ATTRIBUTE_ICON = "icon";
    private static final String XML_ATTRIBUTE_TYPE = "type";

    /**
     * Created once with the application context, so it does not hold on to an activity.
     */
    private static FileInfoHelper sInstance;

    private Context mContext;
    /**
     * Set only after a parse attempt ends, whether or not it succeeded.
     */
    private volatile boolean mIsInfoLoad;
    private Map<String, FileInfo> mFileInfoMap;

    public static void initInstance(final Context context) {
        if (sInstance == null)
            sInstance = new FileInfoHelper(context.getApplicationContext());
    }

    public static FileInfoHelper getInstance() {
        return sInstance;
    }

    @Deprecated
    public static FileInfoHelper getInstance(Context context) {
        initInstance(context);
        return getInstance();
    }

    /**
     * Loading starts on a background thread; lookups made right after construction wait for it
     * to finish.
     */
    private FileInfoHelper(Context context) {
        mContext = context;
        new Thread(new Runnable() {
            @Override
            public void run() {
                makeSureLoadInfo();
            }
        }).start();
    }

    /**
     * Double-checked so the XML is parsed at most once; mIsInfoLoad is volatile, so a reader that
     * sees it set also sees the filled map.
     */
    private void makeSureLoadInfo() {
        if (!mIsInfoLoad) {
            // Lookups on other threads block here while the loader thread holds the lock.
            synchronized (this) {
                if (!mIsInfoLoad) {
                    readFileInfoFromFile();
                    // Set even when parsing failed part way. A broken resource is therefore never
                    // parsed again, and lookups see whatever was read before the error.
                    mIsInfoLoad = true;
                }
            }
        }
    }

    private void readFileInfoFromFile() {
        // The map is assigned before parsing finishes; readers wait until mIsInfoLoad is set.
        mFileInfoMap = new HashMap<>();

        XmlResourceParser parser = mContext.getResources().getXml(R.xml.fileinfoset);
        int eventType;
        try {
            // Walks start tags only: the FileInfoSet root is skipped, and unknown tags fall
            // through the switch.
            while ((eventType = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String tagName = parser.getName();
                    switch (tagName) {
                        case XML_TAG_FILE_INFO_SET:
                            break;
                        case XML_TAG_FILE: {
                            String extension = parser.getAttributeValue(null, XML_ATTRIBUTE_EXT);
                            // This is 0 when the attribute is missing, which makes parseFileInfo
                            // return null, so the entry is left out.
                            int resId = parser.getAttributeResourceValue(null, XML_ATTRIBUTE_FILEINFO, 0);
                            FileInfo fileInfo = parseFileInfo(resId);
                            if (fileInfo != null) {
                                // A repeated extension overwrites the earlier entry. Keys are
                                // stored exactly as written, and a file element without ext is
                                // stored under null.
                                mFileInfoMap.put(extension, fileInfo);
                            }
                        }
                    }
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first FileInfo element in the referenced resource and ignores any after it.
     * Returns null when resId is 0, when the element is absent or when parsing fails.
     */
    private FileInfo parseFileInfo(int resId) {
        if (resId == 0)
            return null;

        XmlResourceParser parser = mContext.getResources().getXml(resId);

        int eventType;
        try {
            while ((eventType = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String tagName = parser.getName();
                    switch (tagName) {
                        case XML_TAG_FILE_INFO: {
                            String mimeType = parser.getAttributeValue(null, XML_ATTRIBUTE_MIMETYPE);
                            int resIcon = parser.getAttributeResourceValue(null, XML_ATTRIBUTE_ICON, 0);
                            // Unlike mimetype and icon, type is read from the res-auto namespace.
                            // When it is absent, the default is OTHER's ordinal, 0.
                            FileType type = FileType.valueOf(parser.getAttributeIntValue(XML_NAMESPACE_RES_AUTO, XML_ATTRIBUTE_TYPE,
                                    FileType.OTHER.ordinal()));
                            return new FileInfo(type, resIcon, mimeType);
                        }
                    }
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    private enum FileType {
        OTHER,
        DOCUMENT,
        AUDIO,
        IMAGE,
        VIDEO;

        /**
         * Matches the XML integer against declaration order, so 3 gives IMAGE and anything outside
         * 0 to 4 gives OTHER. Reordering the constants changes what existing XML means.
         */
        public static FileType valueOf(int ordinal) {
            for (FileType fileType : FileType.values()) {
                if (fileType.ordinal() == ordinal)
                    return fileType;
            }
            return OTHER;
        }
    }

    /**
     * Every lookup path waits for loading to finish.
     */
    @Deprecated
    public String getMIMETypeByFileName(String fileName) {
        makeSureLoadInfo();
        return getMimeTypeByFileName(fileName);
    }

    public String getMimeTypeByFileName(String fileName) {
        return getMimeTypeByExtension(getFileExtension(fileName));
    }

    /**
     * Uses an exact match on the stored key, with no lowercasing here; unknown extensions give
     * null.
     */
    public String getMimeTypeByExtension(String extension) {
        FileInfo fileInfo = getFileInfoByExtension(extension);
        if (fileInfo != null)
            return fileInfo.getMimeType();

        return null;
    }

    public int getIconResIdByFileName(String fileName) {
        return getIconResIdByExtension(getFileExtension(fileName));
    }

    public int getIconResIdByExtension(String extension) {
        FileInfo fileInfo = getFileInfoByExtension(extension);
        if (fileInfo != null)
            return fileInfo.getResIdIcon();

        // Unknown extensions get the default icon rather than 0.
        return R.drawable.icon_default;
    }

    public FileInfo getFileInfoByExtension(String extension) {
        // Waits for the background load if it has not finished yet.
        makeSureLoadInfo();
        return mFileInfoMap.get(extension);
    }

    private String getFileExtension(String fileName) {
        if (fileName != null) {
            // lastPos > 0 rejects names that start with their only dot, so ".profile" gives "", as
            // does null. "archive.tar.GZ" gives "gz", and "notes." gives "".
            final int lastPos = fileName.lastIndexOf(".");
            if (lastPos > 0)
                return fileName.substring(lastPos + 1).toLowerCase();
        }
        return "";
    }
}
