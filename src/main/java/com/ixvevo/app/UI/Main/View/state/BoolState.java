/*
 * Keeps one public boolean flag; its save and restore overrides snapshot only that flag, not x and
 * y.
 */
package com.ixvevo.app.UI.Main.View.state;

public class BoolState extends PointState {
    public boolean flag;
    private boolean savedFlag;

    public BoolState() {
        super(0, 0);
    }

    @Override
    public void save() {
        savedFlag = flag;
    }

    @Override
    public void restore() {
        flag = savedFlag;
    }
}
