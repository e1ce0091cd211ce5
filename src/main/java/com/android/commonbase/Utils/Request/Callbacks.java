package com.android.commonbase.Utils.Request;

/**
 * Holder of the request callbacks for code that names them as Callbacks.SuccessCallback and
 * Callbacks.ResultCallback; each is the shared callback type of Utils.net.callback.
 */
public class Callbacks {
    /** The shared SuccessCallback, under the Callbacks name. */
    public interface SuccessCallback<T> extends com.android.commonbase.Utils.net.callback.SuccessCallback<T> {
    }

    /** The shared ResultCallback, under the Callbacks name. */
    public interface ResultCallback<T> extends com.android.commonbase.Utils.net.callback.ResultCallback<T> {
    }
}
