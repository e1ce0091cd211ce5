package com.ixvevo.app.UI.AI.AModel;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * Outline of a nail shape template, upright with the tip at the top: 1 square, 2 squoval,
 * 3 round, 4 almond, 5 stiletto. The corners are base-left, tip-left, tip-right, base-right.
 */
public class FingerModel {
    /**
     * Template space is 100x200: y=0 is the tip, y=200 the base.
     */
    private static final float WIDTH = 100;
    private static final float HEIGHT = 200;
    private static final int STEPS = 20;

    private final int shapeId;
    private final List<PointF> pointList = new ArrayList<>();

    public FingerModel(int shapeId) {
        this.shapeId = shapeId;
        // Up the left side from the base to the tip, then down the right side.
        for (int i = STEPS; i >= 0; i--) {
            float y = HEIGHT * i / STEPS;
            pointList.add(new PointF(WIDTH / 2 - halfWidth(y), y));
        }
        // The right side skips i=0, so the list has 21 + 20 = 41 points.
        for (int i = 1; i <= STEPS; i++) {
            float y = HEIGHT * i / STEPS;
            pointList.add(new PointF(WIDTH / 2 + halfWidth(y), y));
        }
    }

    /**
     * Half the nail's width at the given distance from the tip.
     */
    private float halfWidth(float fromTip) {
        float half = WIDTH / 2;
        switch (shapeId) {
            case 2: {
                // Squoval: corners rounded with radius 25; e.g. at fromTip=0 the half width is 25.
                float r = WIDTH / 4;
                return fromTip >= r ? half : half - r + (float) Math.sqrt(r * r - (r - fromTip) * (r - fromTip));
            }
            case 3:
                // Round: a half-circle of radius 50 over the top 50 units; 0 at the tip.
                return fromTip >= half ? half : (float) Math.sqrt(half * half - (half - fromTip) * (half - fromTip));
            case 4: {
                // Almond: a quarter-ellipse over the top 100 units; at fromTip=50, 50*sqrt(0.75) ≈
                // 43.3.
                float tip = WIDTH;
                return fromTip >= tip ? half : half * (float) Math.sqrt(1 - (1 - fromTip / tip) * (1 - fromTip / tip));
            }
            case 5: {
                // Stiletto: tapers over 150 units; at fromTip=75, 50*0.5^0.8 ≈ 28.7.
                float tip = WIDTH * 1.5f;
                return fromTip >= tip ? half : half * (float) Math.pow(fromTip / tip, 0.8);
            }
            default:
                // Square, and any unknown id: full width all the way.
                return half;
        }
    }

    public RectF getRectF() {
        return new RectF(0, 0, WIDTH, HEIGHT);
    }

    public PointF getCenterPoint() {
        return new PointF(WIDTH / 2, HEIGHT / 2);
    }

    public List<PointF> getPointCornerList() {
        List<PointF> corners = new ArrayList<>();
        corners.add(new PointF(0, HEIGHT));
        corners.add(new PointF(0, 0));
        corners.add(new PointF(WIDTH, 0));
        corners.add(new PointF(WIDTH, HEIGHT));
        return corners;
    }

    public List<PointF> getPointList() {
        // Copies, so callers may move the points without changing the template.
        List<PointF> points = new ArrayList<>();
        for (PointF point : pointList) {
            points.add(new PointF(point.x, point.y));
        }
        return points;
    }
}
