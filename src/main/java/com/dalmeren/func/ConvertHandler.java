package com.dalmeren.func;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1001 (CONVERT_START) shows the loading dialog, 1002 (CONVERT_STOP) hides it and, when
 * the screen is not closing with a result, tells of the failure; 1003 (SHOW_MESSAGE_DELAY) shows
 * obj as the error message.
 */
class ConvertHandler extends Handler {

    final ConvertActivity activity;

    ConvertHandler(ConvertActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case ConvertActivity.CONVERT_START:
                if (activity.startTime == 0) activity.startTime = System.currentTimeMillis();
                activity.showLoading(false, "正在识别转换中...");
                break;
            case ConvertActivity.CONVERT_STOP:
                activity.hideLoading();
                if (!activity.isFinishing()) activity.showErrorDialog("转换失败，请重试");
                break;
            case ConvertActivity.SHOW_MESSAGE_DELAY:
                activity.hideLoading();
                activity.showErrorDialog((String) msg.obj);
                break;
        }
    }
}
