package com.ixvevo.app.UI.Found;

import android.graphics.Bitmap;

import com.android.commonbase.Utils.Utils.BitmapUtils;

/**
 * Picture helpers of the recorder: turning a camera shot upright and reading a file's EXIF
 * rotation. Thin wrapper over {@link BitmapUtils}.
 */
public class PictureUtils {

    /**
     * The bitmap turned by degrees and, when mirror is set, flipped horizontally (front camera).
     * The source bitmap is recycled.
     */
    public static Bitmap rotateBitmap(Bitmap src, int degrees, boolean mirror) {
        // The final true makes BitmapUtils recycle src, so the caller must use only the returned
        // bitmap afterwards.
        return BitmapUtils.rotateAndFlip(src, degrees, mirror, true);
    }

    /**
     * The EXIF rotation of the picture file in degrees (0, 90, 180 or 270).
     */
    public static int getBitmapDegree(String path) {
        // readExifRotationFromPath is an instance method, hence the throwaway instance.
        return new BitmapUtils().readExifRotationFromPath(path);
    }
}
