/*
 * Draws a hand photo scaled to cover the view, then paints a product image clipped to each of five
 * recognised nail outlines on top of it. Measuring or setting a drawable resets rotation and
 * flips, recomputes the cover scale and rebuilds the matrix. setMatrix then feeds that scale and
 * the photo's on-screen top-left to the HandMoter through setRecognizeData, which rebuilds the
 * five Finger bitmaps at the new nail sizes. Finger bitmaps load through callbacks that call
 * postInvalidate when ready. Finger data is keyed by the strings "0" to "4" in both fingerMap and
 * mPaintFingerMap, so FingerBean ids must match those keys.
 */
package com.ixvevo.app.UI.AI.AView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;

import com.android.commonbase.Utils.Utils.TaskExecutor;
import com.android.commonbase.Utils.log.LogTag;
import com.android.commonbase.Utils.log.LogUtils;
import com.android.commonbase.Utils.net.callback.SuccessCallback;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.AI.AModel.Finger;
import com.ixvevo.app.UI.AI.AModel.FingerModel;
import com.ixvevo.app.UI.AI.AModel.IDataChange;
import com.ixvevo.app.UI.AI.API.AResponse.FingerBean;
import com.ixvevo.app.UI.AI.API.AResponse.HandMoter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AIImageView extends AppCompatImageView {
    private Matrix mMatrix = null;
    private PointF mCenterPoint;
    private int mViewWidth;
    private int mViewHeight;
    private int mImgWidth;
    private int mImgHeight;
    private RectF mImageRect;
    /**
     * Sign multipliers on the scale in setMatrix: 1 keeps the axis as is and -1 would mirror it;
     * resetParam puts both back to 1.
     */
    private int xDirection = 1;
    private int yDirection = 1;
    /**
     * Rotation in degrees about the view centre, applied last in setMatrix; resetParam clears it
     * on every measure and every new drawable.
     */
    private float mAngle = 0;
    private int mBackgroundColor;
    private boolean mInited;
    /**
     * Forwarded to mHandMoter.setAddLength after every successful build and from
     * setFingerAddLength, so the value survives a rebuild.
     */
    private float scaleLength = 1; //scale add length
    /**
     * Cover scale from caculateScale; it is also passed to HandMoter.build so finger coordinates
     * use the same scale as the photo.
     */
    private float mScale;
    private Paint mPaintColor;
    private Paint mPaintHand;
    /**
     * One bitmap paint per finger id so that a per-finger reset or xfermode on one paint never
     * leaks into another finger's drawing.
     */
    private Map<String, Paint> mPaintFingerMap;
    private Paint mPaintFingerPath;
    private Paint mPaintFingerEdge;
    private float strokeWidth;
    private HandMoter mHandMoter;
    /**
     * Subtracted from both content dimensions in caculateScale; at 0 the scaled image exactly
     * covers the smaller-ratio side.
     */
    private int offset = 0; // padding
    /**
     * Holds each finger's image source, target size and built bitmaps; drawFinger reads it by
     * FingerBean.fingerId converted to a string.
     */
    private Map<String, Finger> fingerMap;
    /**
     * Kept so setMatrix can replay setRecognizeData with the same flag after a layout or image
     * change.
     */
    private boolean isMoterData;
    private int mSourceImgWidth;
    private int mSourceImgHeight;
    /**
     * When false, the base nail layer is filled with a flat colour instead of the product bitmap,
     * while the cover layer is still drawn.
     */
    private boolean showFingerImage = true;

    public void setShowFingerImage(boolean showFingerImage) {
        this.showFingerImage = showFingerImage;
        invalidate();
    }

    public boolean isShowFingerImage() {
        return showFingerImage;
    }

    private boolean isDebug =false;
    //callback  when image load finished
    private SuccessCallback<Bitmap> loadFingerBitmapCallback = new SuccessCallback<Bitmap>() {
        @Override
        public void onSuccess(Bitmap data) {
            postInvalidate();
            LogUtils.d("FingerLoader  postInvalidate ", LogTag.TAG);
        }
    };
    private int showModel = 1;
    private FingerModel fingerModel;
    /**
     * Registered on the HandMoter after a successful build; when it reports a new size for a
     * finger, only that finger's bitmap is rebuilt at the new size. The id must be one of the five
     * keys in fingerMap.
     */
    private IDataChange dataChangeCallback = new IDataChange() {
        @Override
        public void onSizeChange(String fingerId, int fingerW, int fingerH) {
            fingerMap.get(fingerId).setFingerSize(fingerW, fingerH).buildBitmap(getContext(), new SuccessCallback<Bitmap>() {
                        @Override
                        public void onSuccess(Bitmap data) {
                            postInvalidate();
                        }
                    });
        }
    };

    private void LogValue(String msg){
    Log.d("AIImageView","------------------"+msg +"------------------");}
    /**
     * The shorter constructors chain into the three-argument one, so init runs exactly once
     * whichever constructor is used.
     */
    public AIImageView(Context context) {
        this(context, null);
    }

    public AIImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AIImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }
    /**
     * Filtering plus anti-aliasing keeps scaled finger bitmaps smooth; a new Paint per call gives
     * each finger its own instance.
     */
    private Paint getBitmapPaint(){
        Paint mPaint = new Paint();
        mPaint.setFilterBitmap(true);
        mPaint.setAntiAlias(true);
        return mPaint;
    }
    private void init() {
        LogValue("init()");
        mPaintHand = new Paint();
        mPaintHand.setFilterBitmap(true);
        mPaintHand.setAntiAlias(true);
        mPaintFingerMap = new HashMap<>();

        mPaintFingerMap.put("0",getBitmapPaint());
        mPaintFingerMap.put("1",getBitmapPaint());
        mPaintFingerMap.put("2",getBitmapPaint());
        mPaintFingerMap.put("3",getBitmapPaint());
        mPaintFingerMap.put("4",getBitmapPaint());
        strokeWidth = 1;
        mPaintFingerPath = new Paint();
        mPaintFingerPath.setStyle(Paint.Style.STROKE);
        mPaintFingerPath.setColor(getContext().getResources().getColor(R.color.color_29DEB0));
        mPaintFingerPath.setAntiAlias(true);
        mPaintFingerPath.setStrokeWidth(strokeWidth);

        mPaintFingerEdge = new Paint();
        mPaintFingerEdge.setStyle(Paint.Style.STROKE);
        mPaintFingerEdge.setColor(getContext().getResources().getColor(R.color.color_007AFF));
        mPaintFingerEdge.setAntiAlias(true);
        mPaintFingerEdge.setStrokeWidth(strokeWidth);

        mPaintColor = new Paint();
        mPaintColor.setColor(Color.RED);

        mBackgroundColor = Color.RED;
        mScale = 1;
        // fingerMap has no field initialiser, so it is still null here when init runs from the
        // constructor.
        if (fingerMap == null) {
            fingerMap = new HashMap<>();
            fingerMap.put("0", new Finger("0"));
            fingerMap.put("1", new Finger("1"));
            fingerMap.put("2", new Finger("2"));
            fingerMap.put("3", new Finger("3"));
            fingerMap.put("4", new Finger("4"));
        }


    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes as-is in every measure mode, so the view fills whatever it is
        // offered; a zero size makes caculateScale return early.
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(w, h);
        mViewWidth = w - getPaddingLeft() - getPaddingRight();
        mViewHeight = h - getPaddingTop() - getPaddingBottom();
        // The centre is in content coordinates, which excludes padding, and the matrix is built
        // around it.
        mCenterPoint = new PointF(mViewWidth / 2f, mViewHeight / 2f);
        resetParam("onMeasure");
        // Set before setMatrix; onDraw draws nothing until the first measure has built the matrix.
        mInited = true;
        setMatrix();
        LogValue("onMeasure mViewWidth:"+mViewWidth+"   mViewHeight:"+mViewHeight +"    mCenterPoint:"+mCenterPoint.toString() );


    }

    /**
     * Clears rotation and flips, then recomputes the scale; the label is only logged.
     */
    private void resetParam(String form){
    LogValue("resetParam from :"+form);
    mAngle = 0;
    xDirection = 1;
    yDirection = 1;
    caculateScale();
}

    @Override
    public void setImageBitmap(Bitmap bm) {
        // A null or recycled bitmap is ignored and the previous image stays.
        if (bm == null || bm.isRecycled()) return;
        mSourceImgWidth = bm.getWidth();
        mSourceImgHeight = bm.getHeight();
        // The old bitmap has to be fetched before super replaces the drawable; it is recycled
        // afterwards unless it is the same object, so callers must not reuse a bitmap once it has
        // been replaced.
        Bitmap oldBitmap = getBitmap();
        // ImageView routes this through setImageDrawable, which records the drawable size and
        // rebuilds the matrix.
        super.setImageBitmap(bm);

        if (oldBitmap != null && oldBitmap != bm && !oldBitmap.isRecycled()) {
            oldBitmap.recycle();
        }



    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        Drawable d = getDrawable();
        if (d==null)return;
        // A BitmapDrawable reports density-scaled intrinsic sizes, so these can differ from
        // mSourceImgWidth and mSourceImgHeight; the logged ratio shows that difference.
        mImgWidth = d.getIntrinsicWidth();
        mImgHeight = d.getIntrinsicHeight();
        LogValue("setImageDrawable mImgWidth:"+mImgWidth+"   mImgHeight:"+mImgHeight );
        if(mSourceImgHeight>0){
            LogValue("setImageDrawable mSourceImgWidth:"+mSourceImgWidth+"   mSourceImgHeight:"+mSourceImgHeight );
            LogValue("setImageDrawable image scaleLength:"+mImgWidth*1.0f/(mSourceImgWidth*1.0f) );}

        resetParam("setImageDrawable");
        setMatrix();
    }

    private void setMatrix() {
        if (mMatrix == null) {
            mMatrix = new Matrix();
        }

        // Before the first measure there is no centre, so only the Matrix object is created and
        // nothing is invalidated.
        if (mCenterPoint == null) return;
        float mW = mImgWidth;
        float mH = mImgHeight;
        // Scaling about the centre leaves the top edge at cy - mH*mScale/2, and adding dy moves it
        // to 0, so the image ends up horizontally centred and top-aligned. Example: a 1000x1000
        // view and a 500x1000 image give mScale 2, a 1000x2000 image, a top of 500-1000 = -500 and
        // dy = 500, so the top lands at 0.
        float dy = (mH * mScale - mViewHeight) / 2;

        mMatrix.reset();
        // Translate first so the image centre sits on the view centre, then scale and rotate about
        // that centre. The order matters: dy is applied after scaling, so the postScale about the
        // centre does not multiply it by mScale.
        mMatrix.setTranslate(mCenterPoint.x - mW * 0.5f, mCenterPoint.y - mH * 0.5f);
        mMatrix.postScale(mScale * xDirection, mScale * yDirection, mCenterPoint.x, mCenterPoint.y);
        mMatrix.postTranslate(0, dy);
        mMatrix.postRotate(mAngle, mCenterPoint.x, mCenterPoint.y);


        // The mapped rect is the photo's on-screen bounds, axis-aligned if rotated; replaying
        // setRecognizeData moves the finger overlays to match the new layout.
        if (mImgWidth > 0 && mImgHeight > 0) {
            mImageRect = calcImageRect(new RectF(0, 0, mImgWidth, mImgHeight), mMatrix);
            setRecognizeData(mHandMoter, isMoterData);
            LogValue("setMatrix mImageRect:"+mImageRect.toString());
        }
        invalidate();
    }

    /**
     * Matrix.mapRect returns the axis-aligned bounding box of the transformed rectangle.
     */
    private RectF calcImageRect(RectF rectF, Matrix matrix) {
        RectF imageRect = new RectF();
        matrix.mapRect(imageRect, rectF);
        return imageRect;
    }

    public RectF getImageRect() {
        return mImageRect;
    }
    /**
     * Taking the larger of the two ratios makes the image cover the content area and crops the
     * other axis. If either size is unknown, mScale keeps its previous value, which starts at 1.
     */
    private void caculateScale() {
        if (mImgWidth<=0 || mImgHeight <=0) return;
        if (mViewWidth<=0 || mViewHeight<=0) return;
        int mWidth = mViewWidth -offset;
        int mHeight = mViewHeight-offset;
        float scaleW = mWidth * 1.0f / (mImgWidth * 1.0f);
        float scaleH = mHeight * 1.0f / (mImgHeight * 1.0f);
        // Example: a 1080x1920 view and a 1000x1500 image give scaleW 1.08 and scaleH 1.28, so
        // mScale is 1.28 and the width overflows by 200 px.
        mScale = scaleW > scaleH ? scaleW : scaleH;
        LogValue("caculateScale  mScale:"+mScale);
    }
    public void setDebug(boolean debug) {
        isDebug = debug;
        invalidate();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        LogValue("onDraw");
        if (!mInited) return;
        // Forces anti-aliasing and bitmap filtering for every draw on this canvas, including the
        // finger layers.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,  Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        drawBitmap(canvas);
        // Debug overlays and finger images are mutually exclusive; in debug mode no nail images
        // are drawn.
        if(isDebug){
        drawTrack(canvas);
        drawCornersRect(canvas);
        drawCornersMidLine(canvas);
        drawFingerFirstPoint(canvas);
        drawFingerLastPoint(canvas);}
        if(!isDebug) {
            drawFingers(canvas);
        }

    }
    private void drawFingerCenterPoint(Canvas canvas){
        PointF pointF = mHandMoter.getFinger("0").getRectCenterChange();
        canvas.drawCircle(pointF.x, pointF.y, 5, mPaintColor);
        pointF = mHandMoter.getFinger("1").getRectCenterChange();
        canvas.drawCircle(pointF.x, pointF.y, 5, mPaintColor);
        pointF = mHandMoter.getFinger("2").getRectCenterChange();
        canvas.drawCircle(pointF.x, pointF.y, 5, mPaintColor);
        pointF = mHandMoter.getFinger("3").getRectCenterChange();
        canvas.drawCircle(pointF.x, pointF.y, 5, mPaintColor);
        pointF = mHandMoter.getFinger("4").getRectCenterChange();
        canvas.drawCircle(pointF.x, pointF.y, 5, mPaintColor);
    }
    /**
     * Marks index 0 of each finger's transformed point list in red, so each list must be
     * non-empty.
     */
    private void drawFingerFirstPoint(Canvas canvas){
        mPaintColor.setColor(Color.RED);
        if(mHandMoter==null)return;
        PointF pointF = mHandMoter.getFinger("0").getFingerPointsChange().get(0);
        canvas.drawCircle(pointF.x, pointF.y, 5, mPaintColor);
        pointF = mHandMoter.getFinger("1").getFingerPointsChange().get(0);
        canvas.drawCircle(pointF.x, pointF.y, 5, mPaintColor);
        pointF = mHandMoter.getFinger("2").getFingerPointsChange().get(0);
        canvas.drawCircle(pointF.x, pointF.y, 5, mPaintColor);
        pointF = mHandMoter.getFinger("3").getFingerPointsChange().get(0);
        canvas.drawCircle(pointF.x, pointF.y, 5, mPaintColor);
        pointF = mHandMoter.getFinger("4").getFingerPointsChange().get(0);
        canvas.drawCircle(pointF.x, pointF.y, 5, mPaintColor);
    }
    /**
     * Marks each finger's last point in green, the counterpart of drawFingerFirstPoint.
     */
    private void drawFingerLastPoint(Canvas canvas){
        mPaintColor.setColor(Color.GREEN);
        if(mHandMoter==null)return;
        PointF pointF = mHandMoter.getFinger("0").getLastPoint();
        canvas.drawCircle(pointF.x, pointF.y, 5, mPaintColor);
        pointF = mHandMoter.getFinger("1").getLastPoint();
        canvas.drawCircle(pointF.x, pointF.y, 5, mPaintColor);
        pointF = mHandMoter.getFinger("2").getLastPoint();
        canvas.drawCircle(pointF.x, pointF.y, 5, mPaintColor);
        pointF = mHandMoter.getFinger("3").getLastPoint();
        canvas.drawCircle(pointF.x, pointF.y, 5, mPaintColor);
        pointF = mHandMoter.getFinger("4").getLastPoint();
        canvas.drawCircle(pointF.x, pointF.y, 5, mPaintColor);
    }
    private void drawFinger(Canvas canvas, FingerBean finger) {
        String index = finger.fingerId + "";
        // The base layer comes from getBitmap and the cover layer from getCoverBitmap; both are
        // clipped and offset the same way.
        Bitmap mBitmap = fingerMap.get(index).getBitmap(getContext());

        // 指甲图片绘制成功后, 再在其上绘制覆盖图片
        if (drawBitmapInFinger(canvas, finger, mBitmap,false)) {
            mBitmap = fingerMap.get(index).getCoverBitmap(getContext());
            drawBitmapInFinger(canvas,finger,mBitmap,true);

        }

    }


    /**
     *  原理: 1.创建指甲大小的位图, 在其上绘制指甲路径
     *       2.用SRC_IN模式绘制产品图, 只保留指甲路径范围内的部分
     *       3.旋转画布后把结果绘制到指甲位置
     */
    private boolean drawBitmapInFinger1(Canvas canvas, FingerBean finger, Bitmap mBitmap) {
        try {
            String index = finger.fingerId + "";
            if (mBitmap == null || mBitmap.isRecycled()) {
                return false;
            }
            // 原图片宽高
            int bw = mBitmap.getWidth();
            int bh = mBitmap.getHeight();

            // 指甲宽高
            RectF mFingerRect = finger.getFingerRect();
            float fw = mFingerRect.width();
            float fh = mFingerRect.height();
            mPaintColor.setColor(Color.BLUE);

            // 根据版本号， 进行显示处理
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Paint mPaint = mPaintFingerMap.get(index);
                    // The reset clears the SRC_IN xfermode left from this finger's previous frame,
                    // so the nail path is drawn normally first.
                    mPaint.reset();
                    Path mFingerPointPath = finger.getFingerPointsPath();

                    mPaint.setFilterBitmap(true);
                    // The nail rect size is truncated to whole pixels; a zero width or height
                    // makes createBitmap throw, which is caught and returns false.
                    int width = (int) fw;
                    int height = (int) fh;

                    // 裁剪图路径
                    Bitmap rect = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);//创建一个指定大小的位图
                    rect.eraseColor(Color.TRANSPARENT);
                    Canvas canvasRect = new Canvas(rect);
                    canvasRect.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                    canvasRect.drawPath(mFingerPointPath, mPaint);//绘制指甲路径
                    mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN)); //取两层绘制的交集, 显示上层图片
                    canvasRect.drawBitmap(mBitmap, new Rect(0, 0, width, height), new Rect(0, 0, width, height), mPaint); // 绘制图形

                    canvas.save();
                    // Centres the bitmap on the nail rect. Example: a rect with left 100 and width
                    // 40 with a 60 px bitmap gives left = 100 - 10 = 90, so it overhangs 10 px on
                    // each side.
                    float left = mFingerRect.left - (bw - fw) / 2;
                    float top = mFingerRect.top - (bh - fh) / 2;

                    canvas.rotate((float) finger.angle, finger.getRectCenterChange().x, finger.getRectCenterChange().y);
                    canvas.drawBitmap(rect, left, top, mPaint); // 绘制图形
                    canvas.restore();
                    return true;

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * 原理: 在canvas上裁剪指甲路径, 再绘制产品图片.
     *
     * */
    private boolean drawBitmapInFinger(Canvas canvas, FingerBean finger, Bitmap mBitmap,boolean isCoverImg) {
        try {
            String index = finger.fingerId + "";
            if (mBitmap == null || mBitmap.isRecycled()) {
                return false;
            }
            // 原图片宽高
            int bw = mBitmap.getWidth();
            int bh = mBitmap.getHeight();
            // 指甲宽高
            RectF mFingerRect = finger.getFingerRect();
            float fw = mFingerRect.width();
            float fh = mFingerRect.height();
            mPaintColor.setColor(Color.BLUE);
            // 根据版本号， 进行显示处理
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // save and restore bracket both the clip and the rotation so they do not carry
                // into the next finger's drawing.
                canvas.save();
                Path mFingerPointPath = finger.getFingerPointsPath();
                // The clip is set before the rotate, so the nail outline stays in view coordinates
                // while only the bitmap is turned about the rect centre.
                canvas.clipPath(mFingerPointPath, Region.Op.INTERSECT);
                Paint mPaint = mPaintFingerMap.get(index);

                float left = mFingerRect.left - (bw - fw) / 2;
                float top = mFingerRect.top - (bh - fh) / 2;

                canvas.rotate((float) finger.angle, finger.getRectCenterChange().x, finger.getRectCenterChange().y);
                // Only the base layer is replaced by a flat colour when images are hidden;
                // drawColor fills just the clipped nail area.
                if(!isShowFingerImage() && !isCoverImg) {
                    canvas.drawColor(Color.parseColor("#F7E4E4"));
                }else{
                    canvas.drawBitmap(mBitmap, left, top, mPaint); // 绘制图形
                }
                canvas.restore();
                return true;

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void drawFingers(Canvas canvas) {
        // Fingers are drawn in the fixed order 0 to 4, so where nails overlap, later ones paint
        // over earlier ones.
        if(mHandMoter==null)return;
        //draw  finger  bitmap
        drawFinger(canvas, mHandMoter.getFinger("0"));
        drawFinger(canvas, mHandMoter.getFinger("1"));
        drawFinger(canvas, mHandMoter.getFinger("2"));
        drawFinger(canvas, mHandMoter.getFinger("3"));
        drawFinger(canvas, mHandMoter.getFinger("4"));
    }

    private void drawTrack(Canvas canvas) {
            if(mHandMoter!=null) {
                for (FingerBean finger : mHandMoter.fingers) {
                    canvas.drawPath(finger.getFingerPointsPath(), mPaintFingerPath);
                }
        }
    }

    private void drawCornersMidLine(Canvas canvas) {
            if(mHandMoter!=null) {
                // The edge paint is switched to white for the middle lines and its colour is
                // restored afterwards, so drawCornersRect keeps its own colour on the next frame.
                int color = mPaintFingerEdge.getColor();
                for (FingerBean finger : mHandMoter.fingers) {
                    mPaintFingerEdge.setColor(Color.WHITE);
                    mPaintFingerEdge.setStrokeWidth(strokeWidth);
                    canvas.drawPath(finger.getMidleLine(), mPaintFingerEdge);
                }
                mPaintFingerEdge.setColor(color);
            }
    }

    /**
     * Draws each corner path plus corners 0 to 3 in red, green, blue and black, so each finger
     * needs at least four corner points.
     */
    private void drawCornersRect(Canvas canvas) {
            if(mHandMoter!=null) {
                for (FingerBean finger : mHandMoter.fingers) {
                    canvas.drawPath(finger.getCornerPath(), mPaintFingerEdge);
                    mPaintColor.setColor(Color.RED);
                    canvas.drawCircle(finger.getCornersPointsChange().get(0).x, finger.getCornersPointsChange().get(0).y, 5, mPaintColor);
                    mPaintColor.setColor(Color.GREEN);
                    canvas.drawCircle(finger.getCornersPointsChange().get(1).x, finger.getCornersPointsChange().get(1).y, 5, mPaintColor);
                    mPaintColor.setColor(Color.BLUE);
                    canvas.drawCircle(finger.getCornersPointsChange().get(2).x, finger.getCornersPointsChange().get(2).y, 5, mPaintColor);
                    mPaintColor.setColor(Color.BLACK);
                    canvas.drawCircle(finger.getCornersPointsChange().get(3).x, finger.getCornersPointsChange().get(3).y, 5, mPaintColor);
                }
            }
    }


    private void drawBitmap(Canvas canvas) {
        Bitmap bitmap = getBitmap();
        if (bitmap != null && mMatrix!=null) {
            // Uses the same matrix that produced mImageRect, which keeps the photo aligned with
            // the finger overlays.
            canvas.drawBitmap(bitmap, mMatrix, mPaintHand);
            LogValue("drawBitmap");
        }

    }

    /**
     * Returns null when the drawable is not a BitmapDrawable.
     */
    public Bitmap getBitmap() {
        Bitmap bitmap = null;
        try {
            Drawable drawable = getDrawable();
            if (drawable == null) return null;
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }





    /**
     * Entry i goes to finger "i", so at most five ids fit; the URL is cleared before the resource
     * id is set and the bitmap is built.
     */
    public void setFingersImageData( int[] resIds) {
        if (resIds == null) return;
        for (int i = 0; i < resIds.length; i++) {
            fingerMap.get(String.valueOf(i)).setHttpImg("");
            fingerMap.get(String.valueOf(i)).setResImg(resIds[i]).buildBitmap(getContext(), loadFingerBitmapCallback);

        }
    }

    public void setFingersImageData( List<String> strings) {
        if (strings == null) return;
        // Cancels everything pending on the shared TaskExecutor before queuing new loads; the
        // resource id is set to 0 before each URL.
        TaskExecutor.getInstance().cancelAll();
        for (int i = 0; i < strings.size(); i++) {
            fingerMap.get(String.valueOf(i)).setResImg(0);
            fingerMap.get(String.valueOf(i)).setHttpImg(strings.get(i)).buildBitmap(getContext(), loadFingerBitmapCallback);

        }
    }

    /**
     * Has no effect, and does not even store the value, until a FingerModel has been set.
     */
    public void setShowModel(int showModel){
        if(fingerModel != null){
            setFingerModel(fingerModel,showModel);
        }

    }


    public void setFingerModel(FingerModel fingerModel){
        setFingerModel(fingerModel,showModel);
    }
    /**
     * Both values are stored even without a HandMoter; setRecognizeData applies them later when
     * its isMoter flag is true.
     */
    public void setFingerModel( FingerModel fingerModel,  int showModel){
        this.showModel = showModel;
        this.fingerModel = fingerModel;
        if(mHandMoter!=null){
            mHandMoter.setFingerModel(fingerModel,showModel);
            invalidate();
        }
    }

    public void setRecognizeData(HandMoter handMoter,boolean isMoter){
            mHandMoter = handMoter;
            this.isMoterData = isMoter;
            // Before layout mImageRect is null, so the data is only stored and is applied when
            // setMatrix next replays this call.
            if(mImageRect!=null && mHandMoter!=null) {
                float dx = mImageRect.left;
                float dy = mImageRect.top;
                // The photo's scale and on-screen top-left are passed to build; the add length,
                // size callback and bitmap resizing follow only when build returns true.
                if (mHandMoter.build(mScale, dx, dy)) {
                    mHandMoter.setAddLength(scaleLength);
                    mHandMoter.setDataChangeCallback(dataChangeCallback);
                    synFingerSizeData();
                }

                if(isMoter) {
                    mHandMoter.setFingerModel(fingerModel,showModel);
                }
            }
            invalidate();

    }

    /**
     * Cancels pending executor tasks, then rebuilds each existing finger's bitmap at its
     * transformed rect size truncated to int; fingers the HandMoter lacks are skipped.
     */
    private void synFingerSizeData() {
        if(fingerMap!=null){
            TaskExecutor.getInstance().cancelAll();
        FingerBean finger = mHandMoter.getFinger("0");
            if(finger!=null)
            fingerMap.get("0").setFingerSize((int) finger.getRectWidthChange(), (int) finger.getRectHeightChange()).buildBitmap(getContext(), loadFingerBitmapCallback);

            finger = mHandMoter.getFinger("1");
            if(finger!=null)
            fingerMap.get("1").setFingerSize((int) finger.getRectWidthChange(), (int) finger.getRectHeightChange()).buildBitmap(getContext(), loadFingerBitmapCallback);

            finger = mHandMoter.getFinger("2");
            if(finger!=null)
            fingerMap.get("2").setFingerSize((int) finger.getRectWidthChange(), (int) finger.getRectHeightChange()).buildBitmap(getContext(), loadFingerBitmapCallback);

            finger = mHandMoter.getFinger("3");
            if(finger!=null)
            fingerMap.get("3").setFingerSize((int) finger.getRectWidthChange(), (int) finger.getRectHeightChange()).buildBitmap(getContext(), loadFingerBitmapCallback);

            finger = mHandMoter.getFinger("4");
            if(finger!=null)
            fingerMap.get("4").setFingerSize((int) finger.getRectWidthChange(), (int) finger.getRectHeightChange()).buildBitmap(getContext(), loadFingerBitmapCallback);
        }
    }


    /**
     * 设置指甲拉伸
     * @param scaleLength
     */
    public void setFingerAddLength(float scaleLength){
        // The value is stored so a later build reapplies it; it takes effect at once only if a
        // HandMoter is already set.
        this.scaleLength = scaleLength;
        if(mHandMoter!=null){
            mHandMoter.setAddLength(scaleLength);
            invalidate();
        }
    }

}
