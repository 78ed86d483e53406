/*
 * OkHttp interceptor that rewrites the response headers of GET requests after the call returns, so
 * the HTTP cache may keep them.
 */
package com.braredex.ucrm.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Network interceptor: GET responses get a Cache-Control that lets the HTTP cache keep them for a
 * minute; other requests are not cached.
 */
public class CacheInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        if (!"GET".equals(request.method())) {
            return response;
        }
        return response.newBuilder().removeHeader("Pragma").header("Cache-Control", "public, max-age=60").build();
    }
}
