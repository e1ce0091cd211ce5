package com.android.commonbase.Utils.c;

/**
 * A unit of work held by {@link TaskQueue} and {@link TaskQueueManager}; whoever takes it from
 * the queue runs it.
 */
public interface Task extends Runnable {
}
