/*
 * Keeps a process-wide list of live activities in a singleton that is created on first use.
 * Callers add an activity when it is created and remove it when it is destroyed. finishActivity
 * walks the list and finishes every registered instance of exactly the given class.
 */
package com.talbefen.lessononline.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 打开中的 Activity 的管理：Activity 创建时 addActivity，销毁时 removeActivity
 */
public class AppActivityManager {

    private final List<Activity> mActivities = new ArrayList<>();

    private AppActivityManager() {
    }

    public static AppActivityManager getInstance() {
        return SafeMode.mInstance;
    }

    public void addActivity(Activity activity) {
        // Duplicates are skipped, so a single removeActivity is enough to take an activity out
        // again.
        if (!mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * 结束指定类的所有 Activity
     */
    public void finishActivity(Class<?> cls) {
        Iterator<Activity> iterator = mActivities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            // This uses exact class equality, so subclasses of cls are not matched.
            if (activity.getClass().equals(cls)) {
                // Removing through the iterator is required here, because removing from the list
                // directly during the loop would throw ConcurrentModificationException.
                iterator.remove();
                activity.finish();
            }
        }
    }

    /**
     * The holder class is initialized only when getInstance first reads mInstance, so the instance
     * is created then and only once.
     */
    private static class SafeMode {
        private static final AppActivityManager mInstance = new AppActivityManager();
    }

}
