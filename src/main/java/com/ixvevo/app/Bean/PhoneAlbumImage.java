package com.ixvevo.app.Bean;

import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.Locale;

/**
 * One picture or video of the device, read from a MediaStore cursor row. Columns are read by name
 * and may be absent (a cursor can project only DATA). Files sort newest first.
 */
public class PhoneAlbumImage implements Comparable<PhoneAlbumImage> {
    public String path;
    /** Folder (bucket) name the file belongs to; the key of its album. */
    public String pakageName;
    public String mimeType;
    /** Video length in milliseconds, 0 for pictures. */
    public long durationTime;
    /** Date added, in seconds, used for sorting. */
    public long time;
    private boolean check;

    public PhoneAlbumImage(Cursor c) {
        path = getString(c, MediaStore.MediaColumns.DATA);
        pakageName = getString(c, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
        // Without a bucket column, the folder name comes from the path: "/a/b/c.jpg" gives "b".
        if (pakageName == null && path != null) {
            File parent = new File(path).getParentFile();
            // A path with no parent yields an empty name, not null.
            pakageName = parent == null ? "" : parent.getName();
        }
        mimeType = getString(c, MediaStore.MediaColumns.MIME_TYPE);
        durationTime = getLong(c, MediaStore.Video.VideoColumns.DURATION);
        time = getLong(c, MediaStore.MediaColumns.DATE_ADDED);
    }

    private static String getString(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        // A column missing from the projection reads as null instead of throwing, so a cursor with
        // DATA alone still works.
        return index < 0 ? null : c.getString(index);
    }

    private static long getLong(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        // A missing or SQL NULL column reads as 0, e.g. DURATION on a picture row.
        return index < 0 || c.isNull(index) ? 0 : c.getLong(index);
    }

    /** True for a video, by MIME type or, without one, by file extension. */
    public boolean isVideo() {
        // A known MIME type decides; the extension list is consulted only when the MIME type is
        // null.
        if (mimeType != null)
            return mimeType.startsWith("video/");
        if (path == null)
            return false;
        // Locale.ROOT keeps lower-casing the same in every device locale, so ".MP4" matches
        // ".mp4".
        String p = path.toLowerCase(Locale.ROOT);
        return p.endsWith(".mp4") || p.endsWith(".3gp") || p.endsWith(".mkv") || p.endsWith(".avi")
                || p.endsWith(".mov") || p.endsWith(".webm");
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    @Override
    public int compareTo(PhoneAlbumImage other) {
        // The arguments are swapped so that a larger DATE_ADDED sorts first; equal times compare
        // as 0.
        return Long.compare(other.time, time);
    }
}
