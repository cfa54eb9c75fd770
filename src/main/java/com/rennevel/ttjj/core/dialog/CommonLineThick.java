/*
 * Thick divider view used above the list in list-style dialogs. It inflates common_line_thick into
 * itself and keeps the inner view, and setLineColor recolours that view from a colour resource id.
 */
package com.rennevel.ttjj.core.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.rennevel.ttjj.R;

public class CommonLineThick extends LinearLayout {
    private Context mContext;

    private View lineThick;

    public CommonLineThick(Context context) {
        super(context);
        init(context);
    }

    public CommonLineThick(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommonLineThick(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.common_line_thick,this);
        // Keep this lookup after inflate; before it the child does not exist and setLineColor
        // would have no view to colour.
        lineThick = findViewById(R.id.line_thick);
    }

    public void setLineColor(int resId) {
        if(mContext != null) {
            lineThick.setBackgroundColor(mContext.getResources().getColor(resId));
        }
    }
}
