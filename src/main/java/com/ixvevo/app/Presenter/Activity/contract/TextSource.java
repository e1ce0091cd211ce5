package com.ixvevo.app.Presenter.Activity.contract;

/**
 * A text to show and the action that clears what it describes.
 */
public interface TextSource {
    String getCacheSize();

    /**
     * Clears what getCacheSize describes, so its text should be fetched again afterwards.
     */
    void clearCache();
}
