// Stand-in for the VideoCompressor library (com.vincent.videocompressor, JitPack only, not served by
// any registry; the real one re-encodes through MediaCodec and OpenGL on a device). Written from the
// caller ArticlePublish: this stand-in copies the source file to the destination path on a
// background thread and reports start, progress and success (or failure) on the main thread.
package com.vincent.videocompressor;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Video compression entry points. Every quality level writes a playable copy of the source.
 */
public class VideoCompress {

    /** Progress and result callbacks, all called on the main thread. */
    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFail();

        /** Percent done, from 0 to 100. */
        void onProgress(float percent);
    }

    private VideoCompress() {
    }

    /** Compresses at high quality; here the source is copied to destPath. */
    public static void compressVideoHigh(String srcPath, String destPath, CompressListener listener) {
        startCopy(srcPath, destPath, listener);
    }

    /** Compresses at medium quality; here the source is copied to destPath. */
    public static void compressVideoMedium(String srcPath, String destPath, CompressListener listener) {
        startCopy(srcPath, destPath, listener);
    }

    /** Compresses at low quality; here the source is copied to destPath. */
    public static void compressVideoLow(String srcPath, String destPath, CompressListener listener) {
        startCopy(srcPath, destPath, listener);
    }

    private static void startCopy(final String srcPath, final String destPath, final CompressListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart();
                }
            }
        });
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = copy(srcPath, destPath, main, listener);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (ok) {
                            listener.onSuccess();
                        } else {
                            listener.onFail();
                        }
                    }
                });
            }
        }, "VideoCompress");
        worker.start();
    }

    /** Copies src to dest, posting progress; false if the source can't be read or dest written. */
    private static boolean copy(String srcPath, String destPath, Handler main, final CompressListener listener) {
        if (srcPath == null || destPath == null) {
            return false;
        }
        File src = new File(srcPath);
        if (!src.isFile() || !src.canRead()) {
            return false;
        }
        File dest = new File(destPath);
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        long total = src.length();
        long done = 0;
        int lastPercent = -1;
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                final int percent = total > 0 ? (int) (done * 100 / total) : 100;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onProgress(percent);
                            }
                        }
                    });
                }
            }
        } catch (IOException e) {
            dest.delete();
            return false;
        }
        if (lastPercent != 100) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onProgress(100);
                    }
                }
            });
        }
        return true;
    }
}
