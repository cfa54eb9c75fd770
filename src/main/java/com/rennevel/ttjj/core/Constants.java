/*
 * Fixed names and identifiers: the SP_ strings are keys into the SharedPreferences file named by
 * SP_NAME, not stored values, so renaming one leaves data saved under the old key unread. The
 * other two are the share page base and the WeChat app id.
 */
package com.rennevel.ttjj.core;

/**
 * 常量
 */
public class Constants {
    public static final String SP_NAME = "ttjj";//SharedPreferences文件名
    public static final String SP_IS_LOGIN = "is_login";//是否登录
    public static final String SP_UNION_ID = "union_id";//微信唯一标识id
    public static final String SP_USER_NAME = "user_name";//用户昵称
    public static final String SP_IMG_URL = "img_url";//头像
    public static final String SP_VIP = "vip";//是否是vip，"1"是
    public static final String SP_VIP_TIME = "vip_time";//vip到期日期
    public static final String SP_VIP_TYPE = "vip_type";//1月度，12年度
    public static final String SP_CANCEL_UPDATE = "cancel_update";//升级下载请求的tag

    public static final String SHARE_WEB = "https://app.example/index.php/mobile/mobile/share/";//分享链接
    public static final String WECHAT_APP_ID = "wx0000000000000000";//微信开放平台appid
}
