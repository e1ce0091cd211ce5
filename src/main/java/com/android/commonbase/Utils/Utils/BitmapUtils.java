/*
 * Decodes, transforms, measures and saves Android bitmaps, and converts pixels to raw or NV21
 * bytes. Most decoders make two passes over one BitmapFactory.Options: a bounds-only decode fills
 * outWidth/outHeight, a sample size is computed from them, and a second decode with
 * inJustDecodeBounds reset reads the pixels. On Android Q and later, any path that does not
 * contain the app's package name is turned into a Uri by UriResolver.parseUri and read or written
 * through the ContentResolver; other paths use plain file APIs. EXIF orientation, read by
 * readExifRotation, drives size swapping and rotation after decoding.
 */
package com.android.commonbase.Utils.Utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

import com.android.commonbase.Utils.log.LogUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

public class BitmapUtils {
    /**
     * BitmapFactory.decodeResource returns null when the resource cannot be decoded, and this
     * passes that null through.
     */
    public static Bitmap decodeResource(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * Output bytes follow the bitmap's own in-memory config, not ARGB int order. A 100x50
     * ARGB_8888 bitmap gives 20000 bytes.
     */
    public static byte[] getPixelBytes(Bitmap bitmap) {
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount()); // Create a new buffer
        bitmap.copyPixelsToBuffer(buffer); // Move the byte data to the buffer
        byte[] array = buffer.array(); // Get the underlying array containing the pixel data
        return array;
    }

    public static byte[] bitmapToYuv(Bitmap bitmap) {
        // A null bitmap gives null. Otherwise every pixel is read as an ARGB int and the
        // conversion is left to argbToNv21, so its null-on-failure result is passed on.
        if (bitmap == null)
            return null;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        // One int per pixel, so a 640x480 bitmap allocates 307200 ints before the NV21 array is
        // built.
        int[] pixels = new int[w * h];
        WeakReference<int[]> result = new WeakReference<>(pixels);
        bitmap.getPixels(result.get(), 0, w, 0, 0, w, h);
        byte[] nv21 = argbToNv21(result.get(), w, h);
        result.clear();
        return nv21;
    }

    /**
     * Builds an NV21 frame: width*height Y bytes, then interleaved V,U pairs with one pair per 2x2
     * block, for frameSize*3/2 bytes. With width 4 and height 2, Y fills 0..7 and the pairs fill
     * 8..11. Even width and height keep every index inside the array. Any exception, an index past
     * the end included, is logged and gives null.
     */
    public static byte[] argbToNv21(int[] argb, int width, int height) {
        try {
            int frameSize = width * height;
            byte[] yuv = new byte[frameSize * 3 / 2];
            int yIndex = 0;
            int uvIndex;
            int R, G, B, Y, U, V;
            int index = 0;
            for (int j = 0; j < height; j++) {
                for (int i = 0; i < width; i++) {
                    index = j * width + i;
                    // Alpha is masked off and ignored; only the three colour bytes feed the
                    // conversion.
                    R = (argb[index] & 0xff0000) >> 16;
                    G = (argb[index] & 0xff00) >> 8;
                    B = argb[index] & 0xff;

                    // well known RGB to YUV algorithm
                    Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
                    U = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
                    V = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;
                    // Y is clamped to 16..255 and U and V to 0..255. White (255,255,255) gives Y =
                    // (56228 >> 8) + 16 = 235, U = V = 128. Black gives Y = 16, U = V = 128.
                    Y = Y < 16 ? 16 : (Y > 255 ? 255 : Y);
                    U = U < 0 ? 0 : (U > 255 ? 255 : U);
                    V = V < 0 ? 0 : (V > 255 ? 255 : V);
                    yuv[yIndex] = (byte) Y;
                    // every pixel of a 2x2 block writes the shared UV pair
                    uvIndex = (j >> 1) * width + frameSize + (i & ~1);
                    // V is written before U, as NV21 orders them. Later pixels overwrite earlier
                    // ones, so each pair ends up holding the block's bottom-right pixel, the last
                    // one in scan order.
                    yuv[uvIndex + 0] = (byte) V;
                    yuv[uvIndex + 1] = (byte) U;
                    yIndex++;
                }
            }
            return yuv;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logException(e);
            return null;
        }
    }


    /**
     * A drawable's intrinsic size is -1 when it has none, and Bitmap.createBitmap throws for sizes
     * below 1. Opaque drawables get RGB_565, two bytes per pixel and no alpha; anything else gets
     * ARGB_8888.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        final int width = drawable.getIntrinsicWidth();
        final int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(
                width,
                height,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Drawable.draw paints into its bounds, so the bounds are set to the full bitmap first.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Width and height scale independently, so the aspect ratio is not kept: 200x100 to 100x100
     * uses factors 0.5 and 1.0. The source is not recycled. With filtering on, the result is
     * smoothed.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        if (bitmap == null || bitmap.isRecycled())
            return null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return newbm;
    }

    public static Bitmap decodeSampledResource(Resources res, int resId,
                                               int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        // Both ratios are rounded up. A 4000x3000 resource with a 1000x1000 request gives scaleH 3
        // and scaleW 4, so inSampleSize is 4.
        int scaleH = (int) Math.ceil((float) options.outHeight / (float) reqHeight);
        int scaleW = (int) Math.ceil((float) options.outWidth / (float) reqWidth);
        // Sampling is applied only when both ratios exceed 1. A 4000x800 resource with a 1000x1000
        // request has scaleH 1, so it is decoded at full size.
        if (scaleH > 1 && scaleW > 1) {
            if (scaleH > scaleW)
                options.inSampleSize = scaleH;
            else
                options.inSampleSize = scaleW;
        }
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    public static Bitmap decodeFile(Context context, String pathName) {

        // pathName must be non-null on Q and later, since contains is called on it. The Uri branch
        // opens a read-only descriptor, and any exception there gives null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !pathName.contains(context.getPackageName())) {
            Uri uri = UriResolver.parseUri(context, pathName);
            ParcelFileDescriptor parcelFileDescriptor = null;
            try {
                parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
                Bitmap bitmap = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor());
                parcelFileDescriptor.close();
                return bitmap;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        } else {
            return BitmapFactory.decodeFile(pathName);
        }
    }

    public static Bitmap decodeFileWithOptions(Context context, String pathName, BitmapFactory.Options opts) {
        // When opts.inJustDecodeBounds is true, the call returns null but fills opts.outWidth and
        // opts.outHeight. The sampled decoders below rely on this for their first pass.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !pathName.contains(context.getPackageName())) {
            Uri uri = UriResolver.parseUri(context, pathName);
            ParcelFileDescriptor parcelFileDescriptor = null;
            try {
                parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
                Bitmap bitmap = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor(), null, opts);
                parcelFileDescriptor.close();
                return bitmap;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        } else {
            return BitmapFactory.decodeFile(pathName, opts);
        }
    }

    public static Bitmap decodeScaledFile(Context context, String pathName, int width, int height) {
        // The larger sample ratio is used, which gives the smaller decoded image.
        return decodeScaledFileWithRotation(context, pathName, width, height, true);
    }

    /**
     * @param maxScaleToLarge true 时取两个方向采样率中较大的一个，false 时取较小的一个
     */
    public static Bitmap decodeScaledFileWithRotation(Context context, String pathName, int width, int height, boolean maxScaleToLarge) {
        // The java.io.File existence check runs on every Android version, so a path that File
        // cannot see gives null even when the content branch could read it.
        if (pathName != null && new File(pathName).exists()) {
            final int rotation = readExifRotation(context, pathName);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            decodeFileWithOptions(context, pathName, opts);
            int scaleW;
            int scaleH;
            if (Math.abs(rotation % 90) == 0) {
                scaleW = (int) Math.ceil((float) opts.outWidth / (float) width);
                scaleH = (int) Math.ceil((float) opts.outHeight / (float) height);
            } else {
                scaleW = (int) Math.ceil((float) opts.outHeight / (float) width);
                scaleH = (int) Math.ceil((float) opts.outWidth / (float) height);
            }

            // A 4000x3000 file with a 1000x1000 request gives scaleW 4 and scaleH 3. With
            // maxScaleToLarge true the sample is 4, decoding 1000x750. With false it is 3, which
            // the decoder rounds to 2, decoding 2000x1500. If either ratio is 1 or less, the file
            // decodes at full size.
            if (scaleW > 1 && scaleH > 1) {
                if (maxScaleToLarge) {
                    if (scaleW > scaleH)
                        opts.inSampleSize = scaleW;
                    else
                        opts.inSampleSize = scaleH;
                } else {
                    if (scaleW < scaleH)
                        opts.inSampleSize = scaleW;
                    else
                        opts.inSampleSize = scaleH;
                }

            }
            // The same options object is reused, so the computed inSampleSize carries into the
            // real decode. The bounds flag must be cleared, or the second call also returns null.
            opts.inJustDecodeBounds = false;

            Bitmap bitmap = decodeFileWithOptions(context, pathName, opts);
            // A nonzero EXIF rotation turns the bitmap by that angle. A failure while rotating
            // leaves the unrotated bitmap.
            if (rotation > 0) {
                try {
                    Matrix matrix = new Matrix();
                    matrix.setRotate(rotation);
                    bitmap = Bitmap.createBitmap(
                            bitmap,
                            0,
                            0,
                            bitmap.getWidth(),
                            bitmap.getHeight(),
                            matrix,
                            true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return bitmap;

        } else
            return null;

    }

    public static Bitmap decodeScaledFileFit(Context context, String pathName, int targetW, int targetH) {
        if (pathName != null && new File(pathName).exists()) {
            final int rotation = readExifRotation(context, pathName);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            decodeFileWithOptions(context, pathName, opts);
            // Stored dimensions are kept before decoding. They decide below whether the image gets
            // turned.
            int dw = opts.outWidth;
            int dh = opts.outHeight;
            int scaleW;
            int scaleH;
            if (Math.abs(rotation % 90) == 0) {
                scaleW = (int) Math.ceil((float) opts.outWidth / (float) targetW);
                scaleH = (int) Math.ceil((float) opts.outHeight / (float) targetH);
            } else {
                scaleW = (int) Math.ceil((float) opts.outHeight / (float) targetW);
                scaleH = (int) Math.ceil((float) opts.outWidth / (float) targetH);
            }

            // The smaller ratio is used, so the image stays at least as large as the target along
            // one side before power-of-two rounding. For 4000x3000 and target 1080x1920: scaleW =
            // ceil(3.70) = 4, scaleH = ceil(1.56) = 2, so the sample is 2.
            if (scaleW > 1 && scaleH > 1) {
                if (scaleW < scaleH)
                    opts.inSampleSize = scaleW;
                else
                    opts.inSampleSize = scaleH;

            }
            opts.inJustDecodeBounds = false;

            Bitmap bitmap = decodeFileWithOptions(context, pathName, opts);
            // The turn is always 90 degrees, whatever the EXIF angle. It happens when the stored
            // image is wider than tall or has any EXIF rotation, so the 2000x1500 decode above
            // comes out as 1500x2000.
            if (dw > dh || rotation > 0) {
                try {
                    Matrix matrix = new Matrix();
                    matrix.setRotate(90);
                    bitmap = Bitmap.createBitmap(
                            bitmap,
                            0,
                            0,
                            bitmap.getWidth(),
                            bitmap.getHeight(),
                            matrix,
                            true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return bitmap;

        } else
            return null;
    }

    /**
     * Turns the EXIF orientation tag into 0, 90, 180 or 270 degrees. A missing tag, a flipped
     * orientation or an IOException gives 0. On Q and later, paths outside the package are read
     * through a ContentResolver descriptor.
     */
    public static int readExifRotation(Context context, String pathName) {
        try {
            ExifInterface exif;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !pathName.contains(context.getPackageName())) {
                Uri uri = UriResolver.parseUri(context, pathName);
                FileDescriptor fileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r").getFileDescriptor();
                exif = new ExifInterface(fileDescriptor);
            } else {
                exif = new ExifInterface(pathName);
            }

            switch (exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static Bitmap scaleBitmapToFit(Bitmap bitmap, int maxWidth, int maxHeight) {
        // The bounds are passed on as minimum sizes, and the source is recycled whenever a scaled
        // copy replaces it.
        return scaleBitmapToMinimum(bitmap, maxWidth, maxHeight, true);
    }

    /**
     * Enlarges the bitmap uniformly until both sides reach the given minimums, keeping its aspect
     * ratio. A null or recycled input gives null.
     */
    public static Bitmap scaleBitmapToMinimum(Bitmap bitmap, int minW, int minH, boolean recycle) {
        if (bitmap == null || bitmap.isRecycled())
            return null;

        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        float scaleW = 0f;
        float scaleH = 0f;
        // A factor stays 0 for a side that already meets its minimum, so it loses the comparison
        // below.
        if (width < minW)
            scaleW = minW * 1.0f / (width * 1.0f);
        if (height < minH)
            scaleH = minH * 1.0f / (height * 1.0f);
        // 取倍数大的，保证长宽都大于给定长宽
        scaleW = scaleW > scaleH ? scaleW : scaleH;
        // 长宽不够，需要缩放倍数>1
        if (scaleW > 1) {
            Bitmap scaledBitmap = scaleBitmap(bitmap, (int) (width * scaleW), (int) (height * scaleW));
            if (recycle)
                bitmap.recycle();
            return scaledBitmap;
        } else {
            return bitmap;
        }
    }

    /**
     * Returns {width, height} as the image would be seen after its EXIF rotation. A 4000x3000 file
     * tagged 90 degrees gives {3000, 4000}; 0 or 180 keeps the stored order. Null is returned only
     * when an exception escapes the calls.
     */
    public static int[] readImageSize(Context context, String pathName) {
        try {
            final BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            decodeFileWithOptions(context, pathName, opts);
            int[] reuslt;
            if (Math.abs(readExifRotation(context, pathName) % 180) == 0)
                reuslt = new int[]{opts.outWidth, opts.outHeight};
            else
                reuslt = new int[]{opts.outHeight, opts.outWidth};
            return reuslt;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decode and sample down a bitmap from a file to roughly the requested size.
     */
    public static Bitmap decodeFileSampled(Context context, String pathName, int reqSize) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decodeFileWithOptions(context, pathName, options);

        // One reqSize limits both dimensions. The sample comes from calculateSampleSize and is
        // then rounded down to a power of two by the decoder.
        options.inSampleSize = calculateSampleSize(options,
                reqSize);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return decodeFileWithOptions(context, pathName, options);
    }

    /**
     * 给图片添加水印
     *
     * @param sourceBmp 底图
     * @param presentBmp  水印
     */
    public static Bitmap addWatermark(Bitmap sourceBmp, Bitmap presentBmp, String waterText, int textSize) {
        // A null source gives null. Otherwise the result is always a new ARGB_8888 bitmap the size
        // of the source, with the source drawn at the origin and the optional image and text drawn
        // on top.
        if (null == sourceBmp) {
            return null;
        }
        int w = sourceBmp.getWidth();
        int h = sourceBmp.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
        Canvas cv = new Canvas(bitmap);
        // 在canvas上画原始图片
        cv.drawBitmap(sourceBmp, 0, 0, null);
        Paint paint = new Paint();
        if (presentBmp != null) {
            int width = presentBmp.getWidth();
            int height = presentBmp.getHeight();
            // 加水印  paint主要是设置透明度
            paint.setAlpha(50);
            // The mark's right and bottom edges lie 5 pixels past the canvas and are clipped. A
            // 100x50 mark on a 1000x800 source is drawn at (905, 755).
            cv.drawBitmap(presentBmp, w - width + 5, h - height + 5, paint);
        }
        if (waterText != null) {
            // 加水印文字
            Typeface typeface = Typeface.create("黑体", Typeface.BOLD);
            TextPaint textPaint = new TextPaint();
            textPaint.setColor(Color.RED);
            textPaint.setTypeface(typeface);
            textPaint.setTextSize(textSize);
            // The text wraps to the source width and is drawn from the canvas top-left in red, at
            // textSize pixels, with normal line spacing and padding included.
            StaticLayout layout = new StaticLayout(waterText, textPaint, w, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            layout.draw(cv);
        }
        cv.save();
        cv.restore();
        return bitmap;
    }

    /**
     * Takes the larger integer ratio of width and height to reqSize. Each dimension still above
     * reqSize after division adds 1. reqSize must be positive, since it is an integer divisor.
     */
    public static int calculateSampleSize(BitmapFactory.Options options,
                                          int reqSize) {
        // Raw height and width of image
        final int width = options.outWidth;
        final int height = options.outHeight;
        // 2500x1200 with reqSize 1000 gives max(2, 1) = 2. The width test then sees 2500/2 = 1250
        // > 1000 and raises it to 3. The height test sees 1200/3 = 400 and leaves it, so 3 is
        // returned.
        int inSampleSize = Math.max(width / reqSize, height / reqSize);

        // An image smaller than reqSize on both sides gives 0, which becomes 1, meaning no
        // sampling.
        if (inSampleSize == 0) {
            inSampleSize = 1;
        } else {
            if (inSampleSize > 1 && width > reqSize
                    && width / inSampleSize > reqSize) {
                inSampleSize += 1;
            }
            if (inSampleSize > 1 && height > reqSize
                    && height / inSampleSize > reqSize) {
                inSampleSize += 1;
            }
        }
        return inSampleSize;
    }

    public static int getBitmapSize(Bitmap bitmap) {
        // Both branches give the bitmap's pixel memory in bytes: getByteCount where it exists (API
        // 12+), rowBytes times height before that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        }
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    public static Bitmap decodeUriCompressed(Context context, Uri uri,
                                             int dstWidth, int dstHeight) throws IOException {
        String filePath;
        // Only file and content schemes are handled; any other scheme gives null. getScheme must
        // not return null here. A content Uri is resolved to a path through the MediaStore DATA
        // column of the first cursor row.
        if (uri.getScheme().equals("file"))
            filePath = uri.getPath();
        else if (uri.getScheme().equals("content")) {
            ContentResolver resolver = context.getContentResolver();
            String[] projection = { MediaStore.Images.Media.DATA };
            String where = null;
            Cursor cursor = resolver.query(uri, projection, where, null, where);
            cursor.moveToFirst();
            filePath = cursor.getString(0);
            cursor.close();
        } else {
            return null;
        }

        ExifInterface exif = new ExifInterface(filePath);
        int w = dstWidth;
        int h = dstHeight;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        decodeFileWithOptions(context, filePath, opts);
        int orientation = exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_UNDEFINED);
        // For orientations that swap axes, the target is swapped, so it is compared against the
        // stored, unrotated size.
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270
                || orientation == ExifInterface.ORIENTATION_TRANSPOSE || orientation == ExifInterface.ORIENTATION_TRANSVERSE) {
            w = dstHeight;
            h = dstWidth;
        }
        int scaleX = opts.outWidth, scaleY = opts.outHeight;
        int powerX = 1, powerY = 1;
        // Halves while the next halving would still stay above the target. For a 4000-wide file
        // and target 1000, 4000 becomes 2000 with power 2, then 1000 <= 1000 stops it. The sampled
        // width ends between the target and about twice it, unless the file is already smaller.
        while (true) {
            if (scaleX / 2 <= w)
                break;

            scaleX /= 2;
            powerX <<= 1;

        }
        while (true) {
            if (scaleY / 2 <= h)
                break;
            scaleY /= 2;
            powerY <<= 1;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // A fresh Options object has inJustDecodeBounds false, so this is a full decode. The
        // larger power wins: 4000x3000 with target 1000x1000 gives 2 on both axes and decodes
        // 2000x1500.
        options.inSampleSize = Math.max(powerX, powerY);
        Bitmap temp = null;
        try {
            temp = decodeFileWithOptions(context, filePath, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // On OutOfMemoryError the sample is doubled and the decode tried once more. A second
            // OutOfMemoryError is not caught.
            options.inSampleSize = options.inSampleSize << 1;
            temp = decodeFileWithOptions(context, filePath, options);
        }

        Matrix matrix = new Matrix();
        if (temp == null)
            return temp;

        // target size after the orientation swap
        int targetW = w;
        int targetH = h;
        w = temp.getWidth();
        h = temp.getHeight();
        // w and h become the size after rotation and serve as the pivot for the rotations below.
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270
                || orientation == ExifInterface.ORIENTATION_TRANSPOSE || orientation == ExifInterface.ORIENTATION_TRANSVERSE) {
            w = temp.getHeight();
            h = temp.getWidth();
        }
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90, w / 2f, h / 2f);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180, w / 2f, h / 2f);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(270f, w / 2f, h / 2f);
                break;
            case 2:
                matrix.preScale(-1, 1);// 水平翻转
                break;
            case 4:
                matrix.preScale(1, -1);// 垂直翻转
                break;
            // preScale puts the flip before the rotation set on the matrix, so points are flipped
            // first and then rotated.
            case 5:
                matrix.setRotate(90f, w / 2f, h / 2f);
                matrix.preScale(1, -1);// 垂直翻转
                break;
            case 7:
                matrix.setRotate(270f, w / 2f, h / 2f);
                matrix.preScale(1, -1);// 垂直翻转
                break;
        }
        float scalew = targetW / (float) temp.getWidth();
        float scaleh = targetH / (float) temp.getHeight();
        // One factor for both axes keeps the aspect ratio and fits the result inside the target:
        // 2000x1500 against 1000x1000 gives min(0.5, 0.667) = 0.5, so the result is 1000x750. A
        // decoded image smaller than the target is enlarged.
        matrix.postScale(Math.min(scalew, scaleh), Math.min(scalew, scaleh));
        try {
            // If building the final bitmap runs out of memory, the sizes and factors are logged
            // and null is returned.
            return Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            Log.d("ResourceCompressHandler", "OOMHeight:" + temp.getHeight() + "Width:" +
                    temp.getWidth() + "matrix:" + scalew + " " + scaleh);
            return null;
        }
    }

    public static boolean saveBitmapToPath(Context context, Bitmap bitmap, String path) {
        // The path is wrapped in a File and saved through saveBitmapToFile.
        return saveBitmapToFile(context, bitmap, new File(path));
    }

    public static boolean saveBitmapToFile(Context context, Bitmap bitmap, File file) {
        // Saves as JPEG without recycling the bitmap.
        return saveBitmapRecycling(context, bitmap, file, false);
    }

    /**
     * Writes the bitmap as JPEG at quality 100, so any alpha is dropped. On Q and later, a path
     * outside the package creates a MediaStore image row named and described by the full path and
     * writes to that row's Uri, not to the file. Other paths write the file directly. Any
     * exception gives false.
     */
    public static boolean saveBitmapRecycling(Context context, Bitmap bitmap, File file, boolean needRecycle) {
        if (bitmap == null || file == null) {
            Log.e("ImageBitmap", "bitmap is null" + (bitmap == null));
            return false;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !file.getAbsolutePath().contains(context.getPackageName())) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getAbsolutePath());
                values.put(MediaStore.Images.Media.DESCRIPTION, file.getAbsolutePath());
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                try {
                    OutputStream outStream = context.getContentResolver().openOutputStream(uri);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                    outStream.close();
                    // The bitmap is recycled only after compress and close succeed, so a failed
                    // save leaves it usable.
                    if (needRecycle) {
                        bitmap.recycle();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            } else {
                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
                if (needRecycle) bitmap.recycle();
            }
            // The success log prints the file path in both branches, even when the data went to a
            // MediaStore Uri.
            Log.i("ImageBitmap", "bitmap saved in " + file.getAbsolutePath());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ImageBitmap", "savebitmap exception " + e.getMessage());
            return false;
        }
    }

    public static boolean saveBitmapToFileCopy(Context context, Bitmap bitmap, File file) {
        // Makes the same call as saveBitmapToFile: JPEG without recycling.
        return saveBitmapRecycling(context, bitmap, file, false);
    }

    /**
     * Scales by the given factors; a negative factor mirrors that axis. An 800x600 source at 0.5,
     * 0.5 gives 400x300. The source is recycled after the copy when recyleSrc is set.
     */
    public static Bitmap scaleBitmapByFactor(float scaleW, float scaleH,
                                             Bitmap src, boolean recyleSrc) {
        int w = src.getWidth();
        int h = src.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scaleW, scaleH);
        Bitmap bt = Bitmap.createBitmap(src, 0, 0, w, h, matrix, true);
        if (recyleSrc)
            src.recycle();
        return bt;
    }

    /**
     * 获取图片的平均亮度
     */
    public static float getAverageBrightness(Bitmap bm) {
        // A null bitmap gives -1. Otherwise the result is a weighted mean of the red, green and
        // blue bytes, between 0 and 255.
        if (bm == null)
            return -1;
        float sum = 0f;// 亮度总和
        int width = bm.getWidth();
        int height = bm.getHeight();
        int n = 0;
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                n++;
                int pixel = bm.getPixel(i, j);
                // The OR only sets bits outside the byte that is extracted, so each line reads one
                // colour byte. Pixel 0xFF804020 adds 128*0.299 + 64*0.587 + 32*0.114, about 79.5.
                sum += ((pixel | 0xff00ffff) >> 16 & 0xff) * 0.299f; // 红色比重
                sum += ((pixel | 0xffff00ff) >> 8 & 0xff) * 0.587f;// 绿色比重
                sum += ((pixel | 0xffffff00) & 0xff) * 0.114f; // 蓝色比重
            }
        }
        float brightness = sum / n;
        return brightness;
    }

    /**
     * Scales to dw x dh, multiplies each axis by its ratio (-1 mirrors it) and then rotates. The
     * output is the bounding box of the result: 200x100 to 400x200 with rotation 90 gives 200x400.
     */
    public static Bitmap transformBitmap(Bitmap src, int dw, int dh,
                                         int horizontalRatio, int verticalRatio, float rotation) {
        int w = src.getWidth();
        int h = src.getHeight();
        Matrix matrix = new Matrix();
        float scaleW = (float) dw / (float) w;
        float scaleH = (float) dh / (float) h;
        matrix.postScale(scaleW * horizontalRatio, scaleH * verticalRatio);
        matrix.postRotate(rotation);
        Bitmap bm = Bitmap.createBitmap(src, 0, 0, w, h, matrix, true);
        return bm;

    }

    /**
     * 图片缩放并且加信白色背景
     */
    public static Bitmap scaleAndRotateOnWhite(Bitmap src, int horizontalRatio, int verticalRatio,
                                               float scale, float rotation) {
        int w = src.getWidth();
        int h = src.getHeight();
        Matrix matrix = new Matrix();
        // The factor is applied to the source size, with each ratio able to mirror its axis; then
        // the rotation is applied.
        matrix.postScale(horizontalRatio * scale, scale * verticalRatio);
        matrix.postRotate(rotation);
        Bitmap bm = Bitmap.createBitmap(src, 0, 0, w, h, matrix, true);
        //配置一个白色背景
        Bitmap bmpWithBorder = Bitmap.createBitmap(bm.getWidth(),bm.getHeight(),Bitmap.Config.ARGB_8888);
        bmpWithBorder.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(bmpWithBorder);
        canvas.drawBitmap(bm, 0, 0, null);
        return bmpWithBorder;
    }

    public static Bitmap rotateAndFlip(Bitmap src, int rotation,
                                       boolean horizontalFlip, boolean recyleSrc) {
        Matrix matrix = new Matrix();
        // The flip is added after the rotation, so it mirrors the already rotated image left to
        // right. Filtering is off, so pixels are copied without smoothing.
        matrix.postRotate(rotation);
        if (horizontalFlip)
            matrix.postScale(-1, 1);

        Bitmap bm = Bitmap.createBitmap(src, 0, 0, src.getWidth(),
                src.getHeight(), matrix, false);
        if (recyleSrc)
            src.recycle();
        return bm;
    }

    /**
     * Prepares the file synchronously and returns its duration in milliseconds, as MediaPlayer
     * reports it. An IOException gives 0.
     */
    public static int getVideoDuration(String filePath) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(filePath);
            player.prepare();
            return player.getDuration();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Uses the same tag-to-degrees mapping as readExifRotation, but always opens the path
     * directly, on every Android version. It is an instance method, so it needs a BitmapUtils
     * object.
     */
    public int readExifRotationFromPath(String pathName) {
        try {
            ExifInterface exif = new ExifInterface(pathName);
            switch (exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

}
