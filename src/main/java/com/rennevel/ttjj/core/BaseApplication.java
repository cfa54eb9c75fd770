/*
 * Process start-up: keeps the application context in a static field for getApplicationCtx, then
 * prepares storage and resources in a fixed order.
 */
package com.rennevel.ttjj.core;

import android.app.Application;
import android.content.Context;

import app.resource.loader.ResourceLoader;

import com.dalmeren.api.EasyFunction;
import com.dalmeren.api.StorageManager;

/**
 * 应用入口：保存全局上下文，创建存储目录、拷贝默认字体和背景，加载字体和背景列表。
 */
public class BaseApplication extends Application {

    private static Context applicationCtx;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationCtx = getApplicationContext();
        // StorageManager reads its folders from EasyFunction's context when first loaded.
        EasyFunction.init(applicationCtx);
        // Directories are created before the default assets are copied into them, and
        // ResourceLoader loads last so it can list the copied files.
        StorageManager.getInstance().createDirectories();
        StorageManager.getInstance().copyDefaultAssets();
        ResourceLoader.getInstance().load();
    }

    public static Context getApplicationCtx() {
        return applicationCtx;
    }
}
