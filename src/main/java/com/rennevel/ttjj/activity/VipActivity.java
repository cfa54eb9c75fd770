/*
 * Runs the VIP purchase screen. onCreate shows the signed-in user's stored name, avatar and VIP
 * status, and initData fills the price labels from the "pay/getVipMoney" response. The month and
 * year tiles set onYear, and buy_now opens a bottom sheet whose pay button calls doPay. doPay
 * posts the plan to "pay/init", and a code-1 reply goes to doWeChatPay, which sends a PayReq
 * through msgApi. alipayPay runs a PayTask on a worker thread and posts the result string to
 * aliHandler on the main thread.
 */
package com.rennevel.ttjj.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.rennevel.ttjj.R;
import com.rennevel.ttjj.activity.bean.PayResult;
import com.rennevel.ttjj.activity.bean.VipChargeBean;
import com.rennevel.ttjj.activity.bean.WXPayCodeResp;
import com.rennevel.ttjj.core.BaseApplication;
import com.rennevel.ttjj.core.Constants;
import com.rennevel.ttjj.core.network.util.OnResponseListener;
import com.rennevel.ttjj.core.network.util.RequestUtil;
import com.rennevel.ttjj.core.util.GlideUtil;
import com.rennevel.ttjj.core.util.LoginUtil;
import com.rennevel.ttjj.core.util.SPUtil;
import com.rennevel.ttjj.core.dialog.CommonLineThick;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class VipActivity extends BaseActivity {


    @BindView(R.id.icon_image)
    ImageView iconImage;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.vip_image)
    ImageView vipImage;
    @BindView(R.id.login_zone)
    RelativeLayout loginZone;
    @BindView(R.id.member)
    TextView member;
    @BindView(R.id.black_zone)
    LinearLayout blackZone;
    @BindView(R.id.one_month)
    ImageView oneMonth;
    @BindView(R.id.one_year)
    ImageView oneYear;
    @BindView(R.id.text_one_month)
    TextView textOneMonth;
    @BindView(R.id.text_one_year)
    TextView textOneYear;
    @BindView(R.id.text_one_month_yuanjia)
    TextView textOneMonthYuanjia;
    @BindView(R.id.text_one_year_yuanjia)
    TextView textOneYearYuanjia;
    @BindView(R.id.charge)
    RelativeLayout charge;
    @BindView(R.id.line)
    CommonLineThick line;
    @BindView(R.id.no_use)
    ImageView noUse;
    @BindView(R.id.buy_now)
    ImageView buyNow;
    @BindView(R.id.imagezone)
    RelativeLayout imagezone;
    /**
     * Selected plan, read by doPay when the request is built; it starts true, so paying without
     * tapping a tile sends vip_type 12.
     */
    private boolean onYear = true;
    /**
     * Created during field initialisation, before onCreate, so it takes the application context
     * (the activity has none yet). The same instance is registered and used for every payment
     * request.
     */
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(BaseApplication.getApplicationCtx(), Constants.WECHAT_APP_ID);
    /**
     * Built on the first buy_now tap by showDialog and reused for later taps; dismissed in
     * onDestroy.
     */
    Dialog mShareDialog;
    @BindView(R.id.fake_status_bar)
    View fakeStatusBar;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    /**
     * Binding returned in onCreate; onDestroy releases it.
     */
    Unbinder unbind;
    /**
     * Assigned a new instance in initData and again in doPay; the response callbacks parse with
     * whatever instance the field holds when they run.
     */
    private Gson gson;

    /**
     * Marks the message that alipayPay's worker thread sends to aliHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    public Handler aliHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResultStatus();
                    break;
                }
                default:
                    break;
            }
        }
    };

    private static final int PERMISSIONS_REQUEST_CODE = 1002;// 权限请求的回调标识


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.bar_grey), 0);
        // Binding must come before the next lines, which use bound views.
        unbind = ButterKnife.bind(this);
        // setFlags replaces the paint's flags, so the original-price labels are drawn struck
        // through and anti-aliased.
        textOneYearYuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        textOneMonthYuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tvTitle.setText("开通VIP");
        // A logged-out user keeps the layout's default name, avatar and status.
        if (LoginUtil.isLogin()) {
            name.setVisibility(View.VISIBLE);
            name.setText(SPUtil.getString(Constants.SP_USER_NAME));
            GlideUtil.loadCircleImage(this, SPUtil.getString(Constants.SP_IMG_URL), iconImage);
            // The flag is stored as a string; only "0" counts as not a member, and any other value
            // takes the member branch.
            if ("0".equals(SPUtil.getString(Constants.SP_VIP))) {
                member.setText("未开通VIP");
                vipImage.setVisibility(View.INVISIBLE);
            } else {
                // "12" gives the yearly label and any other type the monthly one, matching the
                // vip_type values 12 and 1 that doPay sends.
                if ("12".equals(SPUtil.getString(Constants.SP_VIP_TYPE))) {
                    member.setText("年度会员(到期日期" + SPUtil.getString(Constants.SP_VIP_TIME) + ")");
                } else {
                    member.setText("月度会员(到期日期" + SPUtil.getString(Constants.SP_VIP_TIME) + ")");
                }

                vipImage.setVisibility(View.VISIBLE);
            }

        }
        // Runs last because its callback writes into price views that must already be bound.
        initData();
    }

    /**
     * One handler serves four views; each tile case makes its own texts white, greys the other
     * tile, swaps both drawables and sets onYear for doPay.
     */
    @OnClick({R.id.buy_now, R.id.one_month, R.id.one_year, R.id.tv_left})
    public void onImageClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.buy_now:
                // Buying only opens the sheet; the request starts from the sheet's pay button.
                showDialog();
                break;
            case R.id.one_month:
                textOneMonth.setTextColor(getResources().getColor(R.color.white));
                textOneMonthYuanjia.setTextColor(getResources().getColor(R.color.white));
                textOneYear.setTextColor(getResources().getColor(R.color.wallet));
                textOneYearYuanjia.setTextColor(getResources().getColor(R.color.wallet));
                oneMonth.setImageDrawable(getResources().getDrawable(R.drawable.one_mounth));
                oneYear.setImageDrawable(getResources().getDrawable(R.drawable.one_year_unchech));
                onYear = false;
                break;
            case R.id.one_year:
                textOneMonth.setTextColor(getResources().getColor(R.color.wallet));
                textOneMonthYuanjia.setTextColor(getResources().getColor(R.color.wallet));
                textOneYear.setTextColor(getResources().getColor(R.color.white));
                textOneYearYuanjia.setTextColor(getResources().getColor(R.color.white));
                oneMonth.setImageDrawable(getResources().getDrawable(R.drawable.one_mounth_unchech));
                oneYear.setImageDrawable(getResources().getDrawable(R.drawable.one_year));
                onYear = true;
                break;
            default:
                break;
        }
    }


    /**
     * PayTask.pay blocks until the payment flow returns, so it runs on a new thread and hands its
     * result string to aliHandler as an SDK_PAY_FLAG message.
     */
    public void alipayPay(final String payInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(VipActivity.this);
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                aliHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * 权限判断
     */
    private void requestPermission() {
        // If either permission is missing, both are requested together, and the result arrives
        // tagged with PERMISSIONS_REQUEST_CODE.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * Copies the server's prepay fields into a PayReq; appId comes from Constants rather than from
     * the response.
     */
    public void doWeChatPay(WXPayCodeResp resp) {
        PayReq req = new PayReq();
        req.appId = Constants.WECHAT_APP_ID;
        req.partnerId = resp.getData().getPartnerid();
        req.prepayId = resp.getData().getPrepayid();
        req.packageValue = resp.getData().getPackageX();
        req.nonceStr = resp.getData().getNoncestr();
        req.timeStamp = resp.getData().getTimestamp();
        req.sign = resp.getData().getSign();
        // The app id is registered on each call, just before the request is handed to WeChat.
        msgApi.registerApp(Constants.WECHAT_APP_ID);
        msgApi.sendReq(req);
    }


    /**
     * Requests "pay/getVipMoney" with no body and, on code 1, fills four labels: get_$1 and
     * get_$12 from getNow as current prices, and the same keys from getOld as original prices, so
     * a current 1-month value of 30 reads "¥30".
     */
    public void initData() {
        gson = new Gson();
        new RequestUtil(mContext).doCommonRequest(1, TAG, "pay/getVipMoney", null, new OnResponseListener() {
            @Override
            public void onProgress(float progress, long total) {

            }

            @Override
            public void onResponse(String response) {
                VipChargeBean vipChargeBean = gson.fromJson(response, VipChargeBean.class);
                // Any other code leaves the labels at their layout defaults.
                if (vipChargeBean.getCode() == 1) {
                    textOneMonth.setText("¥" + vipChargeBean.getData().getNow().get_$1());
                    textOneYear.setText("¥" + vipChargeBean.getData().getNow().get_$12());
                    textOneMonthYuanjia.setText("原价¥" + vipChargeBean.getData().getOld().get_$1());
                    textOneYearYuanjia.setText("原价¥" + vipChargeBean.getData().getOld().get_$12());
                }
            }
        });
    }

    /**
     * Builds the order body from the union id, the plan, the pay type and the device name. For
     * example, after a tap on one_month, onYear is false, so vip_type is 1.
     */
    public void doPay(String unionId, int paytype) {
        gson = new Gson();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("unionid", unionId);
            jsonObject.put("vip_type", onYear ? 12 : 1);
            jsonObject.put("pay_type", paytype);
            jsonObject.put("device", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only a code-1 reply, parsed as WXPayCodeResp, leads to doWeChatPay; other codes do
        // nothing here.
        new RequestUtil(mContext).doCommonRequest(1, TAG, "pay/init", jsonObject, new OnResponseListener() {
            @Override
            public void onProgress(float progress, long total) {

            }

            @Override
            public void onResponse(String response) {
                WXPayCodeResp wxPayCodeResp = gson.fromJson(response, WXPayCodeResp.class);

                if (wxPayCodeResp.getCode() == 1) {
                    //微信
                    doWeChatPay(wxPayCodeResp);
                }
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pay sheet's window must not outlive the activity.
        if (mShareDialog != null) {
            mShareDialog.dismiss();
        }
        // Clears the bound view fields and detaches the click listeners set at bind time.
        unbind.unbind();
    }

    /**
     * The sheet is built once and shown again on later taps; the plan is read when pay is pressed,
     * not when the sheet is built.
     */
    private void showDialog() {
        if (mShareDialog == null) {
            initPayDialog();
        }
        mShareDialog.show();
    }

    private void initPayDialog() {
        mShareDialog = new Dialog(this, R.style.dialog_bottom_full);
        mShareDialog.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog
        mShareDialog.setCancelable(true); //设置点击返回键可以退出
        // The window is pinned to the bottom and, after the content is set, sized to full width
        // and content height.
        Window window = mShareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_animation); // 添加动画
        View v = View.inflate(this, R.layout.vip_bottom_layout, null);
        v.findViewById(R.id.pay_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the stored union id and pay type 1; onYear is read at this moment, and the
                // sheet closes while the request is in flight.
                doPay(SPUtil.getString(Constants.SP_UNION_ID), 1);
                if (mShareDialog != null && mShareDialog.isShowing()) {
                    mShareDialog.dismiss();
                }

            }
        });

        window.setContentView(v);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
