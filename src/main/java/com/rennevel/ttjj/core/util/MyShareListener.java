/*
 * Reacts to share outcomes from the UMeng share library with toasts. A success toast appears only
 * for targets other than WeChat and WeChat Moments. On error, it checks whether the matching
 * client app is installed to choose between a failure message and a not-installed message. A
 * cancel always shows a toast.
 */
package com.rennevel.ttjj.core.util;

import android.app.Activity;

import com.orhanobut.logger.Logger;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 微信分享回调
 */

public class MyShareListener implements UMShareListener {
    private Activity context;

    public MyShareListener(Activity context){
        this.context = context;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        // The two WeChat targets get no success toast.
        if (share_media != SHARE_MEDIA.WEIXIN&& share_media != SHARE_MEDIA.WEIXIN_CIRCLE){
            ToastUtil.showMessage(context,"分享成功啦");
        }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        Logger.e("error:"+throwable.getMessage());

        if (share_media != SHARE_MEDIA.WEIXIN && share_media != SHARE_MEDIA.WEIXIN_CIRCLE){
            // QQ and Qzone both check for the QQ client. Any other non-WeChat target just reports
            // failure.
            if (share_media == SHARE_MEDIA.QQ || share_media == SHARE_MEDIA.QZONE){
                boolean qqInstall = UMShareAPI.get(context).isInstall(context, SHARE_MEDIA.QQ);
                if (qqInstall) {
                    ToastUtil.showMessage(context,"分享失败啦");
                } else {
                    ToastUtil.showMessage(context,"未安装qq客户端");
                }
            }else{
                ToastUtil.showMessage(context,"分享失败啦");
            }
        }else{
            // Both WeChat targets check for the WeChat client.
            boolean weiXinInstall = UMShareAPI.get(context).isInstall(context, SHARE_MEDIA.WEIXIN);
            if (weiXinInstall) {
                ToastUtil.showMessage(context,"分享失败啦");
            } else {
                ToastUtil.showMessage(context,"未安装微信客户端");
            }
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        ToastUtil.showMessage(context,"分享取消了");
    }
}
