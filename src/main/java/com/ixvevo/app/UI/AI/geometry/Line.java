package com.ixvevo.app.UI.AI.geometry;

import android.graphics.PointF;

/**
 * Represents a line in a 2D space.
 * Line has a start and end points and coefficients (A,B,C)
 * that satisfy following condition:
 * <p/>
 * <summary>
 * A line which passes through two points (x1,y1) and (x2,y2)
 * satisfies the equation:
 * <p/>
 * y1 - y2
 * y = ------- ( x - x1 ) + y1
 * x1 - x2
 * <p/>
 * This equation can be rewritten in the form ax + by + c = 0,
 * In order to do that you can use coefficients:
 * a = y2 - y1
 * b = x1 - x2
 * c = x2y1 - x1y2
 * </summary>
 */

public class Line {

    public PointF start;
    public PointF end;
    public float coefA;
    public float coefB;
    public float coefC;

    /**
     * Coefficients follow the class formula; e.g. start (0,0) and end (2,2) give A=2, B=-2, C=0.
     */
    public Line(PointF start, PointF end) {
        this.start = start;
        this.end = end;

        coefA = end.y - start.y;
        coefB = start.x - end.x;
        coefC = end.x * start.y - start.x * end.y;
    }

    public float length() {
        double dx = Math.abs(start.x - end.x);
        double dy = Math.abs(start.y - end.y);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Returns the crossing point of the two segments, or null when they are parallel, both
     * vertical, meet outside either segment, or meet exactly at this segment's start or end.
     */
    public PointF intersect(Line line2) {
        float x1 = this.start.x, y1 = this.start.y,
                x2 = this.end.x, y2 = this.end.y;
        float x3 = line2.start.x, y3 = line2.start.y,
                x4 = line2.end.x, y4 = line2.end.y;

        float k1, k2, x, y;
        // A vertical segment has no finite slope, so Float.MAX_VALUE marks it; two verticals
        // compare equal and are rejected as parallel.
        boolean infK1 = (x1 - x2) == 0, infK2 = (x3 - x4) == 0;

        if (infK1) {
            k1 = Float.MAX_VALUE;
        } else {
            k1 = (y1 - y2) / (x1 - x2);
        }
        if (infK2) {
            k2 = Float.MAX_VALUE;
        } else {
            k2 = (y3 - y4) / (x3 - x4);
        }

        if (k1 == k2) {
            return null;
        } else {
            if (infK1) {
                if (infK2) {
                    return null;
                } else {
                    x = x1;
                    if (k2 != 0) {
                        y = k2 * (x1 - x4) + y4;
                    } else {
                        y = y3;
                    }
                }
            } else if (infK2) {
                x = x3;
                if (k1 == 0) {
                    y = y1;
                } else {
                    y = k1 * (x3 - x2) + y2;
                }
            } else {
                if (k1 == 0) {
                    y = y1;
                    x = (y1 - y4) / k2 + x4;
                } else if (k2 != 0) {
                    x = (k1 * x2 - k2 * x4 + y4 - y2) / (k1 - k2);
                    y = k1 * (x - x2) + y2;
                } else {
                    y = y3;
                    x = (y3 - y2) / k1 + x2;
                }
            }
        }

        // The point lies on both infinite lines; these checks keep it within both segments.
        if (!inRange(x1, x2, x) || !inRange(y1, y2, y) || !inRange(x3, x4, x) || !inRange(y3, y4, y)) {
            return null;
        }

        PointF crossPoint = new PointF();
        crossPoint.x = x;
        crossPoint.y = y;

        // Uses exact float equality, so a point a little off an endpoint is still returned.
        return crossPoint.equals(this.start) || crossPoint.equals(this.end) ? null : crossPoint;

    }


    /**
     * True when x lies between kr1 and kr2 in either order, widened by 0.01 on each side to absorb
     * float rounding.
     */
    private boolean inRange(float kr1, float kr2, float x) {
        return x >= kr1 - 0.01 && x <= kr2 + 0.01 || x <= kr1 + 0.01 && x >= kr2 - 0.01;
    }


}
