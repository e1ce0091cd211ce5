package com.ixvevo.app.UI.AI.AModel;

import android.graphics.PointF;

import com.ixvevo.app.UI.AI.camera.FingerPointBuilder;
import com.ixvevo.app.UI.AI.camera.GeometryUtils;
import com.ixvevo.app.UI.AI.geometry.Line;

import java.util.ArrayList;
import java.util.List;

/**
 * A nail's box (corners base-left, tip-left, tip-right, base-right) with its outline points.
 */
public class FingerPoint {
    public float rectWidth;
    public float rectHeight;
    public PointF rectCenter;
    public List<PointF> cornersPoints;
    public List<PointF> fingerPoints;
    /** Where a half was cut off, from the left edge to the right edge. */
    public Line cropLine;

    public FingerPoint() {
    }

    /**
     * Works on copies of the given points.
     */
    public FingerPoint(float rectWidth, float rectHeight, PointF rectCenter, List<PointF> cornersPoints, List<PointF> fingerPoints) {
        this.rectWidth = rectWidth;
        this.rectHeight = rectHeight;
        // Copies, so later scale, move and roate don't change the caller's points.
        this.rectCenter = GeometryUtils.copyPoint(rectCenter);
        this.cornersPoints = GeometryUtils.copyPoints(cornersPoints);
        this.fingerPoints = GeometryUtils.copyPoints(fingerPoints);
    }

    /**
     * Scales the box and the outline about the centre.
     */
    public void scale(float scale) {
        // Width and height scale too, so they stay in step with the points.
        rectWidth *= scale;
        rectHeight *= scale;
        scaleAbout(cornersPoints, scale);
        scaleAbout(fingerPoints, scale);
    }

    private void scaleAbout(List<PointF> points, float scale) {
        for (PointF point : points) {
            // rectCenter stays fixed; each point's distance from it is multiplied.
            point.x = rectCenter.x + (point.x - rectCenter.x) * scale;
            point.y = rectCenter.y + (point.y - rectCenter.y) * scale;
        }
    }

    /**
     * Turns the box and the outline about the centre by the given degrees.
     */
    public void roate(float degrees) {
        // rectCenter, width and height stay as they are.
        cornersPoints = GeometryUtils.rotatePoints(cornersPoints, rectCenter, degrees);
        fingerPoints = GeometryUtils.rotatePoints(fingerPoints, rectCenter, degrees);
    }

    /**
     * The tip half, cut at the line through the middles of the long edges.
     */
    public FingerPoint midTopPoints() {
        // Its start lies on the left edge and its end on the right, so the corners keep the box
        // order.
        Line line = GeometryUtils.edgeMidpointLine(cornersPoints);
        List<PointF> corners = new ArrayList<>();
        corners.add(line.start);
        corners.add(cornersPoints.get(1));
        corners.add(cornersPoints.get(2));
        corners.add(line.end);
        // clipToSide's points are taken as the tip side of the line.
        return half(corners, FingerPointBuilder.clipToSide(line, fingerPoints), line);
    }

    /**
     * The base half, cut at the line through the middles of the long edges.
     */
    public FingerPoint midBottomPoints() {
        Line line = GeometryUtils.edgeMidpointLine(cornersPoints);
        List<PointF> corners = new ArrayList<>();
        corners.add(cornersPoints.get(0));
        corners.add(line.start);
        corners.add(line.end);
        corners.add(cornersPoints.get(3));
        // The base side is everything clipToSide didn't return; removeAll drops every point equal
        // to one it returned.
        List<PointF> kept = new ArrayList<>(fingerPoints);
        kept.removeAll(FingerPointBuilder.clipToSide(line, fingerPoints));
        return half(corners, kept, line);
    }

    private FingerPoint half(List<PointF> corners, List<PointF> points, Line line) {
        FingerPoint result = new FingerPoint();
        result.rectWidth = rectWidth;
        // Each half keeps the full width but half the height.
        result.rectHeight = rectHeight / 2;
        // The centre is the midpoint of the half's diagonal corners 0 and 2.
        result.rectCenter = GeometryUtils.midpoint(corners.get(0), corners.get(2));
        result.cornersPoints = GeometryUtils.copyPoints(corners);
        result.fingerPoints = GeometryUtils.copyPoints(points);
        // The cut line is copied so moving this half doesn't move the source's points.
        result.cropLine = new Line(GeometryUtils.copyPoint(line.start), GeometryUtils.copyPoint(line.end));
        return result;
    }

    /**
     * Moves everything back by (dx, dy).
     */
    public void move(float dx, float dy) {
        // rectCenter and the cut line move too, so the box stays consistent.
        List<PointF> all = new ArrayList<>(cornersPoints);
        all.addAll(fingerPoints);
        all.add(rectCenter);
        if (cropLine != null) {
            all.add(cropLine.start);
            all.add(cropLine.end);
        }
        for (PointF point : all) {
            // Subtracts: move(10, 5) takes a point at (30, 20) to (20, 15).
            point.x -= dx;
            point.y -= dy;
        }
    }
}
