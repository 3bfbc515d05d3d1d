/*
 * Builds requests for the ad config service on the shared TyEasyHttp client. A lazily created
 * singleton keeps the context and device info, init stores the base URL, and get and post tag each
 * request with a ty_domain header. The interceptor from getHostIntercept reads that tag at run
 * time, strips it, and moves the request to the matching host.
 */
package com.ads.tuyooads.networks;

import android.content.Context;

import com.ads.tuyooads.channel.config.SdkConfig;
import com.ads.tuyooads.thirdSDK.ThirdSDKManger;
import com.alritra.component.network.TyEasyHttp;
import com.alritra.component.network.android.TyDeviceInfo;
import com.alritra.component.network.report.TyReport;
import com.alritra.component.network.request.GetRequest;
import com.alritra.component.network.request.PostRequest;
import com.alritra.component.network.utils.SDKLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class EasyHttpManager {
    private Context mContext;
    private final TyDeviceInfo deviceInfo;
    private String baseUrl;

    public static EasyHttpManager newInstance() {
        return Holder.instance;
    }

    private EasyHttpManager() {
        mContext = ThirdSDKManger.getInstance().getContext();
        deviceInfo = TyDeviceInfo.newInstance(mContext);
    }

    /**
     * The holder is loaded on the first newInstance call, so the constructor and its read of the
     * ThirdSDKManger context run once, at that moment.
     */
    private static final class Holder {
        private static final EasyHttpManager instance = new EasyHttpManager();
    }

    /**
     * The interceptor reads baseUrl per request, so a later init redirects even requests built
     * earlier; logging is switched on regardless of debug.
     */
    public void init(String baseUrl) {
        this.baseUrl = baseUrl;
        TyEasyHttp.getDefault().setBaseUrl(baseUrl);
        SDKLog.debug(true);
    }

    /**
     * 请求adbox初始化配置，附带设备信息
     */
    public GetRequest requestInitConfig(SdkConfig sdkConfig) {
        Map<String, String> query = new HashMap<>();
        // Hyphens are removed from the local UUID, so 1234-abcd is sent as 1234abcd.
        query.put("uuid", deviceInfo.getLocalUUID().replace("-", ""));
        query.put("adid", sdkConfig.getAdid());
        query.put("osVersion", deviceInfo.getOsVersion());
        query.put("osName", deviceInfo.getDeviceType());
        query.put("screenDensity", deviceInfo.getScreenDensity());
        query.put("screenWidth", deviceInfo.getDisplayWidth());
        query.put("screenHeight", deviceInfo.getDisplayHeight());
        query.put("cpuCores", deviceInfo.getDeviceCpuCores());
        // The storage, idfa and bundle version fields go out empty, and trackingEnabled is fixed
        // at true.
        query.put("extStorageSize", "");
        query.put("avlStorageSize", "");
        query.put("idfa", "");
        query.put("trackingEnabled", "true");
        query.put("bundleId", mContext.getPackageName());
        query.put("bundleVersion", "");
        query.put("bundleShortVersion", "");
        return get().params(query);
    }

    public GetRequest get() {
        return TyEasyHttp.getDefault().get("/api/adbox/init")
                .hearder("Content-type", "application/json")
                .hearder("ty_domain", "ty_adConfig")
                .addInterceptor(getHostIntercept());
    }

    /**
     * The given url keeps its path, but the same tag makes the interceptor swap in the base URL's
     * scheme, host and port.
     */
    public PostRequest post(String url) {
        return TyEasyHttp.getDefault().post(url)
                .hearder("Content-type", "application/json")
                .hearder("ty_domain", "ty_adConfig")
                .addInterceptor(getHostIntercept());
    }

    public Interceptor getHostIntercept() {
        return new Interceptor() {
            String header_domain = "ty_domain";

            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder newbuilder = request.newBuilder();
                List<String> headerValues = request.headers(header_domain);
                Response response;
                if (headerValues != null && headerValues.size() > 0) {
                    // The tag only steers routing, so it is removed before the request leaves.
                    newbuilder.removeHeader(header_domain);
                    HttpUrl httpUrl = null;
                    // Only the first tag value is checked; any other value routes to the report
                    // URL from TyReport.
                    if (headerValues.get(0).equals("ty_adConfig")) {
                        httpUrl = HttpUrl.parse(baseUrl);
                    } else {
                        httpUrl = HttpUrl.parse(TyReport.getReportConfig().getUrl());
                    }
                    // Example: with a base URL on host H, port 8443, a request for
                    // /api/adbox/init?uuid=x goes to H:8443/api/adbox/init?uuid=x.
                    HttpUrl newUrl = request.url().newBuilder()
                            .scheme(httpUrl.scheme())
                            .host(httpUrl.host())
                            .port(httpUrl.port())
                            .build();
                    Request newRequest = newbuilder.url(newUrl).build();
                    response = chain.proceed(newRequest);

                } else {
                    response = chain.proceed(request);
                }
                return response;
            }
        };
    }
}
