/*
 * Wraps two independent TaskQueue instances, primary and secondary, and forwards push, pop, size
 * and clear calls to one or both of them. The two max sizes (default 7) and the public mode field
 * are only stored and returned here. No method of this class reads them, so they do not limit how
 * many tasks either queue holds.
 */
package com.android.commonbase.Utils.c;

/*管理两个独立的任务队列
* 两个尺寸值由外部设置*/
public class TaskQueueManager
{
    private int maxSizeB = 7;
    private int maxSizeA = 7;
    public  int mode = 0;
    private TaskQueue primaryQueue = new TaskQueue();
    private TaskQueue secondaryQueue = new TaskQueue();

    public void addPrimary(Task task)
    {
        primaryQueue.push(task);
    }

    public void addSecondary(Task task)
    {
        secondaryQueue.push(task);
    }

    public Task takePrimary()
    {
        return primaryQueue.pop();
    }

    public Task takeSecondary()
    {
        return secondaryQueue.pop();
    }

    public int primarySize()
    {
        return primaryQueue.getCount();
    }

    public int secondarySize()
    {
        return secondaryQueue.getCount();
    }

    public void clearPrimary()
    {
        primaryQueue.clear();
    }

    public void clearSecondary()
    {
        secondaryQueue.clear();
    }

    public void clearAll()
    {
        primaryQueue.clear();
        secondaryQueue.clear();
    }

    public int getMaxSizeA()
    {
        return maxSizeA;
    }

    public void setMaxSizeA(int maxSizeA)
    {
        this.maxSizeA = maxSizeA;
    }

    public int getMaxSizeB()
    {
        return maxSizeB;
    }

    public void setMaxSizeB(int maxSizeB)
    {
        this.maxSizeB = maxSizeB;
    }
}
