/*
 * Backs the queue with a LinkedList plus a counter kept equal to its size. Every method locks on
 * the instance, and pop returns null on an empty queue instead of throwing.
 */
package com.android.commonbase.Utils.c;

import java.util.LinkedList;

/*线程安全的先进先出队列*/
public class TaskQueue
{
    private volatile LinkedList<Task> tasks = new LinkedList<Task>();
    private volatile int count = 0;

    public synchronized int getCount()
    {
        return this.count;
    }

    public synchronized void push(Task exe)
    {
        tasks.addLast(exe);
        count++;
    }

    public synchronized Task pop()
    {
        if(count == 0)
            return null;
        Task exe = tasks.removeFirst();
        count--;
        return exe;
    }

    public synchronized void clear()
    {
        if(!tasks.isEmpty())
        {
            tasks.clear();
            count = 0;
        }
    }
}
