/*
 * Creates the provider adapters by reflection, relays activity lifecycle events to them and runs a
 * two-stage initialization. onAttachBaseContext instantiates an adapter for each entry in the
 * channel table whose class can be loaded, and adapters such as AdmobSDK register themselves in
 * AdSdks and ActivityLifes. init then fetches the provider list from the configured server on a
 * background thread, starts each listed provider that has a registered adapter, waits until all
 * have answered, and reports whether at least one succeeded. One latch field is replaced between
 * the two waits, so the config answer must arrive before any provider is started.
 */
package com.ads.tuyooads.thirdSDK;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.ads.tuyooads.AdboxManager;
import com.ads.tuyooads.bi.ADBoxEventEnum;
import com.ads.tuyooads.channel.AlriTraChannel;
import com.ads.tuyooads.channel.config.ProviderConfig;
import com.ads.tuyooads.channel.config.SdkConfig;
import com.ads.tuyooads.listener.InitListener;
import com.ads.tuyooads.networks.EasyHttpManager;
import com.ads.tuyooads.queue.InitQueue;
import com.ads.tuyooads.sdk.ActivityLife;
import com.ads.tuyooads.sdk.ActivityLifes;
import com.ads.tuyooads.sdk.AdSdk;
import com.ads.tuyooads.sdk.AdSdks;
import com.ads.tuyooads.sdk.SDK;
import com.ads.tuyooads.utils.SDKLog;
import com.alritra.component.network.exception.ApiException;
import com.alritra.component.network.response.SimpleResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThirdSDKManger {

    /**
     * Built eagerly when the class loads, which also fills the channel table through the
     * constructor.
     */
    private static ThirdSDKManger mInstance = new ThirdSDKManger();

    public static ThirdSDKManger getInstance() {
        return mInstance;
    }

    private ThirdSDKManger() {
        initMap();
    }

    private Context mContext;
    /**
     * Holds only adapters whose class was found and instantiated; onApplicationCreate and
     * onActivityCreate walk this list, while the other lifecycle relays use ActivityLifes instead.
     */
    private List<SDK> sdks = new ArrayList<>();
    /**
     * Maps a channel key to a simple class name inside com.ads.tuyooads.thirdSDK; a name only
     * takes effect if that class is in the build.
     */
    private HashMap<String, String> mapSdks = new HashMap<String, String>();
    private SdkConfig sdkConfig;
    /**
     * Written by the config callbacks and read by the init thread after the latch releases; set to
     * an empty array when the config request or its parsing fails.
     */
    private JSONArray providers;
    private CountDownLatch initCountDownLatch = new CountDownLatch(1);
    /**
     * Set when any provider reports success, and decides which of the caller's two callbacks init
     * ends with.
     */
    private boolean hasSuccess = false;

    /**
     * 按渠道表反射创建各sdk，并调用其onAttachBaseContext
     */
    public void onAttachBaseContext(Context base, Application application) {
        this.mContext = base;
        // Installed before any adapter class is loaded by name below, so classes in secondary dex
        // files can be found.
        MultiDex.install(base);

        // HashMap keys come in no defined order, so adapters must not depend on being attached in
        // table order.
        for (String sdkName : mapSdks.keySet()) {
            attach(base, sdkName, application);
        }
    }

    public Context getContext() {
        return mContext;
    }

    public SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    private void initMap() {
        mapSdks.put(AlriTraChannel.BAIDU.getChannel(), "BdAdsSDK");
        mapSdks.put(AlriTraChannel.GUANGDIANTONG.getChannel(), "GdtSDK");
        mapSdks.put(AlriTraChannel.CHUANSANJIA.getChannel(), "PangolinSDK");
        mapSdks.put(AlriTraChannel.ADMOB.getChannel(), "AdmobSDK");
        mapSdks.put(AlriTraChannel.FACEBOOK.getChannel(), "AudNetSDK");
        mapSdks.put(AlriTraChannel.IRONSOURCE.getChannel(), "ISourceSDK");
        mapSdks.put(AlriTraChannel.OPPO.getChannel(), "OppoSDK");
        mapSdks.put(AlriTraChannel.VIVO.getChannel(), "VivoSDK");
        mapSdks.put(AlriTraChannel.HUAWEI.getChannel(), "HuaWeiSDK");
        mapSdks.put(AlriTraChannel.APPLOVIN.getChannel(), "ApplovinSDK");
        mapSdks.put(AlriTraChannel.UNITY.getChannel(), "UnitySDK");
        mapSdks.put(AlriTraChannel.VUNGLE.getChannel(), "VungleSDK");
        mapSdks.put(AlriTraChannel.UNION4399.getChannel(), "Union4399SDK");
    }

    private void attach(Context base, String type, Application application) {
        SDK sdk = createSdk(type);
        if (sdk != null) {
            sdk.onAttachBaseContext(application, base);
        }
    }

    /**
     * Must follow onAttachBaseContext, since sdks stays empty until adapters are created there.
     */
    public void onApplicationCreate(Application app) {
        for (SDK sdk : sdks) {
            sdk.onApplicationCreate(app);
        }
    }

    /**
     * Looks up the class name for a channel key, instantiates it and records it in sdks; returns
     * null when that fails.
     */
    private SDK createSdk(String type) {
        String sdkName = mapSdks.get(type);

        // Class.forName needs the full name, so the table's simple names are joined to this
        // package, e.g. AdmobSDK becomes com.ads.tuyooads.thirdSDK.AdmobSDK.
        String classPrefix = "com.ads.tuyooads.thirdSDK.";

        SDK sdk = null;
        try {
            // newInstance needs a public no-argument constructor; a missing class or failed
            // construction is only logged, leaving that channel without an adapter.
            sdk = (SDK) Class.forName(classPrefix + sdkName).newInstance();
        } catch (Exception e) {
            SDKLog.i("attachBaseContext====>" + e);
        }
        if (sdk != null) {
            sdks.add(sdk);
            SDKLog.i("create sdk ==>type:[" + type + "]\tname:[" + sdkName + "]");
        } else {
            SDKLog.i("don't find sdk  ==>type:[" + type + "]\tname:[" + sdkName + "]");
        }

        return sdk;
    }

    /**
     * 更方便使用各sdk的Activity生命周期
     *
     * @param activity
     */
    public void onActivityCreate(Activity activity) {
        // Walks every created adapter directly, unlike the start to destroy relays below, which
        // reach only listeners registered with ActivityLifes.
        for (SDK sdk : sdks) {
            sdk.onActivityCreate(activity);
        }
    }

    public void onActivityStart(Activity activity) {
        List<ActivityLife.onStart> activityStart = ActivityLifes.get().getStart();
        for (ActivityLife.onStart start : activityStart) {
            start.onActivityStart(activity);
        }
    }

    /**
     * 更方便使用各sdk的Activity生命周期
     *
     * @param activity
     */
    public void onActivityResume(Activity activity) {
        List<ActivityLife.onResume> activityResume = ActivityLifes.get().getResume();
        for (ActivityLife.onResume resume : activityResume) {
            resume.onActivityResume(activity);
        }
    }

    /**
     * 更方便使用各sdk的Activity生命周期
     *
     * @param activity
     */
    public void onActivityPause(Activity activity) {
        List<ActivityLife.onPause> activityPause = ActivityLifes.get().getPause();
        for (ActivityLife.onPause pause : activityPause) {
            pause.onActivityPause(activity);
        }
    }

    public void onActivityStop(Activity activity) {
        List<ActivityLife.onStop> activityStop = ActivityLifes.get().getStop();
        for (ActivityLife.onStop stop : activityStop) {
            stop.onActivityStop(activity);
        }
    }

    /**
     * 更方便使用各sdk的Activity生命周期
     *
     * @param activity
     */
    public void onActivityDestory(Activity activity) {
        List<ActivityLife.onDestory> activityDestory = ActivityLifes.get().getDestory();
        for (ActivityLife.onDestory destory : activityDestory) {
            destory.onActivityDestory(activity);
        }
    }

    /**
     * Returns at once; the caller's listener is only invoked later from the background thread
     * started below, not from the calling thread.
     */
    public void init(final SdkConfig config, final InitListener listener) {

        try {
            JSONObject params = new JSONObject();
            // A failure to build or post this BI event is printed and does not stop init.
            params.put("adboxServer", config.getAdboxServerUrl());
            AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_CONFIG_INIT, params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The HTTP client gets the server URL before the request below is made with sdkConfig.
        EasyHttpManager.newInstance().init(config.getAdboxServerUrl());
        sdkConfig = config;
        // A new latch each init, so a retried init waits for its own config answer.
        initCountDownLatch = new CountDownLatch(1);

        new Thread(new Runnable() {
            // Providers may answer from their own threads, so the count is atomic.
            private final AtomicInteger length = new AtomicInteger();
            @Override
            public void run() {

                EasyHttpManager.newInstance().requestInitConfig(
                        sdkConfig).excute(new SimpleResponse<String>() {
                    @Override
                    public void onSuccess(String data) {
                        SDKLog.i("ThirdSDKManager init success ==>" + data);

                        try {
                            JSONObject json = new JSONObject(data);
                            // A body without a providers array throws JSONException and falls
                            // through to the empty list below.
                            providers = json.getJSONArray("providers");
                            JSONObject params = new JSONObject();
                            params.put("adboxServer", config.getAdboxServerUrl());
                            AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_CONFIG_SUCCESS, params);
                            // Counting down only after providers is set lets the waiting thread
                            // read the finished list.
                            initCountDownLatch.countDown();
                        } catch (JSONException e) {
                            providers = new JSONArray();
                            initCountDownLatch.countDown();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        try {
                            // Set before the count down so the waiting thread sees an empty list
                            // rather than none.
                            providers = new JSONArray();
                            JSONObject params = new JSONObject();
                            params.put("adboxServer", config.getAdboxServerUrl());
                            AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_CONFIG_FAIL, params);
                            SDKLog.i("=========> error msg"+11);
                            initCountDownLatch.countDown();
                        }catch (Exception error) {
                            error.printStackTrace();
                        }

                    }
                });

                try {
                    initCountDownLatch.await();
                    // A new latch for the providers' results, as the config's is at zero now.
                    initCountDownLatch = new CountDownLatch(1);
                    // length counts the providers that have not yet reported an init result. Each
                    // success or failure callback decrements it, and so does a skipped provider.
                    length.set(providers.length());
                    for (int i = 0; i < providers.length(); i++) {
                        // Each entry needs a provider string and a params object; if either is
                        // missing the JSONException ends the loop, leaving later providers
                        // unstarted, and the outer catch reports failure.
                        final String provider = providers.getJSONObject(i).getString("provider");
                        JSONObject params = providers.getJSONObject(i).getJSONObject("params");
                        // appKey is read from the entry itself and appId from its params, each
                        // defaulting to an empty string when absent.
                        String appKey = "";
                        String appId = "";
                        if (providers.getJSONObject(i).has("appKey")) {
                            appKey = providers.getJSONObject(i).getString("appKey");
                        }

                        if (params.has("appId")) {
                            appId = params.getString("appId");
                        }

                        AlriTraChannel channel = AdboxManager.getInstance().getChannelByProvider(provider);

                        // Only channels whose adapter registered itself in AdSdks during
                        // onAttachBaseContext get initialized here. An unknown provider is
                        // skipped, and the ones after it still start.
                        AdSdk sdk = channel == null ? null : AdSdks.get().getSDK(channel.getChannel());
                        if (sdk == null) {
                            if (length.decrementAndGet() <= 0) {
                                initCountDownLatch.countDown();
                            }
                        } else {
                            // Captured by the callbacks below so their BI events carry the same
                            // appId that init used.
                            final ProviderConfig pConfig = new ProviderConfig.Builder()
                                    .withAppId(appId)
                                    .withAppKey(appKey)
                                    .build();
                            // Whichever callback the adapter fires records the channel in
                            // InitQueue, posts a BI event and counts this provider as done.
                            sdk.initSdk(pConfig, new HInitListener() {
                                @Override
                                public void onInitializationSuccess(AlriTraChannel channel) {
                                    SDKLog.i("ThirSDKManager init listener success " + channel.getChannel());
                                    InitQueue.getInstance().addInitSuccessChannel(channel);

                                    try {
                                        JSONObject params = new JSONObject();
                                        params.put("appId", pConfig.getAppId());
                                        params.put("provider", provider);
                                        AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_ADS_INIT_SUCCESS, params);
                                    }catch (JSONException error) {
                                        error.printStackTrace();
                                    }
                                    // One success among all providers is enough for the overall
                                    // init to succeed.
                                    hasSuccess = true;
                                    // The last provider to answer, on whatever thread it calls
                                    // back, releases the wait below.
                                    if (length.decrementAndGet() <= 0) {
                                        initCountDownLatch.countDown();
                                    }
                                }

                                @Override
                                public void onInitializationFailed(int code, String msg, AlriTraChannel channel) {
                                    InitQueue.getInstance().addInitFailedChannel(channel);
                                    try {
                                        JSONObject params = new JSONObject();
                                        params.put("appId", pConfig.getAppId());
                                        params.put("provider", provider);
                                        AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_ADS_INIT_FAIL, params);
                                    }catch (JSONException error) {
                                        error.printStackTrace();
                                    }

                                    if (length.decrementAndGet() <= 0) {
                                        initCountDownLatch.countDown();
                                    }
                                }
                            });
                            try {
                                JSONObject initParams = new JSONObject();
                                initParams.put("appId", pConfig.getAppId());
                                initParams.put("provider", provider);
                                // Posted after initSdk returns, so for a provider that answers
                                // synchronously its result event precedes this one.
                                AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_ADS_INIT, initParams);
                            }catch (JSONException error) {
                                error.printStackTrace();
                            }
                        }
                    }
                    // With an empty list nothing would ever count the new latch down, so the wait
                    // is skipped; for example a failed config request goes straight to the result
                    // check.
                    if (providers.length() > 0) {
                        initCountDownLatch.await();
                    }
                    if (hasSuccess) {
                        listener.onInitializationSuccess();
                    } else {
                        listener.onInitializationFailed();
                    }
                } catch (Exception e) {
                    // Any exception in the loop or a wait, such as a malformed provider entry or
                    // an interrupt, also ends init as a failure.
                    listener.onInitializationFailed();
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * 各渠道sdk初始化结果回调
     */
    public interface HInitListener {
        /**
         * Adapters pass back their own channel, which ThirdSDKManger records in InitQueue.
         */
        void onInitializationSuccess(AlriTraChannel channel);

        void onInitializationFailed(int errorCode, String errorMsg, AlriTraChannel channel);
    }

}
