package com.android.commonbase.Utils.Other;

import android.view.View;

/**
 * The click and result listener interfaces shared by the screens, adapters and presenters.
 */
public final class ClickEvents {

    /**
     * Holder of interfaces only; never instantiated.
     */
    private ClickEvents() {
    }

    /**
     * Click on the item at position of a list or pager.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Click on the delete button of the item at position.
     */
    public interface OnItemDeleteListener {
        void onItemDelete(View view, int position);
    }

    /**
     * Same as {@link OnItemDeleteListener}.
     */
    public interface DeleteListener extends OnItemDeleteListener {
    }

    /**
     * End of a piece of work: success with its result, or failure with its error (often null).
     * The other result listener names below are the same interface.
     */
    public interface Callback {
        /**
         * An object of one alias fits where Callback or FinishCallback is asked for, but not where
         * a sibling alias such as ResultListener is.
         */
        void onFinishSuccess(Object result);

        void onFinishFail(Object error);
    }

    /**
     * Same as {@link Callback}.
     */
    public interface FinishCallback extends Callback {
    }

    /**
     * Same as {@link Callback}.
     */
    public interface ResultCallback extends FinishCallback {
    }

    /**
     * Same as {@link Callback}.
     */
    public interface ResultListener extends FinishCallback {
    }

    /**
     * Same as {@link Callback}.
     */
    public interface FinishListener extends FinishCallback {
    }

    /**
     * Result handed from the business layer to its presenter (same as {@link Callback}).
     */
    public interface PresenterCallback extends FinishCallback {
    }
}
