package com.ixvevo.app.UI.AI.AModel;

/**
 * Told when a nail's size on screen changes, so its picture can be rebuilt at the new size.
 */
public interface IDataChange {
    /**
     * Called with the nail's finger id and its new width and height.
     */
    void onSizeChange(String fingerId, int fingerW, int fingerH);
}
