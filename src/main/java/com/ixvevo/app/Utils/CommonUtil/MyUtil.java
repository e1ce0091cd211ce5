/*
 * Static helpers for formatting (clip durations, byte sizes, version strings, like and share
 * counts), for measuring text height and video length, and for capturing views as images. The
 * capture helpers create an RGB_565 bitmap on the calling thread and post the actual view.draw to
 * the UI thread with Activity.runOnUiThread. They then wait for the draw with a CountDownLatch, a
 * polling loop or fixed sleeps, and write the bitmap as PNG to a path or, on API 29+, as a JPEG
 * MediaStore entry. The caller blocks during these waits. Many failures are caught and handed to
 * CommonUtil.saveException rather than thrown.
 */
package com.ixvevo.app.Utils.CommonUtil;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.commonbase.Utils.log.LogTag;
import com.android.commonbase.Utils.log.LogUtils;
import com.android.commonbase.Utils.preference.PreferenceHelper;
import com.ixvevo.app.Global.AppApplication;
import com.ixvevo.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.util.Formatter;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

public class MyUtil {
    public static String getID(String id) {
        // Removes every colon, so "ab:cd:ef" becomes "abcdef"; a null id throws
        // NullPointerException.
        return id.replace(":", "");
    }

    public static String stringForTime(int timeMs) {
        try {
            StringBuilder mFormatBuilder = new StringBuilder();
            Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
            // Integer division drops leftover milliseconds: 3,725,999 ms gives 3725 s, which is 1
            // h, 2 min and 5 s and formats as "1:02:05"; 65,000 ms has no hours and formats as
            // "01:05".
            int totalSeconds = timeMs / 1000;
            int seconds = totalSeconds % 60;
            int minutes = (totalSeconds / 60) % 60;
            int hours = totalSeconds / 3600;
            mFormatBuilder.setLength(0);
            if (hours > 0) {
                return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
            } else {
                return mFormatter.format("%02d:%02d", minutes, seconds).toString();
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage(), LogTag.TAG);
        }
        // Reached only when formatting throws.
        return "";
    }

    /**
     * 获取本地视频的时长（毫秒），文件不存在时返回0
     */
    public static int getVieoTime(String videoUrl) {
        try {
            // Stays 0 when the file is missing, the duration key is absent or the retriever
            // throws, so callers cannot tell these cases apart from a zero-length clip.
            int duration = 0;
            File file = new File(videoUrl);
            if (file.exists()) {
                try {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    // The string is used both as a File path and as the retriever source, so it
                    // must be a local filesystem path rather than a remote URL.
                    retriever.setDataSource(videoUrl);
                    String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    retriever.release();
                    if (durationStr != null) {
                        // METADATA_KEY_DURATION is a decimal string in milliseconds.
                        duration = Integer.parseInt(durationStr);
                    }
                } catch (Exception ex) {
                    CommonUtil.saveException(ex);
                }
            }
            return duration;
        } catch (Exception e) {
            CommonUtil.saveException(e);
            return 0;
        }
    }

    /**
     * 把byte转成KB或MB
     */
    public static String bytes2kb(long b) {
        try {
            BigDecimal filesize = new BigDecimal(b);
            BigDecimal megabyte = new BigDecimal(1024 * 1024);
            // Divides by 1 MiB, rounding up to two decimals. Anything strictly above 1 is shown in
            // MB, otherwise the size is recomputed in KB. For example, 1,572,864 bytes gives
            // "1.5MB", 524,288 bytes gives "512.0KB", and exactly 1,048,576 bytes is not above 1,
            // so it gives "1024.0KB".
            float returnValue = filesize.divide(megabyte, 2, BigDecimal.ROUND_UP)
                    .floatValue();
            if (returnValue > 1)
                return (returnValue + "MB");
            BigDecimal kilobyte = new BigDecimal(1024);
            returnValue = filesize.divide(kilobyte, 2, BigDecimal.ROUND_UP)
                    .floatValue();
            return (returnValue + "KB");
        } catch (Exception e) {
            CommonUtil.saveException(e);
        }
        // Null is returned only if an exception escapes the division.
        return null;
    }

    /**
     * 根据指定长度截取字符串，UTF-8下占3字节的字符计2，其他字符计1
     */
    public static String getLimitSubstring(String content, int length) {
        // Walks the string one char at a time, weighting chars that encode to 3 UTF-8 bytes (such
        // as CJK ideographs) as 2 and all others as 1. It cuts just before the char that pushes
        // the running weight past length. For example, "ab中文" with length 3 weighs a=1, b=2, 中=4,
        // so it returns "ab". A string that never exceeds the limit is returned whole; a null
        // content throws.
        int len = content.length();
        String subStr = "";
        int StrLen = 0;//当前字符串长度
        for (int i = 0; i < len; i++) {
            int index = i + 1;
            subStr = content.substring(i, index);
            try {
                if (subStr.getBytes("utf-8").length == 3) {
                    StrLen += 2;
                } else {
                    StrLen += 1;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (StrLen > length) {
                return content.substring(0, i);
            }
        }
        return content;
    }

    /**
     * 截图
     *
     * @param view        传入要截圖的view
     * @param fileName    圖片存儲路徑
     * @param smallAdjust 指定圖片高度，为0时使用子view高度之和
     */
    public static void saveViewImage(final ViewGroup view, String fileName, int smallAdjust, final Activity activity) {
        try {
            // One-element array so the anonymous Runnable can write the summed height back to this
            // thread.
            final int[] height = {0};
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Runs on the UI thread; it sums the current child heights and also paints
                    // every child white, a change that stays on the views after the capture.
                    for (int i = 0; i < view.getChildCount(); i++) {
                        height[0] = height[0] + view.getChildAt(i).getHeight();
                        view.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
                    }
                }
            });
            // Pause so the posted height summing has run before height[0] is read below.
            Thread.sleep(500);
            Bitmap viewBitmap = null;
            // A nonzero smallAdjust fixes the image height; zero uses the summed child heights. A
            // zero width or height makes createBitmap throw, which the outer catch saves.
            if (smallAdjust!=0) {
                viewBitmap=Bitmap.createBitmap(view.getWidth(),smallAdjust, Bitmap.Config.RGB_565);
            } else {
                viewBitmap = Bitmap.createBitmap(view.getWidth(),height[0], Bitmap.Config.RGB_565);
            }
            final Canvas bitmapCanvas = new Canvas(viewBitmap);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    view.draw(bitmapCanvas);
                }
            });
            // Second pause so the UI-thread draw into bitmapCanvas finishes before the bitmap is
            // compressed.
            Thread.sleep(500);
            // On API 29+ and when the path does not contain the package name, the image goes into
            // the shared MediaStore as a JPEG, with fileName used as display name and description.
            // Otherwise fileName is opened as a plain file path and written as PNG.
            if (Build.VERSION.SDK_INT >= 29 && !fileName.contains(activity.getPackageName())) {

                ContentValues contentValues=new ContentValues();
                contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                contentValues.put(MediaStore.Images.Media.DESCRIPTION, fileName);
                contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                Uri imageUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                OutputStream outputStream = activity.getContentResolver().openOutputStream(imageUri);
                viewBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.close();
            } else {
                FileOutputStream out = new FileOutputStream(fileName);
                if (out != null) {
                    viewBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                    out.close();
                    System.gc();
                }
            }
        } catch (Exception e) {
            CommonUtil.saveException(e);
        }
    }

    /**
     * 截图
     *
     * @param view     传入要截圖的view
     * @param fileName 圖片存儲路徑
     */
    public static void saveViewImage(View view, String fileName, Activity activity) {
        try {
            // Uses measured size, so the view must already have been measured; an unmeasured view
            // has size 0 and bitmap creation throws into the catch.
            int height = view.getMeasuredHeight();
            Bitmap viewBitmap = Bitmap.createBitmap(view.getMeasuredWidth(),height, Bitmap.Config.RGB_565);
            final Canvas bitmapCanvas = new Canvas(viewBitmap);
            // The latch is released in finally, so await returns even if draw throws.
            final CountDownLatch drawn = new CountDownLatch(1);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        view.draw(bitmapCanvas);
                    } finally {
                        drawn.countDown();
                    }
                }
            });
            drawn.await();
            FileOutputStream out = new FileOutputStream(fileName);
            if (out != null) {
                viewBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                // The bitmap is recycled here and is never handed back to the caller.
                viewBitmap.recycle();
                System.gc();
            }
        } catch (Exception e) {
            CommonUtil.saveException(e);
        }
    }

    public static void saveViewImage(ViewGroup view, String fileName, Activity activity) {
        saveViewImage(view, fileName, activity, false);
    }

    public static void saveViewImage(ViewGroup view, String fileName, Activity activity, boolean content) {
        // A null path makes the call return without doing anything.
        if (fileName == null) {
            return;
        }
        try {
            File file = new File(fileName);
            // Creates missing parent directories first, because the FileOutputStream in saveBitmap
            // cannot create them.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            // saveBitmap recycles the captured bitmap after writing it.
            saveBitmap(loadBitmapFromView(view, activity), fileName);
        } catch (Exception e) {
            CommonUtil.saveException(e);
        }
    }

    /**
     * 以子view高度之和为高度，生成整个ViewGroup的图片
     */
    public static Bitmap loadBitmapFromView1(final ViewGroup view, boolean hasFooter, Activity activity) {
        // Height is the sum of the children's measured heights. With hasFooter the last child is
        // left out, so children of 100, 200 and 50 px give 300. Anything the draw places below
        // that height is clipped off the bitmap.
        int iHeight = 0;
        if (hasFooter) {
            for (int i = 0; i < view.getChildCount() - 1; i++) {
                iHeight = iHeight + view.getChildAt(i).getMeasuredHeight();
            }
        } else {
            for (int i = 0; i < view.getChildCount(); i++) {
                iHeight = iHeight + view.getChildAt(i).getMeasuredHeight();
            }
        }
        final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), iHeight, Bitmap.Config.RGB_565);
        final Canvas bitmapCanvas = new Canvas(bitmap);
        final CountDownLatch drawn = new CountDownLatch(1);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    view.draw(bitmapCanvas);
                } finally {
                    drawn.countDown();
                }
            }
        });
        try {
            // Restores the interrupt flag and still returns the bitmap, which may not have been
            // drawn yet.
            drawn.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            LogUtils.e(e.getMessage(), LogTag.TAG);
        }
        return bitmap;
    }

    /**
     * 在UI线程把整个ViewGroup绘制到bitmap上，并等待绘制完成
     */
    public static Bitmap loadBitmapFromView(ViewGroup view, Activity activity) {
        if (view == null) {
            return null;
        }
        // Height comes from the measured height, width from the laid-out width.
        int iHeight = view.getMeasuredHeight();
        final Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), iHeight, Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(returnedBitmap);
        // Shifts the canvas by the negative scroll offset so the currently scrolled content lands
        // at the bitmap's top-left.
        canvas.translate(-view.getScrollX(), -view.getScrollY());
        // Array holder so the lambda can signal completion back to this thread.
        int[] runCount = {0};
        activity.runOnUiThread(() -> {
            view.draw(canvas);
            runCount[0]++;
        });
        // Sleeps in 100 ms steps, at least once, until the UI-thread draw has bumped the counter.
        do {
            try {
                Thread.sleep(100);
            } catch (Exception e) {
                LogUtils.e(e.getMessage(), LogTag.TAG);
            }
        } while (runCount[0] <= 0);
        return returnedBitmap;
    }

    /**
     * 将截屏文件保存到指定路径
     *
     * @param catchView 要保存的bitmap
     * @param path      保存路径
     */
    public static void saveBitmap(Bitmap catchView, String path) {
        // Recycles catchView after writing, so callers must not use the bitmap afterwards; a null
        // bitmap throws into the catch.
        try {
            FileOutputStream out = new FileOutputStream(path);
            if (out != null) {
                catchView.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                catchView.recycle();
                System.gc();
            }
        } catch (Exception e) {
            CommonUtil.saveException(e);
        }
    }

    /**
     * 获取字体的高度
     */
    public static int getFontHeight(float textSize) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // fm.top is negative and fm.descent positive, so their difference is the full glyph
        // height. It is rounded up and padded by 2 px; for example, a top of -22.3 and a descent
        // of 5.9 give 28.2, which becomes 29 + 2 = 31.
        return (int) Math.ceil(fm.descent - fm.top) + 2;
    }

    /**
     * 获取版本号格式
     */
    public static String getFormatVersion(String version) {
        try {
            // Only 6-character strings without a dot are rewritten, as three two-digit numbers
            // with leading zeros dropped: "010203" becomes "1.2.3" and "102310" becomes
            // "10.23.10". A non-numeric pair throws, and the unchanged input is returned. A null
            // input yields "", and any other string is returned as is.
            if (version != null && version.length() == 6 && !version.contains(".")) {
                int first = Integer.valueOf(version.substring(0, 2));
                int second = Integer.valueOf(version.substring(2, 4));
                int three = Integer.valueOf(version.substring(4, 6));
                version = first + "." + second + "." + three;
            }
        } catch (Exception e) {
            CommonUtil.saveException(e);
            return version;
        }
        return (version == null) ? "" : version;
    }

    public static Uri getFileUri(Context context, File file) {
        Uri fileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // sdk >= 24
            // The authority string must match the FileProvider declared for the app, and the file
            // must lie under that provider's configured paths, or getUriForFile throws
            // IllegalArgumentException.
            fileUri = FileProvider.getUriForFile(context, "com.ixvevo.app.fileprovider", file);
        } else { // sdk < 24
            fileUri = Uri.fromFile(file);
        }
        return fileUri;
    }

    // 格式化相册描述
    public static String getAlbumDescrib(String describ) {
        if (TextUtils.isEmpty(describ)) {
            return "";
        }
        try {
            // Escapes any % not followed by two hex digits as %25, and escapes + as %2B. This way
            // URLDecoder neither throws on a stray % nor turns + into a space. For example, "50%
            // off+tax %41" becomes "50%25 off%2Btax %41", which decodes to "50% off+tax A".
            describ = describ.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
            describ = describ.replaceAll("\\+", "%2B");
            describ = URLDecoder.decode(describ, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Wraps the decoded text in a full HTML page with a viewport meta tag, width limits for
        // img, p and table, and a grey div with 1.5em line height. Relative links in the text
        // resolve against the base href.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("<!DOCTYPE html>");
        stringBuffer.append("<html>");
        stringBuffer.append("<head>");
        stringBuffer.append("<meta charset=\"utf-8\">");
        stringBuffer.append("<meta id=\"viewport\" otherBranchName=\"viewport\"");
        stringBuffer.append(" content=\"width=device-width,height=device-height,user-scalable=no\" />");
        stringBuffer.append("<meta otherBranchName=\"apple-mobile-web-app-capable\" content=\"yes\" />");
        stringBuffer.append("<meta otherBranchName=\"apple-mobile-web-app-status-bar-style\" content=\"black\" />");
        stringBuffer.append("<meta otherBranchName=\"black\" otherBranchName=\"apple-mobile-web-app-status-bar-style\" />");
        stringBuffer.append("<style>img{max-width:100% !important;height:auto;}</style>");
        stringBuffer.append("<style>p{max-width:100% !important;height:auto;}</style>");
        stringBuffer.append("<style>table{max-width:100% !important;width: auto !important;}</style>");
        stringBuffer.append("<title>webview</title>");
        stringBuffer.append("<base href=\"http://app.nailshop.example/\" />");
        stringBuffer.append("</head>");
        stringBuffer.append("<body>");
        stringBuffer.append("<div style=\"line-height:1.5em;color:#707070;padding:0 0 10px 0\">" + describ + "</div>");
        stringBuffer.append("</body>");
        stringBuffer.append("</html>");
        return stringBuffer.toString();
    }

    /**
     * 格式点赞数或者分享数
     */
    public static String formatPaiseAndShare(int num) {
        // The language comes from the saved "default_language" preference. When that is empty, the
        // system language is used: Chinese maps to "zh" and anything else maps to "en".
        String languageName = Locale.getDefault().getLanguage();
        String defaultLanguage = LanguageUtils.parseLocale(PreferenceHelper.getInstance(AppApplication.getInstance()).
                getString("default_language", "")).getLanguage();
        if (TextUtils.isEmpty(defaultLanguage)) {
            if (languageName.equals(Locale.CHINA.getLanguage())) {
                defaultLanguage = "zh";
            } else {
                defaultLanguage = "en";
            }
        }
        String str = "";
        // For zh, counts of 10,000 and above are shown in units of ten thousand with one decimal
        // plus the common_num_wan string, so 12,345 gives "1.2" followed by that suffix. For en,
        // counts of 1,000 and above are shown in thousands, so 2,500 gives "2.5K". String.format
        // uses the default locale, so the decimal separator follows it.
        if (defaultLanguage.equalsIgnoreCase("zh")) {
            if (num < 10000) {
                str = num + "";
            } else {
                float wan = (float) num / 10000;
                str = String.format("%.1f", wan) + AppApplication.getInstance().getString(R.string.common_num_wan);
            }
        } else if (defaultLanguage.equalsIgnoreCase("en")) {
            if (num < 1000) {
                str = num + "";
            } else {
                float wan = (float) num / 1000;
                str = String.format("%.1f", wan) + "K";
            }
        }
        // A saved language other than zh or en returns "".
        return str;
    }

    /**
     * 格式点赞数或者分享数
     */
    public static String formatPaiseAndShare(String str) {
        String returnResult;
        try {
            // A null or non-numeric string falls through to the catch and yields "0".
            returnResult = formatPaiseAndShare(Integer.valueOf(str));
        } catch (Exception e) {
            e.printStackTrace();
            returnResult = "0";
        }
        return returnResult;
    }
}
