/*
 * Holds one detected nail, with its corner and edge points as ';'-separated text, and turns it
 * into drawable geometry. build parses and scales the points, orders the edge points into one
 * outline and derives width, height and centre from the four corners. It then copies these into
 * the Change fields that the getters and Paths expose, and into Normal caches. setPullScale
 * stretches the shape from the Normal caches, while setFingerModel replaces it with a model fitted
 * onto this nail, and later stretches start from that fitted shape. build must run first, and size
 * changes go to the optional IDataChange callback as truncated ints.
 */
package com.ixvevo.app.UI.AI.API.AResponse;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.android.commonbase.Utils.log.LogTag;
import com.android.commonbase.Utils.log.LogUtils;
import com.ixvevo.app.UI.AI.AModel.FingerModel;
import com.ixvevo.app.UI.AI.AModel.FingerPoint;
import com.ixvevo.app.UI.AI.AModel.IDataChange;
import com.ixvevo.app.UI.AI.camera.FingerPointBuilder;
import com.ixvevo.app.UI.AI.camera.FingerPointMerger;
import com.ixvevo.app.UI.AI.camera.GeometryUtils;
import com.ixvevo.app.UI.AI.geometry.Line;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FingerBean implements Serializable {
    public int fingerId;
    public String corners;//四点坐标 A;B;C;D
    public String pts;//指甲轮廓点坐标
    public int width;
    public int height;
    public double angle;
    public String edgePts;//指甲边缘点


    /**
     * Optional listener; while it is null, size changes are not reported.
     */
    private IDataChange dataChangeCallback;

    public void setDataChangeCallback(IDataChange dataChangeCallback) {
        this.dataChangeCallback = dataChangeCallback;
    }

    /**
     * Drawing and getFingerRect read these Change values; they start as the parsed size and centre
     * and are replaced by stretching or model fitting.
     */
    private float rectWidthChange;
    private float rectHeightChange;
    private PointF rectCenterChange;

    public float getRectHeightChange() {
        return rectHeightChange;
    }

    public float getRectWidthChange() {
        return rectWidthChange;
    }

    public PointF getRectCenterChange() {
        return rectCenterChange;
    }

    // --------------以下为正常尺寸下的数据------------------------------
    /** 指甲4角点 */
    private List<PointF> cornersPoints;
    /** 指甲边缘点集合 */
    private List<PointF> fingerPoints;
    /** 指甲正常状态宽 */
    private float rectWidth;
    /** 指甲正常状态高 */
    private float rectHeight;
    /** 指甲中心点 */
    private PointF rectCenter;
    // --------------以下为拉伸后的数据------------------------------
    /** 拉伸后的指甲4角点 */
    private List<PointF> cornersPointsChange;
    /** 拉伸后的边缘点集合 */
    private List<PointF> fingerPointsChange;

    public List<PointF> getCornersPointsChange() {
        return cornersPointsChange;
    }

    public List<PointF> getFingerPointsChange() {
        return fingerPointsChange;
    }

    /**
     * Returns the second-to-last point of the current outline, not the last one, or null while
     * there is no outline.
     */
    public PointF getLastPoint() {
        return fingerPointsChange != null && fingerPointsChange.size() > 0 ? fingerPointsChange.get(fingerPointsChange.size() - 2) : null;
    }

    /**
     * 根据传入的3个参数，转化成绘制用的边缘点和4角点
     *
     * @param scale   缩放比例
     * @param offsetX X偏移量
     * @param offsetY Y偏移量
     */
    public void build(float scale, float offsetX, float offsetY) {

        // 坐标转化
        fingerPoints = GeometryUtils.transformPoints(GeometryUtils.parsePoints(edgePts.split(";")), scale, offsetX, offsetY);
        // A null string throws on split, and every later step indexes corners 0 to 3, so at least
        // four corner points are required.
        cornersPoints = GeometryUtils.transformPoints(GeometryUtils.parsePoints(corners.split(";")), scale, offsetX, offsetY);
        // 根据指甲边缘点&角点,排序点的顺序
        sortPoints();
        // 构建宽高边
        Line widthLine = new Line(cornersPoints.get(1), cornersPoints.get(2));
        // Width runs along corners 1-2 and height along corners 0-1, so the corner order decides
        // which side counts as width; corners (0,0),(0,40),(20,40),(20,0) give width 20 and height
        // 40.
        Line heightLine = new Line(cornersPoints.get(0), cornersPoints.get(1));
        rectWidth = widthLine.length();
        rectHeight = heightLine.length();
        // 中心点求法为2个对角线的交点
        Line centerLine1 = new Line(cornersPoints.get(0), cornersPoints.get(2));
        Line centerLine2 = new Line(cornersPoints.get(1), cornersPoints.get(3));
        // For those same corners the diagonals 0-2 and 1-3 cross at (10,20).
        rectCenter = centerLine1.intersect(centerLine2);
        // 拷贝数据
        copyToChangeData();
    }

    /**
     * 排序指甲边缘点
     */
    private void sortPoints() {
        // Orders the parsed edge points. It splits them into two groups by the corner rectangle
        // and sorts each group by angle around the midpoint of a reference line. It then joins the
        // first group forward with the second group backward.
        long sortTime = System.currentTimeMillis();
        LogUtils.d("sortPoints start", LogTag.TAG);
        // 根据4角矩形，划分成2组边缘点
        List<PointF>[] lists = GeometryUtils.splitByLine(cornersPoints, fingerPoints);
        List<PointF> widePoints = lists[0];
        List<PointF> heightPoints = lists[1];
        // 获取参考线
        Line referenceLine = GeometryUtils.closestPointPair(cornersPoints, fingerPoints);
        PointF centerPoint = GeometryUtils.midpoint(referenceLine.start, referenceLine.end);
        // 取参考线的起点为参考点
        PointF refPoint = referenceLine.start;

        // 两组点分别按相对参考点的角度排序
        List<PointF> r1 = GeometryUtils.sortByAngle(centerPoint, refPoint, widePoints);
        List<PointF> r2 = GeometryUtils.sortByAngle(centerPoint, refPoint, heightPoints);

        // 结果集 = 第一组 + 第二组（反转）
        List<PointF> newList = new ArrayList<>();
        newList.addAll(r1);
        // For groups [a,b] and [c,d] the outline becomes a,b,d,c.
        for (int i = r2.size() - 1; i >= 0; i--) {
            newList.add(r2.get(i));
        }
        fingerPoints = newList;
        LogUtils.d("sortPoints end : " + (System.currentTimeMillis() - sortTime), LogTag.TAG);
    }

    /** 指甲变化长度的比例 */
    private float pullScale = 1;

    /**
     * 从正常数据，拷贝到拉伸长度数据上
     */
    public void copyToChangeData() {

        // Before build has parsed any edge points, nothing is copied, and the Change fields stay
        // as they were, which is null on a fresh object.
        if (fingerPoints == null || fingerPoints.size() == 0) {
            return;
        }
        // 从正常数据，拷贝到拉伸长度数据上
        rectWidthChange = rectWidth;
        rectHeightChange = rectHeight;
        rectCenterChange = GeometryUtils.copyPoint(rectCenter);
        cornersPointsChange = GeometryUtils.copyPoints(cornersPoints);
        fingerPointsChange = GeometryUtils.copyPoints(fingerPoints);

        // The Paths are rebuilt from the new points each time those points are replaced, here and
        // in every other branch that sets them.
        cornerPathChange = GeometryUtils.toPath(cornersPointsChange);
        fingerPathChange = GeometryUtils.toClosedPath(fingerPointsChange);

        // 缓存拉伸前的值
        cornersPointsNormal = GeometryUtils.copyPoints(cornersPoints);
        fingerPointsNormal = GeometryUtils.copyPoints(fingerPoints);
    }

    /**
     * 指甲拉伸
     * 根据拉伸比例重新构建4角点和边缘点
     */
    private void buildAddLengthPoint() {
        // Without a base from build, the call only records pullScale.
        if (cornersPointsNormal == null || cornersPointsNormal.size() == 0) {
            return;
        }
        // The stretch is computed from the Normal cache and not from the current Change data, so
        // repeated calls with 1.5 give the same shape instead of compounding.
        FingerPoint builder = FingerPointBuilder.buildFingerPoint(cornersPointsNormal,
                fingerPointsNormal, pullScale);
        // If the builder returns null, the previous Change data stays and no callback is sent.
        if (builder != null) {
            //数据赋予
            rectWidthChange = builder.rectWidth;
            rectHeightChange = builder.rectHeight;
            rectCenterChange = builder.rectCenter;
            cornersPointsChange = builder.cornersPoints;
            fingerPointsChange = builder.fingerPoints;
            cornerPathChange = GeometryUtils.toPath(builder.cornersPoints);
            fingerPathChange = GeometryUtils.toClosedPath(builder.fingerPoints);

            if (dataChangeCallback != null) {
                // Sizes are truncated, so a width of 20.9 is reported as 20.
                dataChangeCallback.onSizeChange(fingerId + "", (int) rectWidthChange, (int) rectHeightChange);
            }
        }
    }


    // 拉伸后的四角点路径
    private Path cornerPathChange;

    /** 拉伸前的4角点缓存 */
    private List<PointF> cornersPointsNormal;
    /** 拉伸前的边缘点缓存 */
    private List<PointF> fingerPointsNormal;

    /**
     * pullScale defaults to 1, and setFingerModel reapplies it only when it is above 1.
     */
    public void setPullScale(float pullScale) {
        this.pullScale = pullScale;
        buildAddLengthPoint();
    }

    public void setFingerModel(FingerModel fingerModel, int type) {
        // A null model undoes fitting: the stretch resets to 1 and the Change data is rebuilt from
        // the parsed nail.
        if (fingerModel == null) {
            pullScale = 1;
            copyToChangeData();
            return;
        }
        // 计算得到指甲的宽度&模型的宽度
        Line line = GeometryUtils.closestPointPair(cornersPoints, fingerPoints);
        // The model is scaled by the reference line's length over the model box width; for
        // example, 120 / 60 gives 2.
        float sacleTime = line.length() / fingerModel.getRectF().width();
        FingerPoint builder = new FingerPoint(fingerModel.getRectF().width(), fingerModel.getRectF().height(),
                fingerModel.getCenterPoint(), fingerModel.getPointCornerList(), fingerModel.getPointList());
        // 模型指甲的四角点按比例放大
        builder.scale(sacleTime);
        // 模型按指甲角度旋转
        builder.roate((float) angle);
        // The model is sized and rotated by the nail's angle before its mid-top points are taken,
        // and the nail's own shape supplies the mid-bottom points that it is merged with.
        FingerPoint baseModel = builder.midTopPoints();

        FingerPoint sufFig = new FingerPoint(rectWidth, rectHeight, rectCenter, cornersPoints, fingerPoints)
                .midBottomPoints();
        PointF point1 = baseModel.cropLine.start;
        PointF point2 = sufFig.cropLine.start;
        // The model is shifted by the difference between the two crop-line starts, and type is
        // passed to the merger unchanged.
        baseModel.move(point1.x - point2.x, point1.y - point2.y);

        FingerPoint builder2 = FingerPointMerger.mergeFingerPoints(baseModel, sufFig, type);
        // A merged shape shorter than the nail is stretched by the height ratio; for example, a
        // nail height of 100 over a merged height of 80 gives 1.25.
        if (rectHeight > builder2.rectHeight) {
            float scale = rectHeight / builder2.rectHeight;
            FingerPoint returnFig = FingerPointBuilder.buildFingerPoint(builder2.cornersPoints,
                    builder2.fingerPoints, scale);
            //从新赋值
            rectWidthChange = returnFig.rectWidth;
            rectHeightChange = returnFig.rectHeight;
            rectCenterChange = returnFig.rectCenter;
            cornersPointsChange = returnFig.cornersPoints;
            fingerPointsChange = returnFig.fingerPoints;

            cornerPathChange = GeometryUtils.toPath(returnFig.cornersPoints);
            fingerPathChange = GeometryUtils.toClosedPath(returnFig.fingerPoints);

            // 缓存拉伸前的值
            cornersPointsNormal = GeometryUtils.copyPoints(cornersPointsChange);
            fingerPointsNormal = GeometryUtils.copyPoints(fingerPointsChange);
            // A stretch above 1 is reapplied on top of the fit and is reported by
            // buildAddLengthPoint; otherwise the fitted size is reported directly.
            if (pullScale > 1) {
                setPullScale(pullScale);
            } else {
                notifyRectSizeChanged();
            }
        } else {
            rectWidthChange = builder2.rectWidth;
            rectHeightChange = builder2.rectHeight;
            rectCenterChange = builder2.rectCenter;
            cornersPointsChange = builder2.cornersPoints;
            fingerPointsChange = builder2.fingerPoints;

            cornerPathChange = GeometryUtils.toPath(cornersPointsChange);
            fingerPathChange = GeometryUtils.toClosedPath(fingerPointsChange);

            // 缓存拉伸前的值
            cornersPointsNormal = GeometryUtils.copyPoints(cornersPointsChange);
            fingerPointsNormal = GeometryUtils.copyPoints(fingerPointsChange);
            if (pullScale > 1) {
                setPullScale(pullScale);
            } else {
                notifyRectSizeChanged();
            }

        }

    }

    private void notifyRectSizeChanged() {
        if (dataChangeCallback != null) {
            dataChangeCallback.onSizeChange(fingerId + "", (int) rectWidthChange, (int) rectHeightChange);
        }
    }

    //================以下为绘制指甲模型用的数据===============================

    /** 绘制指甲形状用的path */
    private Path fingerPathChange;

    public Path getFingerPointsPath() {
        return fingerPathChange;
    }

    public Path getCornerPath() {
        return cornerPathChange;
    }

    /**
     * Builds a path from the midpoint of corners 0-1 to the midpoint of corners 2-3, reading
     * cornersPointsChange, which stays null until build has copied data.
     */
    public Path getMidleLine() {
        List<PointF> points = new ArrayList<>();
        points.add(GeometryUtils.midpoint(cornersPointsChange.get(0), cornersPointsChange.get(1)));
        points.add(GeometryUtils.midpoint(cornersPointsChange.get(2), cornersPointsChange.get(3)));
        return GeometryUtils.toPath(points);
    }

    /**
     * 获取特征框
     */
    public RectF getFingerRect() {
        // Axis-aligned box of the Change size around the Change centre, ignoring the nail's angle;
        // centre (50,80), width 20 and height 40 give left 40, top 60, right 60 and bottom 100.
        RectF fingerRect = new RectF();
        fingerRect.left = getRectCenterChange().x - getRectWidthChange() / 2;
        fingerRect.top = getRectCenterChange().y - getRectHeightChange() / 2;
        fingerRect.right = getRectCenterChange().x + getRectWidthChange() / 2;
        fingerRect.bottom = getRectCenterChange().y + getRectHeightChange() / 2;
        return fingerRect;
    }
}
