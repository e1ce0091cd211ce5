package com.ixvevo.app.Utils.CommonUtil;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ixvevo.app.Global.AppApplication;

/**
 * Global short toast on the application context.
 */
public class ToastUtil {

    private static Toast sToast;

    /**
     * Shows msg as a short toast; a toast still on screen is replaced. Safe to call off the main thread.
     */
    public static void show(final String msg) {
        if (msg == null) return;
        // Toasts need a Looper thread. Calls from other threads are posted to the main thread, so
        // sToast is only ever touched there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show(msg);
                }
            });
            return;
        }
        // The previous toast is cancelled so quick calls replace each other instead of queueing.
        if (sToast != null) sToast.cancel();
        sToast = Toast.makeText(AppApplication.getInstance(), msg, Toast.LENGTH_SHORT);
        sToast.show();
    }
}
