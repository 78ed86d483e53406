/*
 * OkHttp interceptor that rebuilds each outgoing request with extra headers before passing it down
 * the chain. It adds a signature, which is AESCrypt's encryption of a header string built from the
 * App instance, plus a timestamp and a fixed app id. When the MyUtils singleton reports a login,
 * it also adds the access token.
 */
package com.braredex.ucrm.network;

import com.braredex.ucrm.App;
import com.braredex.ucrm.MyConstants;
import com.braredex.ucrm.bean.results.AccessTokenResult;
import com.braredex.ucrm.util.AESCrypt;
import com.braredex.ucrm.util.MyUtils;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AddHeadParamInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder requestBuilder = original.newBuilder();
        HttpUrl url = original.url();
        Headers headers = original.headers();
        Headers.Builder builder = headers.newBuilder();

        App mApp = App.mApp;

        // Seconds rather than milliseconds: for example 1234567 ms becomes 1234.
        long timeStamp = System.currentTimeMillis() / 1000;
        // An exception here is only printed, and the request still goes out carrying whatever
        // headers were added before the failure.
        try {
            AESCrypt aesCrypt = new AESCrypt();
            String signature = aesCrypt.encrypt(AESCrypt.getHeadString(mApp));
            // Trimmed so that surrounding whitespace such as a line break does not reach the
            // header value; OkHttp's Headers.Builder throws on newline characters in values.
            signature = signature.trim();
            builder.add(MyConstants.XClientSignature, signature);
            builder.add(MyConstants.XRequestTimestamp, timeStamp + "");
            builder.add(MyConstants.XClientAppid, "33");

            String authorization;
            AccessTokenResult tokenResult = MyUtils.getSingleton().getAccessToken();

            // The token is read before this check, but the Authorization header is added only for
            // a logged-in user.
            if (MyUtils.getSingleton().isLogin()) {
                authorization = tokenResult.access_token;
                builder.add(MyConstants.Authorization, authorization);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        Request request = requestBuilder.url(url).headers(builder.build()).build();

        // newBuilder().build() hands back an equivalent copy of the downstream response.
        return chain.proceed(request).newBuilder().build();
    }
}
