/*
 * Loads and shows rewarded videos through whichever ad network a server picks for each request,
 * and claims the reward from the server after a completed video closes. createAdView maps each
 * initialized channel to its SdkRewarded. loadAd asks /api/adbox/load for a provider and slotId,
 * and the reply selects one mapped SDK on the UI thread to load with a fresh RewardHook. The hook
 * passes SDK callbacks on to the app's listener, reports load results to AdboxManager and posts BI
 * events; a completion followed by a close triggers a POST to /api/adbox/reward. Calls are
 * expected in the order createAdView, setADListener, loadAd, then showAd.
 */
package com.ads.tuyooads.channel;

import android.app.Activity;
import android.util.Log;

import com.ads.tuyooads.AdboxManager;
import com.ads.tuyooads.bi.ADBoxEventEnum;
import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.listener.RewardedVideosListener;
import com.ads.tuyooads.networks.EasyHttpManager;
import com.ads.tuyooads.queue.InitQueue;
import com.ads.tuyooads.sdk.RewardedSdks;
import com.ads.tuyooads.sdk.SdkRewarded;
import com.ads.tuyooads.utils.SDKLog;
import com.alritra.component.network.exception.ApiException;
import com.alritra.component.network.response.SimpleResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton reached through getInstance; the fields below are shared by every caller and by the
 * hooks of loads still in progress.
 */
public class RewardedManager extends AdManager<RewardedVideosListener> {
    private final static String TAG = RewardedManager.class.getSimpleName();
    /**
     * SDK chosen by the most recent load whose provider had a mapped SDK; showAd plays from it,
     * and it stays null until such a load reaches the UI thread.
     */
    private SdkRewarded sdkRewarded;
    /**
     * Called without a null check on failure paths and in every hook callback, so setADListener
     * has to run before loadAd.
     */
    private RewardedVideosListener listener;
    /**
     * Keyed by AlriTraChannel.getChannel(); each createAdView adds entries and none are ever
     * removed.
     */
    private Map<String, SdkRewarded> rewardMap = new HashMap<>();
    private ArrayList<AlriTraChannel> rewardList = new ArrayList<>();
    /**
     * Channel of sdkRewarded, read again by showAd to name the provider in the play event.
     */
    private AlriTraChannel sucChannel;
    /**
     * Reward text set by the app; it takes precedence over the SDK's completion extra and is
     * consumed by the next reward request or cleared by a playback error.
     */
    private String extraRewardInfo;

    private RewardedManager() {
    }

    public static RewardedManager getInstance() {
        // CREATOR is initialized once on first use, so every caller gets the same instance.
        return CREATOR.ins;
    }

    /**
     * 创建对象
     *
     * @param activity 需要传的activty上下文
     */
    @Override
    public void createAdView(final Activity activity) {
        // Kept for runOnUiThread in the load callback and in showAd.
        mActivity = activity;

        rewardList.clear();
        InitQueue.getInstance().getSuccessQueue(rewardList);

        // Channels with no rewarded SDK in the registry are skipped without a log entry.
        for (AlriTraChannel alriTraChannel : rewardList) {
            SdkRewarded sdk = RewardedSdks.get().getSDK(alriTraChannel.getChannel());
            if (null != sdk) {
                rewardMap.put(alriTraChannel.getChannel(), sdk);
            }
        }
    }

    /**
     * 设置广告回调监听
     *
     * @param listener RewardedVideosListener回调监听
     */
    @Override
    public void setADListener(RewardedVideosListener listener) {
        this.listener = listener;
    }

    /**
     * 加载广告接口
     *
     * @param config AdConfig【unitId等参数】
     */
    @Override
    public void loadAd(final AdConfig config) {
        // With no mapped SDK the call only logs an error and no request is sent.
        if (rewardMap != null && rewardMap.size() > 0) {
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
    private void requestAdSlotInfo(AdConfig config) {
        final String unitId = config.getUnitId();

        try {
            // One hook per request, so its completion flag and reward extra belong to this load
            // only and are not carried into later loads.
            final RewardHook rewardHook = new RewardHook(unitId);
            EasyHttpManager.newInstance()
                    .post("/api/adbox/load")
                    .upJson(AdboxManager.getInstance().prepareLoadParams(unitId))
                    .excute(new SimpleResponse<String>() {
                        @Override
                        public void onSuccess(String json) {
                            SDKLog.i(TAG, "requestAdSlotInfo onSuccess :" + json);

                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                String provider = jsonObject.getString("provider");
                                JSONObject jsonObjectParams = jsonObject.getJSONObject("params");
                                // A missing provider, params or slotId throws JSONException. It is
                                // caught below, so no load starts and the load fails.
                                final String slotId = jsonObjectParams.getString("slotId");

                                // Turns the server's provider name into a channel; for example, a
                                // result of CHUANSANJIA makes the map lookup use the key
                                // "pangolin".
                                final AlriTraChannel channel = AdboxManager.getInstance()
                                        .getChannelByProvider(provider);

                                // The SDK choice and load run on the UI thread, while the
                                // config-success BI event below is posted at once from this
                                // callback, so that event is sent even if the lookup then fails.
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (rewardMap != null) {
                                            // A provider with no rewarded SDK here, or an unknown
                                            // one, fails this load and keeps the SDK chosen before.
                                            SdkRewarded sdk = channel == null ? null : rewardMap.get(channel.getChannel());
                                            if (sdk != null) {
                                                sdkRewarded = sdk;
                                                sucChannel = channel;
                                                //在闲置广告渠道中 匹配特定的渠道 直接加载广告。
                                                SDKLog.i("============ load reward sdk ==>" + sucChannel.getChannel());
                                                rewardHook.setAlriTraChannel(sucChannel);
                                                sdkRewarded.rewardedLoad(mActivity, config, slotId, rewardHook);
                                            } else {
                                                listener.onRewardedVideoLoadFailure("No corresponding rewarded video was found", -1);
                                            }
                                        }
                                    }
                                });

                                //Log业务日志：获取到广告视频配置
                                JSONObject params_suc = new JSONObject();
                                params_suc.put("unitId", unitId);
                                params_suc.put("provider", provider);
                                params_suc.put("slotId", slotId);
                                params_suc.put("adType", "rewarded");
                                AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_ADS_SLOT_CONFIG_INT_SUCESS, params_suc);
                            } catch (JSONException e) {
                                listener.onRewardedVideoLoadFailure(e.getMessage(), -1);
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(ApiException e) {
                            // Logs the error and posts a BI event carrying the server's error
                            // code.
                            SDKLog.i(TAG, "requestAdSlotInfo onError :" + e.getMessage());

                            //Log业务日志：获取到广告视频配置失败
                            try {
                                JSONObject params_fail = new JSONObject();
                                params_fail.put("unitId", unitId);
                                params_fail.put("adType", "rewarded");
                                params_fail.put("code", e.getCode());
                                AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_ADS_SLOT_CONFIG_INT_FAIL, params_fail);
                            } catch (Exception error) {
                                error.printStackTrace();
                            }

                        }
                    });
        } catch (Exception e) {
            // Catches what is thrown while the request is built and sent; the response callbacks
            // handle their own errors.
            listener.onRewardedVideoLoadFailure(e.getMessage(), -1);
            e.printStackTrace();
        }
        //Log业务日志：已发起广告配置请求
        try {
            // Posted after the request is started, even if starting it threw.
            JSONObject params_pre = new JSONObject();
            params_pre.put("unitId", unitId);
            params_pre.put("adType", "rewarded");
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
        // With no SDK selected the runnable does nothing.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sdkRewarded != null) {
                    sdkRewarded.rewardedShow();
                }
            }
        });
        //Log业务日志：请求做视频展示
        try {
            // Recorded as a play request whether or not an SDK was there to show; it uses the
            // unitId field from setUnitId.
            JSONObject params_show = new JSONObject();
            params_show.put("unitId", unitId);
            params_show.put("adType", "rewarded");
            params_show.put("channel", AdboxManager.getInstance().getProviderByChannel(sucChannel));
            AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_ADS_VIDEO_PLAY, params_show);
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

    @Override
    public void hideAd(AlriTraChannel channel) {

    }

    /**
     * Holder for lazy, one-time creation of the singleton returned by getInstance.
     */
    private final static class CREATOR {
        private final static RewardedManager ins = new RewardedManager();
    }


    /**
     * Takes effect only if set before the completed video closes; notifyServerShowReward uses it
     * once and then clears it.
     */
    public void setExtraRewardInfo(String extraRewardInfo) {
        this.extraRewardInfo = extraRewardInfo;
    }

    /**
     * 加载广告的时候设置回调监听
     */
    private class RewardHook extends RewardedVideosListener {
        /**
         * True between a completion and the next close, and only then is a reward requested.
         */
        private boolean videoCompleteTag = false;
        /**
         * Extra text the SDK passed on completion, sent as the reward text when the app has set
         * none.
         */
        private String extraReward;
        private AlriTraChannel alriTraChannel;

        /**
         * The unit id of the request this hook was made for, not the server slotId.
         */
        private String requestUnitId;

        public RewardHook(String unitId) {
            this.requestUnitId = unitId;
        }

        public void setAlriTraChannel(AlriTraChannel alriTraChannel) {
            this.alriTraChannel = alriTraChannel;
        }

        @Override
        public void onRewardedVideoLoadSuccess() {
            // Records the success under the request's unit id before the listener is told.
            AdboxManager.getInstance().setLoadSuccessChannel(requestUnitId);
            listener.onRewardedVideoLoadSuccess();

            //Log业务日志：成功加载到了可用视频素材
            try {
                JSONObject params_suc = new JSONObject();
                params_suc.put("unitId", unitId);
                params_suc.put("adType", "rewarded");
                params_suc.put("channel", AdboxManager.getInstance().getProviderByChannel(alriTraChannel));
                AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_SUCCESS, params_suc);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRewardedVideoLoadFailure(String msg, int code) {
            // Records the failed channel under the request's unit id, then tells the listener.
            AdboxManager.getInstance().setLoadFailChannel(requestUnitId, alriTraChannel);
            listener.onRewardedVideoLoadFailure(msg, code);

            //Log业务日志：加载视频失败
            try {
                JSONObject params_fail = new JSONObject();
                params_fail.put("unitId", unitId);
                params_fail.put("adType", "rewarded");
                params_fail.put("channel", AdboxManager.getInstance().getProviderByChannel(alriTraChannel));
                AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_FAIL, params_fail);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRewardedVideoStarted() {
            listener.onRewardedVideoStarted();
            super.onRewardedVideoStarted();
            //Log业务日志：成功展示广告
            try {
                JSONObject params_show = new JSONObject();
                params_show.put("unitId", unitId);
                params_show.put("adType", "rewarded");
                params_show.put("channel", AdboxManager.getInstance().getProviderByChannel(alriTraChannel));
                AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_ADS_VIDEO_PLAY_START, params_show);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRewardedVideoPlaybackError() {
            listener.onRewardedVideoPlaybackError();
            super.onRewardedVideoPlaybackError();

            // A playback error drops any pending reward: the flag and both reward texts are
            // cleared, so a later close sends no reward request and text set by the app does not
            // carry over to the next video.
            videoCompleteTag = false;
            extraReward = null;
            extraRewardInfo = null;
            //Log业务日志：展示视频失败
            try {
                JSONObject params_error = new JSONObject();
                params_error.put("unitId", unitId);
                params_error.put("adType", "rewarded");
                params_error.put("channel", AdboxManager.getInstance().getProviderByChannel(alriTraChannel));
                AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_ADS_VIDEO_PLAY_ERROR, params_error);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRewardedVideoClicked() {
            listener.onRewardedVideoClicked();
            super.onRewardedVideoClicked();

            //Log业务日志：广告被点击
            try {
                JSONObject params_click = new JSONObject();
                params_click.put("unitId", unitId);
                params_click.put("adType", "rewarded");
                params_click.put("channel", AdboxManager.getInstance().getProviderByChannel(alriTraChannel));
                AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_ADS_CLICK, params_click);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRewardedVideoClosed() {
            listener.onRewardedVideoClosed();
            super.onRewardedVideoClosed();
            // Requests the reward only if completion came first; the flag is reset before the
            // request, so a second close on the same hook sends nothing.
            if (videoCompleteTag) {
                videoCompleteTag = false;
                notifyServerShowReward();
                extraReward = null;
            }

            //Log业务日志：视频关闭
            try {
                JSONObject params_close = new JSONObject();
                params_close.put("unitId", unitId);
                params_close.put("adType", "rewarded");
                params_close.put("channel", AdboxManager.getInstance().getProviderByChannel(alriTraChannel));
                AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_ADS_CLOSE, params_close);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRewardedVideoCompleted(String extra) {
            // Only records completion, because the reward is claimed on close; if the close
            // arrives before completion, that close makes no reward request.
            videoCompleteTag = true;
            extraReward = extra;
            listener.onRewardedVideoCompleted(extra);
            super.onRewardedVideoCompleted(extra);
            //Log业务日志：广告播放完成
            try {
                JSONObject params_complete = new JSONObject();
                params_complete.put("unitId", unitId);
                params_complete.put("adType", "rewarded");
                params_complete.put("channel", AdboxManager.getInstance().getProviderByChannel(alriTraChannel));
                AdboxManager.postBIString(ADBoxEventEnum.ADBOX_EVENT_ADS_VIDEO_PLAY_COMPLETE, params_complete);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Worked example: setExtraRewardInfo("a") followed by completion with "b" sends rewardInfo
         * "a"; without the app text it sends "b"; with neither it sends an empty string.
         */
        private void notifyServerShowReward() {
            //用户观看完视频向服务器拿取奖励
            JSONObject requestParams = new JSONObject();
            String rewardInfo = "";
            if (extraRewardInfo != null) {
                rewardInfo = extraRewardInfo;
            } else if (extraReward != null){
                rewardInfo = extraReward;
            }
            // Cleared before the request is sent so the app's text applies to one reward only.
            extraRewardInfo = null;
            try {
                // A UUID such as "12ab-34cd" is sent as "12ab34cd"; if building one field throws,
                // the fields put before it are still sent and the later ones are missing.
                requestParams.put("uuid", AdboxManager.getInstance().getDeviceInfo().getLocalUUID()
                        .replace("-", ""));// 去掉'-'
                requestParams.put("adid", AdboxManager.getInstance().getAdid());
                requestParams.put("userId", AdboxManager.getInstance().getUserId());
                // Unix time in whole seconds; for example, 5123 ms becomes 5.
                requestParams.put("ctime", System.currentTimeMillis() / 1000);
                requestParams.put("rewardInfo", rewardInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The reply only goes to the debug log, and no listener callback depends on it.
            EasyHttpManager.newInstance()
                    .post("/api/adbox/reward")
                    .upJson(requestParams.toString())
                    .excute(new SimpleResponse<String>() {
                        @Override
                        public void onSuccess(String s) {
                            Log.d("", "");
                        }

                        @Override
                        public void onError(ApiException e) {
                            Log.d("", e.getDisplayMessage());
                        }
                    });
        }
    }
}
