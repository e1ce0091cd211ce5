package com.android.commonbase.Utils.Other;

/**
 * Holder of the completion listener name used by some presenters.
 */
public final class FinishCallback {

    /**
     * Holder of the interface only; never instantiated.
     */
    private FinishCallback() {
    }

    /**
     * Same as {@link ClickEvents.FinishCallback}.
     */
    public interface OnFinishListener extends ClickEvents.FinishCallback {
    }
}
