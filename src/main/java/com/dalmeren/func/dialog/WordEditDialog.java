/*
 * Plain themed dialog for editing words; callers set its content and behaviour.
 */
package com.dalmeren.func.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 编辑词组的对话框，内容由调用者设置
 */
public class WordEditDialog extends Dialog {

    public WordEditDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
