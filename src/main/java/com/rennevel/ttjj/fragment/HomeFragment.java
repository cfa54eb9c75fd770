/*
 * Shows the home screen: an image banner and a two-column grid, both filled from GET requests sent
 * while the view is built, plus tiles for text animation, video stories and placeholder entries.
 * initViews binds the views, registers with EventBus and starts the banner and list requests. Each
 * response is parsed twice with Gson: first to check that its code equals 1, then into the page
 * bean. A tap passes a login check and a storage permission request before it acts, and the video
 * tile goes through a picker and comes back in onActivityResult. EventBus events report a saved
 * video or ask for a VIP check, which queries the server, stores the flag and then either posts an
 * IS_VIP event or opens the VIP screen.
 */
package com.rennevel.ttjj.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.bumptech.glide.Glide;
import com.dalmeren.event.NotifyEvent;
import com.dalmeren.func.StoryVideoActivity;
import com.dalmeren.func.TextAnimeActivity;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.rennevel.ttjj.R;
import com.rennevel.ttjj.activity.LoginActivity;
import com.rennevel.ttjj.activity.VipActivity;
import com.rennevel.ttjj.activity.adapter.SortGvAdapter;
import com.rennevel.ttjj.activity.bean.BannerBean;
import com.rennevel.ttjj.activity.bean.HandlerReturnCodeResp;
import com.rennevel.ttjj.activity.bean.HomePageBean;
import com.rennevel.ttjj.activity.bean.LoginBean;
import com.rennevel.ttjj.core.Constants;
import com.rennevel.ttjj.core.network.util.NetConstants;
import com.rennevel.ttjj.core.network.util.OnResponseListener;
import com.rennevel.ttjj.core.network.util.RequestUtil;
import com.rennevel.ttjj.core.util.LoginUtil;
import com.rennevel.ttjj.core.util.SPUtil;
import com.rennevel.ttjj.core.util.ToastUtil;
import com.rennevel.ttjj.core.widget.NoScrollGridView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The two refresh delegate callbacks below hold no logic, so a refresh does not reload the banner
 * or the grid.
 */
public class HomeFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Set by the bind in onCreateView and used in onDestroyView to release the bound views; it is
     * null until onCreateView has run.
     */
    Unbinder unbinder;
    @BindView(R.id.storyImage)
    ImageView storyImage;
    @BindView(R.id.image_one)
    LinearLayout imageOne;
    @BindView(R.id.image_two)
    LinearLayout imageTwo;
    @BindView(R.id.image_three)
    LinearLayout imageThree;
    @BindView(R.id.image_four)
    LinearLayout imageFour;
    @BindView(R.id.order_zone)
    LinearLayout orderZone;
    @BindView(R.id.bga_refresh_layout)
    ScrollView bgaRefreshLayout;
    @BindView(R.id.banner_guide_content)
    BGABanner bannerGuideContent;
    @BindView(R.id.image_zero)
    LinearLayout imageZero;
    @BindView(R.id.gridview)
    NoScrollGridView gridview;
    @BindView(R.id.textImage)
    ImageView textImage;

    /**
     * Banner image URLs. getBannerData replaces this list with a new one on each call, so a second
     * call does not append to the earlier entries.
     */
    ArrayList<String> bannerStr;
    SortGvAdapter gridViewAdapter;
    /**
     * Links the video picker opened from storyImage to the matching case in onActivityResult.
     */
    private final int REQUEST_CODE_STORY = 258;

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, v);
        // Lets onReceiveEvent receive posted NotifyEvents while the view exists.
        EventBus.getDefault().register(this);
        // Banner taps are accepted but do nothing.
        bannerGuideContent.setDelegate(new BGABanner.Delegate<ImageView, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
            }
        });
        // Created before getData runs, so its response callback has an adapter to pass the list
        // to.
        gridViewAdapter = new SortGvAdapter(getActivity());
        // Each banner model is a URL string, and Glide loads it into the ImageView the banner
        // supplies for that position.
        bannerGuideContent.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                Glide.with(getActivity())
                        .load(model)
                        .into(itemView);
            }
        });
        // The banner adapter is already set at this point, so setData in the response callback can
        // render the items.
        getBannerData();
        gridview.setNumColumns(2);
        gridview.setAdapter(gridViewAdapter);
        gridview.setFocusable(false);
        getData();
        return v;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_STORY: // 视频选择结果回调
                if (resultCode != Activity.RESULT_OK || data == null) break;
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList == null || selectList.isEmpty()) break;
                StoryVideoActivity.start(getActivity(), selectList.get(0).getPath(), false);
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.image_zero, R.id.image_one, R.id.image_two, R.id.image_three, R.id.image_four,R.id.textImage,R.id.storyImage})
    public void onViewClicked(final View view) {
        // Every tap needs a login first. Without one, the login screen opens and nothing else
        // happens, so only logged-in users see the permission prompt.
        if(!LoginUtil.isLogin()){
            Intent intent =new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            return;
        }
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        // The tile action runs only after storage write permission is granted. The lambda keeps
        // the tapped view so it can pick the action, and a denial shows a message instead.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(permission -> {
                    if (permission) {
                        switch (view.getId()) {
                            case R.id.image_zero:
                                ToastUtil.showMessage(getActivity(), "敬请期待");
                                // falls through to image_one
                            case R.id.image_one:
                                ToastUtil.showMessage(getActivity(), "敬请期待");
                                break;
                            case R.id.image_two:
                                ToastUtil.showMessage(getActivity(), "敬请期待");
                                break;
                            case R.id.image_three:
                                ToastUtil.showMessage(getActivity(), "敬请期待");
                                break;
                            case R.id.image_four:
                                ToastUtil.showMessage(getActivity(), "敬请期待");
                                break;
                            case R.id.textImage:
                                // Opens the text animation screen with both flags false.
                                TextAnimeActivity.start(getActivity(), false,false);
                                break;
                            case R.id.storyImage:
                                // Inside the lambda, this is still the fragment, so the picker
                                // result returns to this fragment's onActivityResult under
                                // REQUEST_CODE_STORY. The picker shows videos only, three per row,
                                // allows a single choice, has no camera entry and allows preview.
                                PictureSelector.create(this)
                                        .openGallery(PictureMimeType.ofVideo())// 视频
                                        .imageSpanCount(3)// 每行显示个数 int
                                        .selectionMode(PictureConfig.SINGLE)// 单选
                                        .isCamera(false)// 是否显示拍照按钮 true or false
                                        .previewVideo(true)// 是否可预览视频 true or false
                                        .forResult(REQUEST_CODE_STORY);
                                break;
                            default:
                                break;
                        }
                    } else {
                        ToastUtil.showMessage(mContext, "请打开读写手机存储权限");
                    }
                }
        );
    }

    @Subscriber()
    public void onReceiveEvent(NotifyEvent event) {
        if(event.getCode()==NotifyEvent.VIDEO_COMPLETED){
            String path = event.getData().getString("path");
            Toast.makeText(getActivity(), "视频已保存至"+path, Toast.LENGTH_LONG).show();
        }else if(event.getCode() == NotifyEvent.NEED_VIP){
            isVip();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with register in initViews.
        EventBus.getDefault().unregister(this);
        // Clears the bound fields through the binding kept from onCreateView. The generated
        // binding throws if its bindings were already cleared.
        unbinder.unbind();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Shared by the three request methods. Each one assigns a new instance before sending, and its
     * callback reads the field when the response arrives.
     */
    private Gson gson;

    /**
     * Requests the banner list. On code 1, each item's img URL is appended to bannerStr and handed
     * to the banner with no tip texts; any other code leaves the banner unchanged. For example, a
     * response with two data items yields a two-entry list and a two-page banner.
     */
    public void getBannerData() {
        gson = new Gson();
        bannerStr = new ArrayList<>();
        RequestUtil requestUtil = new RequestUtil(mContext);
        requestUtil.doCommonRequest(NetConstants.METHOD_GET, TAG, "video/banner/", null, new OnResponseListener() {
            @Override
            public void onResponse(String result) {
                // Parsed first as the shared envelope only to read the code. The same text is then
                // parsed again into the page-specific bean.
                HandlerReturnCodeResp returnCodeResp = gson.fromJson(result, HandlerReturnCodeResp.class);
                if (returnCodeResp.getCode() == 1) {
                    BannerBean bean = gson.fromJson(result, BannerBean.class);
                    for (int i = 0; i < bean.getData().size(); i++) {
                        bannerStr.add(bean.getData().get(i).getImg());
                    }
                    Log.e("ttjj", bannerStr.toString());
                    bannerGuideContent.setData(bannerStr, null);
                }
            }

            @Override
            public void onProgress(float progress, long total) {

            }
        });
    }

    /**
     * Requests the video list and, on code 1, passes the parsed list to the grid adapter through
     * setDatas. Other codes leave the grid as it was.
     */
    public void getData() {
        gson = new Gson();
        RequestUtil requestUtil = new RequestUtil(mContext);
        requestUtil.doCommonRequest(NetConstants.METHOD_GET, TAG, "video/lists/", null, new OnResponseListener() {
            @Override
            public void onResponse(String result) {
                HandlerReturnCodeResp returnCodeResp = gson.fromJson(result, HandlerReturnCodeResp.class);
                if (returnCodeResp.getCode() == 1) {
                    HomePageBean bean = gson.fromJson(result, HomePageBean.class);
                    gridViewAdapter.setDatas(bean.getData());
                }
            }

            @Override
            public void onProgress(float progress, long total) {

            }
        });
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {

        return true;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

    }

    /**
     * Asks the server whether the stored union id belongs to a VIP. A JSONException while building
     * params is only printed, and the request is still sent. On code 1 the returned is_vip string
     * is saved to preferences. The value "1" posts an IS_VIP event whose bundle holds vip=true;
     * any other value opens VipActivity.
     */
    public void isVip() {
        gson = new Gson();
        JSONObject params = new JSONObject();
        try {
            params.put("unionid", SPUtil.getString(Constants.SP_UNION_ID));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestUtil requestUtil = new RequestUtil(mContext);
        requestUtil.doCommonRequest(1, TAG, "user/isVip", params, new OnResponseListener() {
            @Override
            public void onResponse(String result) {
                HandlerReturnCodeResp returnCodeResp = gson.fromJson(result, HandlerReturnCodeResp.class);
                if (returnCodeResp.getCode() == 1) {
                    LoginBean bean = gson.fromJson(result, LoginBean.class);
                    SPUtil.putString(Constants.SP_VIP, bean.getData().getIs_vip());
                    if ("1".equals(bean.getData().getIs_vip())) {
                        Bundle data = new Bundle();
                        data.putBoolean("vip", true);
                        NotifyEvent notifyEvent = new NotifyEvent(NotifyEvent.IS_VIP, data);
                        EventBus.getDefault().post(notifyEvent);
                    } else {
                        Intent i = new Intent(getActivity(), VipActivity.class);
                        // REORDER_TO_FRONT brings an existing VipActivity instance to the front
                        // instead of starting another one.
                        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(i);
                    }
                }
            }

            @Override
            public void onProgress(float progress, long total) {

            }
        });
    }

}
