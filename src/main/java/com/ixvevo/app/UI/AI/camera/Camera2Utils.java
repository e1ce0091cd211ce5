/*
 * Saves camera output as JPEG files named by the current time in milliseconds, in the AI image
 * directory from CachePaths, and returns each file's absolute path. Both save methods return null
 * when external storage is not mounted; savePhoto decodes the JPEG bytes first and can rotate and
 * flip them through BitmapUtils.
 */
package com.ixvevo.app.UI.AI.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.android.commonbase.Utils.Utils.BitmapUtils;
import com.ixvevo.app.Global.CachePaths;

import java.io.File;

public class Camera2Utils {
    private static final String TAG = "Camera2Utils";

    /**
     * Passes rotation 0, so for either camera the bytes are decoded and saved again with no
     * rotation or flip.
     */
    public static String savePhoto(Context context, byte[] image, boolean isFront) {
        return savePhotoRotated(context, image, isFront, 0);
    }

    /**
     * Front and rear images differ only in the first flip flag passed to rotateAndFlip. Decoding
     * and saving errors are caught and printed, and the path is still returned, so a returned path
     * does not prove that a file was written.
     */
    public static String savePhotoRotated(Context context, byte[] image, boolean isFront, int rotate) {
        String sdcardStatePath = Environment.getExternalStorageState();
        if (!sdcardStatePath.equals(Environment.MEDIA_MOUNTED)) {
            return null;
        } else {

            String photoDirPath = CachePaths.getInstance().getAIImageDir();
            // Two saves in the same millisecond get the same file name.
            String path = System.currentTimeMillis() + ".jpg";
            File sdCardDir = new File(photoDirPath, path);
            try {
                if (isFront) {
                    Bitmap bitmapTmp = BitmapFactory.decodeByteArray(image, 0, image.length);
                    if (rotate != 0) {
                        bitmapTmp = BitmapUtils.rotateAndFlip(bitmapTmp, rotate, false, true);
                    }
                    BitmapUtils.saveBitmapToFile(context, bitmapTmp, sdCardDir);
                } else {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 2;
                    Bitmap bitmapTmp = BitmapFactory.decodeByteArray(image, 0, image.length);
                    if (rotate != 0) {
                        bitmapTmp = BitmapUtils.rotateAndFlip(bitmapTmp, rotate, true, true);
                    }
                    BitmapUtils.saveBitmapToFile(context, bitmapTmp, sdCardDir);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return sdCardDir.getAbsolutePath();
        }
    }

    public static String saveBitmap(Context context, Bitmap bitmap) {
        String sdcardStatePath = Environment.getExternalStorageState();
        if (!sdcardStatePath.equals(Environment.MEDIA_MOUNTED)) {
            return null;
        } else {
            String photoDirPath = CachePaths.getInstance().getAIImageDir();
            String path = System.currentTimeMillis() + ".jpg";
            File sdCardDir = new File(photoDirPath, path);
            BitmapUtils.saveBitmapToFile(context, bitmap, new File(photoDirPath, path));
            return sdCardDir.getAbsolutePath();
        }
    }
}
