package com.android.commonbase.Utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

/**
 * Shared background executor whose pending and running work can be cancelled at once.
 */
public class TaskExecutor {
    /**
     * volatile, so the double-checked lock in getInstance never hands out a half-built instance.
     */
    private static volatile TaskExecutor instance;

    /**
     * At most three tasks run at once, and the rest wait in the queue. Daemon threads do not keep
     * the process alive.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "TaskExecutor");
            thread.setDaemon(true);
            return thread;
        }
    });
    /**
     * Guarded by this object's lock.
     */
    private final List<Future<?>> futures = new ArrayList<>();

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }

    /** Runs the task in the background; it is cancelled by {@link #cancelAll()} unless finished. */
    public synchronized Future<?> submit(Runnable task) {
        // Finished futures are pruned on each submit, so the list holds no more than the finished
        // ones since the last submit plus the unfinished.
        Iterator<Future<?>> it = futures.iterator();
        while (it.hasNext()) {
            if (it.next().isDone()) {
                it.remove();
            }
        }
        Future<?> future = executor.submit(task);
        futures.add(future);
        return future;
    }

    /** Cancels every submitted task that has not finished (running ones are interrupted). */
    public synchronized void cancelAll() {
        for (Future<?> future : futures) {
            // cancel(true) interrupts a running task; one that ignores interrupts runs on.
            future.cancel(true);
        }
        futures.clear();
    }
}
