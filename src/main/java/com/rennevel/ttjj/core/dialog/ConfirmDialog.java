/*
 * Text confirmation dialog whose initStyle selects DIALOG_CONFIRM, which shows tvContent. Its
 * setters change that text, its colour, size and gravity, or fill it from HTML markup. Confirm and
 * cancel taps reach the listener through the base class.
 */
package com.rennevel.ttjj.core.dialog;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;

public class ConfirmDialog extends CommonDialog {
    public ConfirmDialog(Context context, PriorityListener listener) {
        super(context, listener);
    }

    public ConfirmDialog(Context context, int theme, PriorityListener listener) {
        super(context, theme, listener);
    }

    @Override
    protected void initStyle() {
        setLayOutStyle(CommonDialog.LayOutStyle.DIALOG_CONFIRM);
    }


    //设置内容
    public void setContentText(String contentText) {
        tvContent.setText(contentText);
    }

    //设置颜色
    public void setContentTextColor(int resId) {
        if (mContext != null) {
            tvContent.setTextColor(mContext.getResources().getColor(resId));
        }
    }

    //设置字体大小
    public void setContentTextSize(int resId) {
        if (mContext != null) {
            // Same pixel conversion as the base setters: a dimension resource is read as whole
            // pixels and applied without sp scaling.
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelOffset(resId));
        }
    }

    //设置内容居中
    public void setContentTextCenter() {
        tvContent.setGravity(Gravity.CENTER);
    }

    //以HTML设置内容
    public void setContentTextFromHtml(String contentText) {
        // Tags in contentText are rendered as styled text instead of being shown literally.
        tvContent.setText(Html.fromHtml(contentText));
    }

}
