/*
 * Signs the user in with WeChat through the Umeng share SDK. A click on the login button checks
 * that the WeChat client is installed, then requests platform info; MyUMAuthListener takes the
 * returned profile map, hands its fields to doLogin, which sends them to the "user/wxLogin" path
 * and stores the parsed result on success. onActivityResult passes results on to the SDK, and
 * onDestroy unbinds the views and releases the SDK.
 */
package com.rennevel.ttjj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.rennevel.ttjj.R;
import com.rennevel.ttjj.activity.bean.LoginBean;
import com.rennevel.ttjj.core.network.util.NetConstants;
import com.rennevel.ttjj.core.network.util.OnResponseListener;
import com.rennevel.ttjj.core.network.util.RequestUtil;
import com.rennevel.ttjj.core.util.LoginUtil;
import com.rennevel.ttjj.core.util.ToastUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {


    @BindView(R.id.login_icon)
    ImageView loginIcon;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.login_button)
    RelativeLayout loginButton;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    /**
     * Holds the binding made in onCreate; onDestroy calls unbind on it.
     */
    Unbinder unbind;

    /**
     * Fetched once in onCreate; onActivityResult and onDestroy call UMShareAPI.get(this) again
     * instead.
     */
    private UMShareAPI mShareAPI;
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.purple), 0);
        // Binding must follow setContentView, since the fields are found in that layout.
        unbind = ButterKnife.bind(this);
        mShareAPI = UMShareAPI.get(mContext);

        tvTitle.setText("登录");

    }


    @OnClick({R.id.login_button, R.id.tv_left})
    public void onImageClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.login_button:
                ToastUtil.showMessage(mContext, "登录");
                // Without the WeChat client the flow stops after a message and no authorisation is
                // requested.
                if (!mShareAPI.isInstall(LoginActivity.this, SHARE_MEDIA.WEIXIN)) {
                    ToastUtil.showMessage(mContext, "未安装微信客户端");
                    return;
                }
                mShareAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, new MyUMAuthListener());


                break;

        }
    }

    public void doLogin(final String openId, final String unionid, String nickname, String headimgurl, String sex, String country,
                        String city, String province) {
        // Assigned before the request so the response callback below can parse with it.
        gson = new Gson();
        JSONObject params = new JSONObject();
        // A JSONException is only printed; the request is still sent with whatever fields were
        // already put.
        try {
            params.put("openid", openId);
            params.put("unionid", unionid);
            params.put("nickname", nickname);
            params.put("headimgurl", headimgurl);
            params.put("sex", sex);
            params.put("country", country);
            params.put("province", province);
            params.put("city", city);
            params.put("device", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestUtil requestUtil = new RequestUtil(mContext);
        // Sends the params with NetConstants.METHOD_GET; the response is parsed into LoginBean.
        requestUtil.doCommonRequest(NetConstants.METHOD_GET, TAG, "user/wxLogin", params, new OnResponseListener() {
            @Override
            public void onResponse(String response) {

                LoginBean loginBean = gson.fromJson(response, LoginBean.class);
                // Only code 1 counts as success, which saves VIP data and closes the screen; any
                // other code does nothing.
                if (loginBean.getCode() == 1) {
                    LoginUtil.saveVIPData(loginBean);
                    finish();
                }
            }

            @Override
            public void onProgress(float progress, long total) {
            }
        });
    }

    /**
     * Inner class so its callbacks can reach doLogin, mContext and finish of the enclosing
     * activity.
     */
    class MyUMAuthListener implements UMAuthListener {

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Shown for any platform that completes, before the WeChat check.
            Toast.makeText(mContext, "登录成功", Toast.LENGTH_LONG).show();
            if (platform == SHARE_MEDIA.WEIXIN) {
                String openId = data.get("openid");
                final String unionid = data.get("unionid");
                String name = data.get("name");
                String photoUrl = data.get("profile_image_url");
                String city = data.get("city");
                String sex = data.get("gender");
                String province = data.get("province");
                String country = data.get("country");
                // The platform's "name" is sent as nickname and "profile_image_url" as headimgurl.
                // "screen_name" is not sent.
                doLogin(openId, unionid, name, photoUrl, sex, country, city, province);
                // Saves unionid, photo and name locally right after the request is started,
                // without waiting for the server's reply.
                LoginUtil.saveLoginData(unionid, photoUrl, name);
            }

            // Runs whether or not the platform is WeChat, and before the doLogin response arrives.
            finish();
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Log.e("ttjj", "error:" + t.getMessage());
            Toast.makeText(mContext, "失败：" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(mContext, "取消了", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the SDK so it can complete the authorisation callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields and click listeners before the SDK is released.
        unbind.unbind();
        UMShareAPI.get(this).release();
    }
}
