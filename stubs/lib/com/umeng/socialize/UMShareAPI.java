// Stand-in for Umeng sign-in (com.umeng.socialize.UMShareAPI): WeChat sign-in answered locally.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * No WeChat can be reached here: WeChat counts as installed, and getPlatformInfo answers at once
 * with one local account, each field read from the system property "ttjj.account.KEY" (for
 * example -Dttjj.account.name=...), else the plain default below.
 */
public class UMShareAPI {
    /** The action code passed to onComplete for a profile request. */
    public static final int ACTION_GET_PROFILE = 2;

    private static final String[][] PROFILE = {
            {"openid", "local-openid"}, {"unionid", "local-unionid"},
            {"name", "本机用户"}, {"screen_name", "本机用户"}, {"profile_image_url", ""},
            {"gender", "男"}, {"country", "中国"}, {"province", "北京"}, {"city", "北京"}};

    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        Map<String, String> data = new HashMap<>();
        for (String[] field : PROFILE) {
            data.put(field[0], System.getProperty("ttjj.account." + field[0], field[1]));
        }
        listener.onComplete(platform, ACTION_GET_PROFILE, data);
    }

    /** Nothing comes back through activity results here: getPlatformInfo answers directly. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
        synchronized (UMShareAPI.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
