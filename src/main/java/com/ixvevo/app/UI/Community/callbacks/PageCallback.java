package com.ixvevo.app.UI.Community.callbacks;

/**
 * The contribution editor as its presenter and host see it.
 */
public interface PageCallback {
    /**
     * Asks to leave the editor (the page confirms first).
     */
    void reset();

    /**
     * Upload progress of a file going into the editor; may be called off the main thread.
     */
    void loadPage(int progress, String message);
}
