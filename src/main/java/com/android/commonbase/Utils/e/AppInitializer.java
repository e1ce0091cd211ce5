/*
 * Installs the CrashHandler singleton as the process-wide default uncaught exception handler. The
 * handler is fetched on the first initialize call and reused after that.
 */
package com.android.commonbase.Utils.e;

import android.content.Context;

public class AppInitializer
{
    private Context context;
    private Thread.UncaughtExceptionHandler handler;

    public AppInitializer(Context context)
    {
        this.context = context;
    }

    public void initialize()
    {
        Thread.setDefaultUncaughtExceptionHandler(getHandler());
    }

    private Thread.UncaughtExceptionHandler getHandler()
    {
        if (handler == null)
            handler = CrashHandler.getInstance(context);
        return handler;
    }
}
