package com.android.commonbase.Utils.Utils;

/**
 * File helpers of {@link FileUtils} plus file-name editing.
 */
public class FileNameUtils extends FileUtils {

    /** Inserts suffix before the extension: ("a.jpg", "_512") gives "a_512.jpg". */
    public static String addSuffix(String fileName, String suffix) {
        if (fileName == null) {
            return suffix;
        }
        int dot = fileName.lastIndexOf('.');
        int slash = fileName.lastIndexOf('/');
        // This covers a name with no dot after the last slash, or no dot at all: "dir.v2/file"
        // with "_512" gives "dir.v2/file_512". A null name gives the suffix alone.
        if (dot <= slash) {
            return fileName + suffix;
        }
        return fileName.substring(0, dot) + suffix + fileName.substring(dot);
    }
}
