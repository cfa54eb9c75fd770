/*
 * Process-wide list of live activities, filled and emptied by BaseActivity's create and destroy.
 * AppExit finishes each one over a copy of the list, so removeActivity calls made meanwhile cannot
 * disturb the loop, and then clears the list.
 */
package com.rennevel.ttjj.core.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面栈管理，用于退出应用
 */
public class AppManager {

    private static AppManager instance = new AppManager();

    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 退出应用：结束所有界面
     */
    public void AppExit() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
