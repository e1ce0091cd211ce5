/*
 * A Glide bitmap transformation that rounds the corners chosen by CornerType and leaves the others
 * square. transform takes a same-sized ARGB_8888 bitmap from Glide's pool, or creates one, and
 * paints it with a BitmapShader of the source, so every shape drawn shows the source pixels under
 * it. drawCorners picks a helper that covers the image with rectangles everywhere except square
 * corner cells of side radius. The helper then fills each chosen cell with a quarter-circle wedge,
 * and pixels outside the wedges are never painted.
 */
package com.android.commonbase.Utils.f;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

/*按指定的方向给图片加圆角*/
public class RoundedCornersTransformation implements Transformation<Bitmap>
{
    /**
     * ALL rounds all four corners, each single-corner constant rounds that one corner, and LEFT,
     * RIGHT, TOP and BOTTOM round the two corners on that side.
     */
    public enum CornerType
    {
        ALL,
        LEFT_TOP,
        LEFT_BOTTOM,
        RIGHT_TOP,
        RIGHT_BOTTOM,
        LEFT,
        RIGHT,
        BOTTOM,
        TOP
    }

    private BitmapPool bitmapPool;
    private CornerType cornerType = CornerType.ALL;
    private int radius;
    private int diameter;

    public RoundedCornersTransformation(Context context, int radius, CornerType cornerType)
    {
        bitmapPool = Glide.get(context).getBitmapPool();
        this.cornerType = cornerType;
        this.radius = radius;
        diameter = this.radius * 2;
    }

    @Override
    public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource, int outWidth, int outHeight)
    {
        Bitmap source = resource.get();
        int width = source.getWidth();
        int height = source.getHeight();

        // The result keeps the source's own width and height; the pool supplies a reusable bitmap
        // when it holds one of that size and config.
        Bitmap target = bitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
        if (target == null)
            target = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(target);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The shader has no matrix and the target is the same size, so each shape drawn shows the
        // source pixels at the same position.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        drawCorners(canvas, paint, width, height);
        // Wraps the target together with the pool so that Glide can return the bitmap to the pool
        // when the resource is released.
        return BitmapResource.obtain(target, bitmapPool);
    }

    private void drawCorners(Canvas canvas, Paint paint, float width, float height)
    {
        switch (cornerType)
        {
            case LEFT_TOP:
                drawLeftTop(canvas, paint, width, height);
                break;
            case LEFT_BOTTOM:
                drawLeftBottom(canvas, paint, width, height);
                break;
            case RIGHT_TOP:
                drawRightTop(canvas, paint, width, height);
                break;
            case RIGHT_BOTTOM:
                drawRightBottom(canvas, paint, width, height);
                break;
            case LEFT:
                drawLeft(canvas, paint, width, height);
                break;
            case RIGHT:
                drawRight(canvas, paint, width, height);
                break;
            case TOP:
                drawTop(canvas, paint, width, height);
                break;
            case BOTTOM:
                drawBottom(canvas, paint, width, height);
                break;
            // Reached only for ALL, the one constant that has no case of its own.
            default:
                canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
                break;
        }
    }

    /**
     * Example with radius 10 on a 100x80 image. The first rectangle covers x 10–100, and the
     * second covers the strip x 0–10, y 10–80. The arc in the box (0,0)-(20,20) starts at 180°
     * (nine o'clock, with angles running clockwise from three o'clock) and sweeps 90°, filling the
     * quarter disc centred at (10,10). Only the outer corner of the top-left cell is left
     * unpainted.
     */
    private void drawLeftTop(Canvas canvas, Paint paint, float width, float height)
    {
        canvas.drawRect(new RectF(radius, 0, width, height), paint);
        canvas.drawRect(new RectF(0, radius, radius, height), paint);
        canvas.drawArc(new RectF(0, 0, diameter, diameter), 180, 90, true, paint);
    }

    /**
     * The arc from 90° to 180° is the bottom-left quarter of the circle inscribed in the
     * bottom-left square of side diameter.
     */
    private void drawLeftBottom(Canvas canvas, Paint paint, float width, float height)
    {
        canvas.drawRect(new RectF(0, 0, width, height - radius), paint);
        canvas.drawRect(new RectF(radius, height - radius, width, height), paint);
        canvas.drawArc(new RectF(0, height - diameter, diameter, height), 90, 90, true, paint);
    }

    private void drawRightTop(Canvas canvas, Paint paint, float width, float height)
    {
        canvas.drawRect(new RectF(0, 0, width - radius, height), paint);
        canvas.drawRect(new RectF(width - radius, radius, width, height), paint);
        canvas.drawArc(new RectF(width - diameter, 0, width, diameter), 270, 90, true, paint);
    }

    /**
     * The arc from 0° to 90° fills the bottom-right cell, the only area the two rectangles leave
     * out.
     */
    private void drawRightBottom(Canvas canvas, Paint paint, float width, float height)
    {
        canvas.drawRect(new RectF(0, 0, width, height - radius), paint);
        canvas.drawRect(new RectF(0, height - radius, width - radius, height), paint);
        canvas.drawArc(new RectF(width - diameter, height - diameter, width, height), 0, 90, true, paint);
    }

    /**
     * The left strip stops radius short of both ends, so the two left arcs supply those corner
     * cells.
     */
    private void drawLeft(Canvas canvas, Paint paint, float width, float height)
    {
        canvas.drawRect(new RectF(radius, 0, width, height), paint);
        canvas.drawRect(new RectF(0, radius, radius, height - radius), paint);
        canvas.drawArc(new RectF(0, 0, diameter, diameter), 180, 90, true, paint);
        canvas.drawArc(new RectF(0, height - diameter, diameter, height), 90, 90, true, paint);
    }

    /**
     * Mirrors drawLeft: the right strip runs from radius to height minus radius, between the
     * top-right and bottom-right arcs.
     */
    private void drawRight(Canvas canvas, Paint paint, float width, float height)
    {
        canvas.drawRect(new RectF(0, 0, width - radius, height), paint);
        canvas.drawRect(new RectF(width - radius, radius, width, height - radius), paint);
        canvas.drawArc(new RectF(width - diameter, 0, width, diameter), 270, 90, true, paint);
        canvas.drawArc(new RectF(width - diameter, height - diameter, width, height), 0, 90, true, paint);
    }

    /**
     * The top band between the two arcs runs from radius to width minus radius, and everything
     * below y equal to radius is one rectangle.
     */
    private void drawTop(Canvas canvas, Paint paint, float width, float height)
    {
        canvas.drawRect(new RectF(0, radius, width, height), paint);
        canvas.drawRect(new RectF(radius, 0, width - radius, radius), paint);
        canvas.drawArc(new RectF(0, 0, diameter, diameter), 180, 90, true, paint);
        canvas.drawArc(new RectF(width - diameter, 0, width, diameter), 270, 90, true, paint);
    }

    /**
     * Mirrors drawTop for the bottom edge, with the arcs starting at 90° and 0°.
     */
    private void drawBottom(Canvas canvas, Paint paint, float width, float height)
    {
        canvas.drawRect(new RectF(0, 0, width, height - radius), paint);
        canvas.drawRect(new RectF(radius, height - radius, width - radius, height), paint);
        canvas.drawArc(new RectF(0, height - diameter, diameter, height), 90, 90, true, paint);
        canvas.drawArc(new RectF(width - diameter, height - diameter, width, height), 0, 90, true, paint);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest)
    {

    }
}
