/*
 * A row of three text-position templates. A tap only reports the template through the Callback;
 * the highlight changes only when the owner calls setSelect.
 */
package com.dalmeren.view;

import android.content.Context;

import com.dalmeren.func.entity.Template;

/**
 * 模板选择：文字居中、在上方或在下方
 */
public class TemplatePickerView extends PickerRow {

    public interface Callback {
        void onPick(Template template);
    }

    /**
     * The array order matches the order of the row's children, which lets setSelect turn an array
     * index into a select call.
     */
    static final Template[] TEMPLATES = {new Template(0, "居中"), new Template(1, "上方"), new Template(2, "下方")};

    private Callback callback;

    public TemplatePickerView(Context context) {
        super(context);
        for (Template template : TEMPLATES) {
            // The callback is read at click time, so setCallback must be called before the user
            // taps.
            addItem(template.getName(), "#FFFFFF", "#2A3150").setOnClickListener(v -> callback.onPick(template));
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setSelect(int templateId) {
        // Matches on templateId rather than position. An id that is not in TEMPLATES leaves the
        // current highlight unchanged.
        for (int i = 0; i < TEMPLATES.length; i++) {
            if (TEMPLATES[i].getTemplateId() == templateId) select(i);
        }
    }
}
