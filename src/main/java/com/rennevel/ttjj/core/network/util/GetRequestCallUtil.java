/*
 * Builds an OkHttpUtils RequestCall for one of three request kinds, picked by an int from
 * NetConstants: a multipart form POST that can carry files, a GET whose query string comes from a
 * JSONObject, or a POST whose body is the JSON text. Every URL first passes through
 * UrlUtil.getCommonUrl, so a relative path gets the base address put in front of it. The GET and
 * JSON-POST paths add a session cookie read from SPUtil and an appType header. The form POST path
 * adds neither. Callers then execute the returned call with a callback.
 */
package com.rennevel.ttjj.core.network.util;

import android.text.TextUtils;

import com.rennevel.ttjj.core.util.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.net.URLEncoder;
import java.util.Iterator;

import okhttp3.MediaType;

import org.json.JSONObject;

public class GetRequestCallUtil {
    /**
     * 获取请求参数
     * @param method
     * @param tag
     * @param url
     * @param json
     * @param files
     * @return
     */
    public static RequestCall getRequestCall(int method, String tag, String url, JSONObject json, File[] files){
        // Stays null when method matches no case, so an unknown method code hands the caller null.
        RequestCall req = null;

        url = UrlUtil.getCommonUrl(url);

        switch (method) {
            case NetConstants.METHOD_POST:
                PostFormBuilder postFormBuilder;
                // An empty or null tag leaves the request untagged. A tag lets
                // OkHttpUtils.cancelTag cancel the request later.
                if (TextUtils.isEmpty(tag)){
                    postFormBuilder = OkHttpUtils.post().url(url);
                }else{
                    postFormBuilder = OkHttpUtils.post().url(url).tag(tag);
                }
                // Each file is sent under the same form field name. The part's file name is the
                // text after the last slash of its absolute path: /sdcard/a/b.jpg gives b.jpg. The
                // json argument is not added to this form request.
                if (files!=null){
                    for (int i = 0 ; i < files.length ; i ++ ){
                        String fileAbsolutePath = files[i].getAbsolutePath();
                        postFormBuilder.addFile("file[]", fileAbsolutePath.substring(fileAbsolutePath.lastIndexOf("/") + 1,fileAbsolutePath.length()), files[i]);
                    }
                }
                req = postFormBuilder.build();
                break;
            case NetConstants.METHOD_GET:
                if (json != null) {
                    // Example: {"page":1,"q":"a b"} gives url?page=1&q=a+b, with keys in the
                    // JSONObject's iteration order. A JSONObject with no keys still appends a bare
                    // "?".
                    url = url + "?" + getJsonStr(json);
                }

                GetBuilder getBuilder;
                if (TextUtils.isEmpty(tag)){
                    getBuilder = OkHttpUtils.get().url(url);
                }else{
                    getBuilder = OkHttpUtils.get().url(url).tag(tag);
                }
                addHeader(getBuilder,json,NetConstants.METHOD_GET);
                req = getBuilder.build();
                break;
            case NetConstants.METHOD_POST_STRING:
                PostStringBuilder postStringBuilder;
                if (TextUtils.isEmpty(tag)){
                    postStringBuilder = OkHttpUtils.postString().url(url);
                }else{
                    postStringBuilder = OkHttpUtils.postString().url(url).tag(tag);
                }
                addHeader(postStringBuilder,json,NetConstants.METHOD_POST_STRING);
                // A null json sends an empty body, still labelled as JSON by the media type below.
                if (json!=null){
                    postStringBuilder.content(json.toString());
                }else{
                    postStringBuilder.content("");
                }
                postStringBuilder.mediaType(MediaType.parse("application/json; charset=utf-8"));
                req = postStringBuilder.build();
                break;
            default:
                break;
        }

        return req;
    }

    /**
     * 添加请求头
     * @param builder
     * @param json
     */
    private static void addHeader(OkHttpRequestBuilder builder, JSONObject json,int method) {
        // The value is SESSION= followed by the stored SESSION preference. SPUtil.getString
        // returns "" when nothing is saved, so the value can be empty.
        builder.addHeader("Cookie","SESSION="+SPUtil.getString("SESSION"));
        builder.addHeader("appType","android");
    }

    /**
     * 转json为get需要的参数
     * @param jsonObject
     * @return
     */
    public static String getJsonStr(JSONObject jsonObject){
        // Each value is read with getString, so numbers and booleans become text before UTF-8 URL
        // encoding. A key whose value throws is skipped after its stack trace is printed.
        String query = "";
        if (jsonObject!=null){
            Iterator keys = jsonObject.keys();
            while(keys.hasNext()){
                try {
                    String key = (String) keys.next();
                    String value = jsonObject.getString(key);
                    query += key + "=" + URLEncoder.encode(value,"utf-8") + "&";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Drops the ampersand left after the last pair. A null or empty object yields "".
        if (query.endsWith("&")){
            query = query.substring(0,query.length() - 1);
        };
        return query;
    }
}
