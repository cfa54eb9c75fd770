/*
 * Runs HTTP requests built by GetRequestCallUtil and turns each outcome into a JSON string for an
 * OnResponseListener. Ordinary and upload requests use a string callback. Downloads use a file
 * callback that reports a code 0 JSON on success instead of the file. Errors become JSON with code
 * -1 (no active network), -3 (cancelled) or -2 (anything else), and bodies that Gson cannot read
 * into HandlerReturnCodeResp become code 1005. Code 401 goes to LoginUtil.loginFailure instead of
 * the listener.
 */
package com.rennevel.ttjj.core.network.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.orhanobut.logger.Logger;
import com.rennevel.ttjj.activity.bean.HandlerReturnCodeResp;
import com.rennevel.ttjj.core.util.LoginUtil;
import com.rennevel.ttjj.core.util.NetworkUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;

import okhttp3.Call;

import org.json.JSONObject;

public class RequestUtil {
    /**
     * Used by the network check in handlerError and by LoginUtil.loginFailure when a response has
     * code 401.
     */
    private Context mContext;
    private Gson gson = new Gson();

    public RequestUtil(Context context) {
        mContext = context;
    }

    /**
     * 常规请求
     * @param method
     * @param tag
     * @param url
     * @param json
     * @param onResponseListener
     */
    public void doCommonRequest(int method, String tag, String url, JSONObject json, OnResponseListener onResponseListener){
        // Passes json but no files. With METHOD_GET the json becomes the query string.
        RequestCall requestCall = GetRequestCallUtil.getRequestCall(method, tag, url, json, null);
        requestCall.execute(new MyStringCallBack(onResponseListener));
    }

    /**
     * 上传文件
     * @param method
     * @param tag
     * @param url
     * @param files
     * @param onResponseListener
     */
    public void doUploadRequest(int method, String tag, String url, File[] files, OnResponseListener onResponseListener){
        // Files are attached only when method is METHOD_POST. The other methods ignore them.
        RequestCall requestCall = GetRequestCallUtil.getRequestCall(method, tag, url, null, files);
        requestCall.execute(new MyStringCallBack(onResponseListener));
    }

    /**
     * Adapts the library's string callback to the listener by routing errors, bodies and progress
     * through the shared handler methods.
     */
    class MyStringCallBack extends StringCallback {
        OnResponseListener onResponseListener;

        public MyStringCallBack(OnResponseListener onResponseListener){
            this.onResponseListener = onResponseListener;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            handlerError(call, e, onResponseListener);
        }

        @Override
        public void onResponse(String response, int id) {
            handlerResponse(response, onResponseListener);
        }

        @Override
        public void inProgress(float progress, long total, int id) {
            super.inProgress(progress, total, id);
            handlerProgress(progress, total, onResponseListener);
        }
    }

    /**
     * 文件下载
     * @param method
     * @param tag
     * @param url
     * @param destFileDir
     * @param destFileName
     * @param onResponseListener
     */
    public void doDownloadRequest(int method, String tag, String url, String destFileDir, String destFileName, OnResponseListener onResponseListener){
        // Neither json nor files are passed, so the URL alone picks what is downloaded. UrlUtil
        // keeps a URL ending in .apk unchanged.
        RequestCall requestCall = GetRequestCallUtil.getRequestCall(method, tag, url, null, null);
        requestCall.execute(new MyFileCallBack(destFileDir, destFileName, onResponseListener));
    }

    class MyFileCallBack extends FileCallBack {
        OnResponseListener onResponseListener;

        public MyFileCallBack(String destFileDir, String destFileName,OnResponseListener onResponseListener){
            super(destFileDir, destFileName);
            this.onResponseListener = onResponseListener;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            handlerError(call, e, onResponseListener);
        }

        @Override
        public void onResponse(File response, int id) {
            // The downloaded File is not passed on. The listener gets a JSON string with code 0,
            // which handlerResponse parses like any server reply.
            HandlerReturnCodeResp resp = new HandlerReturnCodeResp();
            resp.setCode(0);
            resp.setMsg("文件下载成功");
            String json = gson.toJson(resp);
            handlerResponse(json, onResponseListener);
        }

        @Override
        public void inProgress(float progress, long total, int id) {
            super.inProgress(progress, total, id);
            handlerProgress(progress, total, onResponseListener);
        }
    }

    /**
     * 根据tag取消请求
     * @param tag
     */
    public void cancelRequest(String tag){
        // Cancels every request built with this tag. A cancelled call reaches handlerError and,
        // when a network is present, yields code -3.
        OkHttpUtils.getInstance().cancelTag(tag);
    }

    private void handlerProgress(float progress, long total, OnResponseListener onResponseListener) {
        if (onResponseListener != null){
            onResponseListener.onProgress(progress, total);
        }
    }

    private void handlerError(Call call, Exception e, OnResponseListener onResponseListener) {
        Logger.e("onError："+e.getMessage());

        HandlerReturnCodeResp resp = new HandlerReturnCodeResp();
        // The network check runs first, so a call cancelled while offline reports -1 rather than
        // -3.
        if (NetworkUtil.checkNetWorkIsAvailable(mContext)){
            if (call.isCanceled()){
                resp.setCode(-3);
                resp.setMsg("取消网络请求");
            }else{
                resp.setCode(-2);
                resp.setMsg("服务器繁忙");
            }
        }else{
            resp.setCode(-1);
            resp.setMsg("网络不给力");
        }
        String json = gson.toJson(resp);
        // With a null listener the error is only logged.
        if (onResponseListener != null){
            onResponseListener.onResponse(json);
        }
    }

    private void handlerResponse(String response, OnResponseListener onResponseListener) {
        Logger.d("onResponse："+response);

        HandlerReturnCodeResp resp = new HandlerReturnCodeResp();
        try {
            // An unparseable or empty body is replaced by a code 1005 JSON string, so listeners
            // never get malformed text.
            resp = gson.fromJson(response,HandlerReturnCodeResp.class);
            if (resp == null) throw new JsonParseException("空响应");
        } catch (Exception e) {
            e.printStackTrace();
            resp = new HandlerReturnCodeResp();
            resp.setCode(1005);
            resp.setMsg("系统错误");
            response = gson.toJson(resp);
        }
        if (onResponseListener != null){
            // Runs only when a listener is present. Code 401 clears login data and reopens the
            // main screen, and the listener is not called. Any other code, including the 1005
            // substitute, is passed on as the string.
            if (resp.getCode() == 401){//未登录或者session过期
                LoginUtil.loginFailure(mContext);
            }else{
                onResponseListener.onResponse(response);
            }
        }
    }


}
