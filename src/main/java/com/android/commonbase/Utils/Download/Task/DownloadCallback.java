/*
 * Receives a download's progress as current and total, then completion or failure.
 */
package com.android.commonbase.Utils.Download.Task;

public interface DownloadCallback
{
    void onProgress(long current, long total);
    void onComplete();
    void onFail();
}
