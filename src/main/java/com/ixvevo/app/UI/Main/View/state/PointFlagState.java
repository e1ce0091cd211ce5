package com.ixvevo.app.UI.Main.View.state;

/**
 * Keeps x from the parent, plus its own offsetY and enabled flag, with y fixed at 0.
 */
public class PointFlagState extends PointState {

    public float offsetY;
    /**
     * offsetY and enabled are not covered by save or restore; only x and y are snapshotted.
     */
    public boolean enabled;

    public PointFlagState(float x, float offsetY, boolean enabled) {
        super(x, 0);
        this.offsetY = offsetY;
        this.enabled = enabled;
    }

    @Override
    public PointState copy() {
        // The copy keeps the enabled flag this instance holds.
        return new PointFlagState(x, offsetY, enabled);
    }
}
