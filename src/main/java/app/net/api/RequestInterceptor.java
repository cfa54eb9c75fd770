/*
 * OkHttp interceptor that lets each request run through the rest of the chain, then logs its
 * method, URL and HTTP status under the tag "api" and returns the response unchanged.
 */
package app.net.api;

import app.util.Logger2;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 记录每个请求的地址和结果
 */
class RequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Logging comes after proceed returns, so a request that fails with an IOException is not
        // logged.
        Response response = chain.proceed(request);
        Logger2.debugWithTag("api", request.method() + " " + request.url() + " -> " + response.code());
        return response;
    }
}
