/*
 * Abstract fluent builder for Retrofit calls: callers set headers, params, a base URL and extra
 * interceptors, each setter returning the subclass type R. A subclass must call build before
 * generateRequest, because build creates the api proxy that generateRequest uses. The header map
 * is handed by reference to HeadersInterceptor, which applies it as each request runs.
 * responseToString and getStringPredicate are the map and filter steps subclasses chain onto the
 * response.
 */
package com.alritra.component.network.request;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alritra.component.network.ApiUtil;
import com.alritra.component.network.TyEasyHttp;

import com.alritra.component.network.interceptor.HttpEventListener;
import com.alritra.component.network.utils.SDKLog;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * misc 请求基类
 */
@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest> {
    protected String url;
    /**
     * Null until build; once set, later build calls keep it.
     */
    protected TyEasyHttp.Api api = null;
    protected HashMap<String, String> params = new HashMap<>();
    /**
     * HeadersInterceptor holds this same map object, so entries added after build still go out
     * with later requests.
     */
    protected Map<String, String> hearder = new HashMap<>();
    /**
     * One builder per request object; getOKHttpClientBuilder adds to it on each call rather than
     * starting over.
     */
    private final OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
    private String baseUrl;

    public BaseRequest(String queryUrl) {
        this.url = queryUrl;
    }

    /**
     * @param k key
     * @param v value
     * @return R
     */
    public R hearder(String k, String v) {
        // A repeated key replaces the earlier value.
        this.hearder.put(k, v);
        return (R) this;
    }

    public R hearder(Map<String, String> keyValues) {
        hearder.putAll(keyValues);
        return (R) this;
    }

    /**
     * @param k k
     * @param v v
     * @return R
     */
    public R params(String k, String v) {
        this.params.put(k, v);
        return (R) this;
    }

    public R params(Map<String, String> keyValues) {
        this.params.putAll(keyValues);
        return (R) this;
    }

    public R baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return (R) this;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    /**
     * 添加拦截器
     */
    public R addInterceptor(Interceptor interceptor) {
        // getOKHttpClientBuilder runs first, so the headers interceptor sits before the one passed
        // here.
        getOKHttpClientBuilder().addInterceptor(interceptor);
        return (R) this;
    }

    public class HeadersInterceptor implements Interceptor {

        private Map<String, String> headers;

        public HeadersInterceptor(Map<String, String> headers) {
            //在构造方法中获得headers
            this.headers = headers;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request.Builder builder = chain.request().newBuilder();
            // With no headers the request is sent unchanged.
            if (headers.isEmpty()) {
                return chain.proceed(builder.build());
            } else {
                try {
                    for (Map.Entry<String, String> entry : headers.entrySet()) {
                        String k = entry.getKey();
                        String v = entry.getValue();
                        // Removing first makes the value replace a header of the same name instead
                        // of adding a second one.
                        builder.removeHeader(k);
                        // The built Request is discarded; the header stays on builder, which is
                        // built at the end.
                        builder.addHeader(k, v).build();
                        SDKLog.i("http add common header k:" + k + ", v:" + v);
                    }
                } catch (Exception e) {
                    // A name or value OkHttp refuses fails the request, so the caller hears of it.
                    SDKLog.i("==>" + e.toString());
                    throw e;
                }
                return chain.proceed(builder.build());
            }
        }
    }

    @NonNull
    protected Function<ResponseBody, String> responseToString() {
        return new Function<ResponseBody, String>() {
            @Override
            public String apply(ResponseBody body) {
                try {
                    // string() reads the whole body into memory; an IOException is rethrown
                    // unchecked so it reaches the subscriber's onError.
                    String s = body.string();
                    SDKLog.i("[RESPONSE]", s);
                    return s;
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        };
    }

    @NonNull
    protected Predicate<String>
    getStringPredicate() {
        return new Predicate<String>() {
            @Override
            public boolean test(String string) throws Exception {
                // Null or empty bodies are dropped, so onNext never fires and the stream just
                // completes.
                return !TextUtils.isEmpty(string);
            }
        };
    }

    /**
     * Must be called after build, since it relies on api.
     */
    protected abstract Observable<ResponseBody> generateRequest();

    private Retrofit.Builder getRetrofit() {
        Retrofit.Builder retrofit = ApiUtil.getRetrofit(url)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        // A base URL set on this request replaces the default one.
        if (baseUrl != null) {
            retrofit.baseUrl(baseUrl);
        }
        return retrofit;
    }

    private OkHttpClient.Builder getOKHttpClientBuilder() {
        // Each call adds another HeadersInterceptor and sets 10-second connect, write and read
        // timeouts.
        okHttpClientBuilder.addInterceptor(new HeadersInterceptor(hearder))
                .connectTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(10L, TimeUnit.SECONDS)
                .eventListenerFactory(HttpEventListener.FACTORY)
                .retryOnConnectionFailure(true);
        return okHttpClientBuilder;
    }

    /**
     * ApiUtil's interceptor is added here. The headers interceptor and timeouts enter the builder
     * through addInterceptor, ahead of the caller's interceptor, or here when it was not called.
     */
    protected R build() {
        Retrofit.Builder retrofit = getRetrofit();
        // Empty only when neither addInterceptor nor an earlier build ran; a second build adds
        // ApiUtil's interceptor again but not the headers one.
        if (okHttpClientBuilder.interceptors().isEmpty()) {
            getOKHttpClientBuilder();
        }
        okHttpClientBuilder.addInterceptor(ApiUtil.getNetIntercept());
        retrofit.client(okHttpClientBuilder.build());
        // On a second build the api from the first build, with its own client, stays in use.
        if (api == null) {
            api = retrofit.build().create(TyEasyHttp.Api.class);
        }
        return (R) this;
    }
}
