/*
 * Renders views into bitmaps, stacks two bitmaps vertically into a share image with slogan text,
 * converts between Base64 strings, bitmaps and files, and writes JPEGs under external storage's
 * DCIM folder followed by a media-scan broadcast. The rendering methods fall back to fixed sizes
 * when a view has no measured size. The stacking methods size their output from the inputs plus
 * fixed pixel margins and take their text from resources, via the passed Context or the
 * AppApplication singleton.
 */
package com.ixvevo.app.Utils.CommonUtil;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.ixvevo.app.Global.AppApplication;
import com.ixvevo.app.R;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * 图片相关
 */
public class ImageUtils {


    /**
     * 将控件转图片
     *
     * @param viewGroup 控件
     */
    public static Bitmap getViewGroupBitmap(ViewGroup viewGroup) {

        if (viewGroup == null) {
            Log.e("getViewGroupBitmap", "getViewGroupBitmap failed!");
            return null;
        }


        // Height is the sum of the children's heights, so margins and padding between children are
        // not counted; children 300 and 500 tall give an 800-pixel bitmap, and 0 falls back to
        // 200.
        int totalH = 0;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            totalH += child.getHeight();
        }
        // RGB_565 has no alpha channel, so the white fill gives any area the views leave undrawn a
        // defined color; an unmeasured width falls back to 720.
        Bitmap bitmap = Bitmap.createBitmap(viewGroup.getMeasuredWidth() == 0 ? 720 : viewGroup.getMeasuredWidth(), totalH == 0 ? 200 : totalH, Bitmap.Config.RGB_565);
        bitmap.eraseColor(Color.WHITE);//强行填充背景为白色
        Canvas canvas = new Canvas(bitmap);
        viewGroup.draw(canvas);
        return bitmap;

    }

    /**
     * 将控件转图片
     *
     * @param view 控件
     */
    public static Bitmap getViewBitmap(View view) {

        if (view == null) {
            Log.e("getViewGroupBitmap", "getViewGroupBitmap failed!");
            return null;
        }

        // An unmeasured view falls back to 720 by 1280 pixels, and the view is drawn over a light
        // gray background.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth() == 0 ? 720 : view.getMeasuredWidth(), view.getMeasuredHeight() == 0 ? 1280 : view.getMeasuredHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        /** 填充画布背景色 */
        canvas.drawColor(Color.parseColor("#F5F6F6"));
        view.draw(canvas);
        return bitmap;

    }

    /**
     * 上下两个bitmap合并成一个
     *
     * @param first  上方的图
     * @param second 下方的图
     * @return 合并后的图
     */
    public static Bitmap addBitmapOld(Bitmap first, Bitmap second) {
        // The output is as wide as the wider input and 150 pixels taller than both combined; the
        // first image sits at the top left and the second is centered beneath it, so 720x1000 and
        // 400x400 give 720x1550 with the second drawn at x 160, y 1000.
        int width = Math.max(first.getWidth(), second.getWidth());
        int hight = first.getHeight() + second.getHeight() + 150;
        Bitmap result = Bitmap.createBitmap(width, hight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(result);
        //填充整个Canvas
        canvas.drawColor(Color.WHITE);
        //先画第一个图
        canvas.drawBitmap(first, 0, 0, null);
        //再画第二个图
        canvas.drawBitmap(second, width / 2 - second.getWidth() / 2, first.getHeight(), null);

        //画分享语
        Rect r = new Rect(0, hight - 150, width, hight);

        //先画矩形
        final Paint rectPaint = new Paint();
        rectPaint.setColor(Color.WHITE);//矩形颜色为白色，默认是黑色
        rectPaint.setStyle(Paint.Style.FILL);//设置样式

        // canvas画布绘制的矩形
        canvas.drawRect(r, rectPaint);

        //画文字
        Paint paint = new Paint();
        paint.setAntiAlias(true);//设置抗锯齿
        paint.setColor(AppApplication.getInstance().getResources().getColor(R.color.color_303630));
        paint.setTextSize(30);
        paint.setStyle(Paint.Style.FILL);//设置样式为填充
        paint.setTextAlign(Paint.Align.CENTER);//字体居中

        /**
         * 绘制文字
         * r.centerY()矩形中心点y
         * fm.top fm.bottom指的是字体"行间距"上下边界坐标
         * fm.top文字顶部坐标
         * fm.bottom文字基线下边界坐标
         * r.top指矩形顶部坐标
         */
        Paint.FontMetrics fm = paint.getFontMetrics();
        float topY = fm.top;//为baseline到top的距离
        float bottomY = fm.bottom;//为baseline到bottom的距离
        // fm.top is negative and fm.bottom positive, so subtracting their average centers the text
        // box on the rectangle; center 1475 with top -30 and bottom 8 gives a baseline of 1475 +
        // 15 - 4 = 1486.
        int baseLineY = (int) (r.centerY() - topY / 2 - bottomY / 2);//基线中间点的y轴计算公式


        // The first message is drawn 40 pixels above the second, both centered on the same x.
        canvas.drawText(AppApplication.getInstance().getString(R.string.common_share_message1), r.centerX(), baseLineY - 40, paint);
        canvas.drawText(AppApplication.getInstance().getString(R.string.common_share_message2), r.centerX(), baseLineY, paint);


        return result;
    }


    /**
     * 上下两个bitmap合并成一个
     *
     * @param first  上方的图
     * @param second 下方的图
     * @return 合并后的图
     */
    public static Bitmap addBitmap(Context context, Bitmap first, Bitmap second) {


        // Layout from top to bottom: a band dp_50 high holding the launcher icon and the slogan,
        // the first image at x 0, a 50-pixel gap, the second image centered, a 50-pixel gap, one
        // line of share text, and a last 50-pixel margin.
        Paint mBaseStrokePaint = new Paint();

        mBaseStrokePaint.setAntiAlias(true);
        mBaseStrokePaint.setFilterBitmap(true);

        Paint bottomTipsPaint = new Paint();
        bottomTipsPaint.setTextSize(context.getResources().getDimension(R.dimen.dp_14));
        bottomTipsPaint.setAntiAlias(true);
        bottomTipsPaint.setFilterBitmap(true);
        bottomTipsPaint.setColor(Color.BLACK);
        Rect textBounds = new Rect();
        String tips = context.getResources().getString(R.string.diy_album_share_slogan);
        // These bounds of the slogan set both the top row's width and the text height reserved at
        // the bottom of totalHeight, though the bottom line drawn later is different text.
        bottomTipsPaint.getTextBounds(tips, 0, tips.length(), textBounds);


        int width = Math.max(first.getWidth(), second.getWidth());
        int topHeight = AppApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.dp_50);//顶部语言行高

        int totalHeight = topHeight + first.getHeight() + 50 + second.getHeight() + 50 + textBounds.height() + 50;//后面的50是分隔

        Bitmap result = Bitmap.createBitmap(width,totalHeight , Bitmap.Config.RGB_565);

        result.eraseColor(Color.WHITE);

        Canvas canvas = new Canvas(result);



        //顶部语句

        Bitmap topTipsDecodeIconBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

        int iconBitmapAreaWidth = context.getResources().getDimensionPixelSize(R.dimen.dp_30);//图片区域高、宽（正方形）小图标
        Bitmap topTipsIconBitmap = com.android.commonbase.Utils.Utils.BitmapUtils.scaleBitmap(topTipsDecodeIconBitmap, iconBitmapAreaWidth, iconBitmapAreaWidth);
        topTipsDecodeIconBitmap.recycle();


        int x0 = width / 2;
        int y0 = topHeight / 2;
        String topText = context.getResources().getString(R.string.diy_album_share_slogan);
        // The icon, a 50-pixel gap and the slogan are centered as one row whose left edge is
        // startX1; width 720, icon 90 and text 300 give a 440-pixel row starting at 140, with the
        // text at 280.
        int top1Width = topTipsIconBitmap.getWidth() + textBounds.width() + 50;
        int startX1 = x0 - top1Width / 2;

        canvas.drawBitmap(topTipsIconBitmap, startX1, y0 - topTipsIconBitmap.getHeight() / 2, mBaseStrokePaint);
        // The baseline sits half the text height below the band's middle, which roughly centers
        // the glyphs vertically.
        canvas.drawText(topText, startX1 + topTipsIconBitmap.getWidth() + 50,y0 + textBounds.height() / 2,bottomTipsPaint );


        //先画第一个图
        canvas.drawBitmap(first, 0, topHeight, null);


        //再画第二个图
        int secondBeginY = topHeight + first.getHeight() + 50;
        int secondBeginX = (x0 - second.getWidth() / 2);
        Paint secondPaint = new Paint();
        secondPaint.setColor(Color.RED);//颜色为红色
        secondPaint.setStyle(Paint.Style.FILL);//设置样式

        canvas.drawBitmap(second, secondBeginX, secondBeginY, mBaseStrokePaint);


        //底部提示语

        String bottomTipsOne = AppApplication.getInstance().getString(R.string.common_share_message1);
        String bottomTipsTwo = bottomTipsOne + ", " + AppApplication.getInstance().getString(R.string.common_share_message2);

        // bottomY is the lower edge of the second image; the share line's baseline goes 50 pixels
        // below it, inside the space reserved for text.
        int bottomY = secondBeginY + second.getHeight();

        // The bounds are overwritten with the joined bottom text so that its own width centers it
        // at x0.
        bottomTipsPaint.getTextBounds(bottomTipsTwo, 0, bottomTipsTwo.length(), textBounds);

        int startX = x0 - (textBounds.width() / 2);
        canvas.drawText(bottomTipsTwo, startX, (bottomY + 50), bottomTipsPaint);

        return result;
    }


    /**
     * @param string base64编码字符串
     * @return bitmap
     */
    public static Bitmap stringToBitmap(String string) {
        //将字符串转换成Bitmap类型
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            // Expects a data-URI style string and decodes only the part between the first and
            // second comma; input with no comma makes items[1] throw, and like malformed Base64
            // this ends in a null return.
            String[] items = string.split(",");
            bitmapArray = Base64.decode(items[1], Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
                    bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * @param base64String base64编码字符串
     * @param filePath     文件路径
     * @throws Exception
     */
    public static void decoderBase64File(String base64String, String filePath) throws Exception {
        // Unlike stringToBitmap, the whole string is decoded with no prefix stripped, and the
        // bytes replace any existing file at filePath.
        byte[] buffer = Base64.decode(base64String, Base64.DEFAULT);
        FileOutputStream out = new FileOutputStream(filePath);
        out.write(buffer);
        out.close();
    }

    /**
     * 将图片转换成Base64编码的字符串
     */
    public String bitmaptoString(Bitmap bitmap) {
        // PNG is lossless, so the quality of 100 has no effect; Base64.DEFAULT inserts line breaks
        // in the output, and no data-URI prefix is added.
        String string = null;
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
        byte[] bytes = bStream.toByteArray();
        string = Base64.encodeToString(bytes, Base64.DEFAULT);
        return string;
    }


    /**
     * Saves under a random UUID name as a JPEG at quality 80 in DCIM/Camera, then broadcasts a
     * scan request; if that folder does not exist, opening the stream throws and the exception is
     * only printed.
     */
    public static void saveFile(Bitmap bm) {
        try {

            File baseFile = new File(Environment.getExternalStorageDirectory().getPath());
            if (!baseFile.exists()) {
                baseFile.mkdir();
            }
            String imgName = UUID.randomUUID().toString() + ".jpg";
            File myCaptureFile = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + imgName);
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
            bos.close();

            // 通知相册更新
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(myCaptureFile);
            intent.setData(uri);
            AppApplication.getInstance().sendBroadcast(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存图片文件三个步骤
     *
     * @param bmp 要保存的图片
     */
    public static void saveBitmap(Context context, Bitmap bmp) {
        // Files are named by the current time in milliseconds; on devices whose brand is exactly
        // "Xiaomi" they go to DCIM/Camera, and elsewhere to the DCIM root.
        String fileName = System.currentTimeMillis() + ".jpg";
        String file_path = null;

        if (android.os.Build.BRAND.equals("Xiaomi")) { // 小米手机
            file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/" + fileName;
        } else {
            file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/" + fileName;
        }

        File file = new File(file_path);
        // A file of the same name is deleted first so the new image replaces it.
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out;
        try {
            out = new FileOutputStream(file);
            // 第一步:将Bitmap压缩写入文件输出流
            if (bmp.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                out.flush();
                out.close();
                //第二步:插入到系统相册
                MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
                //第三步:发出系统广播通知相册更新
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file_path)));
                ToastUtil.show(context.getString(R.string.found_save_success));
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
