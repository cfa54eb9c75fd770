// Stand-in for Umeng share (com.umeng.socialize.media): an image by URL or resource id.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    final Object source;

    public UMImage(Context context, String imageUrl) {
        source = imageUrl;
    }

    public UMImage(Context context, int resId) {
        source = resId;
    }
}
