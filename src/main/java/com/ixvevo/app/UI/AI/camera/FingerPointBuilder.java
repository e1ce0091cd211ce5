/*
 * Builds a FingerPoint from four corner points and a set of finger points. Corners and finger
 * points on one side of a dividing line are moved by a shift that scales the first edge, and the
 * rectangle's size and center are then measured from the moved corners. The work happens on the
 * lists that GeometryUtils.copyPoints returns.
 */
package com.ixvevo.app.UI.AI.camera;

import android.graphics.PointF;

import com.ixvevo.app.UI.AI.AModel.FingerPoint;
import com.ixvevo.app.UI.AI.geometry.Line;

import java.util.ArrayList;
import java.util.List;

public class FingerPointBuilder {
    /**
     * Corner order matters: width runs from corner 1 to corner 2, height from corner 0 to corner
     * 1, and the center is where diagonals 0–2 and 1–3 cross, so at least four corners are
     * required.
     */
    public static FingerPoint buildFingerPoint(List<PointF> points,List<PointF> fps, float offset){
        List<PointF> clonePts = GeometryUtils.copyPoints(points);
        List<PointF> cloneFps = GeometryUtils.copyPoints(fps);
        Line midPointLine = GeometryUtils.edgeMidpointLine(clonePts);
        float[] offsets = computeShift(clonePts,offset);

        clipAndShift(clonePts,cloneFps,midPointLine,offsets[0],offsets[1]);
        FingerPoint fingerPoint = new FingerPoint();
        fingerPoint.cornersPoints = clonePts;
        fingerPoint.fingerPoints = cloneFps;
        Line line1 = new Line(clonePts.get(1),clonePts.get(2));

        Line line2 = new Line(clonePts.get(0),clonePts.get(1));
        fingerPoint.rectWidth = line1.length();
        fingerPoint.rectHeight= line2.length();
        fingerPoint.rectCenter = new Line(clonePts.get(0),clonePts.get(2)).intersect(
                new Line(clonePts.get(1),clonePts.get(3))
        );
        return fingerPoint;
    }

    /**
     * clipToSide returns the same PointF objects it was given, so shifting them moves the points
     * inside both lists. The shift is subtracted: a shift of (0, 50) moves (10, 80) to (10, 30).
     */
    private static void clipAndShift(List<PointF> points,List<PointF> fps,Line line,float x,float y){
        List<PointF> clipFps = clipToSide(line,fps);
        List<PointF> clipPoints = clipToSide(line,points);
        for (PointF clipFp : clipFps) {
            clipFp.x -= x;
            clipFp.y -= y;
        }
        for (PointF clipPoint : clipPoints) {
            clipPoint.x -= x;
            clipPoint.y -= y;
        }
    }


    /**
     * Keeps points whose cross product of the vectors to the line's start and end is zero or
     * negative, which is one side of the line plus any points on it. With a line from (0,0) to
     * (10,0), the point (5,-5) gives -50 and is kept, while (5,5) gives 50 and is dropped.
     */
    public static List<PointF> clipToSide(Line line, List<PointF> points){
        List<PointF> result = new ArrayList<>();
        PointF linePoint1 = line.start;
        PointF linePoint2 = line.end;
        PointF point = null;
        for(int i=0;i<points.size();i++){
            point = points.get(i);
            float side = (linePoint1.x - point.x) * (linePoint2.y - point.y) - (linePoint1.y - point.y) * (linePoint2.x - point.x);
            if(side <= 0.0f){
                result.add(point);
            }
        }
        return result;
    }




    /**
     * Returns (corner0 - corner1) times (offset - 1): corners (0,100) and (0,0) with offset 1.5
     * give (0, 50), and an offset of 1 gives no shift.
     */
    public static float[] computeShift(List<PointF> corners,float offset){
        PointF point1 = corners.get(0);
        PointF point2 = corners.get(1);
        float changeX = point1.x - point2.x;
        float changeY = point1.y - point2.y;
        float[] offsets = new float[2];
        offsets[0] = changeX * (offset - 1.0f);
        offsets[1] = changeY * (offset - 1.0f);
        return offsets;
    }
}
