package com.android.commonbase.Utils.Utils.alert;

/**
 * One entry of a pop-up list; {@link #text} is the label shown on its button.
 */
public class AlertListItem {
    /**
     * Public and mutable; null after the no-arg constructor until set.
     */
    public String text;

    public AlertListItem() {
    }

    public AlertListItem(String text) {
        this.text = text;
    }
}
