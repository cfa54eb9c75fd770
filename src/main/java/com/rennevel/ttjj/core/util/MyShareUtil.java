/*
 * Opens a share board for a web link after asking for external storage write permission through
 * RxPermissions. When permission is granted, it builds a UMWeb with thumbnail, title and
 * description. It falls back to the app icon and a fixed description when those are empty. It then
 * opens a board listing only WeChat and WeChat Moments, with MyShareListener handling the result.
 * When permission is denied, a toast asks for storage permission. showHomeShare supplies a fixed
 * link, title and description.
 */
package com.rennevel.ttjj.core.util;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;

import com.rennevel.ttjj.R;
import com.rennevel.ttjj.core.Constants;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

/**
 * 分享链接
 */
public class MyShareUtil {
    public static void showShare(Activity context, String url, String img, String title, String content) {
        RxPermissions rxPermissions = new RxPermissions(context);
        // The board opens inside the subscribe callback, so nothing is shown until the permission
        // result arrives.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted){
                        UMWeb web = new UMWeb(url);
                        // img goes to UMImage as a string and is used as given. Empty or null
                        // falls back to R.mipmap.icon.
                        if (!TextUtils.isEmpty(img)) {
                            web.setThumb(new UMImage(context, img));
                        } else {
                            web.setThumb(new UMImage(context, R.mipmap.icon));
                        }
                        web.setTitle(title);
                        if (!TextUtils.isEmpty(content)) {
                            web.setDescription(content);
                        } else {
                            web.setDescription("天天剪辑");
                        }
                        // The board below lists only WeChat and WeChat Moments through
                        // setDisplayList.
                        ShareBoardConfig config = new ShareBoardConfig();
                        config.setTitleText("分享给朋友");
                        config.setCancelButtonText("取消");
                        config.setIndicatorVisibility(false);//隐藏分享下面圆点
                        //去掉qq  qq空间
                        new ShareAction(context).withMedia(web)
                                .setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE)
                                .setCallback( new MyShareListener(context)).open(config);
                    }else{
                        ToastUtil.showMessage(context,"请打开读写手机存储权限");
                    }
                });
    }

    /**
     * @param context
     * @desc 首页分享
     */
    public static void showHomeShare(Activity context) {
        String desc = "公司旗下的“天天剪辑”移动视频产品！公司正在旨在打造做放映体验最好的音乐相册，每个主题风格都是依据生活场景来设计， 让记录成长变的更加唯美";
        // Passes null for img, so the thumbnail falls back to the app icon.
        showShare(context,Constants.SHARE_WEB,null,"天天剪辑",desc);
    }
}
