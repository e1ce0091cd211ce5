/*
 * Joins two FingerPoint rectangles into one. Corners 0 and 3 come from the second input and
 * corners 1 and 2 from the first; the width is the first's, the heights add up, and finger points
 * are gathered from one input or both, depending on the finger code.
 */
package com.ixvevo.app.UI.AI.camera;

import android.graphics.PointF;

import com.ixvevo.app.UI.AI.AModel.FingerPoint;

import java.util.ArrayList;
import java.util.List;

public class FingerPointMerger {
    public static FingerPoint mergeFingerPoints(FingerPoint fp1,FingerPoint fp2,int finger){
        FingerPoint result = new FingerPoint();

        result.rectWidth = fp1.rectWidth;
        result.rectHeight = fp1.rectHeight + fp2.rectHeight;
        // These are the inputs' own PointF objects, so moving the result's corners also moves the
        // inputs' corners.
        List<PointF> points = new ArrayList<>();
        points.add(fp2.cornersPoints.get(0));
        points.add(fp1.cornersPoints.get(1));
        points.add(fp1.cornersPoints.get(2));
        points.add(fp2.cornersPoints.get(3));
        result.cornersPoints = points;
        // The center is the midpoint of the diagonal from corner 0 to corner 2.
        result.rectCenter = GeometryUtils.midpoint(points.get(0),points.get(2));
        List<PointF> fingerPoints = new ArrayList<>();
        // finger 1 takes points from both inputs, 2 only from fp1 and 3 only from fp2; any other
        // value leaves the list empty.
        if (finger == 1 || finger == 2) {
            for (int i = 0; i < fp1.fingerPoints.size(); i++) {
                fingerPoints.add(fp1.fingerPoints.get(i));
            }
        }
        if (finger == 1 || finger == 3) {
            if (fp2.fingerPoints != null && fp2.fingerPoints.size() > 0) {
                for (int i = 0; i < fp2.fingerPoints.size(); i++) {
                    fingerPoints.add(fp2.fingerPoints.get(i));
                }
            }
        }
        result.fingerPoints = fingerPoints;
        return result;
    }
}
