package com.android.commonbase.Utils.Utils;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * File and folder helpers.
 */
public class FileUtils {

    protected FileUtils() {
    }

    /** Null, empty or blank text (a path or URL). */
    public static boolean isEmpty(String path) {
        // Blank means only characters that String.trim removes.
        return path == null || path.trim().length() == 0;
    }

    /** Size in bytes of a file, or of everything inside a folder; 0 if it does not exist. */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // Null when the folder cannot be listed. It then counts as empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /** Same as {@link #getFileSize(File)} for a path. */
    public static long getFileSize(String path) {
        // A null or blank path gives 0 without touching the file system.
        return isEmpty(path) ? 0 : getFileSize(new File(path));
    }

    /** Size of a file or folder in megabytes. */
    public static double getFileSizeMb(String path) {
        return getFileSize(path) / (1024.0 * 1024.0);
    }

    /** Human-readable size: "512B", "1.50KB", "2.00MB", "1.00GB". */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        double kb = bytes / 1024.0;
        if (kb < 1024) {
            // Each unit starts at 1024 of the unit below: 1536 bytes give "1.50KB", and 1023 give
            // "1023B".
            return String.format(Locale.US, "%.2fKB", kb);
        }
        double mb = kb / 1024.0;
        if (mb < 1024) {
            return String.format(Locale.US, "%.2fMB", mb);
        }
        return String.format(Locale.US, "%.2fGB", mb / 1024.0);
    }

    /**
     * Adds the path of the file, or of a folder and everything inside it, to out. A folder comes
     * after its contents, so deleting the paths in list order empties each folder before it.
     */
    public static void collectPaths(File file, List<String> out) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    collectPaths(child, out);
                }
            }
        }
        out.add(file.getAbsolutePath());
    }

    /** Asks the media scanner to add the file, so it shows in the gallery. */
    public static void scanFile(String path, Context context) {
        if (isEmpty(path) || context == null) {
            return;
        }
        // The application context keeps no activity alive during the scan. A null MIME type lets
        // the scanner go by the file's extension.
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }
}
