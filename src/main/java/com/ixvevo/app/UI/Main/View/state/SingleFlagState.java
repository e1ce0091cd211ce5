/*
 * Holds one boolean flag with a snapshot slot that save and restore use. copy keeps the current
 * flag, but the saved value is false until save is called after construction.
 */
package com.ixvevo.app.UI.Main.View.state;

public class SingleFlagState extends PointState {
    public boolean flag;
    private boolean savedFlag;

    public SingleFlagState(boolean flag) {
        super(0, 0);
        this.flag = flag;
    }

    @Override
    public void save() {
        savedFlag = flag;
    }

    @Override
    public void restore() {
        flag = savedFlag;
    }

    @Override
    public PointState copy() {
        return new SingleFlagState(flag);
    }
}
