package com.rennevel.ttjj.core.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.rennevel.ttjj.R;
import com.rennevel.ttjj.core.network.util.UrlUtil;

public class GlideUtil {
    /**
     * Applied by every loader except loadCircleResImage. Where a transform is used, it is applied
     * after these options.
     */
    static RequestOptions requestOptions = new RequestOptions()
            .placeholder(R.mipmap.zhanwei)
            .error(R.mipmap.zhanwei)
            .fallback(R.mipmap.zhanwei);

    public static void loadUrlImage(Context context, String url, ImageView img) {
        if (context != null) {
            Glide.with(context)
                    .load(UrlUtil.getCommonImageUrl(url))
                    .apply(requestOptions)
                    .into(img);
        }
    }

    public static void loadResImage(Context context, int resID, ImageView img) {
        if (context != null) {
            Glide.with(context)
                    .load(resID)
                    .apply(requestOptions)
                    .into(img);
        }
    }

    public static void loadLocalImage(Context context, String filePath, ImageView img) {
        if (context != null) {
            Glide.with(context)
                    .load("file://" + filePath)
                    .apply(requestOptions)
                    .into(img);
        }
    }

    public static void loadCircleImage(Context context, String url, ImageView img) {
        if (context != null) {
            Glide.with(context)
                    .load(UrlUtil.getCommonImageUrl(url))
                    .apply(requestOptions)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(img);
        }
    }

    /**
     * Applies no placeholder options and rounds corners with a 10 px radius instead of a circle
     * crop.
     */
    public static void loadCircleResImage(Context context, int resID, ImageView img) {
        if (context != null) {
            Glide.with(context)
                    .load(resID)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(10)))
                    .into(img);
        }
    }

    /**
     * Loads the file with the shared options only; no crop transform is applied.
     */
    public static void loadCircleLocalImage(Context context, String filePath, ImageView img) {
        if (context != null) {
            Glide.with(context)
                    .load("file://" + filePath)
                    .apply(requestOptions)
                    .into(img);
        }
    }

    /**
     * Corner radius is 10 px here and 15 px in loadRoundResImage.
     */
    public static void loadRoundImage(Context context, String url, ImageView img) {
        if (context !=null) {
            Glide.with(context)
                    .load(UrlUtil.getCommonImageUrl(url))
                    .apply(requestOptions)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(10)))
                    .into(img);
        }
    }

    public static void loadRoundResImage(Context context, int resID, ImageView img) {
        if (context != null) {
            Glide.with(context)
                    .load(resID)
                    .apply(requestOptions)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(15)))
                    .into(img);
        }
    }

    /**
     * Same as loadLocalImage: shared options only, with no corner transform.
     */
    public static void loadRoundLocalImage(Context context, String filePath, ImageView img) {
        if (context != null) {
            Glide.with(context)
                    .load("file://" + filePath)
                    .apply(requestOptions)
                    .into(img);
        }
    }

    public static void loadSplashPage(Context context, String url, ImageView imageView) {

    }
}
