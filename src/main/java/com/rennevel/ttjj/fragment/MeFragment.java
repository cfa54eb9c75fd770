/*
 * Shows the account screen: on each resume it asks the server whether the stored account is VIP
 * and, if LoginUtil reports a login, fills in the name and avatar from SPUtil and shows the logout
 * row. ButterKnife binds the views in onCreateView and releases them in onDestroyView. Every
 * listed row routes its clicks into onViewClicked, which first sends a logged-out user to
 * LoginActivity. The isVip callback writes the VIP flag back to SPUtil and, for VIP accounts,
 * updates the member label and badge, checking the bound views for null because the reply can
 * arrive after unbinding.
 */
package com.rennevel.ttjj.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.rennevel.ttjj.R;
import com.rennevel.ttjj.activity.LoginActivity;
import com.rennevel.ttjj.activity.VipActivity;
import com.rennevel.ttjj.activity.WebActivity;
import com.rennevel.ttjj.activity.bean.HandlerReturnCodeResp;
import com.rennevel.ttjj.activity.bean.LoginBean;
import com.rennevel.ttjj.core.Common;
import com.rennevel.ttjj.core.Constants;
import com.rennevel.ttjj.core.network.util.OnResponseListener;
import com.rennevel.ttjj.core.network.util.RequestUtil;
import com.rennevel.ttjj.core.util.GlideUtil;
import com.rennevel.ttjj.core.util.LoginUtil;
import com.rennevel.ttjj.core.util.MyShareUtil;
import com.rennevel.ttjj.core.util.SPUtil;
import com.rennevel.ttjj.core.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MeFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    @BindView(R.id.icon_image)
    ImageView iconImage;
    @BindView(R.id.name)
    TextView name;

    @BindView(R.id.vip_image)
    ImageView vipImage;
    @BindView(R.id.member)
    TextView member;
    @BindView(R.id.text_name)
    TextView textName;
    @BindView(R.id.text_content)
    TextView textContent;
    @BindView(R.id.go_buy)
    RelativeLayout goBuy;
    @BindView(R.id.iv_coupon)
    ImageView ivCoupon;
    @BindView(R.id.tv_coupon)
    TextView tvCoupon;
    @BindView(R.id.recomment)
    RelativeLayout recomment;
    @BindView(R.id.iv_feedback)
    ImageView ivFeedback;
    @BindView(R.id.tv_feedback)
    TextView tvFeedback;
    @BindView(R.id.feedback)
    RelativeLayout feedback;
    @BindView(R.id.iv_rule)
    ImageView ivRule;
    @BindView(R.id.tv_rule)
    TextView tvRule;
    @BindView(R.id.rule)
    RelativeLayout rule;
    @BindView(R.id.iv_screat)
    ImageView ivScreat;
    @BindView(R.id.tv_screat)
    TextView tvScreat;
    @BindView(R.id.screat)
    RelativeLayout screat;
    @BindView(R.id.quit_button)
    RelativeLayout quitButton;
    @BindView(R.id.login_zone)
    RelativeLayout loginZone;
    @BindView(R.id.login_button_text)
    TextView loginButtonText;
    /**
     * Set in initViews; setTvTitleBackgroundColor dereferences it, so that method must only be
     * called after initViews has run.
     */
    private View mFakeStatusBar;
    /**
     * Used by the isVip callback to parse replies; isVip replaces it before each request.
     */
    private Gson gson;
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding is done on the view the base class returns, so the @BindView fields are usable
        // only from here until onDestroyView unbinds them.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        return true;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {

    }

    @Override
    protected View initViews(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container.
        final View rootView = inflater.inflate(R.layout.fragment_me, container, false);
        mFakeStatusBar = rootView.findViewById(R.id.fake_status_bar);
        gson = new Gson();
        return rootView;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }


    public void setTvTitleBackgroundColor(@ColorInt int color) {
        mFakeStatusBar.setBackgroundColor(color);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onResume() {
        super.onResume();
        // The VIP query runs on every resume, logged in or not, so returning from VipActivity or
        // LoginActivity refreshes the member label.
        isVip();
        // Only the logged-in case changes visibility here; a logged-out screen keeps whatever
        // state the quit branch of onViewClicked left it in.
        if (LoginUtil.isLogin()) {
            loginButtonText.setVisibility(View.GONE);
            loginZone.setVisibility(View.VISIBLE);
            name.setVisibility(View.VISIBLE);
            name.setText(SPUtil.getString(Constants.SP_USER_NAME));
            GlideUtil.loadCircleImage(getActivity(), SPUtil.getString(Constants.SP_IMG_URL), iconImage);
            quitButton.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.name, R.id.go_buy, R.id.feedback, R.id.login_button_text, R.id.screat, R.id.rule, R.id.quit_button, R.id.recomment})
    @SuppressLint("SetTextI18n")
    public void onViewClicked(View view) {
        // While no one is logged in, every click, the name row included, opens LoginActivity with
        // request code 300 and the row's own action never runs.
        if (!LoginUtil.isLogin()) {
            startActivityForResult(new Intent(getActivity(), LoginActivity.class), 300);
            return;
        }
        Intent intent;
        switch (view.getId()) {
            // Tapping the name while logged in does nothing.
            case R.id.name:
                break;
            case R.id.go_buy:
                startActivity(new Intent(getActivity(), VipActivity.class));
                break;
            case R.id.quit_button:
                // LoginUtil records the logout first, then the profile views are hidden and the
                // login prompt shown, the reverse of onResume's logged-in branch.
                LoginUtil.saveExitData();
                loginButtonText.setVisibility(View.VISIBLE);
                loginZone.setVisibility(View.GONE);
                name.setVisibility(View.GONE);
                quitButton.setVisibility(View.GONE);
                // The VIP label and badge go back to the layout's defaults for the next account.
                member.setText("未开通VIP");
                vipImage.setImageDrawable(null);
                GlideUtil.loadResImage(getActivity(), R.drawable.user, iconImage);
                ToastUtil.showMessage(getActivity(), "退出成功");
                break;
            case R.id.recomment:
                MyShareUtil.showHomeShare(getActivity());
                break;
            case R.id.feedback:
                // The feedback page is remote: its path is appended to Common.NEW_IP with no
                // separator added, while the rule and privacy rows below load local asset files.
                intent = new Intent(getActivity(), WebActivity.class).putExtra("url", Common.NEW_IP + "index.php/mobile/mobile/feedback/").putExtra("title", "意见反馈");
                startActivity(intent);
                break;
            case R.id.rule:
                intent = new Intent(getActivity(), WebActivity.class).putExtra("url", "file:///android_asset/rule.html").putExtra("title", "服务条款");
                startActivity(intent);
                break;
            case R.id.screat:
                intent = new Intent(getActivity(), WebActivity.class).putExtra("url", "file:///android_asset/secret.html").putExtra("title", "隐私政策");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views; a reply to isVip arriving after this sees them as null.
        unbinder.unbind();
    }

    /**
     * Posts the stored union id to user/isVip and applies the reply later through the listener.
     */
    public void isVip() {

        gson = new Gson();
        JSONObject object = new JSONObject();
        try {
            object.put("unionid", SPUtil.getString(Constants.SP_UNION_ID));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new RequestUtil(mContext).doCommonRequest(1, TAG, "user/isVip", object, new OnResponseListener() {

            @Override
            public void onResponse(String erro) {
                // The reply is read twice: first only for its code, then, when the code is 1, in
                // full as a LoginBean.
                HandlerReturnCodeResp codeResp = gson.fromJson(erro, HandlerReturnCodeResp.class);
                int returnCode = codeResp.getCode();
                if (returnCode == 1) {
                    LoginBean bean = gson.fromJson(erro, LoginBean.class);
                    String is_vip = bean.getData().getIs_vip();
                    // The flag is stored whatever its value, so a non-VIP reply replaces an
                    // earlier "1" in SPUtil, while the views change only for "1".
                    SPUtil.putString(Constants.SP_VIP, is_vip);
                    if ("1".equals(is_vip)) {
                        LoginUtil.saveVIPData(bean);
                        // The null checks cover replies that land after onDestroyView has unbound
                        // the views.
                        if (member != null) {
                            // A vip_type of "1" picks the first label and any other value the
                            // second; either way the expiry date follows in parentheses.
                            if ("1".equals(bean.getData().getVip_type())) {
                                member.setText("月度会员" + "(到期日期" + bean.getData().getExpires_time() + ")");
                            } else {
                                member.setText("年度会员" + "(到期日期" + bean.getData().getExpires_time() + ")");
                            }
                        }

                        if (vipImage != null) {
                            vipImage.setImageDrawable(getResources().getDrawable(R.drawable.is_vip_image));
                        }
                    }
                }
            }

            @Override
            public void onProgress(float progress, long total) {

            }
        });
    }
}
