package com.ixvevo.app.UI.Found;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ixvevo.app.Global.CachePaths;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Video helpers of the recorder and the publish screen.
 */
public class MediaUtils {
    private static final String TAG = "MediaUtils";

    /**
     * Told the JPEG file of a video's first frame, or null when no frame could be read.
     */
    public interface OnLoadVideoImageListener {
        void onLoadImage(File file);
    }

    /**
     * Told the path of a file that has been saved.
     */
    public interface onDone {
        void onDone(String path);
    }

    /**
     * Reads the first frame of the video on a worker thread, saves it as a JPEG in the temp folder
     * and hands the file to the listener on the main thread.
     */
    public static void getImageForVideo(final String videoPath, final OnLoadVideoImageListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The file stays null unless the JPEG was fully written and closed.
                File file = null;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(videoPath);
                    // A frame from time 0 is the cover; when no frame is returned, the result
                    // stays null.
                    Bitmap frame = retriever.getFrameAtTime(0);
                    if (frame != null) {
                        // The extension is cut, so "clip.mp4" becomes "clip_cover.jpg", and a
                        // video of the same name overwrites that cover.
                        String name = new File(videoPath).getName().replaceAll("\\.\\w+$", "") + "_cover.jpg";
                        File out = new File(CachePaths.getInstance().getTempDir(true), name);
                        FileOutputStream fos = new FileOutputStream(out);
                        // JPEG quality is 90 out of 100.
                        frame.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                        fos.flush();
                        fos.close();
                        file = out;
                    }
                } catch (Exception e) {
                    Log.e(TAG, "getImageForVideo failed: " + e.getMessage());
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
                final File result = file;
                // The listener always runs on the main thread, also after a failure, and then gets
                // null.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLoadImage(result);
                    }
                });
            }
        }).start();
    }
}
