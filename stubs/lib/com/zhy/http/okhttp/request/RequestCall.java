// Stand-in for okhttputils (com.zhy.http.okhttp): runs a built request, answering on the main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    /**
     * Runs asynchronously; the body is read on OkHttp's thread (callback.parseNetworkResponse), and
     * onResponse / onError run on the main thread. A status other than 2xx, or a call cancelled
     * first, is an error.
     */
    public <T> void execute(final Callback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onError(call, e, 0));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        throw new IOException("request failed, response code " + r.code());
                    }
                    T result = callback.parseNetworkResponse(r, 0);
                    // A call cancelled before its answer reaches the main thread ends as an error.
                    main.post(() -> {
                        if (call.isCanceled()) {
                            callback.onError(call, new IOException("Canceled"), 0);
                        } else {
                            callback.onResponse(result, 0);
                        }
                    });
                } catch (Exception e) {
                    main.post(() -> callback.onError(call, e, 0));
                }
            }
        });
    }
}
