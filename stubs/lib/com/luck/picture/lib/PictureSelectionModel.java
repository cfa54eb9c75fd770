// Stand-in for PictureSelector (com.luck.picture.lib): the options of one gallery pick.
package com.luck.picture.lib;

import android.content.Intent;

/**
 * Only single choice without a camera entry exists here, so selectionMode and isCamera change
 * nothing.
 */
public class PictureSelectionModel {
    private final PictureSelector selector;
    private final Intent intent;

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
        intent = new Intent(selector.activity, PictureSelectorActivity.class)
                .putExtra(PictureSelector.EXTRA_MIME, mimeType);
    }

    public PictureSelectionModel imageSpanCount(int count) {
        intent.putExtra(PictureSelector.EXTRA_SPAN, count);
        return this;
    }

    public PictureSelectionModel selectionMode(int mode) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean camera) {
        return this;
    }

    /** A long press on a video then plays it. */
    public PictureSelectionModel previewVideo(boolean preview) {
        intent.putExtra(PictureSelector.EXTRA_PREVIEW, preview);
        return this;
    }

    public void forResult(int requestCode) {
        if (selector.fragment != null) {
            selector.fragment.startActivityForResult(intent, requestCode);
        } else {
            selector.activity.startActivityForResult(intent, requestCode);
        }
    }
}
