package com.android.commonbase.Utils.log;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * App logger. Messages are written to logcat under "appTag-tag"; debug messages only when the
 * app is debuggable. Exceptions can also be appended to a log file in the log directory given to
 * {@link #init(String, String, boolean, boolean, int)}.
 */
public class LogUtils {
    public static final String TAG = LogTag.TAG;

    /**
     * Until init runs, the tag is "app", debug is on, no file is written, and every level passes.
     */
    private static String appTag = "app";
    private static String logDir;
    private static boolean debug = true;
    /** When set, every logged exception is also written to the log file. */
    private static boolean saveLog;
    /** Lowest android.util.Log priority written to logcat; 0 writes everything. */
    private static int minLevel;

    protected LogUtils() {
    }

    /**
     * Sets up the logger once at start-up.
     *
     * @param tag      prefix of every logcat tag
     * @param dir      folder of the log files
     * @param isDebug  whether debug messages are printed
     * @param save     whether logged exceptions are also saved to a file
     * @param level    lowest priority printed (android.util.Log.VERBOSE ...), 0 for all
     */
    public static void init(String tag, String dir, boolean isDebug, boolean save, int level) {
        // A null or empty tag keeps the current prefix.
        if (!TextUtils.isEmpty(tag)) {
            appTag = tag;
        }
        logDir = dir;
        debug = isDebug;
        saveLog = save;
        minLevel = level;
    }

    /** Whether the app was started as debuggable (see init). */
    public static boolean isDebug() {
        return debug;
    }

    public static void d(String msg, String tag) {
        // minLevel is compared with Log priorities (DEBUG 3, ERROR 6). Log.WARN (5), for example,
        // hides debug messages but keeps errors.
        if (debug && minLevel <= Log.DEBUG) {
            // String.valueOf prints "null" for a null message, where Log.d would reject it.
            Log.d(fullTag(tag), String.valueOf(msg));
        }
    }

    public static void debug(String msg, String tag) {
        d(msg, tag);
    }

    public static void e(String msg, String tag) {
        // Error messages ignore the debug flag.
        if (minLevel <= Log.ERROR) {
            Log.e(fullTag(tag), String.valueOf(msg));
        }
    }

    /** Logs an exception with its stack trace; saves it too when saving was enabled in init. */
    public static void logException(Throwable t) {
        if (t == null) {
            return;
        }
        // Exceptions always go to logcat, whatever minLevel is.
        Log.e(fullTag(LogTag.TAG), t.toString(), t);
        if (saveLog) {
            writeToFile(t);
        }
    }

    /** Logs an exception and appends its stack trace to the log file. */
    public static void saveException(Throwable t) {
        if (t == null) {
            return;
        }
        // This writes the file even when saving was not enabled in init.
        Log.e(fullTag(LogTag.TAG), t.toString(), t);
        writeToFile(t);
    }

    private static String fullTag(String tag) {
        // With tag "AppCamera" this gives "app-AppCamera"; an empty tag gives just the prefix.
        return TextUtils.isEmpty(tag) ? appTag : appTag + "-" + tag;
    }

    /**
     * This is synchronized so that exceptions from several threads don't interleave in the same
     * file.
     */
    private static synchronized void writeToFile(Throwable t) {
        // Without a log directory from init, nothing is saved.
        if (TextUtils.isEmpty(logDir)) {
            return;
        }
        File dir = new File(logDir);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        Date now = new Date();
        // There is one file per day, named exception_yyyy-MM-dd.log. Locale.US keeps ASCII digits
        // on every device locale.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now);
        StringWriter trace = new StringWriter();
        t.printStackTrace(new PrintWriter(trace));
        FileWriter writer = null;
        try {
            // true opens the file for appending, so earlier entries of the day are kept.
            writer = new FileWriter(new File(dir, "exception_" + day + ".log"), true);
            writer.write(time + " " + trace + "\n");
        } catch (IOException e) {
            // A write failure is only logged, so logging never throws into the caller.
            Log.e(fullTag(LogTag.TAG), "cannot write log file", e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
