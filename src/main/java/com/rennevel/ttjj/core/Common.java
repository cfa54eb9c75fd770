/*
 * Base addresses and paths shared across the app; NEW_IP always ends with a slash so API paths
 * append directly, and images use the same base.
 */
package com.rennevel.ttjj.core;

import android.os.Environment;

/**
 * 服务器地址和公共路径；设置了系统属性 ttjj.server 时请求发往该地址
 */
public class Common {
    public static final String NEW_IP = System.getProperty("ttjj.server", "https://app.example") + "/";//接口地址
    public static final String IMAGE_IP = NEW_IP;//图片地址
    public static final String VERSION_UPDATE_PATH = Environment.getExternalStorageDirectory() + "/ttjj/update";//升级包下载目录
}
