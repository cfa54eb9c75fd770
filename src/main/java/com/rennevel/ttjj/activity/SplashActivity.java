/*
 * Launch screen that sends the app's version to the server on create and acts on the reply. It
 * either opens MainTableActivity at once or shows a forced or optional update dialog. Confirming
 * an update asks for storage write permission, shows a progress dialog and downloads the APK into
 * Common.VERSION_UPDATE_PATH. The APK is installed only if its package name and signatures match
 * the installed app. The verResp field links the steps: the version callback sets it and the
 * download reads it, so a download can only follow a successful check. Back keys on this screen
 * and its dialogs either exit the whole app or are swallowed.
 */
package com.rennevel.ttjj.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.rennevel.ttjj.R;
import com.rennevel.ttjj.activity.bean.HandlerReturnCodeResp;
import com.rennevel.ttjj.activity.bean.VersionCheckBean;
import com.rennevel.ttjj.core.Common;
import com.rennevel.ttjj.core.Constants;
import com.rennevel.ttjj.core.dialog.CommonDialog;
import com.rennevel.ttjj.core.dialog.ConfirmDialog;
import com.rennevel.ttjj.core.dialog.ProgressDialog;
import com.rennevel.ttjj.core.network.util.NetConstants;
import com.rennevel.ttjj.core.network.util.OnResponseListener;
import com.rennevel.ttjj.core.network.util.RequestUtil;
import com.rennevel.ttjj.core.util.AppManager;
import com.rennevel.ttjj.core.util.DataCleanManager;
import com.rennevel.ttjj.core.util.ToastUtil;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {

    Intent intent;
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.ll_check_update)
    LinearLayout llCheckUpdate;
    @BindView(R.id.tv_time)
    TextView tvTime;
    Unbinder unbinder;
    /**
     * Null until the version response arrives. downApk reads the download URL and version name
     * from it.
     */
    VersionCheckBean verResp;//版本升级信息实体类

    /**
     * Created in onCreate before checkUpDate, because both response callbacks parse with it.
     */
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        unbinder = ButterKnife.bind(this);
        setSteepStatusBar(false);
        gson = new Gson();
        checkUpDate();
    }

    /**
     * @DESC： 检查版本更新
     */
    private void checkUpDate() {
        JSONObject params = new JSONObject();
        try {
            // Dots are stripped from the manifest version, so "1.2.3" is sent as "123". If the
            // version cannot be read, an empty string is sent.
            params.put("version", getVersionName(this).replaceAll("\\.", "") + "");
            params.put("device", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request is tagged with TAG, unlike the download, which uses
        // Constants.SP_CANCEL_UPDATE so that it can be cancelled on its own.
        new RequestUtil(mContext).doCommonRequest(NetConstants.METHOD_GET
                , TAG
                , "user/version"
                , params
                , new OnResponseListener() {
                    @Override
                    public void onResponse(String response) {

                        verResp = gson.fromJson(response,VersionCheckBean.class);
                        // Only code 1 leads anywhere. Any other code leaves the splash screen open
                        // with no dialog and no navigation.
                        if (verResp.getCode() == 1) {
                            if (1 == verResp.getData().getAndroid().getIs_update()) { //1：强制升级弹框，2：直接跳主页，其他：可选升级弹框
                                showVersionDialog(verResp.getData().getAndroid().getUpdate_content(), true);
                            } else if (2 == verResp.getData().getAndroid().getIs_update()) {
                                startActivity(new Intent(SplashActivity.this, MainTableActivity.class));
                                // finish removes the splash screen from the back stack, so back
                                // from the main screen does not return here.
                                finish();
                            } else {
                                showVersionDialog(verResp.getData().getAndroid().getUpdate_content(), false);
                            }
                        }
                    }

                    @Override
                    public void onProgress(float progress, long total) {

                    }
                });
    }

    /**
     * @param isForce true 强制升级，false不强制升级
     * @DESC： 版本升级弹框
     */
    private void showVersionDialog(String content, boolean isForce) {
        // isForce is captured by the listener and decides what cancelling does.
        ConfirmDialog cd = new ConfirmDialog(mContext, new CommonDialog.PriorityListener() {
            @Override
            public void itemPriority(int position) {

            }

            @Override
            public void confirmPriority(String Tag) {
                // Confirming starts the storage check, the permission request and the download, in
                // that order.
                showProgressDialog();
            }

            @Override
            public void cancelPriority() {
                // For a forced update, cancelling exits the app. For an optional one, it continues
                // to the main screen.
                if (isForce) {
                    AppManager.getAppManager().AppExit();
                } else {
                    //不强制升级时，直接跳主页
                    startActivity(new Intent(SplashActivity.this, MainTableActivity.class));
                    finish();
                }
            }
        });
        cd.setTitleText("天天剪辑更新");
        cd.setContentText(content);
        if (isForce) {
            cd.setCancelText("退出");
        } else {
            cd.setCancelText("以后升级");
        }
        cd.setConfirmText("立即升级");
        // With outside taps disabled and the back key swallowed below, the user has to press one
        // of the two buttons.
        cd.setCanceledOnTouchOutside(false);
        cd.show();
        /**屏蔽返回键**/
        cd.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for the back-key down event consumes it, so the dialog is never
                // cancelled by back. Other keys and actions pass through.
                return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN;
            }
        });
    }

    /**
     * 物理返回按键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on the splash screen exits the whole app through AppManager rather than just
        // finishing this activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            AppManager.getAppManager().AppExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    /**
     * Returns the manifest versionName, or an empty string if any exception occurs while reading
     * the package info.
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
                    0);
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return versionName;
    }

    //----------------------------------------------------------升级下载------------------------------------------------------------------
    private void showProgressDialog() {
        // When external storage is not mounted, only a toast is shown. No permission is requested
        // and nothing is downloaded.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { //获取sd卡运行状态
            RxPermissions rxPermission = new RxPermissions(mContext);
            // RxPermissions asks for write access and delivers the user's answer asynchronously as
            // a boolean.
            rxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
                if (granted) {
                    /** 获取sd卡写的权限 **/
                    ProgressDialog pd = new ProgressDialog(mContext, new CommonDialog.PriorityListener() {
                        @Override
                        public void itemPriority(int position) {

                        }

                        @Override
                        public void confirmPriority(String Tag) {

                        }

                        @Override
                        public void cancelPriority() {
                            // The cancel button stops the download by the same tag that downApk
                            // passes to doDownloadRequest.
                            new RequestUtil(mContext).cancelRequest(Constants.SP_CANCEL_UPDATE);
                        }
                    });
                    pd.setCanceledOnTouchOutside(false);
                    pd.show();
                    /**屏蔽返回键**/
                    pd.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                                return true;
                            }
                            return false;
                        }
                    });
                    // The dialog is shown before the download starts so that onProgress always has
                    // a visible dialog to update.
                    downApk(pd);
                } else {
                    // Without permission, both buttons exit the app. Confirming first opens the
                    // system settings screen.
                    ConfirmDialog cd = new ConfirmDialog(mContext, new CommonDialog.PriorityListener() {
                        @Override
                        public void itemPriority(int position) {

                        }

                        @Override
                        public void confirmPriority(String Tag) {
                            /** 没有权限 需要去设置中心打开设置权限 **/
                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                            mContext.startActivity(intent);
                            AppManager.getAppManager().AppExit();
                        }

                        @Override
                        public void cancelPriority() {
                            AppManager.getAppManager().AppExit();
                        }
                    });
                    cd.setTitleText("缺少系统权限");
                    cd.setContentText("请前往设置中心打开读写手机存储权限!");
                    cd.setCanceledOnTouchOutside(false);
                    cd.show();
                }
            });
        } else {
            /** sd卡不可用提示 **/
            ToastUtil.showMessage(mContext, "SD卡不可用");
        }
    }

    private void downApk(ProgressDialog dialog) {
        // The file name is built from the server's last_version, for example "1.3" gives
        // "ttjj1.3.apk".
        String apkName = "ttjj" + verResp.getData().getAndroid().getLast_version() + ".apk";
        // File.getName keeps only the last path segment. A version such as "../x" gives
        // "ttjj../x.apk", whose name is "x.apk", which differs from the input. The download is
        // then aborted and the dialog closed.
        if (!new File(apkName).getName().equals(apkName)) {
            if (dialog != null) {
                dialog.dismiss();
            }
            Log.e("ttjj", "invalid apk name");
            return;
        }
        new RequestUtil(mContext).doDownloadRequest(NetConstants.METHOD_GET
                , Constants.SP_CANCEL_UPDATE
                , verResp.getData().getAndroid().getDownload_url()
                , Common.VERSION_UPDATE_PATH
                , apkName
                , new OnResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        // The progress dialog is dismissed whatever code comes back.
                        HandlerReturnCodeResp returnCodeResp = gson.fromJson(response,HandlerReturnCodeResp.class);
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        // Codes 1, -1 and -2 show the message from the response, 0 leads to
                        // installation, and any other code is ignored.
                        switch (returnCodeResp.getCode()) {
                            case 1:
                                ToastUtil.showMessage(mContext, returnCodeResp.getMsg());
                                break;
                            case 0: //下载完成后安装
                                Log.e("ttjj","??");
                                File file = new File(Common.VERSION_UPDATE_PATH, apkName);
                                // A missing file or a package that fails the signature check is
                                // only logged and not installed.
                                if (file.exists() && isSignedAsInstalled(file)) {
                                    installApk(file);
                                }else {
                                    Log.e("ttjj","111");
                                }
                                break;
                            case -2:
                            case -1:
                                ToastUtil.showMessage(mContext, returnCodeResp.getMsg());
                                break;
                        }

                    }

                    @Override
                    public void onProgress(float progress, long total) {
                        // progress is a fraction scaled to a percent, for example 0.42 gives 42
                        // and "42%". The downloaded amount on the right is estimated as progress
                        // times total.
                        dialog.setDProgress((int) (progress * 100));
                        dialog.setLeftText(((int) (progress * 100)) + "%");
                        dialog.setRightText(DataCleanManager.getFormatSize(progress * (double) total) + "/" + DataCleanManager.getFormatSize(total));
                    }
                });
    }

    private boolean isSignedAsInstalled(File file) {
        PackageManager pm = mContext.getPackageManager();
        // Reads the downloaded archive's package name and signatures. A null result means the file
        // could not be parsed as a package.
        PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || !mContext.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            // The archive must carry at least one signature and match the installed app's
            // signatures element by element and in order.
            return archive.signatures != null && archive.signatures.length > 0
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package cannot be found, no comparison is possible, so the install
            // is refused.
            return false;
        }
    }

    private void installApk(File file) {
        /** 使用系统Action打开安装程序 **/
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //判读版本是否在7.0以上
            Log.e("ttjj","3333");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Uri apkUri = FileProvider.getUriForFile(mContext,
                    "com.rennevel.ttjj.fileprovider", //与清单文件中provider中的authorities的一致
                    file);
            // Without this grant, the installer could not read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            Log.e("ttjj","444");
            // Before Android 7.0, a plain file URI is passed to the installer.
            intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);

        // The app exits right after handing the APK to the installer.
        AppManager.getAppManager().AppExit();
    }
    //----------------------------------------------------------升级下载------------------------------------------------------------------
}
