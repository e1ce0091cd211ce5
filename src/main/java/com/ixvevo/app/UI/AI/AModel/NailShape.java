package com.ixvevo.app.UI.AI.AModel;

/**
 * One choice of the nail shape picker: id 0 is the natural nail, ids 1 to 5 the shape templates.
 */
public class NailShape {
    public int id;
    public int imgOn;
    public int imgIn;
    /** The template of the shape; null for the natural nail. */
    public FingerModel fingerModel;

    public NailShape(int id, int imgOn, int imgIn) {
        this.id = id;
        this.imgOn = imgOn;
        this.imgIn = imgIn;
        // Only the shape templates get a FingerModel; id 0 keeps null, so callers must check it
        // before use.
        this.fingerModel = id == 0 ? null : new FingerModel(id);
    }
}
