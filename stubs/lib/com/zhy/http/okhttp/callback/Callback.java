// Stand-in for okhttputils (com.zhy.http.okhttp): the result callback of a RequestCall.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {
    /** Reads the result on the request's worker thread. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /** Download progress, on the main thread; progress runs from 0 to 1. */
    public void inProgress(float progress, long total, int id) {
    }

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
