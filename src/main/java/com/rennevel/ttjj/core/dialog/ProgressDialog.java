/*
 * Progress dialog: initStyle picks DIALOG_PROGRESS, which empties the title, shows the bar and
 * hides confirm, leaving cancel. The setters pass values straight to the ProgressBar.
 */
package com.rennevel.ttjj.core.dialog;

import android.content.Context;

public class ProgressDialog extends CommonDialog {
    public ProgressDialog(Context context, PriorityListener listener) {
        super(context, listener);
    }

    public ProgressDialog(Context context, int theme, PriorityListener listener) {
        super(context, theme, listener);
    }

    @Override
    protected void initStyle() {
        setLayOutStyle(CommonDialog.LayOutStyle.DIALOG_PROGRESS);
    }


    //设置进度条最大值
    public void setDMax(int dMax) {
        progressBar.setMax(dMax);
    }

    //设置进度条当前值
    public void setDProgress(int dProgress) {
        // ProgressBar clamps progress to its range, so set the max first.
        progressBar.setProgress(dProgress);
    }
}
