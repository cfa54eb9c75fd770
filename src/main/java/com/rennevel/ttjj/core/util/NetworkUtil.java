/*
 * Answers connectivity questions through ConnectivityManager: whether any network is active,
 * whether Wi-Fi is connected, and whether mobile data is connected. Each method catches any
 * exception, prints it and returns false. So a null context or missing network info reads as not
 * available.
 */
package com.rennevel.ttjj.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络工具类
 */

public class NetworkUtil {

    /**
     * 检测网络是否可用
     * @param context
     * @return
     */
    public static boolean checkNetWorkIsAvailable(Context context ) {
        boolean isAvailable = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            // A non-null active NetworkInfo alone counts as available; its connected state is not
            // examined.
            if ( netInfo != null ) {
                isAvailable = true;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return isAvailable;
    }

    /**
     * 判断wifi 是否连接上
     * @return
     */
    public static boolean isWifiConnected(Context context) {
        boolean isConnect = false;
        try {
            final ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final android.net.NetworkInfo wifiNetworkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // getNetworkInfo returns null when the device has no Wi-Fi type. The resulting
            // exception is caught, and the method returns false.
            isConnect = wifiNetworkInfo.isConnected();
        }catch (Exception e){
            e.printStackTrace();
        }
        if(isConnect){
            return true;
        }
        return false;
    }

    /**
     * ConnectivityManager.TYPE_MOBILE
     * 判断手机流量 是否连接上
     * @return
     */
    public static boolean isCellularConnected(Context context) {
        boolean isConnect = false;
        try {
            final ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            final android.net.NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // As with Wi-Fi, a device without mobile network info ends in the catch and returns
            // false.
            isConnect = networkInfo.isConnected();
        }catch (Exception e){
            e.printStackTrace();
        }
        if(isConnect){
            return true;
        }
        return false;
    }

}
