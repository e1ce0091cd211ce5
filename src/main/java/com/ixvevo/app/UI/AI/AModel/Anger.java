package com.ixvevo.app.UI.AI.AModel;

/**
 * One point's angle with its index in the original list, for ordering points by angle.
 */
public class Anger {
    /**
     * Angle kept with index so sorting by angle still finds the original point.
     */
    public double angle;
    public int index;

    public Anger(double angle, int index) {
        this.angle = angle;
        this.index = index;
    }
}
