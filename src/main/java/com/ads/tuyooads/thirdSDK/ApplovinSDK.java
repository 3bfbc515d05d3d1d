/*
 * Forwards the ads SDK calls to an Applovin helper, mapping interstitial and rewarded load and
 * show onto that helper's own method names. onAttachBaseContext builds the helper from the base
 * context and registers this adapter in AdSdks under the APPLOVIN channel key, so it must run
 * before initSdk or any load. Unlike AdmobSDK it does not register with ActivityLifes, so it
 * receives none of the start, resume, pause, stop or destroy relays.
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
import com.ads.tuyooads.sdk.AdSdk;
import com.ads.tuyooads.sdk.AdSdks;
import com.ads.tuyooads.third.Applovin;

public class ApplovinSDK extends AdSdk {

    /**
     * Package-private, and null until onAttachBaseContext creates it.
     */
    Applovin applovin;


    @Override
    public void initSdk(ProviderConfig config, ThirdSDKManger.HInitListener listener) {
        applovin.init(config, listener);
    }

    @Override
    public void loadBanner(Activity mActivity, AdConfig config, String bannerId, BannerListener bannerListener) {
        applovin.loadBanner(mActivity, config, bannerId, bannerListener);
    }

    @Override
    public void interstitialLoad(Activity mActivity, AdConfig config, String interId, final InterstitialListener interstitialListener) {
        applovin.loadInterstitial(mActivity, config, interId, interstitialListener);
    }

    @Override
    public void interstitialShow() {
        applovin.showInterstitial();
    }

    @Override
    public void rewardedLoad(Activity mActivity, AdConfig config, String rewardedId, RewardedVideosListener rewardedVideosListener) {
        applovin.loadRewardedVideo(mActivity, config, rewardedId, rewardedVideosListener);
    }

    @Override
    public void rewardedShow() {
        applovin.ShowRewardedVideo();
    }

    @Override
    public void rewardedHide() {
        // Defers entirely to AdSdk; the Applovin helper is not called here.
        super.rewardedHide();
    }

    @Override
    public void onAttachBaseContext(Application mApplication, Context baseContext) {
        applovin = new Applovin(baseContext);
        //注册
        AdSdks.get().regist(AlriTraChannel.APPLOVIN.getChannel(), this);
    }

    /**
     * Called by ThirdSDKManger.onActivityCreate like every created adapter; it does nothing for
     * this provider.
     */
    @Override
    public void onActivityCreate(Activity activity) {

    }
}
