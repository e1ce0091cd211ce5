package com.android.commonbase.Utils.d.a;

/**
 * Callbacks are invoked on the background download thread, not the UI thread.
 */
public interface DownloadListener
{
    void onProgress(long current, long total);
    void onComplete();
    void onError();
}
