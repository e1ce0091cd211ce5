/*
 * Lists MP4 videos from the device's external media store. loadVideoAlbums scans every MP4 on a
 * background thread, looks up each video's thumbnail file, and groups the videos by parent folder
 * into a map that it returns at once and fills later. queryVideosByFolder runs synchronously and
 * returns the videos whose path starts with a given folder prefix. VideoItem carries the per-video
 * fields, with type 2 for the first, most recently modified video in each folder and type 0 for
 * the rest. The grouping map is the only state shared between the worker thread and callers.
 */
package com.ixvevo.app.Presenter.Activity;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.android.commonbase.MvpBase.UIBase.BaseView;
import com.ixvevo.app.Bean.PhoneAlbumImage;
import com.ixvevo.app.Global.AppApplication;
import com.ixvevo.app.Presenter.contract.PresenterMarker;
import com.ixvevo.app.Utils.Base.MBaseImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoAlbumPresenter<T extends MBaseImpl> extends AlbumPresenter implements PresenterMarker {

    /**
     * Fields are public and set once by the constructor; duration holds the MediaStore DURATION
     * value as an int, and size is in kilobytes.
     */
    public class VideoItem{
        public int type = 0;
        public String path;
        public String thumbPath;
        public int duration;
        public long size;
        public String name;

        public VideoItem(int type, String path, String thumbPath, int duration, long size, String name){
            this.type = type;
            this.path = path;
            this.thumbPath = thumbPath;
            this.duration = duration;
            this.size = size;
            this.name = name;
        }
    }

    public VideoAlbumPresenter(BaseView view) {
        super(view);
    }

    // The returned map is filled asynchronously by a background thread, grouped by parent folder;
    // each entry is added while holding the map's lock, so readers synchronise on the map.
    public HashMap<String, List<VideoItem>> loadVideoAlbums() {

        final List<VideoItem> itemArrayList = new ArrayList<>();
        final HashMap<String, List<VideoItem>> grouping = new HashMap<>();

        // The query and thumbnail lookups run off the caller's thread. The map is returned at once
        // and fills in later.
        new Thread(new Runnable() {
            @Override
            public void run() {

                String[] mediaColumns = new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DISPLAY_NAME,
                        MediaStore.Video.Media.DATE_MODIFIED};

                Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                // Only rows with MIME type video/mp4 are returned, newest modification first,
                // which decides which video opens each folder's group below.
                Cursor cursor = AppApplication.getInstance().getContentResolver().query(uri, mediaColumns, MediaStore.Video.Media.MIME_TYPE+"=?", new String[] {"video/mp4"}, MediaStore.Video.Media.DATE_MODIFIED + " desc");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                        int duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                        long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
                        // Integer division turns the size into kilobytes, e.g. 5,242,880 bytes
                        // gives 5120; a negative result falls back to the file's length on disk,
                        // also divided by 1024.
                        size = size/1024;
                        if(size < 0){
                            File file = new File(path);
                            size = file.length() / 1024;
                        }
                        String disName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                        long dateModefy = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED));

                        Bitmap thumbnail = MediaStore.Video.Thumbnails.getThumbnail(AppApplication.getInstance().getContentResolver(), id, MediaStore.Video.Thumbnails.MICRO_KIND, null);

                        Cursor thumbCursor = null;
                        String thumb = "";
                        String thumbColumns[] = new String[]{MediaStore.Video.Thumbnails._ID, MediaStore.Video.Thumbnails.DATA};
                        // Looks up the thumbnail rows recorded for this video id; the loop keeps
                        // the DATA path of the last row, and thumb stays an empty string when
                        // there is none.
                        thumbCursor = AppApplication.getInstance().getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                                thumbColumns,
                                MediaStore.Video.Thumbnails.VIDEO_ID + "=?",
                            new String[]{id + "", },
                                null);

                            while (thumbCursor.moveToNext()){
                                thumb = thumbCursor.getString(thumbCursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
                            }

                        thumbCursor.close();

                        // Videos are grouped by the absolute path of their parent directory, e.g.
                        // /sdcard/DCIM/Camera for /sdcard/DCIM/Camera/a.mp4.
                        String folder = new File(path).getParentFile().getAbsolutePath();
                        synchronized (grouping) {
                            // Because rows arrive newest first, the item that creates a folder's
                            // list gets type 2 and is that folder's most recently modified video;
                            // every later item in that folder gets type 0.
                            if(grouping.containsKey(folder)){
                                grouping.get(folder).add(new VideoItem(0, path, thumb, duration, size, disName));
                            }else {
                                ArrayList<VideoItem> results = new ArrayList<>();
                                VideoItem videoItem = new VideoItem(2, path, thumb, duration, size, disName);
                                results.add(videoItem);
                                grouping.put(folder, results);
                            }
                        }
                    }
                    cursor.close();
                }
            }
        }).start();
        return grouping;
    }

    /**
     * Runs on the caller's thread and returns a complete list, unlike loadVideoAlbums. The LIKE
     * pattern folder% matches every path that starts with the given string, so files in nested
     * folders are included, and results are ordered newest taken first.
     */
    public List<PhoneAlbumImage> queryVideosByFolder(String folder) {
        List<PhoneAlbumImage> results = new ArrayList<>();

        String[] mediaColumns = new String[]{MediaStore.Video.Media.DATA};

        Cursor cursor = mImpl.getContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                mediaColumns,
                MediaStore.Video.Media.DATA + " like ?",
                new String[]{folder + "%"},
                MediaStore.Video.Media.DATE_TAKEN + " DESC");
        while (cursor.moveToNext()) {
            // Each PhoneAlbumImage is built from the cursor's current row, and only the DATA
            // column is selected for it.
            PhoneAlbumImage image = new PhoneAlbumImage(cursor);
            results.add(image);
        }
        cursor.close();
        return results;
    }
}
