/*
 * Carries two boolean flags with their own snapshot slot. save and restore cover only the flags,
 * and copy builds a new instance from the current flags.
 */
package com.ixvevo.app.UI.Main.View.state;

public class DualFlagState extends PointState {

    public boolean flagA;
    private boolean savedFlagA;
    public boolean flagB;
    private boolean savedFlagB;

    /**
     * The base constructor's save runs before flagA and flagB are assigned, so both saved values
     * stay false until save is called again.
     */
    public DualFlagState(boolean a, boolean b) {
        super(0, 0);
        flagA = a;
        flagB = b;
    }

    @Override
    public void save() {
        savedFlagA = flagA;
        savedFlagB = flagB;
    }

    @Override
    public void restore() {
        flagA = savedFlagA;
        flagB = savedFlagB;
    }

    @Override
    public PointState copy() {
        return new DualFlagState(flagA, flagB);
    }
}
