package com.android.commonbase.Utils.Utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps file paths to Uris a ContentResolver can open: "content://" and "file://" strings as they
 * are, other paths to their MediaStore entry when there is one, else to a file Uri. Results are
 * cached until {@link #clearCache()}.
 */
public class UriResolver {
    /**
     * Guarded by the class lock. Keys are the exact path strings, so "/a/b" and "/a//b" are
     * separate entries.
     */
    private static final Map<String, Uri> CACHE = new HashMap<>();

    protected UriResolver() {
    }

    public static synchronized Uri parseUri(Context context, String path) {
        Uri cached = CACHE.get(path);
        if (cached != null) {
            return cached;
        }
        Uri uri;
        // Only these two schemes pass through; any other text, including other schemes, is treated
        // as a file path.
        if (path.startsWith("content://") || path.startsWith("file://")) {
            uri = Uri.parse(path);
        } else {
            uri = queryMediaStore(context, path);
            if (uri == null) {
                uri = Uri.fromFile(new File(path));
            }
        }
        // Fallback file Uris are cached too, so a file indexed later keeps its file Uri until
        // clearCache.
        CACHE.put(path, uri);
        return uri;
    }

    /** Forgets every resolved path. */
    public static synchronized void clearCache() {
        CACHE.clear();
    }

    @SuppressWarnings("deprecation")
    private static Uri queryMediaStore(Context context, String path) {
        // "external" covers files of every media type on shared storage.
        Uri files = MediaStore.Files.getContentUri("external");
        Cursor cursor = null;
        try {
            // Matched on the stored DATA path, exactly as given, with no normalising.
            cursor = context.getContentResolver().query(files, new String[]{MediaStore.MediaColumns._ID},
                    MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null);
            if (cursor != null && cursor.moveToFirst()) {
                // The first row wins when the path matches more than one entry.
                return ContentUris.withAppendedId(files, cursor.getLong(0));
            }
        } catch (RuntimeException e) {
            // no media provider or no access: fall back to the file itself
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
