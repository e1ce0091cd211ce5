/*
 * Checks that the convex hull of seven points keeps only the four corners of the square they span,
 * in a fixed order.
 */
package com.ixvevo.app.UI.AI.camera;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The nail outline of the AI try-on is the convex hull of the detected points.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConvexHullTest {

    @Test
    public void hullDropsInnerAndCollinearPoints() {
        // (2,2) and (1,1) lie inside the square from (0,0) to (4,4), and (2,4) lies on its top
        // edge.
        PointF[] points = {
                new PointF(2, 2), new PointF(0, 0), new PointF(4, 0), new PointF(1, 1),
                new PointF(4, 4), new PointF(2, 4), new PointF(0, 4)};
        ConvexHull hull = new ConvexHull(points, points.length, 0);
        // Four corners are expected back, filling hull[0] to hull[3].
        assertEquals(4, hull.computeHull());
        assertEquals(new PointF(0, 0), hull.hull[0]);
        assertEquals(new PointF(4, 0), hull.hull[1]);
        assertEquals(new PointF(4, 4), hull.hull[2]);
        assertEquals(new PointF(0, 4), hull.hull[3]);
    }
}
