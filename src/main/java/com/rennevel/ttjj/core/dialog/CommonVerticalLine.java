/*
 * Vertical divider that sits next to the dialog buttons. Each constructor inflates
 * common_vertical_line into this layout and stores the inner view. setLineColor gives that view a
 * colour resource, but only when a context was recorded.
 */
package com.rennevel.ttjj.core.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.rennevel.ttjj.R;

public class CommonVerticalLine extends LinearLayout {
    private Context mContext;

    private View verticalLine;

    public CommonVerticalLine(Context context) {
        super(context);
        init(context);
    }

    public CommonVerticalLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommonVerticalLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.common_vertical_line,this);
        verticalLine = findViewById(R.id.vertical_line);
    }

    /**
     * resId names a colour resource, not a colour value; it is resolved through the stored
     * context.
     */
    public void setLineColor(int resId) {
        if(mContext != null) {
            verticalLine.setBackgroundColor(mContext.getResources().getColor(resId));
        }
    }
}
