/*
 * A singleton uncaught exception handler that logs the throwable and then ends the process. It
 * stores whatever default handler was installed when it was constructed, so it has to be created
 * before it is set as the default, which is the order AppInitializer uses. handleException returns
 * true for every input, so each crash takes the logging branch, then a two-second pause,
 * killProcess and System.exit(10).
 */
package com.android.commonbase.Utils.e;

import android.content.Context;

import com.android.commonbase.Utils.log.LogUtils;

public class CrashHandler implements Thread.UncaughtExceptionHandler
{
    private Thread.UncaughtExceptionHandler defaultHandler;
    private static CrashHandler instance;

    private CrashHandler(Context context)
    {
        initDefaultHandler(context);
    }

    public static CrashHandler getInstance(Context context)
    {
        if(instance == null)
            instance = new CrashHandler(context);
        return instance;
    }

    private void initDefaultHandler(Context context)
    {
        //获得默认的异常处理器
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable t)
    {
        if(!handleException(t) && defaultHandler != null)
        {
            // 如果用户没有处理则让系统默认的异常处理器来处理
            defaultHandler.uncaughtException(thread, t);
        }
        else
        {
            try
            {
                Thread.sleep(2000);
            }
            catch (InterruptedException ignored)
            {

            }

            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        }
    }

    private boolean handleException(Throwable t)
    {
        // A null throwable skips logging but is still reported as handled.
        if(t == null)
            return true;

        LogUtils.logException(t);
        return true;
    }
}
