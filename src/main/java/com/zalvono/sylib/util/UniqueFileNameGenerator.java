/*
 * Finds a file in a folder under a name that does not exist yet. It tries the given name first,
 * then names built from the pattern with an index of 1, 2 and so on. The index is instance state
 * kept between calls, so a later call continues from where the last one stopped. The returned File
 * is only a name, and nothing is created on disk.
 */
package com.zalvono.sylib.util;

import java.io.File;

public class UniqueFileNameGenerator {
    private static final String DEFAULT_FILE_PATTERN = "%s-%d";
    private final File mTargetFolder;
    private final String mTargetFileName;
    private final String mMainName;
    private final String mExtName;
    private String mPattern;
    private int mIndex = 0;
    private final boolean mWithDot;

    public UniqueFileNameGenerator(File targetFolder, String targetFileName) {
        this(targetFolder, targetFileName, DEFAULT_FILE_PATTERN);
    }

    /**
     * @param targetFolder       The target folder.
     * @param targetFileName     The target file name.
     * @param pattern            The pattern of the name. It formats the name as
     *                           "[main_name]-[index].[extension]". e.g. Photo-1.jpg, Photo-2.jpg
     */
    public UniqueFileNameGenerator(File targetFolder, String targetFileName, String pattern) {
        mPattern = pattern;
        mTargetFolder = targetFolder;
        mTargetFileName = targetFileName;
        // The split is at the last dot: "a.tar.gz" gives main "a.tar" and ext "gz". A name with no
        // dot keeps an empty extension and uses the no-dot branch.
        int indexOfDot = targetFileName.lastIndexOf(".");
        mWithDot = indexOfDot >= 0;
        if (mWithDot) {
            mMainName = targetFileName.substring(0, indexOfDot);
            mExtName = targetFileName.substring(indexOfDot + 1);
        } else {
            mMainName = targetFileName;
            mExtName = "";
        }
    }

    public final File determineUniqueFile() {
        String filename = getName();
        File file = new File(mTargetFolder, filename);

        // Each taken name advances the index before the next check.
        while (file.exists()) {
            next();
            filename = getName();
            file = new File(mTargetFolder, filename);
        }
        return file;
    }

    public final String getName() {
        // At index 0 the original name is returned unchanged.
        if (0 == mIndex) {
            return mTargetFileName;
        }

        if (mWithDot) {
            // The pattern gets the main name and the index. With "%s-%d", Photo.jpg at index 2
            // gives "Photo-2.jpg", and README at index 1 gives "README-1".
            return String.format(mPattern, mMainName, mIndex) + "." + mExtName;
        } else {
            return String.format(mPattern, mTargetFileName, mIndex);
        }
    }

    public final void next() {
        mIndex++;
    }
}
