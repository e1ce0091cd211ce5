/*
 * Static helpers for 2D PointF data: bounding boxes, parsing "x,y" strings, rotating, scaling and
 * translating, building Paths, a convex hull through ConvexHull, side-of-line tests,
 * point-to-segment distance, angle sorting and list rotation. Most helpers return new points or
 * lists and leave their inputs alone. rotateList, rotateListToPoint and removeDistantPoints change
 * the given list in place, and splitByLine and closestPointPair hand back the caller's own PointF
 * objects. closestPointPair and splitByLine build their dividing lines from the edge midpoints of
 * a four-point quad with edgeMidpointLine and oppositeMidpointLine, then classify points with
 * isOnLeftSide.
 */
package com.ixvevo.app.UI.AI.camera;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.android.commonbase.Utils.Utils.NumberUtils;
import com.android.commonbase.Utils.log.LogTag;
import com.android.commonbase.Utils.log.LogUtils;
import com.ixvevo.app.UI.AI.AModel.Anger;
import com.ixvevo.app.UI.AI.geometry.Line;

import java.util.ArrayList;
import java.util.List;

public class GeometryUtils {
    /**
     * Seeds the bounds from the first point and widens them with each later point. An empty list
     * gives a zero rect at the origin. For example, (3,1) and (0,5) give left 0, top 1, right 3,
     * bottom 5.
     */
    public static RectF boundingRect(List<PointF> contour) {
        float x = 0;
        float y = 0;
        float right = 0;
        float bottom = 0;
        for (int i = 0; i < contour.size(); i++) {
            PointF point = contour.get(i);
            if (i == 0) {
                x = point.x;
                y = point.y;
                right = point.x;
                bottom = point.y;
            } else {
                if (point.x <= x)
                    x = point.x;
                if (point.x >= right)
                    right = point.x;
                if (point.y <= y)
                    y = point.y;
                if (point.y >= bottom)
                    bottom = point.y;
            }
        }
        return new RectF(x, y, right, bottom);
    }

    public static List<PointF> parsePoints(String[] strings) {
        List<PointF> points = new ArrayList<>();
        for (int i = 0; i < strings.length; i++) {
            points.add(parsePoint(strings[i]));
        }
        return points;
    }

    public static PointF parsePoint(String str) {
        String arr[] = str.split(",");
        // Expects "x,y". A string without a comma has no arr[1] and throws
        // ArrayIndexOutOfBoundsException. Parsing each part is left to NumberUtils.parseFloatSafe.
        return new PointF(NumberUtils.parseFloatSafe(arr[0]), NumberUtils.parseFloatSafe(arr[1]));
    }

    public static List<PointF> rotatePoints(List<PointF> points, PointF center, float angle) {
        List<PointF> retPoints = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            retPoints.add(rotatePoint(points.get(i), center, angle));
        }
        return retPoints;
    }

    public static PointF rotatePoint(PointF point, PointF center, float angle) {
        // The Java remainder keeps the sign, so −450 becomes −90, which is the same rotation.
        angle = angle % 360;
        double rad = Math.PI * angle / 180;
        float x1 = point.x;
        float y1 = point.y;

        float x2 = center.x;
        float y2 = center.y;

        PointF ret = new PointF();
        double dx = x1 - x2;
        double dy = y1 - y2;
        // Applies the standard rotation matrix to the offset from center and adds center back. For
        // example, (1,0) about (0,0) by 90 gives about (0,1), up to float rounding.
        ret.x = (float) (Math.cos(rad) * dx - Math.sin(rad) * dy + x2);
        ret.y = (float) (dx * Math.sin(rad) + dy * Math.cos(rad) + y2);
        return ret;
    }

    public static PointF copyPoint(PointF pt) {
        return new PointF(pt.x, pt.y);
    }

    public static List<PointF> copyPoints(List<PointF> points) {
        List<PointF> ret = new ArrayList<>();
        if (points != null) {
            for (int i = 0; i < points.size(); i++) {
                ret.add(copyPoint(points.get(i)));
            }
        }
        return ret;
    }

    public static Path toPath(List<PointF> listPoint) {
        Path polygonPath = new Path();
        for (int i = 0; i < listPoint.size(); i++) {
            PointF point = listPoint.get(i);
            if (i == 0) {
                //Move to the first point
                polygonPath.moveTo(point.x, point.y);
            } else {
                //Draw line to next location
                polygonPath.lineTo(point.x, point.y);
            }
        }
        //Join the last point with the first point
        polygonPath.close();
        return polygonPath;
    }

    /**
     * Same steps as toPath, so both return the same closed outline. An empty list gives an empty
     * Path.
     */
    public static Path toClosedPath(List<PointF> listPoint) {
        Path polygonPath = new Path();
        for (int i = 0; i < listPoint.size(); i++) {
            PointF point = listPoint.get(i);
            if (i == 0) {
                //Move to the first point
                polygonPath.moveTo(point.x, point.y);
            } else {
                //Draw line to next location
                polygonPath.lineTo(point.x, point.y);
            }
        }
        //Join the last point with the first point
        polygonPath.close();
        return polygonPath;
    }

    public static PointF translatePoint(PointF point, float xOffset, float yOffset) {
        // Subtracts the offsets, whereas transformPoint adds them.
        return new PointF(point.x - xOffset, point.y - yOffset);
    }

    public static PointF transformPoint(PointF point, float scale, float xOffset, float yOffset) {
        PointF ret = new PointF();
        // Scales first, then adds the offsets. For example, (2,3) with scale 2 and offsets (10,0)
        // gives (14,6).
        ret.x = point.x * scale + xOffset;
        ret.y = point.y * scale + yOffset;
        return ret;
    }

    public static PointF scalePoint(PointF point, float scale) {
        PointF ret = new PointF();
        ret.x = point.x * scale;
        ret.y = point.y * scale;
        return ret;
    }

    public static List<PointF> transformPoints(List<PointF> listPoints, float scale, float xOffset, float yOffset) {
        List<PointF> ret = new ArrayList<>();
        for (int i = 0; i < listPoints.size(); i++) {
            ret.add(transformPoint(listPoints.get(i), scale, xOffset, yOffset));
        }
        return ret;
    }

    public static List<PointF> scalePoints(List<PointF> listPoints, float scale) {
        List<PointF> ret = new ArrayList<>();
        for (int i = 0; i < listPoints.size(); i++) {
            ret.add(scalePoint(listPoints.get(i), scale));
        }
        return ret;
    }

    public static Line scaleLine(Line line, float scale) {
        return new Line(scalePoint(line.start, scale), scalePoint(line.end, scale));
    }

    public static List<PointF> translatePoints(List<PointF> points, float xOffset, float yOffset) {
        List<PointF> ret = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            ret.add(translatePoint(points.get(i), xOffset, yOffset));
        }
        return ret;
    }

    public static RectF translateRect(RectF rect, float xOffset, float yOffset) {
        // Subtracts the offsets, matching translatePoint.
        float left = rect.left - xOffset;
        float right = rect.right - xOffset;
        float top = rect.top - yOffset;
        float bot = rect.bottom - yOffset;
        return new RectF(left, top, right, bot);
    }

    public static PointF midpoint(PointF pointA, PointF pointB) {
        float x = (pointA.x + pointB.x) / 2;
        float y = (pointA.y + pointB.y) / 2;
        return new PointF(x, y);
    }

    public static float lineLength(PointF pointA, PointF pointB) {
        return new Line(pointA, pointB).length();
    }

    public static List<PointF> rectToPoints(RectF rect) {
        float rectLeft = rect.left;
        float rectTop = rect.top;
        float rectRight = rect.right;
        float rectBottom = rect.bottom;
        List<PointF> pointList = new ArrayList<>();
        // In this order, edges 0-1 and 2-3 are the left and right sides, and edges 0-3 and 1-2 are
        // the bottom and top. That is the indexing edgeMidpointLine and oppositeMidpointLine use.
        pointList.add(new PointF(rectLeft, rectBottom));
        pointList.add(new PointF(rectLeft, rectTop));
        pointList.add(new PointF(rectRight, rectTop));
        pointList.add(new PointF(rectRight, rectBottom));
        return pointList;
    }

    /**
     * Computes the convex hull of the given points (Graham scan).
     */
    public static List<PointF> convexHull(List<PointF> allPoint) {
        // Passes copies because ConvexHull reorders its array in place. The 0.5 radius only
        // matters to ConvexHull.printPerimeter, which is not called here. Fewer than three points
        // make computeHull throw.
        long start = System.currentTimeMillis();
        LogUtils.d("concavePoints  start", LogTag.TAG);
        int pointCount = allPoint.size();
        PointF[] points = new PointF[allPoint.size()];
        for (int i = 0; i < allPoint.size(); i++) {
            points[i] = copyPoint(allPoint.get(i));
        }
        ConvexHull cv = new ConvexHull(points, pointCount, 0.5f);
        cv.computeHull();
        PointF[] hulls = cv.hull;
        List<PointF> simplePoints = new ArrayList<>();

        // The count that computeHull returns is not used. The result is every non-null slot of the
        // hull array, in array order.
        for (int i = 0; i < hulls.length; i++) {
            if (hulls[i] != null)
                simplePoints.add(hulls[i]);
        }

        LogUtils.d("concavePoints  end  cost time : "
                + (System.currentTimeMillis() - start), LogTag.TAG);
        return simplePoints;
    }

    /**
     * Line joining the midpoints of edges 0-1 and 2-3 of the rect points.
     */
    public static Line edgeMidpointLine(List<PointF> rectPoints) {
        // rectPoints must hold at least four points, or get throws IndexOutOfBoundsException.
        PointF midPoint1 = midpoint(rectPoints.get(0), rectPoints.get(1));
        PointF midPoint2 = midpoint(rectPoints.get(2), rectPoints.get(3));
        Line line = new Line(midPoint1, midPoint2);
        return line;
    }

    /**
     * Line joining the midpoints of edges 0-3 and 1-2 of the rect points.
     */
    public static Line oppositeMidpointLine(List<PointF> rectPoints) {
        PointF midPoint1 = midpoint(rectPoints.get(0), rectPoints.get(3));
        PointF midPoint2 = midpoint(rectPoints.get(1), rectPoints.get(2));
        Line line = new Line(midPoint1, midPoint2);
        return line;
    }

    public static boolean isOnLeftSide(Line line, PointF point) {
        PointF point1 = line.start;
        PointF point2 = line.end;
        // The sign of the cross product (start − p) × (end − p). Zero means p lies on the line,
        // and it counts as both left and right. For example, start (0,0), end (0,1), p (1,0) gives
        // (−1)(1) − (0)(−1) = −1, so p is on the left.
        return (point1.x - point.x) * (point2.y - point.y) - (point1.y - point.y) * (point2.x - point.x)
                <= 0;
    }

    public static boolean isOnRightSide(Line line, PointF point) {
        PointF point1 = line.start;
        PointF point2 = line.end;
        // Same expression as isOnLeftSide with the opposite inequality, so the two tests agree
        // only for points on the line.
        return (point1.x - point.x) * (point2.y - point.y) - (point1.y - point.y) * (point2.x - point.x)
                >= 0;
    }

    private static float segmentLength(PointF point1, PointF point2) {
        return new Line(point1, point2).length();
    }

    private static float coordsLength(float x1, float y1, float x2, float y2) {
        return new Line(new PointF(x1, y1), new PointF(x2, y2)).length();
    }

    public static Line closestPointPair(List<PointF> quadPoints, List<PointF> tuftingPointList) {
        Line line = edgeMidpointLine(quadPoints);
        Line oLine = oppositeMidpointLine(quadPoints);
        // −1 marks "nothing picked yet". Distances are never negative, so it cannot clash with a
        // real value.
        float leftMinLenght = -1;
        float rightMinLenght = -1;
        int leftResultIndex = 0;
        int rightResultIndex = 0;
        for (int i = 0; i < tuftingPointList.size(); i++) {
            if (isOnLeftSide(oLine, tuftingPointList.get(i))) {
                float lineLengh = distanceToSegment(tuftingPointList.get(i), line);
                // Uses <=, so on equal distances the later index wins.
                if (leftMinLenght == -1 || lineLengh <= leftMinLenght) {
                    leftMinLenght = lineLengh;
                    leftResultIndex = i;
                }
            } else {
                float lineLengh = distanceToSegment(tuftingPointList.get(i), line);
                if (rightMinLenght == -1 || lineLengh <= rightMinLenght) {
                    rightMinLenght = lineLengh;
                    rightResultIndex = i;
                }
            }
        }
        // If one side of oLine received no points, its index stays 0 and the first list point is
        // used. An empty list throws on get(0).
        PointF leftNearest = tuftingPointList.get(leftResultIndex);
        PointF rightNearest = tuftingPointList.get(rightResultIndex);
        return new Line(leftNearest, rightNearest);
    }

    public static float distanceToSegment(PointF p, Line seg) {
        float pX = p.x;
        float pY = p.y;
        float A1 = seg.start.x;
        float B1 = seg.start.y;
        float A2 = seg.end.x;
        float B2 = seg.end.y;

        // Works from the three side lengths of the triangle start, end, p. For example, segment
        // (0,0)-(4,0) with p (2,3): L2=4, l=m≈3.606, s≈5.606. The Heron product is about 36, and
        // √36·2/4 = 3.
        float L2 = coordsLength(A1, B1, A2, B2); //Side AB (base)
        float l = coordsLength(A1, B1, pX, pY);  //Side AC
        float m = coordsLength(A2, B2, pX, pY);  //Side BC

        if (!(m <= 0.000001) && !(l <= 0.000001)) {
            if (L2 <= 0.000001) {
                /* The segment is degenerate, so the distance is the one
                 * to its start point. */
                return l;
            }
            float mSquared = m * m;
            float baseSquared = L2 * L2;
            float lSquared = l * l;
            if (mSquared >= baseSquared + lSquared) {
                /* The angle at A is not acute, A is the closest point. */
                return l;
            }
            if (lSquared >= baseSquared + mSquared) {
                /* The angle at B is not acute, B is the closest point. */
                return m;
            }
            /* The perpendicular height of the triangle from Heron's
             * formula: height = 2 * area / |AB| */
            float s = (L2 + l + m) / 2;
            return (float) Math.sqrt((s - L2) * s * (s - l) * (s - m)) * 2 / L2;
        }
        // The point coincides with one of the segment's end points
        return 0;
    }


    public static void rotateListToPoint(List<PointF> list, PointF point, boolean isClockwise) {
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            PointF point2 = list.get(i);
            // Matches on exact float equality and takes the first hit. With no match, the list is
            // left untouched.
            if (point2.x == point.x && point2.y == point.y) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            rotateList(list, index, isClockwise);
        }
    }

    public static void rotateList(List<PointF> list, int index, boolean isClockwise) {
        // Acts only when index is strictly between the first and last positions; otherwise the
        // list is unchanged.
        if (index > 0 && index < list.size() - 1) {
            if (isClockwise) {
                // Moves the first index+1 elements to the end, so the element after index leads.
                // For example, [a,b,c,d] with index 1 becomes [c,d,a,b].
                for (int i = 0; i <= index; i++) {
                    list.add(list.remove(0));
                }
            } else {
                // Moves the tail starting at index to the front in its original order, so index
                // leads. For example, [a,b,c,d] with index 1 becomes [b,c,d,a].
                List<PointF> pointsToRotate = new ArrayList<>();
                while (index < list.size()) {
                    pointsToRotate.add(list.remove(index));
                }
                for (int i = pointsToRotate.size() - 1; i >= 0; i--) {
                    list.add(0, pointsToRotate.get(i));
                }
            }
        }
    }

    public static List<PointF> sortByX(List<PointF> list) {
        // Bubble sort over an array of the same references. Swapping only on strictly greater x
        // keeps equal x in input order. The returned list holds copies, and the input list is not
        // reordered.
        PointF[] array = list.toArray(new PointF[]{});
        for (int i = 0; i < array.length - 1; i++) {
            for (int j = 0; j < array.length - i - 1; j++) {
                if (array[j].x > array[j + 1].x) {
                    PointF temp = array[j];
                    array[j] = array[j + 1];
                    array[j + 1] = temp;
                }
            }
        }
        List<PointF> result = new ArrayList<>();
        for (int i = 0; i < array.length; i++) {
            result.add(copyPoint(array[i]));
        }
        return result;
    }

    public static List<PointF> sortByAngle(PointF pointA, PointF pointB, List<PointF> pointM) {
        // Each Anger pairs an angle from angleAt with its list index, so the sorted order can be
        // mapped back to the original points.
        Anger[] anger = new Anger[pointM.size()];
        for (int i = 0; i < pointM.size(); i++) {
            double angleAMB = angleAt(pointA, pointB, pointM.get(i));
            anger[i] = new Anger(angleAMB, i);
        }

        for (int i = 0; i < anger.length - 1; i++) {
            for (int j = 0; j < anger.length - i - 1; j++) {
                // Ascending bubble sort that swaps only on strictly greater values, so equal
                // angles keep their input order.
                if (anger[j].angle > anger[j + 1].angle) {
                    Anger temp = anger[j];
                    anger[j] = anger[j + 1];
                    anger[j + 1] = temp;
                }
            }
        }
        List<PointF> result = new ArrayList<>();
        for (int i = 0; i < anger.length; i++) {
            result.add(copyPoint(pointM.get(anger[i].index)));
        }
        return result;
    }

    public static List<PointF> sortByAngleSwap(PointF pointA, PointF pointB, List<PointF> pointM) {
        // Same ascending, stable order as sortByAngle. It sorts an array copy directly and
        // recomputes both angles on every comparison.
        PointF[] array = pointM.toArray(new PointF[]{});
        double lastAngle = 0;
        for (int i = 0; i < array.length - 1; i++) {
            // Checks lastAngle against -1, which angleAt never returns, so every pair of
            // neighbours is compared.
            for (int j = 0; j < array.length - i - 1; j++) {
                double angleActual = angleAt(pointA, pointB, array[j]);
                if (lastAngle != -1) {
                    if (angleActual > angleAt(pointA, pointB, array[j + 1])) {
                        PointF temp = array[j];
                        array[j] = array[j + 1];
                        array[j + 1] = temp;
                    } else {
                        continue;
                    }
                }

                lastAngle = angleActual;
            }
        }
        List<PointF> result = new ArrayList<>();
        for (int i = 0; i < array.length; i++) {
            result.add(copyPoint(array[i]));
        }
        return result;
    }

    public static double angleAt(PointF pointA, PointF pointB, PointF pointM) {
        // By the law of cosines with a=|AB|, b=|AM| and c=|BM|, the result is the angle at A
        // between AB and AM, in degrees from 0 to 180. For example, A(0,0), B(1,0), M(0,1) give
        // cos = (1+1−2)/2 = 0, which is 90.
        float c = segmentLength(pointB, pointM);
        float b = segmentLength(pointA, pointM);
        float a = segmentLength(pointA, pointB);
        if (c == 0) {
            return 0;
        }
        double cosA = (Math.pow(b, 2) + Math.pow(a, 2) - Math.pow(c, 2)) / (2 * b * a);
        // Clamping absorbs float rounding that pushes the cosine slightly past ±1, which would
        // make acos return NaN.
        if (cosA < -1)
            cosA = -1;
        if (cosA > 1)
            cosA = 1;
        double radA = Math.acos(cosA);
        double degA = radA * (180 / Math.PI);
        return degA;
    }

    public static void removeDistantPoints(List<PointF> pointList) {
        for (int i = 0; i < pointList.size() - 1; i++) {
            PointF firstPoint = pointList.get(i);
            // Removes the next point when it is 10 or more units away. The i-- compares the same
            // point again with its new neighbour. For example, (0,0),(20,0),(5,0) becomes
            // (0,0),(5,0).
            if (Math.abs(segmentLength(firstPoint, pointList.get(i + 1))) >= 10) {
                pointList.remove(i + 1);
                i--;
            }
        }
    }

    public static List<PointF>[] splitByLine(List<PointF> quadPoints, List<PointF> pointsToSplit) {
        List<PointF> pointsLeft = new ArrayList<>();
        List<PointF> pointsRight = new ArrayList<>();
        Line line = edgeMidpointLine(quadPoints);
        for (int i = 0; i < pointsToSplit.size(); i++) {
            PointF point = pointsToSplit.get(i);
            // Points on the midpoint line go to the left list because isOnLeftSide includes zero.
            // Both lists hold the caller's own PointF objects, with left at index 0 and right at
            // index 1.
            if (isOnLeftSide(line, point)) {
                pointsLeft.add(point);
            } else {
                pointsRight.add(point);
            }
        }
        return new List[]{pointsLeft, pointsRight};
    }
}
