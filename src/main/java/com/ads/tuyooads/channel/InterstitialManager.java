/*
 * Loads and shows interstitial ads through whichever ad network a server picks for each request.
 * createAdView maps each channel that InitQueue reports as initialized to its SdkInterstitial.
 * loadAd asks /api/adbox/load which provider and slotId to use, and the reply selects one mapped
 * SDK on the UI thread to load with an InterstitialHook. The hook passes SDK callbacks on to the
 * app's listener, reports load results to AdboxManager and posts a BI event for each step. Calls
 * are expected in the order createAdView, setADListener, loadAd, then showAd, and the selected SDK
 * and its channel are the state that loadAd hands to showAd.
 */
package com.ads.tuyooads.channel;

import android.app.Activity;

import com.ads.tuyooads.AdboxManager;
import com.ads.tuyooads.bi.ADBoxEventEnum;
import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.listener.InterstitialListener;
import com.ads.tuyooads.networks.EasyHttpManager;
import com.ads.tuyooads.queue.InitQueue;
import com.ads.tuyooads.sdk.InterstitialSdks;
import com.ads.tuyooads.sdk.SdkInterstitial;
import com.ads.tuyooads.utils.SDKLog;
import com.alritra.component.network.exception.ApiException;
import com.alritra.component.network.response.SimpleResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Singleton: the constructor is private and the only instance lives in CREATOR, so getInstance is
 * the single way to reach it.
 */
public class InterstitialManager extends AdManager<InterstitialListener> {
    private final static String TAG = InterstitialManager.class.getSimpleName();
    /**
     * SDK chosen by the latest load whose provider matched a mapped channel; showAd shows from it,
     * and it stays null until such a load reaches the UI thread.
     */
    private SdkInterstitial sdkInterstitial;
    /**
     * App callback set by setADListener; every failure path and every hook callback calls it
     * without a null check, so it must be set before loadAd or showAd or those paths throw
     * NullPointerException.
     */
    private InterstitialListener listener;
    /**
     * Keyed by AlriTraChannel.getChannel() string. Filled by createAdView and never cleared, so
     * channels from earlier calls stay in it.
     */
    private Map<String, SdkInterstitial> interstitialMap = new HashMap<>();

    /**
     * Scratch list that getSuccessQueue fills with the initialized channels; it is cleared at the
     * start of each createAdView so channels from an earlier call are not added twice.
     */
    private ArrayList<AlriTraChannel> arrayList = new ArrayList<>();
    /**
     * Channel of sdkInterstitial, the SDK of the most recent load that started. It is read again in
     * showAd for the exposure event.
     */
    private AlriTraChannel sucChannel;

    private InterstitialManager() {
    }

    /**
     * The holder class CREATOR is initialized only on first use and JVM class initialization runs
     * once, so every caller gets the same instance.
     */
    public static InterstitialManager getInstance() {
        return InterstitialManager.CREATOR.ins;
    }

    /**
     * 创建对象
     *
     * @param activity 需要传的activty上下文
     */
    @Override
    public void createAdView(final Activity activity) {
        // Kept for later: the load callback and showAd both post their work through this
        // activity's runOnUiThread.
        mActivity = activity;
        //获取初始化成功的广告渠道
        arrayList.clear();
        InitQueue.getInstance().getSuccessQueue(arrayList);

        // A channel for which the SDK registry has no interstitial implementation is only logged
        // and skipped, so the map can end up smaller than the list, or empty.
        for (AlriTraChannel alriTraChannel : arrayList) {
            SdkInterstitial sdk = InterstitialSdks.get().getSDK(alriTraChannel.getChannel());
            if (null != sdk) {
                interstitialMap.put(alriTraChannel.getChannel(), sdk);
            } else {
                SDKLog.i("InterstitialManager createAdView don't find sdk channel ==> " + alriTraChannel.getChannel());
            }
        }
    }

    /**
     * 设置广告回调监听
     *
     * @param listener InterstitialListener回调监听
     */
    @Override
    public void setADListener(InterstitialListener listener) {
        this.listener = listener;
    }

    /**
     * 加载广告接口
     *
     * @param config AdConfig【unitId等参数】
     */
    @Override
    public void loadAd(final AdConfig config) {
        // An empty map means createAdView was not called or no initialized channel has an
        // interstitial SDK; the load then stops at this log line.
        if (interstitialMap != null && interstitialMap.size() > 0) {

            requestAdSlotInfo(config);

        } else {
            SDKLog.e("Please call createView before loadAd");
        }
    }

    /**
     * 向广告配置服务请求广告加载相关信息
     *
     * @param config 自己初始化广告SDK传入的 共有参数
     */
    private void requestAdSlotInfo(final AdConfig config) {
        final String unitId = config.getUnitId();

        try {
            // A new hook per request, so callbacks from one load carry that request's unit id and
            // channel even if another load starts later.
            final InterstitialHook interstitialHook = new InterstitialHook(unitId);
            EasyHttpManager.newInstance()
                    .post("/api/adbox/load")
                    .upJson(AdboxManager.getInstance().prepareLoadParams(unitId))
                    .excute(new SimpleResponse<String>() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                SDKLog.i(TAG, "requestAdSlotInfo onSuccess :" + response);
                                // Expected shape is {"provider": P, "params": {"slotId": S}}; if
                                // getChannelByProvider maps P to GUANGDIANTONG, the map is
                                // searched with the key "gdt" and that SDK loads slot S.
                                JSONObject jsonObject = new JSONObject(response);
                                // getString and getJSONObject throw if the key is missing. The
                                // catch below then fails the load, so no SDK load starts.
                                String provider = jsonObject.getString("provider");
                                JSONObject jsonObjectParams = jsonObject.getJSONObject("params");
                                final String slotId = jsonObjectParams.getString("slotId");

                                final AlriTraChannel channel = AdboxManager.getInstance()
                                        .getChannelByProvider(provider);

                                // The SDK choice and load run on the UI thread, while the
                                // config-success BI event below is posted at once from this
                                // callback, so that event is sent even when the lookup then fails.
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (interstitialMap != null) {
                                            // A provider whose channel has no SDK in the map, or an
                                            // unknown one, fails this load and keeps the SDK
                                            // chosen before.
                                            SdkInterstitial sdk = channel == null ? null : interstitialMap.get(channel.getChannel());
                                            if (sdk != null) {
                                                sdkInterstitial = sdk;
                                                sucChannel = channel;
                                                //在闲置广告渠道中 匹配特定的渠道 直接加载广告。
                                                SDKLog.i("============ load interstitial sdk ==>" + sucChannel.getChannel());
                                                interstitialHook.setAlriTraChannel(sucChannel);
                                                sdkInterstitial.interstitialLoad(mActivity, config, slotId, interstitialHook);
                                            } else {
                                                listener.onInterstitialFailed("No corresponding interstitial was found", -1);
                                            }
                                        }
                                    }
                                });

                                JSONObject params_suc = new JSONObject();
                                params_suc.put("unitId", unitId);
                                params_suc.put("provider", provider);
                                params_suc.put("slotId", slotId);
                                params_suc.put("adType", "interstitial");
                                AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_ADS_SLOT_CONFIG_INT_SUCESS, params_suc);
                            } catch (Exception e) {
                                listener.onInterstitialFailed(e.getMessage(), -1);
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(ApiException e) {
                            // A failed config request tells the listener at once; the BI event
                            // then carries the server's error code.
                            listener.onInterstitialFailed(e.getMessage(), -1);
                            SDKLog.i(TAG, "requestAdSlotInfo onError :" + e.getMessage());

                            try {
                                JSONObject params_fail = new JSONObject();
                                params_fail.put("unitId", unitId);
                                params_fail.put("adType", "interstitial");
                                params_fail.put("code", e.getCode());
                                AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_ADS_SLOT_CONFIG_INT_FAIL, params_fail);
                            } catch (Exception error) {
                                error.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            // Catches what is thrown while the request is built and sent; errors raised inside the
            // response callbacks are handled in those callbacks.
            listener.onInterstitialFailed(e.getMessage(), -1);
            e.printStackTrace();
        }
        //Log业务日志：已发起广告配置请求
        try {
            // Posted after the request is started, even when starting it threw, so each loadAd
            // that gets past the map check records one request event.
            JSONObject params_pre = new JSONObject();
            params_pre.put("unitId", unitId);
            params_pre.put("adType", "interstitial");
            AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_ADS_SLOT_CONFIG_INT, params_pre);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示广告接口
     */
    @Override
    public void showAd() {
        // With no SDK selected yet, the listener gets a failure instead; whether the selected SDK
        // has finished loading is left to that SDK.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sdkInterstitial != null) {
                    sdkInterstitial.interstitialShow();
                } else {
                    listener.onInterstitialFailed("No corresponding interstitial was found", -1);
                }
            }
        });
        //Log业务日志：广告曝光事件
        try {
            // Posted whether or not an SDK was there to show, using the unitId field set by
            // setUnitId and the channel of the last selected SDK.
            JSONObject params_show = new JSONObject();
            params_show.put("unitId", unitId);
            params_show.put("adType", "interstitial");
            params_show.put("channel", AdboxManager.getInstance().getProviderByChannel(sucChannel));
            AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_ADS_SHOW, params_show);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置当前的广告id(kch)
     *
     * @param unitId 广告id(kch)
     */
    @Override
    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    /**
     * 针对一些需要隐藏mAdview 的渠道，恢复mAdview的隐藏
     */
    @Override
    public void hideAd(AlriTraChannel channel) {

    }

    /**
     * Holder for lazy, one-time creation of the singleton returned by getInstance.
     */
    private final static class CREATOR {
        private final static InterstitialManager ins = new InterstitialManager();
    }

    /**
     * 加载广告的时候设置回调监听
     */
    private class InterstitialHook extends InterstitialListener {

        /**
         * Set on the UI thread just before the SDK load starts; the callbacks use it to name the
         * provider in BI events and to tell AdboxManager which channel failed.
         */
        private AlriTraChannel alriTraChannel;
        /**
         * The unit id of the request this hook was made for, not the server's slotId.
         * setLoadSuccessChannel and setLoadFailChannel receive it.
         */
        private String requestUnitId;

        public InterstitialHook(String unitId) {
            this.requestUnitId = unitId;
        }

        public void setAlriTraChannel(AlriTraChannel alriTraChannel) {
            this.alriTraChannel = alriTraChannel;
        }

        @Override
        public void onInterstitialLoaded() {
            listener.onInterstitialLoaded();
            // Reports success under the request's unit id, while the BI event below uses the
            // manager's unitId field from setUnitId; the two differ if setUnitId was called after
            // this load began.
            AdboxManager.getInstance().setLoadSuccessChannel(requestUnitId);

            //Log业务日志：广告成功加载事件
            try {
                JSONObject params_suc = new JSONObject();
                params_suc.put("unitId", unitId);
                params_suc.put("adType", "interstitial");
                params_suc.put("channel", AdboxManager.getInstance().getProviderByChannel(alriTraChannel));
                AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_SUCCESS, params_suc);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onInterstitialFailed(String msg, int code) {
            listener.onInterstitialFailed(msg, code);
            // Passes the channel along so AdboxManager can record which provider failed for this
            // unit id.
            AdboxManager.getInstance().setLoadFailChannel(requestUnitId, alriTraChannel);
            //Log业务日志：广告加载失败事件
            try {
                JSONObject params_fail = new JSONObject();
                params_fail.put("unitId", unitId);
                params_fail.put("adType", "interstitial");
                params_fail.put("channel", AdboxManager.getInstance().getProviderByChannel(alriTraChannel));
                AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_FAIL, params_fail);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onInterstitialShown() {
            listener.onInterstitialShown();
            super.onInterstitialShown();
            //Log业务日志：广告从广告商真实曝光
            try {
                JSONObject params_show_suc = new JSONObject();
                params_show_suc.put("unitId", unitId);
                params_show_suc.put("adType", "interstitial");
                params_show_suc.put("channel", AdboxManager.getInstance().getProviderByChannel(alriTraChannel));
                AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_ADS_SHOW_SUCCESS, params_show_suc);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onInterstitialClicked() {
            listener.onInterstitialClicked();
            super.onInterstitialClicked();
            //Log业务日志：广告点击回调
            try {
                JSONObject params_click = new JSONObject();
                params_click.put("unitId", unitId);
                params_click.put("adType", "interstitial");
                params_click.put("channel", AdboxManager.getInstance().getProviderByChannel(alriTraChannel));
                AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_ADS_CLICK, params_click);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onInterstitialClosed() {
            listener.onInterstitialClosed();
            super.onInterstitialClosed();
            //Log业务日志：广告关闭回调
            try {
                JSONObject params_close = new JSONObject();
                params_close.put("unitId", unitId);
                params_close.put("adType", "interstitial");
                params_close.put("channel", AdboxManager.getInstance().getProviderByChannel(alriTraChannel));
                AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_ADS_CLOSE, params_close);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
