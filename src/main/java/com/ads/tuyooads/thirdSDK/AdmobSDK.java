/*
 * Adapts the ads SDK interface to the Admob helper by forwarding each load, show, init and
 * lifecycle call to one Admob instance. onAttachBaseContext must run first: it creates that
 * instance, registers this adapter in AdSdks under the ADMOB channel key so ThirdSDKManger.init
 * can find it by provider, and registers it with ActivityLifes so destroy events reach it, which
 * it answers by calling admob.destory().
 */
package com.ads.tuyooads.thirdSDK;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.ads.tuyooads.channel.AlriTraChannel;
import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.channel.config.ProviderConfig;
import com.ads.tuyooads.listener.BannerListener;
import com.ads.tuyooads.listener.InterstitialListener;
import com.ads.tuyooads.listener.RewardedVideosListener;
import com.ads.tuyooads.sdk.ActivityLife;
import com.ads.tuyooads.sdk.ActivityLifes;
import com.ads.tuyooads.sdk.AdSdk;
import com.ads.tuyooads.sdk.AdSdks;
import com.ads.tuyooads.third.Admob;
import com.ads.tuyooads.utils.SDKLog;

public class AdmobSDK extends AdSdk implements ActivityLife.onDestory {

    /**
     * Null until onAttachBaseContext creates it; every other method dereferences it without a
     * check.
     */
    private Admob admob;

    @Override
    public void loadBanner(Activity mActivity, AdConfig config, String bannerId, BannerListener bannerListener) {
        admob.loadBanner(mActivity, config, bannerId, bannerListener);
    }

    @Override
    public void interstitialLoad(Activity mActivity, AdConfig config, String interId, InterstitialListener interstitialListener) {
        admob.interstitialLoad(mActivity, config, interId, interstitialListener);
    }

    @Override
    public void interstitialShow() {
        SDKLog.i("===========>AdmobSDK interstitialShow:"+this.getClass().getSimpleName());
        admob.interstitialShow();
    }

    @Override
    public void rewardedLoad(Activity mActivity, AdConfig config, String rewardedId, RewardedVideosListener rewardedVideosListener) {
        admob.rewardedLoad(mActivity, config, rewardedId, rewardedVideosListener);
    }

    @Override
    public void rewardedShow() {
        SDKLog.i("===========>AdmobSDK rewardedShow:"+this.getClass().getSimpleName());
        admob.rewardedShow();
    }

    @Override
    public void onActivityCreate(Activity activity) {
        // Called from ThirdSDKManger.onActivityCreate, which walks every created adapter rather
        // than the ActivityLifes registry.
        admob.onActivityCreate(activity);
    }

    @Override
    public void onAttachBaseContext(Application mApplication, Context baseContext) {
        admob = new Admob();
        //注册
        AdSdks.get().regist(AlriTraChannel.ADMOB.getChannel(), this);
        // Without this, ThirdSDKManger.onActivityDestory, which walks the ActivityLifes destroy
        // list, would never reach onActivityDestory below.
        ActivityLifes.get().regist(this);
    }

    @Override
    public void initSdk(ProviderConfig config, ThirdSDKManger.HInitListener listener) {
        SDKLog.i("===========> initSDK:"+this.getClass().getSimpleName());
        // The result reaches ThirdSDKManger through listener, where either a success or a failure
        // counts this provider as done.
        admob.init(config, listener);
    }

    @Override
    public void onActivityDestory(Activity activity) {
        SDKLog.i("===========> onActivityDestory:"+this.getClass().getSimpleName());
        admob.destory();
    }
}
