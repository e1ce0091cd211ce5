package com.android.commonbase.Utils.task;

/**
 * Work for AsyncLoadTask: run() executes off the UI thread, loadedCallback() then gets its result
 * on the UI thread.
 */
public interface TaskCallback {
    /**
     * Its return value, null included, is passed unchanged to loadedCallback.
     */
    Object run();

    void loadedCallback(Object result);
}
