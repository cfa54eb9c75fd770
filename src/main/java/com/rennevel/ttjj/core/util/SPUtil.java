/*
 * Wraps one SharedPreferences file named by Constants.SP_NAME, opened in private mode from the
 * application context when the class loads. Getters pass straight to the store with a default.
 * Setters open an editor, write one value and commit. A list of strings is stored as one
 * colon-joined string and split back on read.
 */
package com.rennevel.ttjj.core.util;

import android.app.Activity;
import android.content.SharedPreferences;

import com.rennevel.ttjj.core.BaseApplication;
import com.rennevel.ttjj.core.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description SharedPreferences工具类
 */
public class SPUtil {

    /**
     * Opened once during class initialization, so BaseApplication must already hold its context
     * before any SPUtil method is first used.
     */
    private static SharedPreferences preferences = BaseApplication.getApplicationCtx().getSharedPreferences(Constants.SP_NAME,Activity.MODE_PRIVATE);

    /**
     * 得到一个string值
     * @param key
     * @return
     */
    public static String getString(String key) {
        // A missing key reads as an empty string.
        return getString(key, "");
    }

    /**
     * 得到一个string值
     * @param key
     * @param defValue
     * @return
     */
    public static String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    //得到一个boolean值
    public static boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    //得到一个float值
    public static float getFloat(String key, float defValue) {
        return preferences.getFloat(key, defValue);
    }

    //得到一个int值
    public static int getString(String key, int defValue) {
        // Despite the name, this overload takes an int default and reads with getInt, the same as
        // getInt.
        return preferences.getInt(key, defValue);
    }

    //得到一个long值
    public static long getLong(String key, long defValue) {
        // Reads a long. It pairs with putLong(key, long).
        return preferences.getLong(key, defValue);
    }

    //得到一个int值
    public static int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    /**
     * 存放一个String值
     * @param key
     * @param value
     */
    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // commit writes the change to storage before returning, unlike apply.
        editor.commit();
    }

    //存放一个boolean值
    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    //存放一个float值
    public static void putFloat(String key, float value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    //存放一个int值
    public static void putInt(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    //存放一个long值
    public static void putLong(String key, long value) {
        // Read it back with getLong(key, long).
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    //将一个ArrayList存放到sp中去
    public static void putArrayList(String key, List<String> list) {
        // Example: ["a","b"] is stored as "a:b", and an empty list stores "". An item that
        // contains a colon comes back as two items.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append((list.get(i) + ":"));
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, sb.toString());
        editor.commit();
    }

    //获取一个list，从sp中
    public static ArrayList<String> getArrayList(String key) {
        ArrayList<String> list = new ArrayList<>();
        String string = preferences.getString(key, "");
        if (string.length() > 0) {
            // split drops trailing empty strings, so ["a",""] stored as "a:" reads back as ["a"].
            // An empty stored string gives an empty list.
            String[] array = string.split(":");
            for (String item : array) {
                list.add(item);
            }
        }
        return list;
    }

    //删除
    public static void remove(String key) {
        // After removal, reads of this key return the caller's default.
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.commit();
    }

}
