package com.android.commonbase.Utils.task;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Runs a TaskCallback in the background and hands its result to loadedCallback on the UI thread.
 */
public class AsyncLoadTask extends AsyncTask<Integer, Void, Object> {
    private final TaskCallback mCallback;

    /**
     * The context is the caller's screen; the task itself needs only the callback.
     */
    public AsyncLoadTask(Context context, TaskCallback callback) {
        // The context is not kept, so the running task holds no reference to it.
        mCallback = callback;
    }

    @Override
    protected Object doInBackground(Integer... params) {
        // The integer params are ignored. A null callback gives a null result and no
        // loadedCallback.
        return mCallback != null ? mCallback.run() : null;
    }

    @Override
    protected void onPostExecute(Object result) {
        if (mCallback != null) {
            mCallback.loadedCallback(result);
        }
    }
}
