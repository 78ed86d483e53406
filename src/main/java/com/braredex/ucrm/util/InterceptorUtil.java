/*
 * Routes each request to one of two backends named by a request header, so one client can talk to
 * both.
 */
package com.braredex.ucrm.util;

import com.braredex.ucrm.MyConstants;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class InterceptorUtil {

    /**
     * Sends each request to the host its "urlname" header names (ucrm or uhomes), read from
     * MyConstants at request time, and drops the header.
     */
    public static Interceptor MoreBaseUrlInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                String urlname = request.header("urlname");
                // Requests without the header pass through untouched.
                if (urlname == null) {
                    return chain.proceed(request);
                }
                // Any value other than UHOMES goes to UCRM_URL. Only the scheme, host and port are
                // swapped, so the request keeps its own path and query, and any path in the base
                // URL is not applied.
                HttpUrl base = HttpUrl.get(MyConstants.UHOMES.equals(urlname) ? MyConstants.UHOMES_URL : MyConstants.UCRM_URL);
                HttpUrl url = request.url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
                // The header is removed so it is never sent to the server.
                return chain.proceed(request.newBuilder().removeHeader("urlname").url(url).build());
            }
        };
    }
}
