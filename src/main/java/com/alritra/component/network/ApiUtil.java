/*
 * Builds Retrofit builders and an OkHttp interceptor for the network layer, reading the base URL
 * and common headers from the TyEasyHttp singleton. getRetrofit picks a base URL, either the
 * configured one or the scheme and host of an absolute query URL, and attaches Gson conversion and
 * RxJava2 call adapting. The interceptor copies the common headers onto each outgoing request,
 * logs its URL, query and each parameter, then times the call through the rest of the chain. A
 * private helper can add a code query parameter that is an MD5 over the sorted, encoded query
 * parameters.
 */
package com.alritra.component.network;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alritra.component.network.utils.MD5Util;
import com.alritra.component.network.utils.SDKLog;
import com.alritra.component.network.utils.AlriTraUtil;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiUtil {
    private static TyEasyHttp defaultConfig ;


    /**
     * Returns a fresh builder on each call, so a caller can still set a client before build(). For
     * an absolute queryUrl only protocol and host are kept, so any port or path in it is dropped
     * and the request's relative url resolves against that host root.
     */
    public static Retrofit.Builder getRetrofit(String queryUrl) {
        defaultConfig = TyEasyHttp.getDefault();
        String baseUrl = TyEasyHttp.getBaseUrl();
        // Retrofit rejects a base URL whose path does not end in a slash, so one is appended to
        // the configured value.
        if (!baseUrl.endsWith("/")) baseUrl += "/";
        if (queryUrl != null && (queryUrl.startsWith("http://")
                || queryUrl.startsWith("https://"))) {
            HttpUrl httpUrl = HttpUrl.parse(queryUrl);
            baseUrl = httpUrl.url().getProtocol() + "://" + httpUrl.url().getHost() + "/";
        }
        SDKLog.i("baseUrl:"+baseUrl);
        Retrofit.Builder retrofitBuilder = getRetrofitBuilder();
        retrofitBuilder.baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        return retrofitBuilder;
    }


    private static Retrofit.Builder getRetrofitBuilder() {

        return new Retrofit.Builder();
    }



    /**
     * Returns a new interceptor on each call; it keeps no state between requests, so one instance
     * can serve several clients.
     */
    public static Interceptor getNetIntercept() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // Headers are added first so that the request passed down the chain carries them.
                request = addHeaders(request);
                HttpUrl httpUrl = request.url().newBuilder().build();

                Request newRequest = request.newBuilder()
                        .url(httpUrl)
                        .build();


                String httpUrlQuery = httpUrl.toString();
                int length = httpUrlQuery.length();
                // long URLs are logged in segments
                if(length > 4000) {
                    // For a 7000-character URL this logs [0,3000), [3000,6000) and [6000,7000),
                    // with the last end clamped to the length; a URL of exactly 4000 characters is
                    // still logged whole.
                    int segmentSize = 3000;
                    for(int z = 0; z*segmentSize < length; z++) {
                        int start = segmentSize*z;
                        int end = segmentSize*(z+1) > length ? length : segmentSize*(z+1);
                        SDKLog.i("[REQUEST].[URL]",httpUrlQuery.substring(start,end));
                    }
                }else{
                    SDKLog.i("[REQUEST].[URL]",httpUrlQuery);
                }
                if (!TextUtils.isEmpty(httpUrl.query())) {
                    SDKLog.i("[REQUEST].[QUERY]",httpUrl.query());
                }

                SDKLog.i("[REQUEST].[BEGIN]","\n============REQUEST BEGIN============\n");
                int size = httpUrl.querySize();
                for (int i = 0;i<size;i++) {
                    SDKLog.i("[REQUEST].[PARAMS]",new StringBuilder().
                            append(httpUrl.queryParameterName(i))
                            .append(	" = "	).append(httpUrl.queryParameterValue(i))
                            .append("\n")
                            .toString());
                }

                // The measured time spans chain.proceed, so it includes any later interceptors as
                // well as the network call.
                long startTime = System.currentTimeMillis();
                Response response = chain.proceed(newRequest);
                long endTime = System.currentTimeMillis();
                long duration = endTime - startTime;
                SDKLog.i("[REQUEST].[END]",new StringBuilder().append("============REQUEST END==============")
                        .append(" ")
                        .append("\n")
                        .append("cost : [").append(duration)
                        .append(" ms]  ")
                        .append("\n")
                        .toString());

                return response;
            }

        };
    }

    /**
     * Copies each common header with a non-empty value onto a new request; addHeader appends, so a
     * header the request already has gets a second value instead of being replaced.
     */
    private static Request addHeaders(Request request) {
        Request.Builder requestBuilder = request.newBuilder();

        HashMap<String, String> commonHeaders = TyEasyHttp.getDefault().getCommonHeaders();
        Set<String> set = commonHeaders.keySet();


        for (String key:set) {
            // Local to each call: requests pass through here on several OkHttp threads at once.
            String value = commonHeaders.get(key);
            if(!TextUtils.isEmpty(value)) {
                requestBuilder.addHeader(key, value);
            }
        }
        return requestBuilder.build();
    }


    /**
     * Collects the query parameters into a map, derives the code from them and returns the request
     * URL with a code parameter added. For a repeated name only the first value is kept, since
     * queryParameter returns the first one.
     */
    @NonNull
    private static HttpUrl encode(Request request, HttpUrl httpUrl) {
        Set<String> names = httpUrl.queryParameterNames();
        HashMap<String, String> params = new HashMap<>();
        for(String name: names) {
            params.put(name, httpUrl.queryParameter(name));
        }
        String code = createUrlEncryptCode(params);
        return request.url().newBuilder()
                .addQueryParameter("code", code)
                .build();
    }


    /**
     * 生成url后面的code参数
     * @return code
     */
    private static String createUrlEncryptCode(HashMap<String, String> params) {
        // A null map gives an empty code.
        if(null == params) {
            return "";
        }
        boolean isFirst = true;
        StringBuilder result = new StringBuilder();
        Set<String> keys = params.keySet();
        String[] tempArr = new String[keys.size()];
        keys.toArray(tempArr);
        // Sorting makes the result independent of HashMap order: {b=2, a=1} is joined as a=1&b=2
        // before it is encoded and hashed.
        Arrays.sort(tempArr);
        for(String key: tempArr) {
            String value = params.get(key);
            if(isFirst) {
                isFirst = false;
            } else {
                result.append("&");
            }
            result.append(key).append("=").append(value);
        }
        return MD5Util.MD5(AlriTraUtil.encode(result.toString()));
    }

}
