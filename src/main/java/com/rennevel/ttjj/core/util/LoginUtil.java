/*
 * Keeps login state in SharedPreferences through SPUtil. Saving marks the user as logged in and
 * stores the union id, name and avatar. saveVIPData stores three VIP fields from a LoginBean.
 * saveExitData clears the flag and the three profile fields. RequestUtil calls loginFailure on a
 * 401 response.
 */
package com.rennevel.ttjj.core.util;

import android.content.Context;
import android.content.Intent;

import com.rennevel.ttjj.activity.MainTableActivity;
import com.rennevel.ttjj.activity.bean.LoginBean;
import com.rennevel.ttjj.core.Constants;

/**
 * 登录工具类
 */

public class LoginUtil {
    /**
     * 判断是否登录
     * @return
     */
    public static boolean isLogin(){
        // 如果没有当前值，返回假
        return SPUtil.getBoolean(Constants.SP_IS_LOGIN,false);
    }

    public static void saveLoginData(String unionId,String imgUrl,String userName){
        SPUtil.putBoolean(Constants.SP_IS_LOGIN,true);//是否登录
        SPUtil.putString(Constants.SP_UNION_ID,unionId);//微信唯一标识id
        SPUtil.putString(Constants.SP_USER_NAME,userName);//用户昵称
        SPUtil.putString(Constants.SP_IMG_URL,imgUrl);//头像
    }

    public static void saveVIPData(LoginBean loginBean){
        // Requires loginBean and its getData() to be non-null, since data is read three times.
        SPUtil.putString(Constants.SP_VIP, loginBean.getData().getIs_vip());//是否是vip
        SPUtil.putString(Constants.SP_VIP_TIME, loginBean.getData().getExpires_time());
        SPUtil.putString(Constants.SP_VIP_TYPE, loginBean.getData().getVip_type());
    }

    public static void saveExitData(){
        SPUtil.putBoolean(Constants.SP_IS_LOGIN,false);
        // VIP fields written by saveVIPData are left in place.
        SPUtil.remove(Constants.SP_UNION_ID);//微信唯一标识id
        SPUtil.remove(Constants.SP_USER_NAME);//用户昵称
        SPUtil.remove(Constants.SP_IMG_URL);//头像
    }

    /**
     * 登录失败
     * @param context
     */
    public static void loginFailure(Context context){
        ToastUtil.showMessage(context,"请重新登录");
        LoginUtil.saveExitData();
        // With FLAG_ACTIVITY_CLEAR_TOP, if MainTableActivity is already in the task, the
        // activities above it are closed.
        Intent intent = new Intent(context, MainTableActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
