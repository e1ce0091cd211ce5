/*
 * Computes a convex hull with a Graham scan over a point array and can print the hull's perimeter
 * plus the circumference of a circle of the given radius. computeHull must run before
 * printPerimeter, because it fills hull and sets hullSize. It reorders the points array in place
 * and needs at least three points.
 */
package com.ixvevo.app.UI.AI.camera;

import android.graphics.PointF;

public class ConvexHull {
    PointF[] points;
    /**
     * Same length as the input. Slots past hullSize can still hold points that were popped during
     * the scan.
     */
    PointF[] hull;
    float radius;
    int hullSize = 0;
    int pointCount;

    public ConvexHull(PointF[] points, int pointCount, float radius) {
        this.points = points;
        this.pointCount = pointCount;
        this.radius = radius;
        hull = new PointF[pointCount];
    }

    /**
     * Cross product of the vectors B→O and B→A, whose sign gives the turn direction. For example,
     * O=(1,0), A=(0,1), B=(0,0) gives 1·1 − 0·0 = 1.
     */
    public double cross(PointF O, PointF A, PointF B) {
        return (O.x - B.x) * (A.y - B.y) - (A.x - B.x) * (O.y - B.y);
    }

    public double distance(PointF A, PointF B) {
        return Math.sqrt((A.x - B.x) * (A.x - B.x) + (A.y - B.y) * (A.y - B.y));
    }

    public void printPerimeter() {
        double perimeterLength = 0;
        int i = 0;
        while (i < (hullSize - 1)) {
            perimeterLength += distance(hull[i], hull[i + 1]);
            i++;
        }
        if (hullSize > 1)
            perimeterLength += distance(hull[hullSize - 1], hull[0]);
        // Adds the circle's circumference: with radius 0.5 this is about 3.14.
        perimeterLength += radius * 2 * Math.PI;
        System.out.println(Math.round(perimeterLength));
    }

    public int computeHull() {
        // The pivot is the point with the lowest y, with ties broken by the lower x.
        int min = 0;
        for (int i = 1; i < pointCount; i++) {
            if (points[i].y < points[min].y || (points[i].y == points[min].y && points[i].x < points[min].x))
                min = i;
        }

        PointF temp = points[0];
        points[0] = points[min];
        points[min] = temp;

        // Sort the remaining points by polar angle around the lowest point
        for (int i = 1; i < pointCount - 1; i++) {
            min = i;
            for (int j = i + 1; j < pointCount; j++) {
                // Selection sort: j becomes the pick when the cross product is positive, or when
                // it is collinear with the pivot and nearer to it, so collinear points come out
                // nearest first.
                if (cross(points[j], points[min], points[0]) > 0 || (cross(points[j], points[min], points[0]) == 0 && distance(points[0], points[j]) < distance(points[0], points[min]))) {
                    min = j;
                }
            }
            temp = points[i];
            points[i] = points[min];
            points[min] = temp;
        }

        // With fewer than three points these indices run past both arrays and throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 3; i++) {
            hull[i] = points[i];
        }
        // Process the remaining points from the 4th onwards
        int k = 2;
        for (int i = 3; i < pointCount; i++) {
            // Pops the top of the stack while the new point turns the wrong way or lies collinear,
            // so collinear points on the hull are dropped.
            while (k > 0 && cross(points[i], hull[k], hull[k - 1]) >= 0)
                k--;
            hull[++k] = points[i];
        }

        hullSize = k + 1;
        return hullSize;
    }


    public static void main(String[] args) {
    }
}
