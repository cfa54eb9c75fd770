/*
 * Main screen with two bottom tabs that switch a home fragment and a "me" fragment inside one
 * container. onCreate reuses fragments the manager restored by tag, or adds both, then shows the
 * current tab. Each tab click calls changeFragment, which hides both fragments, shows the chosen
 * one and restyles both tab widgets in one transaction. The activity is registered on EventBus
 * until onDestroy, exits on a double back press, and on a story result starts StoryVideoActivity
 * with the first picked path.
 */
package com.rennevel.ttjj.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalmeren.func.StoryVideoActivity;
import com.jaeger.library.StatusBarUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.rennevel.ttjj.R;
import com.rennevel.ttjj.core.util.DoubleClickUtil;
import com.rennevel.ttjj.core.util.ToastUtil;
import com.rennevel.ttjj.core.widget.CommonDrawableTopTextview;
import com.rennevel.ttjj.core.dialog.CommonLine;
import com.rennevel.ttjj.fragment.HomeFragment;
import com.rennevel.ttjj.fragment.MeFragment;

import java.util.List;

import org.simple.eventbus.EventBus;

public class MainTableActivity extends BaseActivity {

    /**
     * Matched in onActivityResult to recognise a story media pick.
     */
    private final int REQUEST_CODE_STORY = 258;
    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.common_line)
    CommonLine commonLine;
    @BindView(R.id.home_widget)
    CommonDrawableTopTextview homeWidget;
    @BindView(R.id.me_widger)
    CommonDrawableTopTextview meWidger;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.make_video)
    ImageView makeVideo;
    Unbinder unbinder;

    private HomeFragment homeFragment;
    private MeFragment meFragment;
    //记录当前点击的是谁
    private int currentId = R.id.home_widget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        setFragmentActivity(true);
        setSteepStatusBar(true);

        // A restored activity gets its fragments back from the manager and reuses them.
        homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag("home");
        meFragment = (MeFragment) getSupportFragmentManager().findFragmentByTag("me");
        // Only the home fragment is checked because both are always added together, tagged "home"
        // and "me" so the lookups above find them after recreation.
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
            meFragment = new MeFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, homeFragment, "home")
                    .add(R.id.container, meFragment, "me")
                    .commit();
        }

        // currentId starts at the home tab and is not saved, so a recreated activity also opens on
        // home.
        changeFragment(currentId);

        homeWidget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking the active tab does nothing; otherwise the switch happens first and the
                // id is then recorded.
                if (view.getId() != currentId) {
                    changeFragment(view.getId());
                    currentId = view.getId();
                }
            }
        });

        meWidger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() != currentId) {
                    changeFragment(view.getId());
                    //更新当前的tab页面的ID
                    currentId = view.getId();
                }
            }
        });

        makeVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(MainTableActivity.this,"敬请期待",Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void changeFragment(int id) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Hiding both first leaves only the chosen fragment visible after commit; it also greys
        // both widgets, and the case below restyles the selected one.
        hideFragments(ft);
        switch (id) {
            case R.id.home_widget:
                // Fallback when no fragment exists yet; it is added without a tag.
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    ft.add(R.id.container, homeFragment);
                } else {
                    ft.show(homeFragment);
                }
                homeWidget.setTopImageAndBottomText(R.mipmap.home_select,"首页");
                homeWidget.setTopImageAndBottomTextColor(R.color.content_black);

                meWidger.setTopImageAndBottomText(R.mipmap.me,"我");
                meWidger.setTopImageAndBottomTextColor(R.color.content_gray);
                break;

            case R.id.me_widger:
                if (meFragment == null) {
                    meFragment = new MeFragment();
                    ft.add(R.id.container, meFragment);
                } else {
                    ft.show(meFragment);
                }
                meWidger.setTopImageAndBottomText(R.mipmap.me_select,"我");
                meWidger.setTopImageAndBottomTextColor(R.color.content_black);

                // The me fragment's title background is set each time its tab opens.
                meFragment.setTvTitleBackgroundColor(getResources().getColor(R.color.purple));

                homeWidget.setTopImageAndBottomText(R.mipmap.home,"首页");
                homeWidget.setTopImageAndBottomTextColor(R.color.content_gray);
                break;
        }
        // Allows the switch to commit even after state is saved, at the cost of the change
        // possibly being lost on restore.
        ft.commitAllowingStateLoss();

    }

    private void hideFragments(FragmentTransaction ft) {
        if (homeFragment != null) {
            ft.hide(homeFragment);
        }
        if (meFragment != null) {

            ft.hide(meFragment);
        }
        homeWidget.setTopImageAndBottomTextColor(R.color.content_gray);
        meWidger.setTopImageAndBottomTextColor(R.color.content_gray);

        homeWidget.setTopImageAndBottomText(R.mipmap.home,"首页");
        meWidger.setTopImageAndBottomText(R.mipmap.me,"我");
    }

    /**
     * With hasFinish true the calling activity closes after launching this one.
     */
    public static void start(Activity activity, boolean hasFinish) {
        Intent intent = new Intent(activity, MainTableActivity.class);
        activity.startActivity(intent);
        if (hasFinish) {
            activity.finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Exits only when DoubleClickUtil.isDoubleClick() returns true; otherwise it prompts to
        // press back again.
        if (DoubleClickUtil.isDoubleClick()) {
            finish();
        } else {
            ToastUtil.showMessage(MainTableActivity.this, "再按一次退出应用");
        }

    }

    @Override
    protected void setStatusBar() {
        // Replaces the base status-bar styling with a translucent bar and no offset view.
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_STORY:
                // Needs an OK result with data; only the first picked item's path is used, with
                // false as the third argument.
                if (resultCode == RESULT_OK && data != null) {
                    List<LocalMedia> mediaList = PictureSelector.obtainMultipleResult(data);
                    if (mediaList != null && !mediaList.isEmpty()) {
                        String videoPath = mediaList.get(0).getPath();
                        StoryVideoActivity.start(this, videoPath, false);
                    }
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
