/*
 * Mutable x/y point with one snapshot slot. save records the coordinates, restore puts them back,
 * and copy makes a new point from the current values.
 */
package com.ixvevo.app.UI.Main.View.state;

public class PointState {
    public float x, y;
    private float savedX, savedY;

    public PointState(float x, float y) {
        this.x = x;
        this.y = y;
        // Lets a plain PointState be restored to its constructor values without an explicit save.
        save();
    }

    public void save() {
        savedX = x;
        savedY = y;
    }

    public void restore() {
        x = savedX;
        y = savedY;
    }

    public PointState copy() {
        return new PointState(x, y);
    }
}
