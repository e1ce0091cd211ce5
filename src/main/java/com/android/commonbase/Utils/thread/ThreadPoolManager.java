package com.android.commonbase.Utils.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Shared pool of background threads for short jobs.
 */
public class ThreadPoolManager {
    private static volatile ThreadPoolManager sInstance;

    private final ExecutorService mExecutor;

    private ThreadPoolManager() {
        // At least two threads even on one core. Example: 8 cores give 8 threads.
        int threads = Math.max(2, Runtime.getRuntime().availableProcessors());
        // A fixed pool queues extra jobs without limit until a thread is free.
        mExecutor = Executors.newFixedThreadPool(threads, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                // Pool threads must not keep the process alive on their own.
                Thread thread = new Thread(r, "ThreadPoolManager");
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public static ThreadPoolManager getInstance() {
        // Double-checked creation; the volatile field makes the finished pool visible to all
        // threads.
        if (sInstance == null) {
            synchronized (ThreadPoolManager.class) {
                if (sInstance == null) {
                    sInstance = new ThreadPoolManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Runs the job on a pool thread.
     */
    public void execute(Runnable runnable) {
        // A job that throws ends its thread, and the pool starts a new one for later jobs.
        mExecutor.execute(runnable);
    }
}
