/*
 * Holds process-wide HTTP settings in one lazily created instance: a base URL, a map of common
 * headers and an OkHttpClient builder, and hands out GetRequest and PostRequest objects for a
 * query URL. ApiUtil reads the base URL and the headers when it builds Retrofit and intercepts
 * requests, so setBaseUrl has to run before the first request is built. Api is the Retrofit
 * service interface for GET, POST with query parameters, and POST with a body.
 */
package com.alritra.component.network;

import com.alritra.component.network.request.GetRequest;
import com.alritra.component.network.request.PostRequest;
import com.alritra.component.network.utils.Utils;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public class TyEasyHttp {

    private String mBaseUrl;

    /**
     * Shared builder returned by getOkHttpClient; changes to it apply to clients built from it
     * afterwards.
     */
    private OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
    /**
     * Live header map that ApiUtil.addHeaders reads on every request, so entries added later reach
     * later requests.
     */
    private HashMap<String, String> hearder = new HashMap<>();
    private TyEasyHttp() {
    }

    /**
     * 使用静态内部类创建单例
     */
    private static class CREATOR {
        /**
         * The holder class is loaded on the first getDefault call, so the instance is created once
         * at that point, under the JVM's class initialization lock.
         */
        private static TyEasyHttp instance = new TyEasyHttp();
    }

    /**
     * 获取默认TyEasyHttp对象
     *
     * @return TyEasyHttp
     */
    public static TyEasyHttp getDefault() {
        return CREATOR.instance;
    }

    /**
     * get请求
     *
     * @param queryUrl 网络路径
     * @return 请求类
     */
    public GetRequest get(String queryUrl) {
        return new GetRequest(queryUrl);
    }

    /**
     * post请求
     *
     * @param queryUrl 网络路径
     * @return 请求类
     */
    public PostRequest post(String queryUrl) {
        return new PostRequest(queryUrl);
    }

    /**
     * 给header添加参数
     *
     * @param headers 公共header
     */
    public TyEasyHttp addCommonHeaders(Map<String, String> headers) {
        // A key that is already present has its value replaced.
        this.hearder.putAll(headers);
        return this;
    }

    public HashMap<String, String> getCommonHeaders() {
        return hearder;
    }

    /**
     * 设置baseUrl
     *
     * @param baseUrl
     */
    public TyEasyHttp setBaseUrl(String baseUrl) {
        mBaseUrl = Utils.checkNotNull(baseUrl, "baseUrl == null");
        return this;
    }

    /**
     * 获取baseurl
     */
    public static String getBaseUrl() {
        // Static and read from the default instance; it stays null until setBaseUrl has been
        // called.
        return getDefault().mBaseUrl;
    }

    /**
     * 获取okhttp
     *
     * @return okhttp
     */
    public OkHttpClient.Builder getOkHttpClient() {
        return okHttpClientBuilder;
    }

    /**
     * 代理对象，动态对象
     */
    public interface Api {
        @GET
        Observable<ResponseBody> get(@Url String url, @QueryMap HashMap<String, String> params);

        /**
         * The map goes into the query string, not the request body.
         */
        @POST
        Observable<ResponseBody> post(@Url String url, @QueryMap HashMap<String, String> params);

        @POST
        Observable<ResponseBody> postBody(@Url String url, @Body RequestBody body);

    }
}
