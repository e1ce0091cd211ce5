package com.ixvevo.app.Presenter.Activity.contract;

/**
 * A file was chosen.
 */
public interface FileCallback {
    /**
     * Called with the chosen file's path; nothing here checks that it exists.
     */
    void onFileSelected(String path);
}
