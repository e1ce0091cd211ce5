package com.android.commonbase.Utils.Other;

/**
 * Holder of the item-click listener name used by some screens.
 */
public final class ItemClickSupport {

    /**
     * Holder of the interface only; never instantiated.
     */
    private ItemClickSupport() {
    }

    /**
     * Same as {@link ClickEvents.OnItemClickListener}.
     */
    public interface OnItemClickListener extends ClickEvents.OnItemClickListener {
    }
}
