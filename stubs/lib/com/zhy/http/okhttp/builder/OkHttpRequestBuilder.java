// Stand-in for okhttputils (com.zhy.http.okhttp): the shared part of the request builders.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Request;

/**
 * Unlike okhttputils, this stub has no params or id to set.
 */
@SuppressWarnings("unchecked")
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    protected final Request.Builder builder = new Request.Builder();

    public T url(String url) {
        builder.url(url);
        return (T) this;
    }

    public T tag(Object tag) {
        builder.tag(tag);
        return (T) this;
    }

    public T addHeader(String key, String value) {
        builder.addHeader(key, value);
        return (T) this;
    }

    public abstract RequestCall build();
}
