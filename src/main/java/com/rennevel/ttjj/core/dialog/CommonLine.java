/*
 * Horizontal divider view that inflates common_line into itself and keeps its inner line view, so
 * setLineColor can recolour it. All three constructors run the same init, so it works whether it
 * is built in code or from XML.
 */
package com.rennevel.ttjj.core.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.rennevel.ttjj.R;

public class CommonLine extends LinearLayout {
    private Context mContext;

    private View line;

    public CommonLine(Context context) {
        super(context);
        init(context);
    }

    public CommonLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommonLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Using this as the root attaches the inflated views as children, which findViewById then
        // searches.
        inflater.inflate(R.layout.common_line,this);
        line = findViewById(R.id.line);
    }

    public void setLineColor(int resId) {
        if(mContext != null) {
            line.setBackgroundColor(mContext.getResources().getColor(resId));
        }
    }
}
