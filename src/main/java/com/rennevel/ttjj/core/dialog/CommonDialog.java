/*
 * Base class for dialogs that share one layout. The layout holds every possible part: title row,
 * text, input box, list, progress bar, image, and confirm and cancel buttons. A subclass's
 * initStyle picks a LayOutStyle that decides which parts are shown. The constructor sets the
 * layout, binds all the views, runs initStyle and then wires the clicks. Each button or list tap
 * reports to the PriorityListener given at construction and then dismisses the dialog. The public
 * setters change the text, colour, size and visibility of the bound views after construction.
 */
package com.rennevel.ttjj.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevel.ttjj.R;
import com.rennevel.ttjj.core.util.GlideUtil;

public abstract class CommonDialog extends Dialog {
    protected Context mContext;

    protected RelativeLayout rlTitle;
    protected TextView tvLeft;
    protected ImageView ivTitle;
    protected TextView tvTitle;
    protected TextView tvRight;
    protected CommonLineThick commonLineThick;
    protected TextView tvContent;
    protected EditText etContent;
    protected TextView tvEtcontent;
    protected ProgressBar progressBar;
    protected CommonLine commonLine;
    protected ListView listview;
    protected TextView tvConfirm;
    protected CommonVerticalLine commonVerticalLine;
    protected TextView tvCancel;
    protected ImageView imageView;
    private PriorityListener mListener;

    public enum LayOutStyle {
        DIALOG_CONFIRM,  //确认框
        DIALOG_INPUT,    //输入框
        DIALOG_LIST,     //列表选择
        DIALOG_PROGRESS,  //进度条
        DIALOG_IMAGE//图片
    }

    public CommonDialog(Context context, PriorityListener listener) {
        this(context, R.style.widget_dialog, listener);
    }

    /**
     * setContentView must run before initView, because findViewById only finds views once the
     * layout is set.
     */
    public CommonDialog(Context context, int theme, PriorityListener listener) {
        super(context, theme);
        setContentView(R.layout.dialog_common);
        this.mContext = context;
        mListener = listener;
        initView();
    }

    private void initView() {
        rlTitle = findViewById(R.id.rl_title);
        tvLeft = findViewById(R.id.tv_left);
        ivTitle = findViewById(R.id.iv_title);
        tvTitle = findViewById(R.id.tv_title);
        tvRight = findViewById(R.id.tv_right);
        commonLineThick = findViewById(R.id.common_line_thick);
        tvContent = findViewById(R.id.tv_content);
        etContent = findViewById(R.id.et_content);
        progressBar = findViewById(R.id.progressbar);
        listview = findViewById(R.id.listview);
        commonLine = findViewById(R.id.common_line);
        tvConfirm = findViewById(R.id.tv_confirm);
        commonVerticalLine = findViewById(R.id.common_vertical_line);
        tvCancel = findViewById(R.id.tv_cancel);
        tvEtcontent = findViewById(R.id.tv_et_content);
        imageView = findViewById(R.id.image);
        // initStyle runs inside the CommonDialog constructor, so a subclass's own fields are not
        // yet assigned when it runs; it can rely only on the views bound above.
        initStyle();
        initListener();
    }

    protected abstract void initStyle();

    private void initListener() {
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trimmed input text is passed in every style, so confirm in a non-input
                // dialog still reports whatever etContent holds.
                mListener.confirmPriority(etContent.getText().toString().trim());
                dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.cancelPriority();
                dismiss();
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Reports the zero-based row position that was tapped; the row id argument is
                // ignored.
                mListener.itemPriority(position);
                dismiss();
            }
        });
    }

    /**
     * Only sets views VISIBLE or GONE and never undoes an earlier call, so calls add up:
     * DIALOG_CONFIRM followed by DIALOG_INPUT leaves both tvContent and etContent shown.
     */
    public void setLayOutStyle(LayOutStyle dialogStyle) {
        switch (dialogStyle) {
            case DIALOG_CONFIRM: {
                tvContent.setVisibility(View.VISIBLE);
            }
            break;
            case DIALOG_INPUT: {
                etContent.setVisibility(View.VISIBLE);
                tvEtcontent.setVisibility(View.VISIBLE);
            }
            break;
            case DIALOG_LIST: {
                listview.setVisibility(View.VISIBLE);
                setCommonLineThickVisible();
                // In list mode the confirm button is removed, so a row tap or cancel closes the
                // dialog.
                setConfirmDimiss();
            }
            break;
            case DIALOG_PROGRESS: {
                // An empty title also switches the title area from image to text through
                // setTitleText.
                setTitleText("");
                progressBar.setVisibility(View.VISIBLE);
                setConfirmDimiss();
            }
            break;
            case DIALOG_IMAGE: {
                imageView.setVisibility(View.VISIBLE);
                // Image style hides the title row and both buttons; setConfirmDimiss then also
                // hides the vertical divider.
                rlTitle.setVisibility(View.GONE);
                tvCancel.setVisibility(View.GONE);
                tvConfirm.setVisibility(View.GONE);
                setConfirmDimiss();
            }
            break;
            default:
                break;
        }
    }

    //设置图片
    public void setImageView(Context context, String imagePath) {
        // Loading goes through GlideUtil with the context passed in here, not mContext.
        GlideUtil.loadUrlImage(context, imagePath, imageView);
    }

    //设置入参显示
    public void setEdContentText(String content) {
        tvEtcontent.setText(content);
    }


    //设置左侧文字
    public void setLeftText(String leftText) {
        tvLeft.setText(leftText);
    }

    //设置左侧文字颜色
    public void setLeftTextColor(int resId) {
        if (mContext != null) {
            // resId is a colour resource id resolved through mContext; nothing happens if mContext
            // is null.
            tvLeft.setTextColor(mContext.getResources().getColor(resId));
        }
    }

    //设置左侧文字字体大小
    public void setLeftTextSize(int resId) {
        if (mContext != null) {
            // resId is a dimension resource; getDimensionPixelOffset gives whole pixels, so
            // COMPLEX_UNIT_PX keeps the size from being scaled again as sp.
            tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelOffset(resId));
        }
    }

    //设置标题文字
    public void setTitleText(String titleText) {
        // The title shows either text or an image, never both: this shows the text and hides the
        // image, and setTitleImage does the reverse.
        ivTitle.setVisibility(View.GONE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(titleText);
    }

    //设置标题颜色
    public void setTitleTextColor(int resId) {
        if (mContext != null) {
            tvTitle.setTextColor(mContext.getResources().getColor(resId));
        }
    }

    //设置标题大小
    public void setTitleTextSize(int resId) {
        if (mContext != null) {
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelOffset(resId));
        }
    }

    //设置标题图片
    public void setTitleImage(int resId) {
        if (mContext != null) {
            ivTitle.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.GONE);
            ivTitle.setImageResource(resId);
        }
    }

    /**
     * Hides the whole title row, including the left and right texts.
     */
    public void setTitleDimiss() {
        rlTitle.setVisibility(View.GONE);
    }

    public void setCommonLineThickVisible() {
        commonLineThick.setVisibility(View.VISIBLE);
    }

    //设置右侧文字
    public void setRightText(String rightText) {
        tvRight.setText(rightText);
    }

    //设置右侧文字颜色
    public void setRightTextColor(int resId) {
        if (mContext != null) {
            tvRight.setTextColor(mContext.getResources().getColor(resId));
        }
    }

    //设置右侧文字大小
    public void setRightTextSize(int resId) {
        if (mContext != null) {
            tvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelOffset(resId));
        }
    }

    //设置确认文字
    public void setConfirmText(String confirmText) {
        tvConfirm.setText(confirmText);
    }

    //设置确认颜色
    public void setConfirmTextColor(int resId) {
        if (mContext != null) {
            tvConfirm.setTextColor(mContext.getResources().getColor(resId));
        }
    }

    //设置确认字体大小
    public void setConfirmTextSize(int resId) {
        if (mContext != null) {
            tvConfirm.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelOffset(resId));
        }
    }

    /**
     * Hides the vertical divider along with the confirm button.
     */
    public void setConfirmDimiss() {
        tvConfirm.setVisibility(View.GONE);
        commonVerticalLine.setVisibility(View.GONE);
    }

    //设置取消文字
    public void setCancelText(String cancelText) {
        tvCancel.setText(cancelText);
    }

    //设置取消颜色
    public void setCancelTextColor(int resId) {
        if (mContext != null) {
            tvCancel.setTextColor(mContext.getResources().getColor(resId));
        }
    }

    //设置取消字体大小
    public void setCancelTextSize(int resId, TextView tvCancel) {
        // The size is set on the TextView passed in, which shadows the tvCancel field; pass the
        // field itself to resize this dialog's cancel button.
        if (mContext != null) {
            tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelOffset(resId));
        }
    }

    public void setCancelDimiss() {
        tvCancel.setVisibility(View.GONE);
        commonVerticalLine.setVisibility(View.GONE);
    }


    /**
     * Each callback below is followed by dismiss, so the listener must not expect the dialog to
     * stay open.
     */
    public interface PriorityListener {
        void confirmPriority(String content);//确定事件

        void cancelPriority();//取消事件

        void itemPriority(int itemPosition);
    }
}
