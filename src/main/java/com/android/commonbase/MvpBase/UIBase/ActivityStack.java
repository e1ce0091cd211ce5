/*
 * Keeps an app-wide list of activities in the order they were added, through a lazily created
 * single instance. It can finish activities one at a time, from the top, all at once, or all
 * except one class. Callers must add each activity themselves. Each removal method also finishes
 * activities, except removeActivity, which skips ones already destroyed.
 */
package com.android.commonbase.MvpBase.UIBase;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理整个 app 的 activity 栈
 * */
public class ActivityStack {
    /**
     * The last element is the top of the stack, and removeTopActivity and finishAllActivities
     * depend on that order.
     */
    private List<Activity> activities = new ArrayList<>();

    private static ActivityStack instance;

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        // Created on the first call; every later call returns the same instance.
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /**
     * 添加 activity
     */
    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * 移除并关闭 activity
     */
    public void removeActivity(Activity activity) {
        try {
            activities.remove(activity);
            // A destroyed activity is only dropped: finishing it would also finish the instance
            // recreated under the same token after a configuration change.
            if (!activity.isDestroyed()) {
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭并移除栈顶 activity
     */
    public void removeTopActivity() {
        try {
            int size= activities.size();
            // On an empty list, get(-1) throws. The exception is caught and logged, so the call
            // does nothing.
            Activity activity = activities.get(size-1);
            activity.finish();
            activities.remove(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭全部 activity
     */
    public void finishAllActivities() {
        try {
            // 结束所有activity
            for (int i=0; i<activities.size(); i++) {
                // Walks from last to first. With three entries, i = 0, 1, 2 reads indexes 2, 1, 0,
                // so the newest activities are finished first.
                Activity activity = activities.get(activities.size()-i-1);
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
            // Also clears activities that were already finishing and so were skipped above.
            activities.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭除指定类之外的全部 activity
     * @param className  是 SimpleName
     */
    public void finishAllActivitiesExcept(String className) {
        // 结束其余activity
        Activity liveActivity = null;
        // If several instances match className, none of them is finished, but only the last one
        // seen is put back in the list. Activities already finishing are dropped from the list
        // without a finish call.
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                if (activity.getClass().getSimpleName().equals(className)) {
                    liveActivity = activity;
                } else {
                    activity.finish();
                }
            }
        }
        activities.clear();
        if (liveActivity != null)
            activities.add(liveActivity);
    }
}
